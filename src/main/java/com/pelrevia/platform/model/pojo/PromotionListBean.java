/*
 * Represents one promotion entry (id, file name and link), parsed from a JSON array and carried
 * between Android components as a Parcelable.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionListBean implements Parcelable {

    public String saveName;
    public String promotionId;
    public String url;

    public PromotionListBean(){

    }
    /**
     * Reads promotionId before saveName, which is the order writeToParcel uses and differs from
     * the field declaration order.
     */
    public PromotionListBean(Parcel in) {
        promotionId = in.readString();
        saveName = in.readString();
        url = in.readString();
    }

    public static final Creator<PromotionListBean> CREATOR = new Creator<PromotionListBean>() {
        @Override
        public PromotionListBean createFromParcel(Parcel in) {
            return new PromotionListBean(in);
        }

        @Override
        public PromotionListBean[] newArray(int size) {
            return new PromotionListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotionId);
        dest.writeString(saveName);
        dest.writeString(url);

    }

    /**
     * Returns null for a null or empty array; each object element becomes one bean, and other
     * elements are skipped.
     */
    public static ArrayList<PromotionListBean> parse(JSONArray jsonArray) {
        if(jsonArray == null) {
            return null;
        }
        ArrayList<PromotionListBean> listBeans = null;
        final int N = jsonArray.length();
        if(N > 0) {
            listBeans = new ArrayList<PromotionListBean>(N);
            for(int i = 0; i < N; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if(jsonObject != null) {
                    PromotionListBean listBean = new PromotionListBean();
                    listBean.promotionId = jsonObject.optString("promotionId");
                    // saveName is stored as a full address under the fixed file path. Because
                    // optString returns an empty string for a missing key, a missing saveName
                    // still yields the base path alone.
                    listBean.saveName = "http://www.shop.example/file/" + jsonObject.optString("saveName");
                    listBean.url = jsonObject.optString("url");
                    listBeans.add(listBean);
                }
            }
        }
        return listBeans;
    }

}
