/*
 * Base class for data access objects. Subclasses pass a helper to the constructor and get
 * databases only through it, so the helper's synchronized getters serialize the open.
 */
package com.pelrevia.platform.model.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.pelrevia.platform.model.database.BaseSQLiteOpenHelper;

/**
 * DAO的基类，通过数据库Helper取得数据库。
 */
public abstract class BaseDAO {

    private final BaseSQLiteOpenHelper mHelper;

    protected BaseDAO(BaseSQLiteOpenHelper helper) {
        mHelper = helper;
    }

    protected SQLiteDatabase getWritableDatabase() {
        return mHelper.getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }
}
