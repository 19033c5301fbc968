/*
 * Key-value cache kept in the cache table of the shared PlatformDBHelper database. Each method
 * opens the database and runs one statement. Any exception is caught and printed, and failure
 * shows only in the return value: false, -1 or null.
 */
package com.pelrevia.platform.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.database.PlatformDBHelper;
import com.pelrevia.platform.module.net.cache.CacheEntry;
import com.pelrevia.platform.util.StringUtil;

public class CacheDAO extends BaseDAO {

	private static final String TABLE_NAME = "cache";

	private CacheDAO() {
		super(PlatformDBHelper.getInstance(PlatformApplication.getInstance()));
	}

	/**
	 * INSERT OR REPLACE on the primary key makes this an upsert: writing an existing key replaces
	 * its value and expire_time.
	 */
	public boolean setCache(String key, String value, long expire_time) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			final StringBuilder sqlBuffer = StringUtil.getThreadSafeStringBuilder();
			sqlBuffer.append("INSERT OR REPLACE INTO ").append(TABLE_NAME)
					.append(" (key, value, expire_time) VALUES ")
					.append("(?, ?, ?)");
			db.execSQL(sqlBuffer.toString(), new Object[] { key, value, expire_time });
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * Returns the number of rows removed, which is 0 or 1 since key is unique, or -1 if the delete
	 * threw.
	 */
	public int deleteCache(String key) {
		int ret = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			final StringBuilder buf = new StringBuilder();
			buf.append("key").append("=?");
			String where = buf.toString();
			ret = db.delete(TABLE_NAME, where, new String[] { key });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public CacheEntry getCacheEntry(final String key) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			String sql = "SELECT value, expire_time FROM " + TABLE_NAME
					+ " WHERE key=?";
			cursor = db.rawQuery(sql, new String[] { key });
			// No matching row yields null; the finally block still closes the cursor on this early
			// return.
			if (!cursor.moveToFirst() || cursor.isAfterLast()) {
				return null;
			}
			String value = cursor.getString(0);
			long expireTime = cursor.getLong(1);
			return new CacheEntry(value, expireTime, CacheEntry.CACHE_FROM_DATABASE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return null;
	}
	
	public int deleteExpiredCache(int delayTime) {
		int ret = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			final StringBuilder buf = new StringBuilder();
			// Deletes rows whose expire_time is before now minus delayTime, with now in epoch
			// seconds; with now at 1,000,000 and delayTime 60 the clause is expire_time<999940.
			buf.append("expire_time").append("<").append((System.currentTimeMillis() / 1000 - delayTime));
			String where = buf.toString();
			ret = db.delete(TABLE_NAME, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
