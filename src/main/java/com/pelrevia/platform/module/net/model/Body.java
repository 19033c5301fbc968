/*
 * Builds a JSON request envelope by subclassing JSONObject, either by parsing existing JSON text
 * or by nesting a client object made from six identity strings under "client". The setters then
 * add top-level id, data, page, sign and encrypt entries, and each one overwrites any earlier
 * value under its key. The extras setters find the client object by its key rather than through
 * the field, so a "client" entry must exist first.
 */
package com.pelrevia.platform.module.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Body extends JSONObject {
    /**
     * CONST_PAGE and CONST_PAGE_START share the text "page". The page object and its start field
     * therefore use the same name at two levels of nesting.
     */
    public final static String CONST_ID = "id", CONST_DATA = "data", CONST_PAGE = "page",
            CONST_PAGE_START = "page", CONST_PAGE_SIZE = "size", CONST_PAGE_ORDER = "order", CONST_ENCRYPT = "encrypt", CONST_SIGN = "sign";

    public final static String CONST_CLIENT = "client", CONST_CLIENT_CALLER = "caller", CONST_CLIENT_OS = "os", CONST_CLIENT_VERSION = "ver", CONST_CLIENT_UUID = "uuid", CONST_CLIENT_CHANNEL = "ch", CONST_CLIENT_EXTRA = "ex", CONST_CLIENT_UCID = "ucid",
            CONST_CLIENT_SID = "sid", CONST_CLIENT_TEMPLATE_VERSION = "tpl_ver";

    /**
     * Each Body built by the six-argument constructor puts its own client object.
     */
    private JSONObject mClientObject = new JSONObject();

    public Body(String json) throws JSONException {
        super(json);
    }

    /**
     * A null argument leaves its key out, because putting null into an org.json object removes the
     * key instead of storing a value.
     */
    public Body(String caller, String os, String ver, String uuid, String ch, String templateVersion) throws JSONException {
        super();
        mClientObject.put(CONST_CLIENT_CALLER, caller);
        mClientObject.put(CONST_CLIENT_OS, os);
        mClientObject.put(CONST_CLIENT_VERSION, ver);
        mClientObject.put(CONST_CLIENT_UUID, uuid);
        mClientObject.put(CONST_CLIENT_CHANNEL, ch);
        mClientObject.put(CONST_CLIENT_TEMPLATE_VERSION, templateVersion);
        // The client object is attached only after all six fields are set. Bodies built from the
        // String constructor never get this object unless the parsed text already has one.
        put(CONST_CLIENT, mClientObject);
    }

    public void setClientExtra(JSONObject json) throws JSONException {
        // Replaces any existing extras object. It throws JSONException when the body has no
        // "client" object, for example one parsed from text that lacks it.
        getJSONObject(CONST_CLIENT).put(CONST_CLIENT_EXTRA, json);
    }

    public void setClientExtra(String name, String value) throws JSONException {
        // Precondition: "client" must already hold an "ex" object, such as one set by the
        // JSONObject overload. Otherwise getJSONObject throws JSONException and nothing is
        // written.
        getJSONObject(CONST_CLIENT).getJSONObject(CONST_CLIENT_EXTRA).put(name, value);
    }

    public void setId(long id) throws JSONException {
        this.put(CONST_ID, id);
    }

    public void setData(JSONObject data) throws JSONException {
        put(CONST_DATA, data);
    }

    public void setData(JSONArray data) throws JSONException {
        put(CONST_DATA, data);
    }

    /**
     * The nested keys are literals that match CONST_PAGE_START, CONST_PAGE_SIZE and
     * CONST_PAGE_ORDER. For example, (1, 20, "desc") yields
     * {"page":{"page":1,"size":20,"order":"desc"}}.
     */
    public void setPage(int start, int size, String order) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", start);
        jsonObject.put("size", size);
        jsonObject.put("order", order);
        put(CONST_PAGE, jsonObject);
    }

    public void setPage(JSONObject params) throws JSONException {
        put(CONST_PAGE, params);
    }

    public void setSign(String sign) throws JSONException {
        put(CONST_SIGN, sign);
    }

    public void setEncrypt(String template) throws JSONException {
        put(CONST_ENCRYPT, template);
    }
}
