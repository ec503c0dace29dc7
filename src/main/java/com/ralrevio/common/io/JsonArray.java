/*
 * Wraps an org.json JSONArray so that callers can read its length and fetch object elements as
 * JsonObject wrappers.
 */
package com.ralrevio.common.io;

import org.json.JSONArray;

public class JsonArray {

    private final JSONArray mArray;

    public JsonArray(JSONArray array) {
        mArray = array;
    }

    /**
     * Gives null for an out-of-range index or for an element that is not a JSON object.
     */
    public JsonObject getJsonObject(int index) {
        return JsonHelper.getJsonObject(mArray, index);
    }

    public JSONArray getRaw() {
        return mArray;
    }

    public int length() {
        return mArray.length();
    }

    @Override
    public String toString() {
        return "JsonArray [" + mArray + "]";
    }
}
