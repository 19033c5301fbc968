/*
 * Describes one request for RequestService: an int type that selects the operation, an optional
 * path, memory and data cache flags with a cache time, and string parameters kept in a Bundle.
 * equals and hashCode use only the type, path and parameters, so the cache settings never change a
 * request's identity. The object crosses process boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order.
 */
package com.pelrevia.platform.module.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrevia.platform.module.net.config.CacheConfig;

import java.util.TreeSet;

/**
 * 请求对象：请求类型、路径、缓存设置和参数。
 * <p/>
 * 两个请求的类型、路径和参数相同时视为同一请求（RequestManager合并正在执行的相同请求），
 * hashCode只由这些内容算出，所以在进程之间不变，可用作持久缓存的键。
 */
public final class Request implements Parcelable {

    private int mRequestType = -1;
    private String mRequestPath;
    private boolean mMemoryCacheEnabled = false;
    private boolean mDataCacheEnabled = false;
    /**
     * Seconds, per setCacheTime; starts from the CacheConfig default until set.
     */
    private int mCacheTime = CacheConfig.REQUEST_DEFAULT_CACHE_TIME;
    /**
     * Holds only String values, which is what equals, hashCode and getInt rely on.
     */
    private final Bundle mParams;

    public Request(int requestType) {
        mRequestType = requestType;
        mParams = new Bundle();
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestPath(String requestPath) {
        mRequestPath = requestPath;
    }

    public String getRequestPath() {
        return mRequestPath;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    public boolean isMemoryCacheEnabled() {
        return mMemoryCacheEnabled;
    }

    public void setDataCacheEnabled(boolean enabled) {
        mDataCacheEnabled = enabled;
    }

    public boolean isDataCacheEnabled() {
        return mDataCacheEnabled;
    }

    /**
     * @param cacheTime 缓存时间，单位秒
     */
    public void setCacheTime(int cacheTime) {
        mCacheTime = cacheTime;
    }

    public int getCacheTime() {
        return mCacheTime;
    }

    /**
     * 参数都以文本保存，int参数由getInt转换回来
     */
    public Request put(String name, String value) {
        mParams.putString(name, value);
        return this;
    }

    public Request put(String name, int value) {
        // Stored as decimal text, so put("page", 2) and put("page", "2") produce equal requests
        // with the same hash.
        mParams.putString(name, String.valueOf(value));
        return this;
    }

    /**
     * @return 参数值，没有时为null
     */
    public String getString(String name) {
        return mParams.getString(name);
    }

    /**
     * @return 参数的int值，没有时为0
     */
    public int getInt(String name) {
        String value = mParams.getString(name);
        // Throws NumberFormatException when the value was stored through put(String, String) and
        // is not a decimal integer.
        return value == null ? 0 : Integer.parseInt(value);
    }

    public String getIntAsString(String name) {
        // A missing parameter gives "0", not null.
        return String.valueOf(getInt(name));
    }

    public void setClassLoader(ClassLoader classLoader) {
        // Must be called on a Request read from a Parcel before its parameters are read;
        // RequestService does this first.
        mParams.setClassLoader(classLoader);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        // The cache flags and cache time are not compared, so two requests that differ only in
        // those are equal.
        if (mRequestType != other.mRequestType || !equal(mRequestPath, other.mRequestPath)
                || !mParams.keySet().equals(other.mParams.keySet())) {
            return false;
        }
        // The key sets are already known to match, so walking one side covers both.
        for (String key : mParams.keySet()) {
            if (!equal(mParams.getString(key), other.mParams.getString(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Built from String.hashCode, whose formula is fixed by the language, so the same request
        // hashes alike in every process.
        int result = 31 * mRequestType + (mRequestPath == null ? 0 : mRequestPath.hashCode());
        // 按键排序，结果与Bundle内部的顺序无关
        for (String key : new TreeSet<String>(mParams.keySet())) {
            String value = mParams.getString(key);
            result = 31 * result + key.hashCode();
            result = 31 * result + (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in Request(Parcel) exactly.
        dest.writeInt(mRequestType);
        dest.writeString(mRequestPath);
        dest.writeInt(mMemoryCacheEnabled ? 1 : 0);
        dest.writeInt(mDataCacheEnabled ? 1 : 0);
        dest.writeInt(mCacheTime);
        dest.writeBundle(mParams);
    }

    private Request(Parcel in) {
        mRequestType = in.readInt();
        mRequestPath = in.readString();
        // Booleans travel as int 1 or 0.
        mMemoryCacheEnabled = in.readInt() == 1;
        mDataCacheEnabled = in.readInt() == 1;
        mCacheTime = in.readInt();
        mParams = in.readBundle();
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
