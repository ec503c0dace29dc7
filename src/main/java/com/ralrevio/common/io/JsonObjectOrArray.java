/*
 * Wraps either a JSON object or a JSON array, each constructor setting one field and leaving the
 * other null, so callers check which getter is non-null. The raw getters unwrap through getRaw,
 * and toString prints whichever side is set. create parses text, choosing the array or object
 * parser from the text's leading character.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectOrArray {
    
    private final static Logger L = new Logger("JsonObjectOrArray");
    
    private final JsonObject mJsonObject;
    
    private final JsonArray mJsonArray;
    
    public JsonObjectOrArray(JsonObject jsonObject) {
        mJsonObject = jsonObject;
        mJsonArray = null;
    }
    
    public JsonObjectOrArray(JsonArray jsonArray) {
        mJsonArray = jsonArray;
        mJsonObject = null;
    }
    
    public JSONArray getJSONArray() {
        return mJsonArray != null ? mJsonArray.getRaw() : null;
    }
    
    public JSONObject getJSONObject() {
        return mJsonObject != null ? mJsonObject.getRaw() : null;
    }
    
    public JsonArray getJsonArray() {
        return mJsonArray;
    }
    
    public JsonObject getJsonObject() {
        return mJsonObject;
    }
    
    @Override
    public String toString() {
        // The final else branch is reached only when the constructor was given a null value.
        if (mJsonObject != null) {
            return mJsonObject.toString();
        } else if (mJsonArray != null) {
            return mJsonArray.toString();
        } else {
            Logger.assert_();
            return "";
        }
    }
    
    public static JsonObjectOrArray create(String str) {
        try {
            // (?s) lets the dot match newlines, so multi-line arrays match; only plain spaces are
            // skipped, so "  [1,2]" is parsed as an array, while "\n[1]" or "\t[1]" go to the
            // object parser, which rejects them.
            if (str.matches("(?s)^ *?\\[.*")) {
                return new JsonObjectOrArray(new JsonArray(new JSONArray(str)));
            } else {
                return new JsonObjectOrArray(new JsonObject(new JSONObject(str)));
            }
        } catch (JSONException e) {
            // Parse failures are logged and turned into a null return rather than rethrown, so
            // callers must check for null.
            L.e("fromStream JSONException", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
}
