/*
 * Static file helpers: an existence check that treats a null path as missing, directory creation,
 * a buffered stream copy, recursive deletion, and lookup of an images folder under the app's
 * private files directory. Failures are printed and reported through return values rather than
 * thrown.
 */
package com.pelrevia.platform.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    private static final String IMAGE_DIR = "images";

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDir(String path) {
        // Returns false both on failure and when the directory already exists, because mkdirs
        // reports only whether it created something.
        return new File(path).mkdirs();
    }

    /**
     * 复制文件，目标在前，源在后
     *
     * @return 是否复制成功
     */
    public static boolean copyFile(File dest, File src) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path; a failure to close is only printed and does
            // not change the returned value.
            close(in);
            close(out);
        }
    }

    /**
     * 删除文件，目录连同其中的内容一起删除
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file, so recursion stops there; children are removed
        // before their folder, and the delete results are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 图片缓存目录，不存在时创建
     */
    public static File getImageFilesDir(Context context) {
        File dir = new File(context.getFilesDir(), IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
