/*
 * Wraps a native object and collects results that come back to Java. Each subclass constructor
 * creates a native object and stores its handle with initCppObj. finalize passes that handle to
 * the subclass's onDestroyCppObj, and a static counter tracks instances not yet finalized. The cpp
 * -> java methods file values per requestId into a map of CruxResponse key/value tables. The put
 * variants store one value under a key, while the add variants append to a CruxResponseArray under
 * that key. getCruxResponse removes a request's table and returns it, so each table can be read
 * only once.
 */
package com.ralrevio.crux;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.LogCounter;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.PairNonNull;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CruxObject {

    private static final String TAG = "CruxObject";

    /**
     * Shared by every subclass. Each constructor increments it and each finalize decrements it, so
     * it counts instances that have not been finalized yet.
     */
    private static LogCounter sAllocCounter = new LogCounter(TAG, 500);

    /**
     * Will be 0 if the native crux lib fails to load (CRUX_OK == false).
     */
    protected long mCppObj;

    /**
     * Starts at 1 and is read with incrementAndGet, so the first id returned is 2. nextRequestId
     * never hands out 0, which is the id the encode methods of the Bolt codecs read back.
     */
    private final AtomicInteger mNextRequestId = new AtomicInteger(1);

    /**
     * An entry is created on the first put or add for an id and stays until getCruxResponse
     * removes it.
     */
    private final CruxResponseMap mCruxResponseMap = new CruxResponseMap();   // requestId -> CruxResponse

    // Holds results of putCruxResponseXXX methods
    protected class CruxResponseMap extends SparseArray<CruxResponse> {
    }

    /**
     * Keys are the names given to put/add, with a null key stored as "". The typed getters do no
     * conversion: they return null when the key is absent or holds another type.
     */
    public class CruxResponse extends HashMap<String, Object> {
        protected CruxResponse() {
        }

        public Boolean getBoolean(@NonNull String key) {
            Object value = get(key);
            return (value instanceof Boolean) ? (Boolean) value : null;
        }

        /**
         * A value filed by putCruxResponseLong is a Long, so this returns null for it. The same
         * happens for a marker stored by putCruxResponseVoid.
         */
        public Integer getInteger(@NonNull String key) {
            Object value = get(key);
            return (value instanceof Integer) ? (Integer)value : null;
        }

        public int getInteger(@NonNull String key, int dflt) {
            Object value = get(key);
            return (value instanceof Integer) ? ((int)value) : dflt;
        }

        public Double getDouble(@NonNull String key) {
            Object value = get(key);
            return (value instanceof Double) ? (Double)value : null;
        }

        public String getString(@NonNull String key) {
            Object value = get(key);
            return (value instanceof String) ? (String)value : null;
        }

        /**
         * Only addCruxResponseValue creates CruxResponseArray values, so keys written by put alone
         * return null here.
         */
        public CruxResponseArray getArray(@NonNull String key) {
            Object value = get(key);
            return (value instanceof CruxResponseArray) ? (CruxResponseArray)value : null;
        }
    }

    /**
     * Holds the values appended for one key, in the order the add calls arrived.
     */
    public class CruxResponseArray extends Array<Object> {

        protected CruxResponseArray() {
        }

        public Boolean getBoolean(int index) {
            Object value = get(index);
            return (value instanceof Boolean) ? (Boolean)value : null;
        }
        
        public Integer getInteger(int index) {
            Object value = get(index);
            return (value instanceof Integer) ? (Integer)value : null;
        }

        public double getDouble(int index, double dflt) {
            Double value = getDouble(index);
            return (value != null) ? value : dflt;
        }

        public Double getDouble(int index) {
            Object value = get(index);
            return (value instanceof Double) ? (Double)value : null;
        }

        public String getString(int index) {
            Object value = get(index);
            return (value instanceof String) ? (String)value : null;
        }

        /**
         * Integer elements are narrowed to their low 8 bits, and any other element becomes 0. For
         * example, [255, 256, 1L] becomes {-1, 0, 0}, because 1L is a Long, not an Integer.
         */
        public byte[] asByteArray() {
            byte[] result = new byte[size()];

            for (int i = 0; i < result.length; i++) {
                Integer value = getInteger(i);
                result[i] = ((value != null) ? (byte)(int)value : 0);
            }

            return result;
        }
    }

    /**
     * True only when loadLibrary succeeded. When false, calling any native method throws
     * UnsatisfiedLinkError.
     */
    protected static final boolean CRUX_OK;

    static {
        boolean cruxOk = false;
        // Catching the error keeps class initialisation from failing, so subclasses can check
        // CRUX_OK instead.
        try {
            System.loadLibrary("CruxAndroid");
            cruxOk = true;
        } catch (UnsatisfiedLinkError ignored) {}
        CRUX_OK = cruxOk;
    }

    /**
     * Used by addCruxResponseValue and getCruxResponse so their log lines carry the subclass's
     * tag.
     */
    protected abstract String TAG();

    //**********************************************************************************************
    // java -> cpp
    //**********************************************************************************************

    protected CruxObject() {
        // Counted here even if the subclass's native creation later fails or is skipped.
        sAllocCounter.increment();
    }

    protected abstract void onDestroyCppObj(long cppObj);

    /**
     * Called by subclass constructor.
     */
    protected void initCppObj(long cppObj) {
        // Must run before any wrapper method that passes mCppObj to native code; until then the
        // handle is 0.
        mCppObj = cppObj;
    }

    static protected native void crux_free(long cppObj);

    //**********************************************************************************************
    // cpp -> java
    //**********************************************************************************************

    /**
     * @return a unique requestId for putCruxResponse calls.
     */

    protected int nextRequestId() {
        return mNextRequestId.incrementAndGet();
    }

    /**
     * @param requestId
     * @param key - may be null
     * @param value
     * @return 0 if OK
     */
    public int putCruxResponseBoolean(int requestId, @Nullable String key, boolean value) {
        return putCruxResponseValue(requestId, key, value);
    }

    public int putCruxResponseInteger(int requestId, @Nullable String key, int value) {
        return putCruxResponseValue(requestId, key, value);
    }

    /**
     * Boxed as Long, and CruxResponse has no Long getter, so readers must use get() and cast.
     */
    public int putCruxResponseLong(int requestId, @Nullable String key, long value) {
        return putCruxResponseValue(requestId, key, value);
    }

    public int putCruxResponseDouble(int requestId, @Nullable String key, double value) {
        return putCruxResponseValue(requestId, key, value);
    }

    public int putCruxResponseDouble2(int requestId, @Nullable String key, double value0, double value1) {
        // Stored as a PairNonNull of the two doubles; no typed getter reads it back.
        return putCruxResponseValue(requestId, key, new PairNonNull<>(value0, value1));
    }

    public int putCruxResponseDouble4(int requestId, double value0, double value1, double value2, double value3) {
        Log.assert_("Forgot to implement putCruxResponseDouble4");
        return 0;
    }

    public int putCruxResponseString(int requestId, @Nullable String key, String value) {
        return putCruxResponseValue(requestId, key, value);
    }

    public final int putCruxResponseStringUtf8(int requestId, @Nullable String key, byte[] bytes) {
        // Decodes as UTF-8, with malformed sequences replaced rather than rejected. Because this
        // method is final, subclasses change string handling by overriding putCruxResponseString.
        return putCruxResponseString(requestId, key, new String(bytes, StandardCharsets.UTF_8));
    }

    public int putCruxResponseBytes(int requestId, @Nullable String key, byte[] bytes) {
        // The array reference is stored as-is. CruxEncoder overrides this method to hand the bytes
        // to onPacket instead.
        return putCruxResponseValue(requestId, key, bytes);
    }

    /**
     * Signal requestId has sucessfully completed.
     *
     * @param requestId
     * @param key - may be null
     * @return 0 if OK
     */
    public int putCruxResponseVoid(int requestId, @Nullable String key) {
        // A bare Object acts only as a presence marker. Every typed getter returns null for it, so
        // test with containsKey or get() != null.
        return putCruxResponseValue(requestId, key, new Object());
    }

    /**
     * Repeated add calls with the same requestId and key build one array in call order.
     */
    public int addCruxResponseBoolean(int requestId, @Nullable String key, boolean value) {
        return addCruxResponseValue(requestId, key, value);
    }

    public int addCruxResponseInteger(int requestId, @Nullable String key, int value) {
        return addCruxResponseValue(requestId, key, value);
    }

    public int addCruxResponseLong(int requestId, @Nullable String key, long value) {
        return addCruxResponseValue(requestId, key, value);
    }

    public int addCruxResponseDouble(int requestId, @Nullable String key, double value) {
        return addCruxResponseValue(requestId, key, value);
    }

    public int addCruxResponseString(int requestId, @Nullable String key, String value) {
        return addCruxResponseValue(requestId, key, value);
    }

    /**
     * Overwrites any previous value under the key, including an array built by the add methods.
     * Always returns 0.
     */
    protected int putCruxResponseValue(int requestId, @Nullable String key, Object value) {
        if (key == null) {
            key = "";
        }
        CruxResponse cruxResponse = mCruxResponseMap.get(requestId);

        if (cruxResponse == null) {
            cruxResponse = new CruxResponse();
            mCruxResponseMap.put(requestId, cruxResponse);
        }

        cruxResponse.put(key, value);
        return 0;
    }

    protected int addCruxResponseValue(int requestId, @Nullable String key, Object value) {
        if (key == null) {
            key = "";
        }

        CruxResponse cruxResponse = mCruxResponseMap.get(requestId);

        if (cruxResponse == null) {
            cruxResponse = new CruxResponse();
            mCruxResponseMap.put(requestId, cruxResponse);
        }

        // Three cases: no value creates a new array; an existing array is appended to; anything
        // else is logged and replaced.
        Object object = cruxResponse.get(key);
        if (object == null) {
            CruxResponseArray array = new CruxResponseArray();
            cruxResponse.put(key, array);
            array.add(value);
        } else if (object instanceof CruxResponseArray) {
            CruxResponseArray array = (CruxResponseArray)object;
            array.add(value);
        } else {
            Log.e(TAG(), "addCruxResponseValue key", key, "exists but is not an Array");
            CruxResponseArray array = new CruxResponseArray();
            cruxResponse.put(key, array);
            array.add(value);
        }

        return 0;
    }

    public double getJavaDouble(int i) {
        return 0d;
    }

    //**********************************************************************************************
    // native finalize
    //**********************************************************************************************

    @Override
    protected void finalize() throws Throwable {
        // Passes the stored handle to onDestroyCppObj. That handle is still 0 when initCppObj
        // never ran.
        super.finalize();
        onDestroyCppObj(mCppObj);
        sAllocCounter.decrement();
    }

    @Nullable
    protected CruxResponse getCruxResponse(int requestId) {
        // Removes the entry on success, so a second call for the same id logs a warning and
        // returns null. Responses that are never fetched stay in the map for the object's
        // lifetime.
        CruxResponse result = mCruxResponseMap.get(requestId);

        if (result == null) {
            Log.w(TAG(), "getCruxResponseValue no CruxResponse for requestId", requestId);
            return null;
        }

        mCruxResponseMap.remove(requestId);
        return result;
    }

    public static LogCounter getAllocCounter() {
        return sAllocCounter;
    }

}
