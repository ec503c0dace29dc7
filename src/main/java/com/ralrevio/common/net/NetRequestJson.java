/*
 * Builds a JSON object body in memory and supplies it as the content of a REQ_JSON_STR request.
 * The add and set calls change that object and return this, so calls can be chained. The object is
 * serialized only when executeSync asks for the body, so every change made before execution is
 * sent. As in NetRequest, only PUT and POST send it.
 */
package com.ralrevio.common.net;

import com.ralrevio.common.io.JsonHelper;

import org.json.JSONObject;

/**
 * A Json NetRequest that allows you add to the request body
 *
 */
public class NetRequestJson extends NetRequest {

    //*************************************************************************************************
    // Fields
    //*************************************************************************************************

    private JSONObject mRequestJson;

    //*************************************************************************************************
    // Constructor
    //*************************************************************************************************

    public NetRequestJson(int method, String url, String logTag) {
        super(method, url, NetRequestType.REQ_JSON_STR, logTag);
        // Starts empty, so a request with nothing added sends "{}".
        mRequestJson = new JSONObject();
    }

    //*************************************************************************************************
    // Accessors
    //*************************************************************************************************

    @Override
    protected String getRequestContent() {
        return mRequestJson.toString();
    }

    public NetRequestJson add(String key, Object value) {
        JsonHelper.put(mRequestJson, key, value);
        return this;
    }

    /**
     * Adds a value under a nested object. For example, add("a", "b", 1) on {} gives {"a":{"b":1}}.
     * If "a" holds something that is not an object, optJSONObject returns null and a new object
     * replaces it.
     */
    public NetRequestJson add(String key, String subKey, Object value) {
        JSONObject subRequestJson = mRequestJson.optJSONObject(key);
        if (subRequestJson == null) {
            subRequestJson = new JSONObject();
            JsonHelper.put(mRequestJson, key, subRequestJson);
        }
        JsonHelper.put(subRequestJson, subKey, value);
        return this;
    }

    /**
     * Replaces the whole body. Later add calls then change the object that was passed in.
     */
    public NetRequestJson set(JSONObject requestJson) {
        mRequestJson = requestJson;
        return this;
    }

    /**
     * Puts a nested object under the key, replacing any earlier value stored there.
     */
    public NetRequestJson set(String key, JSONObject subRequestJson) {
        JsonHelper.put(mRequestJson, key, subRequestJson);
        return this;
    }

}
