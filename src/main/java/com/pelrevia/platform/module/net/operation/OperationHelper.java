package com.pelrevia.platform.module.net.operation;

import org.json.JSONObject;

public class OperationHelper {
    /**
     * The path is appended to the base URL with no separator handling. A path starting with "/"
     * yields a double slash. The system property "platform.api" replaces the base URL.
     */
    public static String buildUrl(String requestPath) {
        return System.getProperty("platform.api", "https://www.platform-api.example/") + requestPath;
    }

    /**
     * 构建请求字段
     */
    public static JSONObject buildDataJsonObject(String id, String service, JSONObject data, JSONObject page) {
        JSONObject value = new JSONObject();
        try {
            value.put("id", id);
            value.put("service", service);
            value.put("data", data);
            if (page != null)
                value.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 构建分页字段
     */
    public static JSONObject buildPageJsonObject(int page, int size, String order) {
        JSONObject value = new JSONObject();
        try {
            value.put("page", page);
            value.put("size", size);
            value.put("order", order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
