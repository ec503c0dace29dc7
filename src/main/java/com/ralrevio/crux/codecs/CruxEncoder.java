/*
 * An abstract encoder that forwards each field value, with its native handle, to a matching native
 * call and returns that call's boolean result. The native encoder is created from one, three or
 * four version numbers. Output leaves in two ways: getData returns a byte array from the native
 * object, and bytes reported through putCruxResponseBytes go straight to the subclass's onPacket
 * instead of the response map. reset and finish are separate calls on the same handle.
 */
package com.ralrevio.crux.codecs;

import androidx.annotation.Nullable;

import com.ralrevio.crux.CruxObject;

public abstract class CruxEncoder extends CruxObject {
    private static final String TAG = "CruxEncoder";

    public CruxEncoder(int version) {
        super();
        // There is no CRUX_OK check here, so if the library failed to load, the native call throws
        // UnsatisfiedLinkError from the constructor.
        initCppObj(create_cpp_obj(version));
    }

    public CruxEncoder(int vers_a, int vers_b, int vers_c) {
        super();
        initCppObj(create_cpp_obj(vers_a, vers_b, vers_c));
    }

    public CruxEncoder(int vers_a, int vers_b, int vers_c, int vers_d) {
        super();
        initCppObj(create_cpp_obj(vers_a, vers_b, vers_c, vers_d));
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        // Reached from CruxObject.finalize, which supplies the handle stored by initCppObj.
        destroy_cpp_obj(cppObj);
    }

    public boolean bool(boolean value) {
        return bool(mCppObj, value);
    }

    /**
     * Widths up to 24 bits take an int. The 32-bit methods take a long so that uint32 can carry
     * values up to 4294967295, which do not fit in an int.
     */
    public boolean sint8(int value) {
        return sint8(mCppObj, value);
    }
    public boolean uint8(int value) {
        return uint8(mCppObj, value);
    }
    public boolean sint16(int value) {
        return sint16(mCppObj, value);
    }

    public boolean uint16(int value) {
        return uint16(mCppObj, value);
    }

    public boolean uint24(int value) {
        return uint24(mCppObj, value);
    }

    public boolean sint32(long value) {
        return sint32(mCppObj, value);
    }

    public boolean uint32(long value) {
        return uint32(mCppObj, value);
    }

    public boolean double8(double value) {
        return double8(mCppObj, value);
    }
    public boolean float4(float value) {
        return float4(mCppObj, value);
    }

    /**
     * The eight flags are passed as separate booleans; how they are packed into a byte is decided
     * natively.
     */
    public boolean flags8(boolean bit0, boolean bit1, boolean bit2,
                          boolean bit3,boolean bit4, boolean bit5,
                          boolean bit6,boolean bit7) {
        return flags8(mCppObj, bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7);
    }
    public boolean bytes(byte[] bytes) {
        // The length comes from the array itself, so a null array throws NullPointerException
        // before the native call.
        return bytes(mCppObj, bytes, bytes.length);
    }
    public boolean bytesWithLen(byte[] bytes) {
        // Differs from bytes only in which native routine receives the array.
        return bytes_with_len(mCppObj, bytes, bytes.length);
    }
    public boolean stringWithLen(String str) {
        // The Java String is passed directly; its byte encoding is chosen natively.
        return string_with_len(mCppObj, str);
    }

    public void reset() {
        reset(mCppObj);
    }

    public boolean finish() {
        return finish(mCppObj);
    }

    public byte[] getData() {
        return get_data(mCppObj);
    }

    //**********************************************************************************************
    // native
    //**********************************************************************************************

    private native long create_cpp_obj(int version);
    private native long create_cpp_obj(int vers_a, int vers_b, int vers_c);
    private native long create_cpp_obj(int vers_a, int vers_b, int vers_c, int vers_d);
    private native void destroy_cpp_obj(long cppObj);

    private native boolean bool(long cppObj, boolean value);

    private native boolean sint8(long cppObj, int value);
    private native boolean uint8(long cppObj, int value);
    private native boolean sint16(long cppObj, int value);
    private native boolean uint16(long cppObj, int value);
    private native boolean uint24(long cppObj, int value);
    private native boolean sint32(long cppObj, long value);
    private native boolean uint32(long cppObj, long value);
    private native boolean double8(long cppObj, double value);
    private native boolean float4(long cppObj, float value);
    private native boolean flags8(long cppObj, boolean bit0, boolean bit1, boolean bit2,
                                  boolean bit3,boolean bit4, boolean bit5,
                                  boolean bit6,boolean bit7);

    private native boolean bytes(long cppObj, byte[] bytes, int len);
    private native boolean bytes_with_len(long cppObj, byte[] bytes, int len);
    private native boolean string_with_len(long cppObj, String str);

    private native void reset(long cppObj);
    private native boolean finish(long cppObj);
    private native byte[] get_data(long cppObj);

    //**********************************************************************************************
    // cpp -> java
    //**********************************************************************************************

    @Override
    public final int putCruxResponseBytes(int requestId, @Nullable String key, byte[] bytes) {
        // Ignores requestId and key, and nothing reaches the response map, so getCruxResponse
        // never sees these bytes. Always returns 0.
        onPacket(bytes);
        return 0;
    }

    /**
     * Receives each byte array that putCruxResponseBytes delivers.
     */
    protected abstract void onPacket(byte[] packet);

    @Override
    protected String TAG() {
        return TAG;
    }

}
