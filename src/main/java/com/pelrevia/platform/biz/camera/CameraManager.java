/*
 * Keeps one shared instance that holds four picture paths, which other code sets and reads, and
 * writes bitmaps to disk as JPEG. The paths are plain fields with no locking, so a path is only
 * there to read after some caller has set it. saveBitmap creates missing parent directories and
 * compresses at quality 90. It always closes the stream and returns false for null input or an I/O
 * failure.
 */
package com.pelrevia.platform.biz.camera;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照管理：保存证件照片的路径（身份证正面、身份证反面、手持身份证、业务单），并把照片写成文件。
 */
public class CameraManager {

    /**
     * The instance is created eagerly, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final CameraManager sInstance = new CameraManager();

    private String mPictureOne;
    private String mPictureTwo;
    private String mPictureThree;
    private String mPictureFour;

    public static CameraManager getInstance() {
        return sInstance;
    }

    private CameraManager() {
    }

    public String getPictureOne() {
        return mPictureOne;
    }

    public void setPictureOne(String pictureOne) {
        mPictureOne = pictureOne;
    }

    public String getPictureTwo() {
        return mPictureTwo;
    }

    public void setPictureTwo(String pictureTwo) {
        mPictureTwo = pictureTwo;
    }

    public String getPictureThree() {
        return mPictureThree;
    }

    public void setPictureThree(String pictureThree) {
        mPictureThree = pictureThree;
    }

    public String getPictureFour() {
        return mPictureFour;
    }

    public void setPictureFour(String pictureFour) {
        mPictureFour = pictureFour;
    }

    /**
     * 把照片以JPEG写入path，调用者随后会从该文件读取缩略图，所以写完才返回
     */
    public boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // The result of mkdirs is ignored. If the directory still does not exist, the
            // FileOutputStream constructor throws FileNotFoundException, an IOException, and the
            // method returns false.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
