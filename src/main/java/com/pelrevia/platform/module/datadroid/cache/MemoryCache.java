/*
 * Keeps values in an LruCache keyed by K, wrapping each in a CacheEntry that records an absolute
 * expiry time in epoch seconds. Expiry is checked only when get is called: it compares the stored
 * time with the current second and removes a stale entry instead of returning it. The LRU size
 * limit evicts entries on its own, whatever their expiry.
 */
package com.pelrevia.platform.module.datadroid.cache;

import android.support.v4.util.LruCache;

import com.pelrevia.platform.util.log.L;

public class MemoryCache<K, V> {
    /**
     * LruCache counts entries here because sizeOf is not overridden, so the default cache holds
     * one entry and putting a second key evicts the first.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    private LruCache<K, CacheEntry> mLruCache;

    public MemoryCache() {

        // Only this constructor's cache logs removals. entryRemoved fires on eviction, on an
        // explicit remove and when put replaces an existing key.
        this.mLruCache = new LruCache<K, CacheEntry>(DEFAULT_CACHE_SIZE) {
            @Override
            protected void entryRemoved(boolean evicted, K key,
                    CacheEntry oldValue, CacheEntry newValue) {
                L.d("DataDroid", "DataDroid#The entryRemoved of LruCache");
            }
        };
    }

    public MemoryCache(int maxSize) {
        this.mLruCache = new LruCache<K, CacheEntry>(maxSize);
    }

    public void put(K key, V value, int expirySeconds) {
        // Expiry is kept in whole seconds: a put at 1000.9 s with expirySeconds 60 stores 1060. A
        // zero or negative value gives an entry that expires once the clock passes that second.
        long expireTime = System.currentTimeMillis() / 1000 + expirySeconds;
        this.mLruCache.put(key, new CacheEntry(value, expireTime));
    }

    /**
     * Returns the cached value, or null if absent or expired (expired entries are removed).
     */
    public V get(K key) {
        V result = null;
        CacheEntry cacheEntry = this.mLruCache.get(key);

        if (cacheEntry != null) {
            // The strict less-than keeps an entry valid through its expiry second itself. With
            // expireTime 1060, a read at 1060 s still returns the value.
            if (cacheEntry.expireTime < System.currentTimeMillis() / 1000) {
                this.mLruCache.remove(key);
            } else {
                L.d("DataDroid",
                        "DataDroid#The hit of LruCache: "
                                + this.mLruCache.hitCount());
                result = cacheEntry.value;
            }
        } else {
            L.d("DataDroid",
                    "DataDroid#The missCount of LruCache : "
                            + this.mLruCache.missCount());
        }

        return result;
    }

    /**
     * LruCache rejects null keys, hence the guard. True only means the key was non-null, not that
     * an entry was present.
     */
    public boolean remove(K key) {
        if (key != null) {
            this.mLruCache.remove(key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The Class CacheEntry.
     */
    public class CacheEntry {
        /** The value. */
        V value;

        /** The expire time. */
        long expireTime;

        public CacheEntry(V value, long expireTime) {
            this.value = value;
            this.expireTime = expireTime;
        }
    }

}
