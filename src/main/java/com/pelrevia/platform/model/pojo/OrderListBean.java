/*
 * Represents one row of an order list and parses a JSON array into such rows, resolving each image
 * to a full URL under the site host. It is Parcelable through a private Parcel constructor that
 * only CREATOR calls, and that constructor reads orderId as a long, then nine strings in
 * writeToParcel's order.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表Bean
 */
public class OrderListBean implements Parcelable {
	
	/**
	 * Boxed Long, but writeToParcel unboxes it with writeLong, so it must be non-null before
	 * parceling. parse sets it on every row, and optLong gives 0 when orderId is missing or not
	 * numeric.
	 */
	public Long orderId;
	public String orderName;
	public String phoneNumber;
    public String orderNumber;
	public String createTime;
	public String orderPrice;
	public String orderImage;
	public String orderStatus;
	public String obsoleteReason; 	// 拒绝理由
    public String wtNumber;
	
	public OrderListBean() {}

	private OrderListBean(Parcel in) {
		orderId = in.readLong();
		orderName = in.readString();
		phoneNumber = in.readString();
        orderNumber = in.readString();
		createTime = in.readString();
		orderPrice = in.readString();
		orderImage = in.readString();
		orderStatus = in.readString();
		obsoleteReason = in.readString();
		wtNumber = in.readString();
	}

	/**
	 * Null or empty input returns null rather than an empty list. Elements that are not JSON
	 * objects are skipped, so the result can be shorter than the array.
	 */
	public static ArrayList<OrderListBean> parse(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
        int size = jsonArray.length();
        if (size <= 0) {
        	return null;
        }
        ArrayList<OrderListBean> listBeans = new ArrayList<OrderListBean>(size);
        for (int i=0; i<size; i++) {
        	JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
            	OrderListBean orderListBean = new OrderListBean();
            	orderListBean.orderId = jsonObject.optLong("orderId");
            	orderListBean.orderName = jsonObject.optString("orderName");
            	orderListBean.orderNumber = jsonObject.optString("orderNumber");
            	orderListBean.phoneNumber = jsonObject.optString("phoneNumber");
            	orderListBean.createTime = jsonObject.optString("createTime");
            	// Several keys differ from the field names: orderPrice comes from productPice, and
            	// wtNumber below comes from wtOrderNumber.
            	orderListBean.orderPrice = jsonObject.optString("productPice");
            	orderListBean.orderStatus = jsonObject.optString("orderStatus");
            	orderListBean.obsoleteReason = jsonObject.optString("obsoleteReason");
            	orderListBean.wtNumber = jsonObject.optString("wtOrderNumber");
            	// orderImage is filled, with the host prefix, from productImage, or from the
            	// "orderImage" key when productImage is the empty string.
            	if (jsonObject.optString("productImage") != null
    					&& "".equals(jsonObject.optString("productImage"))) {
            		orderListBean.orderImage = "http://www.platform.example/" + jsonObject.optString("orderImage");
                } else {
            		orderListBean.orderImage = "http://www.platform.example/" + jsonObject.optString("productImage");
                }
            	listBeans.add(orderListBean);
            }
        }
        return listBeans;
	}

	public static final Parcelable.Creator<OrderListBean> CREATOR = new Parcelable.Creator<OrderListBean>() {
		public OrderListBean createFromParcel(Parcel in) {
			return new OrderListBean(in);
		}

		public OrderListBean[] newArray(int size) {
			return new OrderListBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// orderId is unboxed here, and the Parcel constructor must read a long first to match.
		dest.writeLong(orderId);
		dest.writeString(orderName);
		dest.writeString(phoneNumber);
        dest.writeString(orderNumber);
		dest.writeString(createTime);
		dest.writeString(orderPrice);
		dest.writeString(orderImage);
		dest.writeString(orderStatus);
		dest.writeString(obsoleteReason);
		dest.writeString(wtNumber);
	}
}
