/*
 * Reads the device's audio entries from MediaStore into MusicBean objects, collects .lrc file
 * paths by walking a directory tree, and finds the first lyric path that contains a given song
 * name and singer. getlocal_lrc can search any path list, such as the one getAllLrc returns. Both
 * lists are instance fields that grow across calls, so calling a method twice on the same object
 * appends the same entries again.
 */
package com.pelrevia.platform.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelrevia.platform.model.pojo.MusicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetMusic {

    ArrayList<MusicBean> musicList = new ArrayList<MusicBean>();

    List<String> lrcPaths = new ArrayList<String>();

    public ArrayList<MusicBean> getLocalMusicArray(Context context) {

        // The null projection returns every column, and the results are sorted by title.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title");
        try {
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and the list comes back unchanged.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MusicBean music = new MusicBean();
                music.setName(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                music.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                cursor.moveToNext();
                musicList.add(music);
            }
        } finally {
            cursor.close();
        }
        return musicList;
    }

    public List<String> getAllLrc(String path) {
        {
           File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // 空文件夹
                if (files == null || files.length == 0)
                {

                }
                else
                {
                    // 遍历，并且递归
                        for (File fi : files)
                        {
                            // Recursive results land in the same lrcPaths list, so the return value is
                            // unused here.
                            getAllLrc(fi.getAbsolutePath());
                        }
                }
            }
            else if (file.getName().endsWith(".lrc"))
            {
                lrcPaths.add(path);
            }

        }
        return lrcPaths;
    }

    public String getlocal_lrc(String name, String singer, List<String> allLrclist) {
        String lrcPath = "";
        for (int i = 0; i < allLrclist.size(); i++) {
            // This is a plain substring test on the whole path. For example, name "Hello" and
            // singer "Adele" match "/sdcard/lrc/Adele - Hello.lrc". If nothing matches, an empty
            // string is returned.
            if (allLrclist.get(i).contains(name) && allLrclist.get(i).contains(singer)) {
                lrcPath = allLrclist.get(i);
                break;
            }
        }
        return lrcPath;
    }
}
