/*
 * Holds the logged-in agent's profile. parse builds it from server JSON, and it is passed between
 * components as a Parcelable. Fields are set only by parse or by the Parcel constructor and are
 * read through getters. writeToParcel writes the long id and then fourteen strings, and the
 * private constructor reads them back in exactly that order.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户（代理商）信息，登录成功时由服务器返回
 */
public class UserInfo implements Parcelable {
	private long agentId;
	private String agentLevel;
	private String agentName;
	private String agentNumber;
	private String agentUserName;
	private String bankAccount;
	private String createTime;
	private String idNumber;
	private String mobilePhone;
	private String percentages;
	private String status;
	private String subAgentSn;
	private String businessLicence;
	private String recommendCode;
	private String lzNumber;

	/**
	 * Leaves agentId at 0 and every string null, whereas parse fills missing strings with empty
	 * text.
	 */
	public UserInfo() {}

	/**
	 * Read order must mirror writeToParcel.
	 */
	private UserInfo(Parcel in) {
		// Swapping two string reads would not fail; the two values would silently trade places.
		agentId = in.readLong();
		agentLevel = in.readString();
		agentName = in.readString();
		agentNumber = in.readString();
		agentUserName = in.readString();
		bankAccount = in.readString();
		createTime = in.readString();
		idNumber = in.readString();
		mobilePhone = in.readString();
		percentages = in.readString();
		status = in.readString();
		subAgentSn = in.readString();
		businessLicence = in.readString();
		recommendCode = in.readString();
		lzNumber = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(agentId);
		dest.writeString(agentLevel);
		dest.writeString(agentName);
		dest.writeString(agentNumber);
		dest.writeString(agentUserName);
		dest.writeString(bankAccount);
		dest.writeString(createTime);
		dest.writeString(idNumber);
		dest.writeString(mobilePhone);
		dest.writeString(percentages);
		dest.writeString(status);
		dest.writeString(subAgentSn);
		dest.writeString(businessLicence);
		dest.writeString(recommendCode);
		// A new field needs a write here and a read at the same position in the Parcel
		// constructor.
		dest.writeString(lzNumber);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild a UserInfo from a Parcel.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo(in);
		}

		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	/**
	 * Accepts a JSONObject, or the first object of a JSONArray; anything else gives null.
	 */
	public static UserInfo parse(Object object) {
		// Any other type, such as a String, skips both branches below and leaves jsonObject null.
		if (object == null) {
			return null;
		}
		JSONObject jsonObject = null;
		if (object instanceof JSONArray) {
			// optJSONObject(0) returns null for an empty array or a first element that is not an
			// object, and the method then returns null.
			jsonObject = ((JSONArray) object).optJSONObject(0);
		} else if (object instanceof JSONObject) {
			jsonObject = (JSONObject) object;
		}
		if (jsonObject == null) {
			return null;
		}

		UserInfo userInfo = new UserInfo();
		// optLong gives 0 for a missing agentId, and each optString below gives an empty string
		// for a missing key, so absent fields never throw.
		userInfo.agentId = jsonObject.optLong("agentId");
		// optString also turns a number stored in the JSON into its text form.
		userInfo.agentLevel = jsonObject.optString("agentLevel");
		userInfo.agentName = jsonObject.optString("agentName");
		userInfo.agentNumber = jsonObject.optString("agentNumber");
		userInfo.agentUserName = jsonObject.optString("agentUserName");
		userInfo.bankAccount = jsonObject.optString("bankAccount");
		userInfo.createTime = jsonObject.optString("createTime");
		userInfo.idNumber = jsonObject.optString("idNumber");
		userInfo.mobilePhone = jsonObject.optString("mobilePhone");
		userInfo.percentages = jsonObject.optString("percentages");
		userInfo.status = jsonObject.optString("status");
		userInfo.subAgentSn = jsonObject.optString("subAgentSn");
		userInfo.businessLicence = jsonObject.optString("businessLicence");
		userInfo.recommendCode = jsonObject.optString("recommendCode");
		userInfo.lzNumber = jsonObject.optString("lzNumber");
		return userInfo;
	}

	public long getAgentId() {
		return agentId;
	}

	public String getAgentLevel() {
		return agentLevel;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getAgentNumber() {
		return agentNumber;
	}

	public String getAgentUserName() {
		return agentUserName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getPercentages() {
		return percentages;
	}

	public String getStatus() {
		return status;
	}

	public String getSubAgentSn() {
		return subAgentSn;
	}

	public String getBusinessLicence() {
		return businessLicence;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public String getLzNumber() {
		return lzNumber;
	}
}
