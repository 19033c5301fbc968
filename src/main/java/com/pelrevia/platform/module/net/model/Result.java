/*
 * Parses a server reply of the form {"success":…, "msg":…, "data":…} once in the constructor and
 * exposes its parts. Paged replies are read from data, which may be an object or an array whose
 * first element is that object. getPage and getList share this lookup.
 */
package com.pelrevia.platform.module.net.model;

import com.pelrevia.platform.model.pojo.Page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Result {

    public static final String RESULT_PARAM_STATE = "success", RESULT_PARAM_DATA = "data",
            RESULT_PARAM_MSG = "msg";

    private JSONObject mResult;
    private String mMsg;
    private Object mData;
    private boolean mState;

    /**
     * On malformed JSON the trace is printed and every field keeps its default (null, null, null,
     * false), so checkResult returns false. A missing "success" reads as false and a missing "msg"
     * reads as an empty string.
     */
    public Result(String result) {
        try {
            mResult = new JSONObject(result);
            mState = mResult.optBoolean(RESULT_PARAM_STATE);
            mMsg = mResult.optString(RESULT_PARAM_MSG);
            mData = mResult.opt(RESULT_PARAM_DATA);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    public JSONObject getResult() {
        return mResult;
    }

    public Object getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public boolean getmState() {
        return mState;
    }

    /**
     * Returns null when data is neither an object nor an array, or when the array's first element
     * is not an object. Absent fields read as 0 and false.
     */
    public Page getPage() {
        JSONObject object = null;
        if (mData instanceof JSONArray) {
            object = ((JSONArray) mData).optJSONObject(0);
        }
        if (mData instanceof JSONObject) {
            object = (JSONObject) mData;
        }
        Page page = null;
        if (object != null) {
            page = new Page();
            page.currPage = object.optInt("currentPage");
            page.isLastPage = object.optBoolean("lastPage");
        }
        return page;
    }

    public JSONArray getList() {
        JSONObject object = null;
        if (mData instanceof JSONArray) {
            object = ((JSONArray) mData).optJSONObject(0);
        }
        if (mData instanceof JSONObject) {
            object = (JSONObject) mData;
        }
        // Null when no object was found or when that object has no "list" array.
        return object == null ? null : object.optJSONArray("list");
    }

    /**
     * True only when parsing succeeded and "success" was true.
     */
    public boolean checkResult() {
        return mResult != null && mState;
    }
}
