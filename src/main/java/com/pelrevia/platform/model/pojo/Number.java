/*
 * Holds one selectable phone number, with a numeric id, the number itself and its type, and parses
 * a JSON array of them into a list. It is Parcelable through a private Parcel constructor that
 * only CREATOR calls, reading id as an int and then the two strings in writeToParcel's order.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Number implements Parcelable {
	
	public int id;
	public String phoneNumber;
	public String numberType; // 号码类型
	
	public Number() {
	}

	private Number(Parcel in) {
		id = in.readInt();
		phoneNumber = in.readString();
		numberType = in.readString();
	}

	public static final Parcelable.Creator<Number> CREATOR = new Parcelable.Creator<Number>() {
		public Number createFromParcel(Parcel in) {
			return new Number(in);
		}

		public Number[] newArray(int size) {
			return new Number[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(phoneNumber);
		dest.writeString(numberType);
	}

	/**
	 * Null or empty input yields null; elements that are not JSON objects are skipped.
	 */
	public static ArrayList<Number> parse(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		int size = jsonArray.length();
		if (size <= 0) {
			return null;
		}
		ArrayList<Number> listBeans = new ArrayList<Number>(size);
		for (int i = 0; i < size; i++) {
			final JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject != null) {
				final Number number = new Number();
				// 处理ID字段
				String numberId = jsonObject.optString("numberId");
				int numId = -1;
				try {
					// numberId arrives as a string. A missing or non-numeric value makes valueOf
					// throw, so id becomes -1: for example "42" gives 42 and "abc" gives -1.
					numId = Integer.valueOf(numberId);
				} catch (NumberFormatException nfe) {
					numId = -1;
				}
				number.id = numId;
				number.phoneNumber = jsonObject.optString("phoneNumber");
				number.numberType = jsonObject.optString("numberType");
				listBeans.add(number);
			}
		}
		return listBeans;
	}
}
