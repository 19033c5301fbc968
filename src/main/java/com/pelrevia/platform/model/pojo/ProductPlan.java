/*
 * Represents one plan (id, name, level, description and fee text), parsed from a JSON array and
 * passed between Android components as a Parcelable whose read and write orders match field by
 * field.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductPlan implements Parcelable {

    public int id;
    public String name;
    public String numLevel;
    /**
     * 套餐描述
     */
    public String description;
    /**
     * 套餐费
     */
    public String planFee;

    public ProductPlan() {
    }

    /**
     * Reads in the same order that writeToParcel writes: id, name, numLevel, description, planFee.
     */
    private ProductPlan(Parcel in) {
        id= in.readInt();
        name  = in.readString();
        numLevel = in.readString();
        description = in.readString();
        planFee = in.readString();
    }

    public static final Creator<ProductPlan> CREATOR = new Creator<ProductPlan>() {
        @Override
        public ProductPlan createFromParcel(Parcel in) {
            return new ProductPlan(in);
        }

        @Override
        public ProductPlan[] newArray(int size) {
            return new ProductPlan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(numLevel);
        dest.writeString(description);
        dest.writeString(planFee);
    }

    /**
     * Only a JSONArray is accepted; null or any other type returns null. An empty array also
     * returns null, because plans is created only when N is positive. Elements that are not
     * objects are skipped, so the list may be shorter than the array.
     */
    public static ArrayList<ProductPlan> parse(Object data) {
        if(data == null || !(data instanceof JSONArray)) {
            return null;
        }
        JSONArray dataArray = (JSONArray) data;
        ArrayList<ProductPlan> plans = null;
        final int N = dataArray.length();
        if(N > 0) {
            plans = new ArrayList<ProductPlan>(N);
            for(int i = 0; i < N; i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                if(jsonObject == null) {
                    continue;
                }
                ProductPlan plan = new ProductPlan();
                // optInt and optString turn a missing id into 0 and missing strings into empty
                // strings.
                plan.id = jsonObject.optInt("id");
                plan.name = jsonObject.optString("name");
                plan.numLevel = jsonObject.optString("numLevel");
                plan.description  = jsonObject.optString("description");
                plan.planFee = jsonObject.optString("planFee");
                plans.add(plan);
            }
        }
        return plans;
    }
}
