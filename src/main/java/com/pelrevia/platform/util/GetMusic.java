package com.pelrevia.platform.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelrevia.platform.model.pojo.MusicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Both lists are instance fields, so repeated calls on one instance append to earlier results.
 */
public class GetMusic {

    ArrayList<MusicBean> array = new ArrayList<MusicBean>();

    List<String> arra = new ArrayList<String>();

    public ArrayList<MusicBean> getLocalMusicArray(Context context) {

        // Rows come sorted by title; "_data" supplies the file path.
        Cursor query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title");
        try {
            query.moveToFirst();
            while (!query.isAfterLast()) {
                MusicBean music = new MusicBean();
                music.setName(query.getString(query.getColumnIndexOrThrow("title")));
                music.setUrl(query.getString(query.getColumnIndexOrThrow("_data")));
                query.moveToNext();
                array.add(music);
            }
        } finally {
            query.close();
        }
        return array;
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
                            // Recursive results land in the same arra list, so the return value is
                            // unused here.
                            getAllLrc(fi.getAbsolutePath());
                        }
                }
            }
            else if (file.getName().endsWith(".lrc"))
            {
                arra.add(path);
            }

        }
        return arra;
    }

    /**
     * Returns the first path containing both names anywhere, folders included; empty string if
     * none.
     */
    public String getlocal_lrc(String mName, String mSinger, List<String> allLrclist) {
        String local_lrc_ID = "";
        for (int i = 0; i < allLrclist.size(); i++) {
            if (allLrclist.get(i).contains(mName) && allLrclist.get(i).contains(mSinger)) {
                local_lrc_ID = allLrclist.get(i);
                break;
            }
        }
        return local_lrc_ID;
    }
}
