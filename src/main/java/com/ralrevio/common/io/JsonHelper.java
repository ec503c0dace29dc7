/*
 * Static helpers that read, look up, convert and write org.json trees and Android JsonReader
 * tokens, returning null, false or a caller default in place of many errors. Path lookups all run
 * through the private query, which walks colon-separated keys and array indices; the typed query
 * methods then pass its result to toBoolean, toNumber or an instanceof check. File output goes
 * either through writeToFileInternal and the recursive writeToJsonWriter, or through
 * writeToGZipFile for compressed text. The readNext methods consume exactly one value from the
 * reader, so the stream stays in position even when the type does not match.
 */
package com.ralrevio.common.io;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.util.Convert;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    private static final String TAG = "JsonHelper";

    private static final Logger L = new Logger(TAG);

    /**
     * A JSON null arrives from opt as JSONObject.NULL, so it takes the logged branch and yields
     * notFoundValue; an Integer counts as true only when positive, so 1 gives true while 0 or -1
     * give false.
     */
    public static boolean bool(JSONObject json, String name, boolean notFoundValue) {
        boolean ret = notFoundValue;
        Object obj = json.opt(name);
        if (obj != null) {
            if (obj instanceof Boolean) {
                ret = ((Boolean) obj).booleanValue();
            } else if (obj instanceof Integer) {
                ret = ((Integer) obj).intValue() > 0;
            } else {
                L.es("Unexpected type for " + name + " " + obj.getClass().getSimpleName());
            }
        }
        return ret;
    }

    /**
     * Copies by serializing to text and parsing it back, so nested objects and arrays come out as
     * new instances; any failure is logged and gives null.
     */
    public static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (Exception e) {
            L.e("copy Exception", e);
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject fromFile(File file) {
        try {
            // Reads the file as UTF-8; a missing file gives null, as does content that cannot be
            // read or is not a JSON object.
            return fromStream(new FileInputStream(file), true);
        } catch (FileNotFoundException e) {
            L.e("fromStream FileNotFoundException", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null results are logged in both cases: when the stream cannot be turned into text and when
     * the text is not a JSON object.
     */
    public static JSONObject fromStream(InputStream stream, boolean isUTF8) {
        String json = StreamHelper.fromStream(stream, isUTF8);
        if (json == null) {
            L.e("fromStream StreamHelper.fromStream() return null");
            return null;
        }

        try {
            JSONObject ret = new JSONObject(json);
            return ret;
        } catch (JSONException e) {
            L.e("fromStream JSONException", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An out-of-range index raises JSONException inside get, and that exception is printed and
     * turned into null.
     */
    public static Object get(JSONArray json, int index) {
        try {
            return json.get(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getJSONObject(JSONArray json, int index) {
        try {
            return json.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only JSONObject elements are wrapped; arrays, primitives, JSONObject.NULL and bad indices
     * all give null.
     */
    public static JsonObject getJsonObject(JSONArray json, int index) {
        Object obj = get(json, index);
        if (obj instanceof JSONObject) {
            return new JsonObject((JSONObject) obj);
        } else {
            return null;
        }
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static boolean isNull(Object obj) {
        // org.json stores JSON null as the JSONObject.NULL sentinel, so both that sentinel and a
        // Java null count as null.
        return obj == null || JSONObject.NULL.equals(obj);
    }

    /**
     * Unlike fromStream, invalid text is neither logged nor printed here.
     */
    public static JSONObject newJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reader IOExceptions are rethrown as JSONException, so callers only need to handle one
     * exception type.
     */
    public static String nextName(JsonReader jsonReader) throws JSONException {
        String name;
        try {
            name = jsonReader.nextName();
            if (name == null)
                throw new JSONException("No name");
            return name;
        } catch (IOException e) {
            e.printStackTrace();
            throw new JSONException(e.getMessage());
        }
    }

    public static Boolean optBoolean(JSONObject json, String name) {
        return toBoolean(json.opt(name));
    }

    public static Number optNumber(JSONObject json, String name) {
        return toNumber(json.opt(name));
    }

    public static String optString(JSONObject json, String name, String defValue) {
        String ret = optString(json, name);
        return ret != null ? ret : defValue;
    }

    /**
     * A value that is present but not a String, such as the number 5, gives null rather than "5".
     * An empty string is returned as is, whereas queryString maps it to null.
     */
    public static String optString(JSONObject json, String name) {
        Object obj = json.opt(name);
        if (isNull(obj))
            return null;

        if (!(obj instanceof String))
            return null;

        return (String) obj;
    }

    /**
     * Returns whether the stored value changed: true when the key was absent or the old value is
     * not equal to the new one, and false when they are equal or the put fails. For example,
     * putting 1 over an existing 1 returns false.
     */
    public static boolean put(JSONObject json, String name, Object value) {
        try {
            Object orig = json.opt(name);
            json.put(name, value);
            return orig == null || !orig.equals(value);
        } catch (JSONException e) {
            L.e("put JSONException", e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * name is a colon-separated path: "items:0:id" reads key items, then element 0, then key id.
     */
    public static Object query(JSONObject json, String name) {
        return query(json, name, false);
    }

    /**
     * Only Boolean, or an Integer (true when positive), gives a non-null result; a string such as
     * "true" gives null.
     */
    public static Boolean queryBool(JSONObject json, String name) {
        return JsonHelper.toBoolean(query(json, name));
    }

    public static boolean queryBool(JSONObject json, String name, boolean defaultValue) {
        Boolean ret = queryBool(json, name);
        return ret != null ? ret : defaultValue;
    }

    public static double queryDouble(JSONObject json, String name, double defaultValue) {
        Double ret = queryDouble(json, name);
        return ret != null ? ret : defaultValue;
    }

    /**
     * Numeric strings also work here, because toNumber hands strings to Convert.toNumber.
     */
    public static Double queryDouble(JSONObject json, String name) {
        Number num = queryNumber(json, name);
        return num != null ? num.doubleValue() : null;
    }

    /**
     * Only String values are parsed; a missing key, an empty string or any other type gives null.
     */
    public static Date queryISO8601Date(JSONObject json, String name) {
        Object obj = query(json, name);
        if (obj instanceof String) {
            return toISO8601Date((String) obj);
        } else {
            return null;
        }
    }

    /**
     * intValue narrows the number, so 2.9 gives 2.
     */
    public static int queryInt(JSONObject json, String name, int defaultValue) {
        Number num = queryNumber(json, name);
        return num != null ? num.intValue() : defaultValue;
    }

    public static Integer queryInt(JSONObject json, String name) {
        Number num = queryNumber(json, name);
        return num != null ? num.intValue() : null;
    }

    public static JSONArray queryJSONArray(JSONObject json, String name) {
        Object obj = query(json, name);
        if (obj instanceof JSONArray) {
            return (JSONArray) obj;
        } else {
            return null;
        }
    }

    public static JSONObject queryJSONObject(JSONObject json, String name) {
        Object obj = query(json, name);
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        } else {
            return null;
        }
    }

    public static JsonArray queryJsonArray(JSONObject json, String name) {
        JSONArray jsonArray = queryJSONArray(json, name);
        return jsonArray != null ? new JsonArray(jsonArray) : null;
    }

    public static JsonObject queryJsonObject(JSONObject json, String name) {
        JSONObject jsonObject = queryJSONObject(json, name);
        return jsonObject != null ? new JsonObject(jsonObject) : null;
    }

    public static Long queryLong(JSONObject json, String name) {
        Number num = queryNumber(json, name);
        return num != null ? num.longValue() : null;
    }

    public static long queryLong(JSONObject json, String name, long defaultValue) {
        Number num = queryNumber(json, name);
        return num != null ? num.longValue() : defaultValue;
    }

    public static Number queryNumber(JSONObject json, String name, Number defaultValue) {
        Number ret = queryNumber(json, name);
        return ret != null ? ret : defaultValue;
    }

    public static Number queryNumber(JSONObject json, String name) {
        return toNumber(query(json, name));
    }

    public static String queryString(JSONObject json, String name, String defaultValue) {
        String ret = queryString(json, name);
        return ret != null ? ret : defaultValue;
    }

    public static String queryString(JSONObject json, String name) {
        Object obj = query(json, name);
        if (obj instanceof String) {
            return (String) obj;
        } else {
            return null;
        }
    }

    /**
     * Any token other than a boolean, JSON null included, is skipped so that the reader moves past
     * exactly one value before the default is returned.
     */
    public static boolean readNextBoolean(JsonReader reader, boolean defaultValue) throws IOException {
        JsonToken token = reader.peek();
        if (token != JsonToken.BOOLEAN) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextBoolean();
    }

    public static double readNextDouble(JsonReader reader, double defaultValue)
            throws IOException {
        JsonToken token = reader.peek();
        if (token != JsonToken.NUMBER) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextDouble();
    }

    public static Double readNextDouble(JsonReader reader)
            throws IOException {
        JsonToken token = reader.peek();
        if (token != JsonToken.NUMBER) {
            reader.skipValue();
            return null;
        }
        return reader.nextDouble();
    }

    /**
     * A NUMBER token that does not fit an int, such as 1.5, makes nextInt throw
     * NumberFormatException instead of returning the default.
     */
    public static int readNextInt(JsonReader reader, int defaultValue)
            throws IOException {
        JsonToken token = reader.peek();
        if (token != JsonToken.NUMBER) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextInt();
    }

    public static Integer readNextInt(JsonReader reader)
            throws IOException {
        JsonToken token = reader.peek();
        if (token != JsonToken.NUMBER) {
            reader.skipValue();
            return null;
        }
        return reader.nextInt();
    }

    /**
     * The value is consumed even when parsing fails, and that case gives null.
     */
    public static Date readNextISO8601Date(JsonReader reader) throws IOException {
        String str = readNextString(reader);
        if (str == null) return null;
        return toISO8601Date(str);
    }

    /**
     * As with readNextInt, a NUMBER token that cannot be read as a long throws rather than
     * returning the default.
     */
    public static long readNextLong(JsonReader reader, long defaultValue)
            throws IOException {
        JsonToken token = reader.peek();
        if (token != JsonToken.NUMBER) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextLong();
    }

    /**
     * Numbers come back as their text, so 12 gives "12"; any other token is skipped and gives
     * null.
     */
    public static String readNextString(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if ((token == JsonToken.STRING) || (token == JsonToken.NUMBER))
            return reader.nextString();
        reader.skipValue();
        return null;
    }

    /**
     * Returns the value found at the path and detaches it from its parent; found empty strings and
     * JSON nulls are still removed but return null.
     */
    public static Object remove(JSONObject json, String name) {
        return query(json, name, true);
    }

    /**
     * A Long, a String or a container gives null, and an Integer is true only when it is positive.
     */
    public static Boolean toBoolean(Object obj) {
        if (isNull(obj)) {
            return null;
        } else if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else if (obj instanceof Integer) {
            return ((Integer) obj).intValue() > 0;
        } else {
            return null;
        }
    }

    /**
     * SimpleDateFormat holds mutable parse state, so toISO8601Date synchronizes on this shared
     * instance; the Z pattern expects an offset without a colon, such as +0000.
     */
    private static final DateFormat ISO8601_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    public static Date toISO8601Date(String dateStr) {
        try {
            // A trailing Z becomes +00:00. The colon drop below only hits the offset when a
            // 19-character date-time fills indices 0 to 18, so strings with fractional seconds
            // fail at the dot, and strings shorter than 23 characters throw; both cases give null.
            dateStr = dateStr.replace("Z", "+00:00");
            // Drop the character at index 22 (the colon of the zone offset)
            dateStr = dateStr.substring(0, 22) + dateStr.substring(23);

            synchronized (ISO8601_FORMAT) {
                return ISO8601_FORMAT.parse(dateStr);
            }
        } catch (Exception e) {
            L.e("queryISO8601Date Exception", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Strings are handed to Convert.toNumber, while Booleans and containers give null.
     */
    public static Number toNumber(Object obj) {
        if (isNull(obj)) {
            return null;
        } else if (obj instanceof Number) {
            return (Number) obj;
        } else if (obj instanceof String) {
            return Convert.toNumber(((String) obj));
        } else {
            return null;
        }
    }

    public static boolean writeToFile(JSONArray json, File file) {
        return writeToFileInternal(json, file);
    }

    public static boolean writeToFile(JSONObject json, File file) {
        return writeToFileInternal(json, file);
    }

    /**
     * Closing the writer also finishes the gzip stream, so the file is only complete once close
     * has run; a failed close returns false.
     */
    public static boolean writeToGZipFile(Object obj, File file) {
        // Any other type returns false without creating the file.
        if ((obj instanceof JSONArray) || (obj instanceof JSONObject)) {
            Writer writer = null;
            try {
                writer = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file)),
                        StandardCharsets.UTF_8);
                writer.write(obj.toString());
                writer.close();
                return true;
            } catch (UnsupportedEncodingException e) {
                L.e("writeToGZipFile UnsupportedEncodingException", e.getMessage());
                e.printStackTrace();
                return false;
            } catch (FileNotFoundException e) {
                L.e("writeToGZipFile FileNotFoundException", e.getMessage());
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                L.e("writeToGZipFile IOException", e.getMessage());
                e.printStackTrace();
                return false;
            } finally {
                // This close matters when write fails and the streams are still open; after the
                // close in the try it runs again on an already closed Writer, which has no effect.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        L.e("writeToGZipFile IOException (close)", e);
                        e.printStackTrace();
                    }
                }
            }
        } else {
            L.e("writeToFile not a JSONArray or JSONObject");
            return false;
        }
    }

    /**
     * Each JSONObject step reads a key, each JSONArray step parses the part as an index, and
     * reaching a primitive before the path ends returns null. With {"a":[{"b":5}]}, "a:0:b" gives
     * 5, while "a:x" makes parseInt throw, which is logged at verbose level and gives null.
     */
    private static Object query(JSONObject json, String name, boolean remove) {
        Object tmp = json;

        try {
            String[] parts = name.split(":");
            for (int i = 0; i < parts.length; i++) {
                boolean last = i == parts.length - 1;
                String part = parts[i];

                if (tmp instanceof JSONObject) {
                    JSONObject tmpJSON = (JSONObject) tmp;
                    tmp = tmpJSON.get(part);

                    // Removal comes only after a successful get, so a missing final key throws
                    // first and leaves the tree unchanged.
                    if (last && remove) {
                        tmpJSON.remove(part);
                    }
                } else  if (tmp instanceof JSONArray) {
                    int index = Integer.parseInt(part);
                    JSONArray tmpJSON = (JSONArray) tmp;
                    tmp = tmpJSON.get(index);

                    if (last && remove) {
                        tmpJSON.remove(index);
                    }
                } else {
                    return null;
                }
            }

            // Empty strings are reported as absent, so queryString with a default returns that
            // default for "".
            if ((tmp instanceof String) && tmp.toString().isEmpty()) {
                return null;
            }

            if (JSONObject.NULL.equals(tmp)) {
                return null;
            }

            return tmp;
        } catch (JSONException e) {
            // Missing key or index: treated as not found
        } catch (Exception e) {
            L.v("query", name, "FAILED", e);
        }
        return null;
    }

    /** Write the contents of json to file */
    private static boolean writeToFileInternal(Object obj, File file) {
        // Unlike writeToGZipFile, any other type is rejected with an exception rather than a false
        // return.
        if (!(obj instanceof JSONObject) && !(obj instanceof JSONArray)) {
            throw new IllegalArgumentException(obj.getClass().getSimpleName());
        }

        boolean ret = false;
        JsonWriter writer = null;
        try {
            // FileWriter truncates the file and uses the platform default charset; a failure
            // partway leaves partial content for the delete below.
            writer = new JsonWriter(new BufferedWriter(new FileWriter(file)));
            writeToJsonWriter(writer, null, obj);
            ret = true;
        } catch (IOException e) {
            L.e("writeToFileInternal IOException", e);
            e.printStackTrace();
        } catch (JSONException e) {
            L.e("writeToFileInternal JSONException", e);
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // A failed close may leave buffered data unwritten, so it also counts as
                    // failure.
                    ret = false;
                    L.e("writeToFileInternal (close)", e);
                    e.printStackTrace();
                }
            }
        }

        // The file is deleted on any failure so that partial output does not remain; if the delete
        // itself fails, that is only logged.
        if (!ret) {
            boolean delOk = file.delete();
            L.ie(delOk, "writeToFileInternal delete", ToString.ok(delOk));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Recurses depth-first, writing the member name before the value when inside an object; array
     * elements are passed with a null name. Object members follow the order of keys().
     */
    private static void writeToJsonWriter(JsonWriter writer, String name, Object object)
            throws IOException, JSONException {
        if (name != null)
            writer.name(name);

        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            writer.beginObject();

            Iterator<String> iter = jsonObject.keys();
            if (iter != null) {
                while (iter.hasNext()) {
                    String name2 = iter.next();
                    Object object2 = jsonObject.get(name2);
                    // A stored JSON null is JSONObject.NULL, not a Java null, so it passes this
                    // check and reaches the nullValue branch.
                    if (object2 != null)
                        writeToJsonWriter(writer, name2, object2);
                }
            }

            writer.endObject();
        } else if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            writer.beginArray();

            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                Object object2 = jsonArray.get(i);
                if (object2 != null)
                    writeToJsonWriter(writer, null, object2);
            }

            writer.endArray();
        } else if (object instanceof String) {
            String str = (String) object;
            writer.value(str);
        } else if (object instanceof Integer) {
            Integer i = (Integer) object;
            writer.value(i);
        } else if (object instanceof Number) {
            Number num = (Number) object;
            writer.value(num);
        } else if (object instanceof Boolean) {
            Boolean bool = (Boolean) object;
            writer.value(bool.booleanValue());
        } else {
            writer.nullValue();
        }
    }


    /**
     * Works like fromStream but expects a top-level array, giving null for unreadable streams or
     * text that is not an array.
     */
    public static JSONArray arrayFromStream(InputStream stream, boolean isUTF8) {
        final String json = StreamHelper.fromStream(stream, isUTF8);
        if (json == null) {
            L.e("fromStream StreamHelper.fromStream() return null");
            return null;
        }

        try {
            JSONArray ret = new JSONArray(json);
            return ret;
        } catch (JSONException e) {
            L.e("fromStream JSONException", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JsonObjectOrArray.create decides between object and array; only the unreadable-stream case
     * is logged here.
     */
    public static JsonObjectOrArray jsonFromStream(InputStream stream, boolean isUTF8) {
        final String json = StreamHelper.fromStream(stream, isUTF8);
        if (json == null) {
            L.e("fromStream StreamHelper.fromStream() return null");
            return null;
        }

        return JsonObjectOrArray.create(json);
    }


}
