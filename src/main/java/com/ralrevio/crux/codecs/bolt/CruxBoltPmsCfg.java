/*
 * Wraps a native config holding a list of profile ids and two transition flags. The getters and
 * setters forward directly to the native object. decode loads state from a packet, and encode
 * serialises it by reading the bytes reported under response id 0 with key "", the same way the
 * other Bolt codecs do.
 */
package com.ralrevio.crux.codecs.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;

public class CruxBoltPmsCfg extends CruxObject {

    private static final String TAG = "CruxBoltPmsCfg";

    public CruxBoltPmsCfg() {
        super();
        initCppObj(create_cpp_obj());
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    public boolean decode(byte[] packet) {
        return decode(mCppObj, packet, packet.length);
    }

    public byte[] encode() {
        // After this call, the bytes are expected in response 0 as values appended under key "".
        encode(mCppObj);

        // The response is removed when read, so repeated encodes do not mix output.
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

    public int getProfileIdsCount() {
        return get_profile_ids_count(mCppObj);
    }

    public boolean isAutoTransitionsEnabled() {
        return is_auto_transitions_enabled(mCppObj);
    }

    public boolean isTransitionSessionsEnabled() {
        return is_transition_sessions_enabled(mCppObj);
    }

    /**
     * Meant for indexes from 0 to getProfileIdsCount() - 1.
     */
    public int getProfileId(int i) {
        return get_profile_id(mCppObj, i);
    }

    /**
     * Returns the native call's int result unchanged.
     */
    public int addProfileId(int profile_id) {
        return add_profile_id(mCppObj, profile_id);
    }

    /**
     * The setters change only the native object; nothing is serialised until encode is called.
     */
    public void setAutoTransitionsEnabled(boolean is_enabled) {
        set_auto_transitions_enabled(mCppObj, is_enabled);
    }

    public void setTransitionSessionsEnabled(boolean is_enabled) {
        set_transition_sessions_enabled(mCppObj, is_enabled);
    }


    //**********************************************************************************************
    // native
    //**********************************************************************************************

    private native long create_cpp_obj();
    private native void destroy_cpp_obj(long cppObj);

    private native boolean decode(long cppObj, byte[] packet, int len);
    private native void encode(long cppObj);

    private native int get_profile_ids_count(long cppObj);
    private native boolean is_auto_transitions_enabled(long cppObj);
    private native boolean is_transition_sessions_enabled(long cppObj);

    private native int get_profile_id(long cppObj, int i);

    private native int add_profile_id(long cppObj, int profile_id);
    private native void set_auto_transitions_enabled(long cppObj, boolean is_enabled);
    private native void set_transition_sessions_enabled(long cppObj, boolean is_enabled);

    protected String TAG() {
        return TAG;
    }

}
