/*
 * Wraps a native radar-alert config made of a master alerts flag plus four output flags: screen,
 * sounds, top LEDs and left LEDs. Each getter and setter forwards to the native object. encode
 * collects the bytes reported under response id 0 with key "". Unlike the other Bolt codecs, the
 * constructor and encode check CRUX_OK, so the object can be built without the library, leaving
 * mCppObj at 0.
 */
package com.ralrevio.crux.codecs.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;

public class CruxBoltRadarCfg extends CruxObject {

    private static final String TAG = "CruxBoltRadarCfg";

    public CruxBoltRadarCfg() {
        super();
        // Skipping creation without the library avoids an UnsatisfiedLinkError from the
        // constructor. The handle then stays 0.
        if (CRUX_OK) {
            initCppObj(create_cpp_obj());
        }
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    public boolean decode(byte[] packet) {
        // Has no CRUX_OK check, so without the library this call throws.
        return decode(mCppObj, packet, packet.length);
    }

    public byte[] encode() {
        // Returns null here, which callers cannot tell apart from an encode that produced no
        // response.
        if (!CRUX_OK) return null;

        encode(mCppObj);

        // Removing response 0 on read keeps each encode's bytes separate.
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


    /**
     * The master flag, kept separately from the four per-output flags below.
     */
    public boolean isAlertsEnabled() {
        return is_alerts_enabled(mCppObj);
    }

    public void setAlertsEnabled(boolean is_enabled) {
        set_alerts_enabled(mCppObj, is_enabled);
    }

    public boolean isAlertsOnScreenEnabled() {
        return is_alerts_on_screen_enabled(mCppObj);
    }
    public boolean isAlertSoundsEnabled() {
       return is_alert_sounds_enabled(mCppObj);
    }

    public boolean isAlertsOnTopLedsEnabled() {
       return is_alerts_on_top_leds_enabled(mCppObj);
    }

    public boolean isAlertsOnLeftLedsEnabled() {
        return is_alerts_on_left_leds_enabled(mCppObj);
    }

    /**
     * Each setter touches only its own flag in the native object.
     */
    public void setAlertsOnScreenEnabled(boolean is_enabled) {
        set_alerts_on_screen_enabled(mCppObj, is_enabled);
    }

    public void setAlertSoundsEnabled(boolean is_enabled) {
        set_alert_sounds_enabled(mCppObj, is_enabled);
    }

    public void setAlertsOnTopLedsEnabled(boolean is_enabled) {
        set_alerts_on_top_leds_enabled(mCppObj, is_enabled);
    }

    public void setAlertsOnLeftLedsEnabled(boolean is_enabled) {
        set_alerts_on_left_leds_enabled(mCppObj, is_enabled);
    }

    //**********************************************************************************************
    // native
    //**********************************************************************************************

    private native long create_cpp_obj();
    private native void destroy_cpp_obj(long cppObj);

    private native boolean decode(long cppObj, byte[] packet, int len);
    private native void encode(long cppObj);

    private native boolean is_alert_sounds_enabled(long cppObj);
    private native boolean is_alerts_enabled(long cppObj);
    private native boolean is_alerts_on_left_leds_enabled(long cppObj);
    private native boolean is_alerts_on_screen_enabled(long cppObj);
    private native boolean is_alerts_on_top_leds_enabled(long cppObj);

    private native void set_alert_sounds_enabled(long cppObj, boolean is_enabled);
    private native void set_alerts_enabled(long cppObj, boolean is_enabled);
    private native void set_alerts_on_left_leds_enabled(long cppObj, boolean is_enabled);
    private native void set_alerts_on_screen_enabled(long cppObj, boolean is_enabled);
    private native void set_alerts_on_top_leds_enabled(long cppObj, boolean is_enabled);

    protected String TAG() {
        return TAG;
    }

}
