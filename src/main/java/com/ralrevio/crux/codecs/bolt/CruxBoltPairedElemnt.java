/*
 * Wraps a native paired-element object. It is built either from a status and auth type, or from a
 * native pointer such as the ones CruxBoltPairedElemntCfg enumerates. decode loads packet bytes
 * into it. encode runs the native encoder and then reads the bytes it appended under request id 0
 * and key "".
 */
package com.ralrevio.crux.codecs.bolt;

import androidx.annotation.NonNull;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;

public class CruxBoltPairedElemnt extends CruxObject {
    private static final String TAG = "CruxBoltPairedElemnt";

    public CruxBoltPairedElemnt(int status, int authType) {
        super();
        initCppObj(create_cpp_obj(status, authType));
    }

    public CruxBoltPairedElemnt(long c_obj) {
        super();
        // Wraps a copy made by create_cpp_obj_from_c_obj, so this object owns its own handle and
        // finalize destroys it.
        initCppObj(create_cpp_obj_from_c_obj(c_obj));
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    public boolean decode(byte[] packet) {
        return decode(mCppObj, packet, packet.length);
    }

    public byte[] encode() {
        // The native encode is expected to fill response 0 through the add methods before
        // returning.
        encode(mCppObj);

        // getCruxResponse removes the entry, so each encode starts with an empty response. Null is
        // returned when nothing was reported.
        CruxResponse cruxResponse = getCruxResponse(0);
        if (cruxResponse == null) {
            Log.e(TAG, "encode no CruxResponse");
            return null;
        }

        CruxResponseArray cruxResponseArray = cruxResponse.getArray("");
        if (cruxResponseArray == null) {
            Log.e(TAG, "encode no CruxResponseArray");
            return null;
        }

        return cruxResponseArray.asByteArray();
    }

    @NonNull
    public String getBtleAdvertisingName() {
        String result = get_btle_advertising_name(mCppObj);
        // A null from native is mapped to "", which keeps the @NonNull contract and toString
        // output readable.
        return (result != null) ? result : "";
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() +
                " [ " + getBtleAdvertisingName() + " ]";
    }


    //**********************************************************************************************
    // native
    //**********************************************************************************************

    private native long create_cpp_obj(int status, int authType);
    private native long create_cpp_obj_from_c_obj(long c_obj);

    private native void destroy_cpp_obj(long cppObj);

    private native boolean decode(long cppObj, byte[] packet, int len);
    private native void encode(long cppObj);
    private native String get_btle_advertising_name(long cppObj);

    protected String TAG() {
        return TAG;
    }

}
