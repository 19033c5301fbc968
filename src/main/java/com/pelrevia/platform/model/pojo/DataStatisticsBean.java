/*
 * Holds a single summary of order statistics (order count, total actual amount and
 * unfinished-order count, all as strings) and builds it from a JSON response. It is Parcelable,
 * and the Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据统计
 */
public class DataStatisticsBean implements Parcelable {
	public String orderNum;
	public String allOrderActual;
	public String uncompleteNum; //未完成订单数

	public DataStatisticsBean() {}
	
	public DataStatisticsBean(Parcel in) {
		orderNum = in.readString();
		allOrderActual = in.readString();
		uncompleteNum = in.readString();
	}

    public static final Parcelable.Creator<DataStatisticsBean> CREATOR = new Parcelable.Creator<DataStatisticsBean>() {
        public DataStatisticsBean createFromParcel(Parcel in) {
            return new DataStatisticsBean(in);
        }

        public DataStatisticsBean[] newArray(int size) {
            return new DataStatisticsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(allOrderActual);
        dest.writeString(uncompleteNum);
    }

	/**
	 * Returns one object, not a list. A JSONArray contributes only its first element. Null input,
	 * another type or a non-object first element gives null, while a present object with missing
	 * keys still yields a bean holding empty strings.
	 */
	public static DataStatisticsBean parse(Object object) {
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
		
		DataStatisticsBean bean = new DataStatisticsBean();
		bean.orderNum = jsonObject.optString("orderNum");
		bean.allOrderActual = jsonObject.optString("allOrderActual");
		bean.uncompleteNum = jsonObject.optString("uncompleteNum");
		return bean;
	}
}
