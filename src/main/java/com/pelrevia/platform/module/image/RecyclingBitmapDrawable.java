/*
 * BitmapDrawable that records, under its own lock, whether it is held in a memory cache. Callers
 * can also check through hasValidBitmap whether its bitmap is still usable.
 */
package com.pelrevia.platform.module.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 可放入内存缓存的BitmapDrawable，记录自己是否在缓存中。
 * 离开缓存时不回收图片，因为它可能仍在显示。
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private boolean mIsCached;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsCached(boolean isCached) {
        synchronized (this) {
            mIsCached = isCached;
        }
    }

    public synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        // True only while a bitmap is attached and has not been recycled.
        return bitmap != null && !bitmap.isRecycled();
    }
}
