/*
 * Converts any object to an org.json JSONObject by serializing it to JSON text with Gson and then
 * parsing that text back.
 */
package com.jalrilia.remotedisplay.converter;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class provide the methods to convert Java object to JSON object.
 *
 */
public class ConverterJson {

    public static JSONObject toJSONObject(Object object) {
        // Stays null if the Gson output is not a JSON object, such as a top-level array; the
        // reason is only printed to standard output.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new Gson().toJson(object));
        } catch (JSONException jsonException) {
            System.out.println("Unable convert to JSON object [" + object + "], reason: " + jsonException.getMessage());
        }
        return jsonObject;
    }

    private ConverterJson() {
    }
}
