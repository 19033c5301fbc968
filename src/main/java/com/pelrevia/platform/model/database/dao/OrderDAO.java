/*
 * Stores, lists and deletes order records in the my_order table of the shared PlatformDBHelper
 * database. Write and delete methods swallow exceptions: saveOrder signals failure only through a
 * false return, and deleteOrderById does not signal it at all.
 */
package com.pelrevia.platform.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.database.PlatformDBHelper;
import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDAO extends BaseDAO {

	private OrderDAO() {
		super(PlatformDBHelper.getInstance(PlatformApplication.getInstance()));
	}
	
	/**
	 * A null order throws inside the try and returns false. Because id is never supplied and is
	 * the only key, INSERT OR REPLACE always adds a new row; yh and yhNumber stay null and
	 * timestamp takes its default.
	 */
	public boolean saveOrder( Order order) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			String productId = order.productId;
			String numberId = order.numberId;
			String feeId = order.feeId;
			String agentId = order.agentId;
			String clientName = order.clientName;
			String clientAdds = order.clientAdds;
			String clientPhone = order.clientPhone;
			String optionKey = order.optionKey;
			String optionValue = order.optionValue;
			
			final StringBuilder sqlBuffer = StringUtil.getThreadSafeStringBuilder();
			sqlBuffer.append("INSERT OR REPLACE INTO my_order ").
					append("(productId,numberId,feeId,agentId,clientName,clientAdds,clientPhone,optionKey,optionValue) VALUES ")
					.append("(?, ?, ?, ?, ?, ?, ?, ?, ?)");
			System.out.println(sqlBuffer.toString());
			db.execSQL(sqlBuffer.toString(), new Object[] { productId, numberId,
					feeId, agentId, clientName, clientAdds, clientPhone,
					optionKey, optionValue });
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Returns orders newest first by timestamp. An empty table gives an empty list, and an
	 * exception mid-read returns the orders read so far.
	 */
	public List<Order> getAllOrders() {
		List<Order> list = new ArrayList<Order>();
		Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String sql = "SELECT "
            		+ "id,productId,numberId,feeId,agentId,clientName,clientAdds,clientPhone,yh,yhNumber,optionKey,optionValue "
					+ "FROM my_order ORDER BY timestamp DESC ";
            cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Order order = new Order();
					// Indexes follow the SELECT list: 0 is id, 1 to 7 are productId through
					// clientPhone, and 10 and 11 are optionKey and optionValue.
					order.id = cursor.getInt(0);
					order.productId = cursor.getString(1);
					order.numberId = cursor.getString(2);
					order.feeId = cursor.getString(3);
					order.agentId = cursor.getString(4);
					order.clientName = cursor.getString(5);
					order.clientAdds = cursor.getString(6);
					order.clientPhone = cursor.getString(7);
					order.optionKey = cursor.getString(10);
					order.optionValue = cursor.getString(11);
					
					list.add(order);
					cursor.moveToNext();
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return list;
	}
	
	public void deleteOrderById(int id){
		try {
			SQLiteDatabase db = getWritableDatabase();
			// Deleting an id with no matching row removes nothing and raises no error.
			db.delete("my_order", "id=?",new String[]{String.valueOf(id)});
		} catch (Exception e) {
		}
	}
}
