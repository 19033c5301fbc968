package com.pelrevia.platform.module.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存管理
 * <p/>
 */
public class BitmapDrawableCache {

    private LruCache<String, RecyclingBitmapDrawable> mCache;
    private boolean mMarkDestroy;

    /**
     * @param capacity 缓存容量，以图片占用的字节数计
     */
    public BitmapDrawableCache(int capacity) {
        super();
        mCache = new LruCache<String, RecyclingBitmapDrawable>(capacity) {

            @Override
            protected int sizeOf(String key, RecyclingBitmapDrawable value) {
                // Size is counted in bytes. For example, a 100 by 100 ARGB_8888 bitmap has 400 row
                // bytes and costs 40000.
                return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, RecyclingBitmapDrawable oldValue,
                                        RecyclingBitmapDrawable newValue) {
                // 在Cache类被销毁时，资源也会被销毁
                if (mMarkDestroy) {
                    Bitmap bitmap = oldValue.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    oldValue.setIsCached(false);// reset the cached flag
                    // do not recycle or null it out since we have no control
                    // when the drawable will be deleted.
                }
            }
        };
    }

    /**
     * 添加图片到内存。
     * <p/>
     * 因为RecyclingBitmapDrawable继承自Drawable类型且支持recycled方法， 所以添加到内存的图片需要使用该类型。
     *
     * @param key
     * @param recyclingDrawable
     */
    public void addToMemoryCache(String key, RecyclingBitmapDrawable recyclingDrawable) {
        // Null or recycled bitmaps are skipped silently.
        if (recyclingDrawable == null || recyclingDrawable.getBitmap() == null
                || recyclingDrawable.getBitmap().isRecycled())
            return;
        recyclingDrawable.setIsCached(true);
        mCache.put(key, recyclingDrawable);
    }

    /**
     * 从内存Cache中获取图片
     *
     * @param key
     * @return
     */
    public RecyclingBitmapDrawable getFromMemoryCache(String key) {
        RecyclingBitmapDrawable recyclingDrawable = mCache.get(key);
        // An entry whose bitmap is no longer valid is reported as a miss but stays in the cache.
        if (recyclingDrawable != null && !recyclingDrawable.hasValidBitmap()) {
            recyclingDrawable = null;
        }
        return recyclingDrawable;
    }

    /**
     * 移除图片Cache
     *
     * @param key
     */
    public void removeFromMemoryCache(String key) {
        mCache.remove(key);
    }

    /**
     * destory the cache, will recyle all resources from memory cache
     */
    public void destroy() {
        // The flag must be set before evictAll so that entryRemoved recycles each bitmap. It is
        // never cleared, so later removals recycle too.
        mMarkDestroy = true;
        mCache.evictAll();
    }

    /**
     * clean the cache, will clean the memory cache only
     */
    public void clean() {
        // Only the references are dropped; the bitmaps are not recycled.
        mCache.evictAll();
    }
}
