/*
 * Converts an org.json object into plain Java collections by walking it recursively. toMap and
 * toList hand every value to toValue, which turns nested objects into HashMaps, arrays into Lists
 * and JSONObject.NULL into null. Strings, numbers and booleans are left as they are.
 */
package com.pelrevia.platform.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * JSON转换工具
 */
public class JsonUtil {

    /**
     * 把JSONObject转为HashMap，其中的JSONArray转为List，JSONObject转为HashMap
     */
    @SuppressWarnings("rawtypes")
    public static HashMap toMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(jsonObject.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray jsonArray) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(toValue(jsonArray.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
