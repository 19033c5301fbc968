/*
 * Holds one phone entry (id, name and price text), built from a server JSON reply by the static
 * parse method and passed between Android components as a Parcelable. The Parcel constructor must
 * read the three strings in the same order that writeToParcel writes them: phoneId, phoneName,
 * then phonePirce.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNameBean implements Parcelable {

    public String  phoneName;
    public String phoneId;
    public String   phonePirce;

    public PhoneNameBean(){

    }
    /**
     * Reads follow writeToParcel's order, not the field declaration order; swapping any two reads
     * would put values into the wrong fields.
     */
    public PhoneNameBean(Parcel in) {
        phoneId = in.readString();
        phoneName = in.readString();
        phonePirce = in.readString();

    }

    public static final Creator<PhoneNameBean> CREATOR = new Creator<PhoneNameBean>() {
        @Override
        public PhoneNameBean createFromParcel(Parcel in) {
            return new PhoneNameBean(in);
        }

        @Override
        public PhoneNameBean[] newArray(int size) {
            return new PhoneNameBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneId);
        dest.writeString(phoneName);
        dest.writeString(phonePirce);

    }

    /**
     * Expects an object whose "data" member is an array of objects. Returns null for null input,
     * for an empty array, or on a JSONException such as a missing "data" key, because listBeans is
     * still null when those throw. Elements that are not objects are skipped, so the list can be
     * shorter than the array.
     */
    public static ArrayList<PhoneNameBean> parse(String result) {
        if(result == null) {
            return null;
        }
        ArrayList<PhoneNameBean> listBeans = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            final int N = jsonArray.length();
            if(N <= 0) {
                return null;
            }
            listBeans = new ArrayList<PhoneNameBean>(N);
            for(int i = 0; i < N; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if(jsonObject != null) {
                    PhoneNameBean listBean = new PhoneNameBean();
                    listBean.phoneId = jsonObject.optString("phoneId");
                    listBean.phoneName = jsonObject.optString("phoneName");
                    // The JSON key here is "phonePrice"; a missing key gives an empty string from
                    // optString.
                    listBean.phonePirce = jsonObject.optString("phonePrice");
                    listBeans.add(listBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listBeans;
    }
}
