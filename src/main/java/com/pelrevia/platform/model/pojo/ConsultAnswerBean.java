/*
 * Represents one reply to a consultation, with its content, id, responder and creation time as
 * strings, and parses a JSON array of replies into a list. It is Parcelable so the list can be
 * passed between Android components; the Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 咨询回复
 */
public class ConsultAnswerBean implements Parcelable {
	public String answerContent;
	public String answerId;
	public String answerPersion;
	public String createTime;

	public ConsultAnswerBean() {
	}

	/**
	 * Reads the four strings in writeToParcel's order.
	 */
	public ConsultAnswerBean(Parcel in) {
		answerContent = in.readString();
		answerId = in.readString();
		answerPersion = in.readString();
		createTime = in.readString();
	}

	public static final Parcelable.Creator<ConsultAnswerBean> CREATOR = new Parcelable.Creator<ConsultAnswerBean>() {
		public ConsultAnswerBean createFromParcel(Parcel in) {
			return new ConsultAnswerBean(in);
		}

		public ConsultAnswerBean[] newArray(int size) {
			return new ConsultAnswerBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(answerContent);
		dest.writeString(answerId);
		dest.writeString(answerPersion);
		dest.writeString(createTime);
	}

	/**
	 * A null or empty array gives null rather than an empty list. Non-object elements are skipped,
	 * so the result can be shorter than the input, and keys missing from an element become empty
	 * strings through optString.
	 */
	public static ArrayList<ConsultAnswerBean> parse(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		int size = jsonArray.length();
		if (size <= 0) {
			return null;
		}
		ArrayList<ConsultAnswerBean> listBeans = new ArrayList<ConsultAnswerBean>(
				size);
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject != null) {
				ConsultAnswerBean consultAnswerBean = new ConsultAnswerBean();
				consultAnswerBean.answerContent = jsonObject
						.optString("answerContent");
				consultAnswerBean.answerId = jsonObject.optString("answerId");
				consultAnswerBean.answerPersion = jsonObject
						.optString("answerPersion");
				consultAnswerBean.createTime = jsonObject.optString("createTime");
				listBeans.add(consultAnswerBean);
			}
		}
		return listBeans;
	}
}
