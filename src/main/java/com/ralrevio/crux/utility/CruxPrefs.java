/*
 * Java view over a native key-value store with int keys and typed values: boolean, signed and
 * unsigned 8, 16 and 32 bit integers, float, string and byte arrays, plus a dirty flag and a
 * per-key update time. Getters come in pairs: the form with a default calls native code directly,
 * while the boxed form first checks presence with a has_* call and returns null when the key is
 * absent. Time instants and periods are stored as 32-bit whole seconds, and uint16 lists are
 * stored as encoded bytes.
 */
package com.ralrevio.crux.utility;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.crux.CruxObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CruxPrefs extends CruxObject {

    private static final String TAG = "CruxPrefs";

    /**
     * Wraps an existing native prefs pointer; the new native object becomes mCppObj, owned by
     * CruxObject and released through onDestroyCppObj.
     */
    public CruxPrefs(long cppPrefs) {
        initCppObj(create_cpp_obj(cppPrefs));
    }

    public Boolean getBool(int key) {
        // Returning null lets callers tell "not set" apart from a stored false; the false default
        // below is never returned for a missing key.
        if (!hasBool(key)) return null;
        return getBool(key, false);
    }

    public boolean getBool(int key, boolean defVal) {
        return get_bool_def(mCppObj, key, defVal);
    }

    public byte[] getBytes(int key) {
        byte[] bytes = get_bytes(mCppObj, key);
        // A missing value and a zero-length array both come back as null, so an empty array that
        // was stored reads back as null.
        return (bytes != null && bytes.length > 0) ? bytes : null;
    }

    public float getFloat(int key, float defVal) {
        return get_float_def(mCppObj, key, defVal);
    }

    public Float getFloat(int key) {
        if (!hasFloat(key)) return null;
        return getFloat(key, 0);
    }

    public int getInt16(int key, int defVal) {
        return get_int16_def(mCppObj, key, defVal);
    }

    public int getUint16(int key, int defVal) {
        return get_uint16_def(mCppObj, key, defVal);
    }

    public Integer getInt16(int key) {
        if (!hasInt16(key)) return null;
        return getInt16(key, 0);
    }

    /**
     * There is no separate unsigned has-check, so presence uses hasInt16 while the value is read
     * through get_uint16_def.
     */
    public Integer getUint16(int key) {
        if (!hasInt16(key)) return null;
        return getUint16(key, 0);
    }

    /**
     * The result is long, and the int default is widened to match the long parameter of
     * get_int32_def.
     */
    public long getInt32(int key, int defVal) {
        return get_int32_def(mCppObj, key, defVal);
    }

    public Long getInt32(int key) {
        if (!hasInt32(key)) return null;
        return getInt32(key, 0);
    }

    public int getInt8(int key, int defVal) {
        return get_int8_def(mCppObj, key, defVal);
    }

    public int getUint8(int key, int defVal) {
        return get_uint8_def(mCppObj, key, defVal);
    }

    public Integer getInt8(int key) {
        if (!hasInt8(key)) return null;
        return getInt8(key, 0);
    }

    /**
     * As with getUint16, presence is tested with the signed check hasInt8 before the unsigned
     * read.
     */
    public Integer getUint8(int key) {
        if (!hasInt8(key)) return null;
        return getUint8(key, 0);
    }

    /**
     * A null array from native code yields an empty set, never null; duplicate keys collapse into
     * one entry.
     */
    public Set<Integer> getKeys() {
        int[] keysArray = get_keys(mCppObj);
        Set<Integer> keys = new HashSet<>();
        if (keysArray != null) {
            for (int key : keysArray) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Exposes the raw native handle, which points to a live object only until onDestroyCppObj
     * runs.
     */
    public long getPtr() {
        return mCppObj;
    }

    public String getStr(int key) {
        if (!hasStr(key)) return null;
        return getStrDef(key, "");
    }

    public String getStrDef(int key, String def) {
        return get_string_def(mCppObj, key, def);
    }

    /**
     * Instants are stored as seconds since the TimeInstant reference and read back through the
     * unsigned 32-bit getter, matching putTimeInstant, which writes them with putInt32.
     */
    public TimeInstant getTimeInstant(int key) {
        if (!hasInt32(key)) return null;
        return TimeInstant.fromSecondsSinceRef(getUint32(key, 0));
    }

    /**
     * Periods use the same 32-bit slot as instants, holding whole seconds.
     */
    public TimePeriod getTimePeriod(int key) {
        if (!hasInt32(key)) return null;
        return TimePeriod.fromSeconds(getUint32(key, 0));
    }

    /**
     * The default is an int, but the native getter takes and returns long.
     */
    public long getUint32(int key, int defVal) {
        return get_uint32_def(mCppObj, key, defVal);
    }

    public Long getUint32(int key) {
        if (!hasInt32(key)) return null;
        return getUint32(key, 0);
    }

    public boolean hasBool(int key) {
        return has_bool(mCppObj, key);
    }

    public boolean hasFloat(int key) {
        return has_float(mCppObj, key);
    }

    public boolean hasInt16(int key) {
        return has_int16(mCppObj, key);
    }

    public boolean hasInt32(int key) {
        return has_int32(mCppObj, key);
    }

    public boolean hasInt8(int key) {
        return has_int8(mCppObj, key);
    }

    public boolean hasStr(int key) {
        return has_string(mCppObj, key);
    }

    public boolean isDirty() {
        return is_dirty(mCppObj);
    }

    public void setDirty(boolean isDirty) {
        set_dirty(mCppObj, isDirty);
    }

    public boolean putBool(int key, boolean val) {
        return put_bool(mCppObj, key, val);
    }

    public boolean putBytes(int key, byte[] val) {
        // val must be non-null because its length is read here; the length is passed to native
        // code along with the array.
        return put_bytes(mCppObj, key, val, val.length);
    }

    public boolean putFloat(int key, float val) {
        return put_float(mCppObj, key, val);
    }

    public boolean putInt16(int key, int val) {
        return put_int16(mCppObj, key, val);
    }

    /**
     * Takes a long so that values written for unsigned reads, such as getUint32 and
     * getTimeInstant, can exceed the int range.
     */
    public boolean putInt32(int key, long val) {
        return put_int32(mCppObj, key, val);
    }

    public boolean putInt8(int key, int val) {
        return put_int8(mCppObj, key, val);
    }

    public boolean putStr(int key, String val) {
        return put_string(mCppObj, key, val);
    }

    public void putTimeInstant(int key, TimeInstant time) {
        // Returns nothing, so the success flag from putInt32 is not passed back to the caller.
        putInt32(key, (long) time.asSecondsSinceRef());
    }

    public void putTimePeriod(int key, TimePeriod time) {
        putInt32(key, (long) time.asSeconds());
    }

    //
    // JNI
    //


    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void onDestroyCppObj(long ptr) {
        destroy_cpp_obj(ptr);
    }

    @SuppressWarnings("JniMissingFunction")
    private native void destroy_cpp_obj(long ptr);

    @SuppressWarnings("JniMissingFunction")
    private native long create_cpp_obj(long cppPrefs);

    @SuppressWarnings("JniMissingFunction")
    private native boolean has_bool(long ptr, int key);

    @SuppressWarnings("JniMissingFunction")
    private native boolean has_int8(long ptr, int key);

    @SuppressWarnings("JniMissingFunction")
    private native boolean has_int16(long ptr, int key);

    @SuppressWarnings("JniMissingFunction")
    private native boolean has_int32(long ptr, int key);

    @SuppressWarnings("JniMissingFunction")
    private native boolean has_float(long ptr, int key);

    @SuppressWarnings("JniMissingFunction")
    private native boolean has_string(long ptr, int key);

    @SuppressWarnings("JniMissingFunction")
    private native boolean get_bool_def(long ptr, int key, boolean def);

    @SuppressWarnings("JniMissingFunction")
    private native int get_int8_def(long ptr, int key, int def);

    @SuppressWarnings("JniMissingFunction")
    private native int get_uint8_def(long ptr, int key, int def);

    @SuppressWarnings("JniMissingFunction")
    private native int get_int16_def(long ptr, int key, int def);

    @SuppressWarnings("JniMissingFunction")
    private native int get_uint16_def(long ptr, int key, int def);

    @SuppressWarnings("JniMissingFunction")
    private native long get_int32_def(long ptr, int key, long def);

    @SuppressWarnings("JniMissingFunction")
    private native long get_uint32_def(long ptr, int key, long def);

    @SuppressWarnings("JniMissingFunction")
    private native float get_float_def(long ptr, int key, float def);

    @SuppressWarnings("JniMissingFunction")
    private native String get_string_def(long ptr, int key, String def);

    @SuppressWarnings("JniMissingFunction")
    private native int[] get_keys(long ptr);

    @SuppressWarnings("JniMissingFunction")
    private native byte[] get_bytes(long ptr, int key);

    @SuppressWarnings("JniMissingFunction")
    private native boolean is_dirty(long ptr);

    @SuppressWarnings("JniMissingFunction")
    private native void set_dirty(long ptr, boolean is_dirty);

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_bool(long ptr, int key, boolean b);

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_int8(long ptr, int key, int i8);

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_int16(long ptr, int key, int i16);

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_int32(long ptr, int key, long i32);

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_float(long ptr, int key, float f);

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_string(long ptr, int key, String s);

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_bytes(long ptr, int key, byte[] b, int len);

    private int getSecSinceRef() {
        return (int) TimeInstant.now().asSecondsSinceRef();
    }

    /**
     * The list is encoded without a length prefix, so its size must be worked out from the byte
     * count when it is read back.
     */
    public void putUint16List(int key, Collection<Integer> values) {
        Encoder encoder = new Encoder();
        byte[] bytes = encoder.uint16_listNoLen(values).toByteArray();
        putBytes(key, bytes);
    }

    public Collection<Integer> getUint16List(int key) {
        byte[] bytes = getBytes(key);
        // Null covers both a missing key and an empty array, since getBytes maps both to null.
        if (bytes == null)
            return null;
        Decoder decoder = new Decoder(bytes);
        // Each uint16 takes two bytes, so a stored 6-byte array gives a limit of 3 values.
        int limit = bytes.length / 2;
        return decoder.uint16_listNoLen(limit);
    }

    @SuppressWarnings("JniMissingFunction")
    private native int get_update_time(long ptr, int key);

    /**
     * The raw native int is returned as-is; use hasUpdateTime to find out whether a time exists
     * for the key.
     */
    public int getUpdateTime(int key) {
        return get_update_time(mCppObj, key);
    }

    @SuppressWarnings("JniMissingFunction")
    private native boolean has_update_time(long ptr, int key);

    public boolean hasUpdateTime(int key) {
        return has_update_time(mCppObj, key);
    }

    @SuppressWarnings("JniMissingFunction")
    private native boolean put_update_time(long ptr, int key, int time);

    public boolean putUpdateTime(int key, TimeInstant time) {
        // The instant is cast to int seconds since the reference before it is stored, so any
        // fractional part is dropped.
        return put_update_time(mCppObj, key, (int) time.asSecondsSinceRef());
    }
}
