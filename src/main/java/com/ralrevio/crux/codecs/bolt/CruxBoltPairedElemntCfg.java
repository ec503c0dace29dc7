/*
 * Wraps a native config that holds a list of paired elements. It can be decoded from a packet,
 * extended with addPariedElemnt, and encoded to bytes through response id 0 with key "".
 * getPairedElemnts reads the native count and element pointers and wraps each pointer in a new
 * CruxBoltPairedElemnt, which toString uses to list advertising names.
 */
package com.ralrevio.crux.codecs.bolt;

import androidx.annotation.NonNull;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.crux.CruxObject;

public class CruxBoltPairedElemntCfg extends CruxObject {

    private static final String TAG = "CruxBoltPairedElemntCfg";

    /**
     * There is no explicit super(), but Java calls it implicitly, so the allocation counter still
     * increments.
     */
    public CruxBoltPairedElemntCfg() {
        initCppObj(create_cpp_obj());
    }

    public CruxBoltPairedElemntCfg(byte[] packet) {
        super();
        initCppObj(create_cpp_obj());
        // The boolean from decode is discarded, so this constructor cannot report a bad packet.
        decode(packet);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    public boolean addPariedElemnt(int index, long elemnt_cppObj) {
        return add_paired_elemnt(mCppObj, index, elemnt_cppObj);
    }

    public boolean decode(byte[] packet) {
        return decode(mCppObj, packet, packet.length);
    }

    public byte[] encode() {
        encode(mCppObj);

        // Reads the bytes the native encode appended under id 0; null when none were reported.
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
    public Array<CruxBoltPairedElemnt> getPairedElemnts() {
        Array<CruxBoltPairedElemnt> result = new Array<>();
        // The native object is queried on each call, and each returned element is a new wrapper
        // with its own native object.
        int paired_count = get_paired_elemnt_count(mCppObj);

        for (int i = 0; i < paired_count; i++) {
            long paired_c_obj = get_paired_elemnt_c_obj(mCppObj, i);
            // Zero pointers are skipped, so the result can be shorter than paired_count.
            if (paired_c_obj != 0L) {
                result.add(new CruxBoltPairedElemnt(paired_c_obj));
            }
        }
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(TAG);
        result.append(" [");

        // Builds fresh wrappers for every call. A separator follows every name, e.g.
        // "CruxBoltPairedElemntCfg [A, B, ]".
        for (CruxBoltPairedElemnt pairedElemnt : getPairedElemnts()) {
            result.append(pairedElemnt.getBtleAdvertisingName());
            result.append(", ");
        }

        result.append("]");
        return result.toString();
    }

    //**********************************************************************************************
    // native
    //**********************************************************************************************

    private native long create_cpp_obj();
    private native void destroy_cpp_obj(long cppObj);

    private native boolean add_paired_elemnt(long cppObj, int index, long elemntCppObj);
    private native boolean decode(long cppObj, byte[] packet, int len);
    private native void encode(long cppObj);

    private native int get_paired_elemnt_count(long cppObj);
    private native long get_paired_elemnt_c_obj(long cppObj, int i);

    protected String TAG() {
        return TAG;
    }

}
