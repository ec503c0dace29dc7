/*
 * Holds the outcome of one network request: an int result type, the response content, and the HTTP
 * status code and message when a response was received. The content is an untyped Object — a
 * parsed JsonObjectOrArray, a File, or a raw or wrapped JSON value — and the four JSON accessors
 * unwrap whichever of these forms is stored, returning null for anything else. Shared constant
 * instances cover outcomes that have no data specific to one call.
 */
package com.ralrevio.common.net;

import com.ralrevio.common.io.JsonArray;
import com.ralrevio.common.io.JsonObject;
import com.ralrevio.common.io.JsonObjectOrArray;
import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetResult {

    /**
     * The result codes are plain ints, paired with a source-only marker annotation.
     */
    public static class NetResultType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface NetResultTypeEnum {
        }

        public static final int SUCCESS = 0;
        public static final int NOT_LOGGED_IN = 1;
        public static final int MALFORMED_URL = 2;
        public static final int PROTOCOL_ERROR = 3;
        public static final int IO_ERROR = 4;
        public static final int INVALID_RSP_CODE = 5;
        public static final int INVALID_JSON = 6;
        public static final int NETWORK_UNAVAILABLE = 7;
        public static final int CANCELLED = 8;

        /**
         * For example, 5 gives "INVALID_RSP_CODE". An unknown value is passed to Log.assert_ and
         * comes back as "UNKNOWN_" plus the number.
         */
        public static String toString(@NetResultTypeEnum int resultType) {
            switch (resultType) {
                case SUCCESS:
                    return "SUCCESS";
                case NOT_LOGGED_IN:
                    return "NOT_LOGGED_IN";
                case MALFORMED_URL:
                    return "MALFORMED_URL";
                case PROTOCOL_ERROR:
                    return "PROTOCOL_ERROR";
                case IO_ERROR:
                    return "IO_ERROR";
                case INVALID_RSP_CODE:
                    return "INVALID_RSP_CODE";
                case INVALID_JSON:
                    return "INVALID_JSON";
                case NETWORK_UNAVAILABLE:
                    return "NETWORK_UNAVAILABLE";
                case CANCELLED:
                    return "CANCELLED";
            }
            Log.assert_(resultType);
            return "UNKNOWN_" + resultType;
        }

        /**
         * Only SUCCESS counts; every other code, including a received non-200 response, is a
         * failure.
         */
        public static boolean success(@NetResultTypeEnum int resultType) {
            return resultType == SUCCESS;
        }
    }

    /**
     * A concrete class with empty methods, so callers override only the ones they need. NetRequest
     * calls onPreComplete on the background thread before onComplete.
     */
    public static class NetResultCallback {
        public void onComplete(NetResult netResult) {
        }

        public void onPreComplete(NetResult netResult) {
        }
    }

    /**
     * The content is an empty JSON object rather than null, so success() returns true for this
     * shared instance.
     */
    public final static NetResult SUCCESS = new NetResult(NetResultType.SUCCESS, new JsonObjectOrArray(new JsonObject(new JSONObject())), null, null);
    /**
     * These share null content and null HTTP fields, so success() is false for all of them.
     */
    public final static NetResult NOT_LOGGED_IN = new NetResult(NetResultType.NOT_LOGGED_IN, null, null, null);
    public final static NetResult INVALID_JSON = new NetResult(NetResultType.INVALID_JSON, null, null, null);
    public final static NetResult NETWORK_UNAVAILABLE = new NetResult(NetResultType.NETWORK_UNAVAILABLE, null, null, null);

    @NetResultType.NetResultTypeEnum
    private final int mResultType;

    /**
     * Holds a JsonObjectOrArray, a File, JsonObject, JsonArray, JSONObject or JSONArray, or null.
     */
    private final Object mContent;

    /**
     * Null when no HTTP response was received, for example on IO_ERROR.
     */
    private final Integer mHttpRspCode;
    private final String mHttpRspMsg;

    public NetResult(@NetResultType.NetResultTypeEnum int resultType, Object content, Integer httpRspCode, String httpRspMsg) {
        mResultType = resultType;
        mContent = content;
        mHttpRspCode = httpRspCode;
        mHttpRspMsg = httpRspMsg;
    }

    public Integer getHttpRspCode() {
        return mHttpRspCode;
    }

    /**
     * For example, getHttpRspCode(-1) returns -1 for a MALFORMED_URL result.
     */
    public int getHttpRspCode(int defaultValue) {
        Integer httpRspCode = getHttpRspCode();
        return httpRspCode != null ? httpRspCode : defaultValue;
    }

    public String getHttpRspMsg() {
        return mHttpRspMsg;
    }

    /**
     * A JSONArray is wrapped in a new JsonArray on each call; any other content type gives null.
     */
    public JsonArray getJsonArray() {
        if (mContent instanceof JsonObjectOrArray) {
            JsonObjectOrArray root = (JsonObjectOrArray) mContent;
            return root.getJsonArray();
        } else if (mContent instanceof JsonArray) {
            return (JsonArray) mContent;
        } else if (mContent instanceof JSONArray) {
            return new JsonArray((JSONArray)mContent);
        }
        return null;
    }

    /**
     * A JSONObject is wrapped in a new JsonObject on each call; any other content type gives null.
     */
    public JsonObject getJsonObject() {
        if (mContent instanceof JsonObjectOrArray) {
            JsonObjectOrArray root = (JsonObjectOrArray) mContent;
            return root.getJsonObject();
        } else if (mContent instanceof JsonObject) {
            return (JsonObject) mContent;
        } else if (mContent instanceof JSONObject) {
            return new JsonObject((JSONObject)mContent);
        }
        return null;
    }

    /**
     * Returns the raw org.json array, unwrapping a JsonArray through getRaw.
     */
    public JSONArray getJSONArray() {
        if (mContent instanceof JsonObjectOrArray) {
            JsonObjectOrArray root = (JsonObjectOrArray) mContent;
            return root.getJSONArray();
        } else if (mContent instanceof JsonArray) {
            return ((JsonArray) mContent).getRaw();
        } else if (mContent instanceof JSONArray) {
            return (JSONArray) mContent;
        }
        return null;
    }

    /**
     * Returns the raw org.json object, unwrapping a JsonObject through getRaw.
     */
    public JSONObject getJSONObject() {
        if (mContent instanceof JsonObjectOrArray) {
            JsonObjectOrArray root = (JsonObjectOrArray) mContent;
            return root.getJSONObject();
        } else if (mContent instanceof JsonObject) {
            return ((JsonObject) mContent).getRaw();
        } else if (mContent instanceof JSONObject) {
            return (JSONObject) mContent;
        }
        return null;
    }

    @NetResultType.NetResultTypeEnum
    public int getResultType() {
        return mResultType;
    }

    public boolean isUnauthorized401() {
        // The null check avoids unboxing a missing code, which would throw. True only for a 401
        // that reached INVALID_RSP_CODE.
        return mResultType == NetResultType.INVALID_RSP_CODE && mHttpRspCode != null && mHttpRspCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    /**
     * NetResult.NetResultType.success(mResultType) && mContent != null
     *
     * @return whether successful or not
     */
    public boolean success() {
        // A SUCCESS with null content still counts as a failure here.
        return NetResultType.success(mResultType) && mContent != null;
    }

    @Override
    public String toString() {
        // For example, an I/O failure prints "NetResult [IO_ERROR null null]".
        return "NetResult [" + NetResultType.toString(mResultType) + " " + mHttpRspCode + " " + mHttpRspMsg + "]";
    }
}
