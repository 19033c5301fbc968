/*
 * Process-wide SQLite helper for the database file wealth_platform.db at schema version 1. On
 * first creation it builds the cache and my_order tables that CacheDAO and OrderDAO read and
 * write.
 */
package com.pelrevia.platform.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PlatformDBHelper extends BaseSQLiteOpenHelper {

    public static final String DB_NAME = "wealth_platform.db";

    public static final int VERSION = 1;

    private static PlatformDBHelper sInstance;

    /**
     * A synchronized lazy singleton, so concurrent first calls create only one helper; only the
     * Context from the first call is passed to the helper's constructor.
     */
    public static synchronized PlatformDBHelper getInstance(Context context) {
        if (sInstance == null) {
             sInstance = new PlatformDBHelper(context);
        }
        return sInstance;
    }

    private PlatformDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        initTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    private void initTable(SQLiteDatabase db) {
        // 首先创建Cache表，它是缓存
        createCacheTable(db);

        createOrderTable(db);
    }

	/**
	 * 创建订单表
	 */
	private void createOrderTable(SQLiteDatabase db) {
		StringBuilder sqlBuf = new StringBuilder();
        // SQLite assigns id on insert, and timestamp defaults to the local time of the insert;
        // OrderDAO sorts on timestamp to list orders newest first.
        sqlBuf.append("CREATE TABLE IF NOT EXISTS my_order")
                .append("(id INTEGER primary key autoincrement, ")
                .append("productId text,")
                .append("numberId text,")
                .append("feeId text,")
                .append("agentId text,")
                .append("clientName text,")
                .append("clientAdds text,")
                .append("clientPhone text,")
                .append("yh text,")
                .append("yhNumber text,")
                .append("optionKey text,")
                .append("optionValue text,")
                .append("timestamp DATETIME DEFAULT (datetime('now', 'localtime')))");
        db.execSQL(sqlBuf.toString());
    }
    
    /**
     * 创建Cache表，此表用做数据的缓存
     */
    private void createCacheTable(SQLiteDatabase db) {
        StringBuilder sqlBuf = new StringBuilder();
        // key is the primary key, so each key has at most one row and INSERT OR REPLACE overwrites
        // it; expire_time falls back to the local datetime text only when an insert omits it.
        sqlBuf.append("CREATE TABLE IF NOT EXISTS cache")
                .append("(key text, ")
                .append("value text, ")
                .append("expire_time DATETIME DEFAULT (datetime('now', 'localtime')), ")
                .append("primary key (key))");
        db.execSQL(sqlBuf.toString());
    }
}
