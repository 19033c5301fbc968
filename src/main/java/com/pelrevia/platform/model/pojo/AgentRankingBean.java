/*
 * Holds one agent's ranking row (name, sales count and finished-order count, all kept as strings)
 * and builds a list of them from a JSON array. Instances travel between Android components as a
 * Parcelable, and the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业绩排行
 */
public class AgentRankingBean implements Parcelable {

	public String agentName;
	public String salesCount;
	public String finishOrder;
	
	public AgentRankingBean() {}

	/**
	 * Reads agentName, salesCount and finishOrder in writeToParcel's order; changing only one side
	 * shifts every later field.
	 */
	public AgentRankingBean(Parcel in) {
		agentName = in.readString();
		salesCount = in.readString();
		finishOrder = in.readString();
	}
	
	public static final Parcelable.Creator<AgentRankingBean> CREATOR = new Parcelable.Creator<AgentRankingBean>() {
		public AgentRankingBean createFromParcel(Parcel in) {
			return new AgentRankingBean(in);
		}

		public AgentRankingBean[] newArray(int size) {
			return new AgentRankingBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(agentName);
		dest.writeString(salesCount);
		dest.writeString(finishOrder);
	}

	/**
	 * Returns null for a null or empty array, not an empty list. Elements that are not JSON
	 * objects are skipped, so the list can be shorter than the array, and missing keys become
	 * empty strings through optString.
	 */
	public static ArrayList<AgentRankingBean> parse(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
        int size = jsonArray.length();
        if (size <= 0) {
        	return null;
        }
        ArrayList<AgentRankingBean> listBeans = new ArrayList<AgentRankingBean>(size);
        for (int i=0; i<size; i++) {
        	JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
            	AgentRankingBean agentRankingBean = new AgentRankingBean();
            	agentRankingBean.agentName = jsonObject.optString("agentName");
            	agentRankingBean.salesCount = jsonObject.optString("salesCount");
            	agentRankingBean.finishOrder = jsonObject.optString("finishOrder");
            	listBeans.add(agentRankingBean);
            }
        }
        return listBeans;
	}

}
