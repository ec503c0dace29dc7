package com.ralrevio.common.io;

import com.ralrevio.common.datatypes.TimeInstant;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps a JSONObject and allows ...
 * <li> concise queryXXX of data from immediate children
 */
public class JsonObject {
    
    /**
     * The wrapped object is stored as given, not copied, so put and remove also change the
     * caller's JSONObject.
     */
    private final JSONObject mJson;

    public JsonObject(JSONObject json) {
        mJson = json;
    }

    /**
     * Starts from an empty object, ready for put.
     */
    public JsonObject() {
        mJson = new JSONObject();
    }

    /**
     * Like {@link #queryJSONObject(String)}, but wrapped in a JsonObject
     */
    public JsonObject queryJsonObject(String name) {
    	return JsonHelper.queryJsonObject(mJson, name);
    }
    
    /**
     * Like {@link #queryJSONArray(String)}, but wrapped in a JsonArray
     */
    public JsonArray queryJsonArray(String name) {
    	return JsonHelper.queryJsonArray(mJson, name);
    }

    /**
     * Returns the boolean value, null if not found or value is not a boolean 
     */
    public Boolean queryBool(String name) {
        return JsonHelper.queryBool(mJson, name);
    }

    /**
     * Returns the boolean value, default if not found or value is not a boolean 
     */
    public boolean queryBool(String name, boolean dfault) {
        return JsonHelper.queryBool(mJson, name, dfault);
    }

    /**
     * Returns the number value, null if not found or value is not a number 
     */
    public Double queryDouble(String name) {
        return JsonHelper.queryDouble(mJson, name);
    }

    /**
     * Returns the number value, default if not found or value is not a number
     */
    public double queryDouble(String name, double dfault) {
        return JsonHelper.queryDouble(mJson, name, dfault);
    }

    /**
     * Returns the number value, null if not found or value is not a number 
     */
    public Integer queryInt(String name) {
        return JsonHelper.queryInt(mJson, name);
    }

    /**
     * Returns the number value as an int, default if not found or value is not a number
     */
    public int queryInt(String name, int dfault) {
        return JsonHelper.queryInt(mJson, name, dfault);
    }
    
    /**
     * Returns a JSONArray, null if not found or if value is not a JSONArray
     */
    public JSONArray queryJSONArray(String name) {
    	return JsonHelper.queryJSONArray(mJson, name);
    }
    
    /**
     * Returns a JSONObject, null if not found or if value is not a JSONObject
     */
    public JSONObject queryJSONObject(String name) {
    	return JsonHelper.queryJSONObject(mJson, name);
    }

    /**
     * Returns a Long, null if not found or if value is not a valid Long
     */
    public Long queryLong(String name) {
        return JsonHelper.queryLong(mJson, name);
    }

    /**
     * Returns a long, default if not found or if value is not a valid long
     */
    public long queryLong(String name, long dfault) {
        return JsonHelper.queryLong(mJson, name, dfault);
    }
    

    /**
     * Returns the number value, null if not found or value is not a number 
     */
    public Number queryNumber(String name) {
        return JsonHelper.queryNumber(mJson, name);
    }

    /**
     * Returns the number value, dfault if not found or value is not a number
     */
    public Number queryNumber(String name, Number dfault) {
        return JsonHelper.queryNumber(mJson, name, dfault);
    }

    /**
     * Returns the String value, null if not found or value is not a String 
     */
    public String queryString(String name) {
        return JsonHelper.queryString(mJson, name);
    }
    
    /**
     * Returns the String value, dfault if not found or value is not a String 
     */
    public String queryString(String name, String dfault) {
        return JsonHelper.queryString(mJson, name, dfault);
    }
    
    /**
     * Returns the ISO8601 date value as a TimeInstant, null if not found or not a valid date
     */
    public TimeInstant queryTimeInstant_ISO8601(String name) {
    	// A missing or unparsable date gives null here, and no TimeInstant is built from it.
    	Date date = JsonHelper.queryISO8601Date(mJson, name);
        return date != null ? TimeInstant.fromDate(date) : null;
    }
    
    /**
     * Get value
     */
    public boolean getBoolean(String name, boolean dfault) {
        // dfault is used only when getBoolean(name) returns null.
        Boolean value = getBoolean(name);
        return (value != null) ? value.booleanValue() : dfault;
    }
    
    /**
     * Get value
     */
    public Boolean getBoolean(String name) {
    	return JsonHelper.optBoolean(mJson, name);
    }
    
    /**
     * Get value
     */
    public double getDouble(String name, double dfault) {
        final Double value = getDouble(name);
        return value != null ? value.doubleValue() : dfault;
    }
    
    /**
     * Get value
     */
    public Double getDouble(String name) {
        // Any numeric value is accepted, whatever its stored type, and converted with doubleValue.
        final Number number = JsonHelper.optNumber(mJson, name);
        return number != null ? number.doubleValue() : null;
    }

    /**
     * Get value
     */
    public int getInteger(String name, int dfault) {
        Integer value = getInteger(name);
        return (value != null) ? value.intValue() : dfault;
    }
    
    /**
     * Get value
     */
    public Integer getInteger(String name) {
        // intValue narrows the number: a fraction is truncated toward zero (2.9 gives 2, -2.9
        // gives -2), and a long outside int range wraps.
        Number number = JsonHelper.optNumber(mJson, name);
        return number != null ? number.intValue() : null;
    }

    /**
     * Get value
     */
    public JSONObject getRaw() {
        // Returns the backing object itself, so changes made through it show up in this wrapper
        // and the other way round.
        return mJson;
    }
    
    /**
     * Get value
     */
    public String getString(String name) {
        return JsonHelper.optString(mJson, name);
    }
    
    /**
     * Get value
     */
    public String getString(String name, String dfault) {
        // Only a null result falls back to dfault. Any other returned string, empty or not, is
        // passed through.
        final String value = getString(name);
        return value != null ? value : dfault;
    }
    
    /**
     * Put value
     */
    public boolean put(String key, Object value) {
        return JsonHelper.put(mJson, key, value);
    }


    /**
     * Remove value
     */
    public Object remove(String name) {
        return JsonHelper.remove(mJson, name);
    }

    @Override
	public String toString() {
        return "JsonObject [" + mJson + "]";
    }
    
    //*********************************************************************************************
    // Inner classes
    //*********************************************************************************************
    
    public static class MissingJsonObjectDataException extends Exception {

        public MissingJsonObjectDataException(String message) {
            super(message);
        }
    }
}
