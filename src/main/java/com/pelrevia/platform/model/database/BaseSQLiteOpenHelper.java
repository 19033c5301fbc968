/*
 * Base class for the app's SQLite helpers. Both database getters are overridden only to make them
 * synchronized on the helper, so threads calling either getter on the same helper open the
 * database one at a time.
 */
package com.pelrevia.platform.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库Helper的基类：打开数据库的方法加锁，多个线程同时打开时只打开一次。
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }
}
