/*
 * Turns a bonus response into a list of per-order rows, each of which can be passed as a
 * Parcelable. The response's summary values, the total amount and the agent name, are copied into
 * every row next to that row's own order fields, so the list carries them without a separate
 * header object.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusListBean implements Parcelable {

	public String allOrderActual;	// 总提成金额
	public String agentName;
	public String createTime; 		// 创建时间
	public String orderActual; 	// 订单金额
	public String productName;		// 产品名称
	public String orderCode;		// 订单号
	
	public BonusListBean() {}

	/**
	 * Reads allOrderActual, agentName, productName, createTime, orderActual and orderCode, which
	 * is writeToParcel's order rather than declaration order; keep the two in step.
	 */
	public BonusListBean(Parcel in) {
		allOrderActual = in.readString();
		agentName = in.readString();
		productName = in.readString();
		createTime = in.readString();
		orderActual = in.readString();
		orderCode = in.readString();
	}
	
	public static final Parcelable.Creator<BonusListBean> CREATOR = new Parcelable.Creator<BonusListBean>() {
		public BonusListBean createFromParcel(Parcel in) {
			return new BonusListBean(in);
		}

		public BonusListBean[] newArray(int size) {
			return new BonusListBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(allOrderActual);
		dest.writeString(agentName);
		dest.writeString(productName);
		dest.writeString(createTime);
		dest.writeString(orderActual);
		dest.writeString(orderCode);
	}

	/**
	 * Accepts either a JSONObject or a JSONArray, of which only the first element is used. Null
	 * input, any other type or a non-object first element gives null.
	 */
	public static ArrayList<BonusListBean> parse(Object object) {
		if (object == null) {
			return null;
		}
		JSONObject jsonObject = null;
		if (object instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) object;
			jsonObject = jsonArray.optJSONObject(0);
		} else if (object instanceof JSONObject) {
			jsonObject = (JSONObject) object;
		}
		if (jsonObject == null) {
			return null;
		}
		
		try {
			// getJSONArray throws when "list" is missing or not an array, and the catch below then
			// makes the method return null; an empty list also gives null.
			JSONArray jsonArray = jsonObject.getJSONArray("list");
	        int size = jsonArray.length();
	        if (size <= 0) {
	        	return null;
	        }
	        ArrayList<BonusListBean> listBeans = new ArrayList<BonusListBean>(size);
	        for (int i=0; i<size; i++) {
	        	JSONObject item = jsonArray.optJSONObject(i);
	            if (item != null) {
	            	BonusListBean bonusListBean = new BonusListBean();
	            	// The summary fields come from the outer object, not the item, so every row
	            	// shares the same allOrderActual and agentName; orderCode below is read from
	            	// the item's orderNumber key.
	            	bonusListBean.allOrderActual = jsonObject.optString("allOrderActual");
	            	bonusListBean.agentName = jsonObject.optString("agentName");
	            	bonusListBean.createTime = item.optString("createTime");
	            	bonusListBean.orderActual = item.optString("orderActual");
	            	bonusListBean.productName = item.optString("productName");
	            	bonusListBean.orderCode = item.optString("orderNumber");
	            	listBeans.add(bonusListBean);
	            }
	        }
	        return listBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
