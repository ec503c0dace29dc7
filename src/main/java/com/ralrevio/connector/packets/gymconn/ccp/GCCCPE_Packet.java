/*
 * Reads one unsigned byte from the decoder as an event code and turns it into a control point
 * event packet. Each of the seven known codes is logged as not yet supported, and any other code
 * is passed to Logger.assert_, so create returns null on every path. Subclasses pass their op code
 * up to GCCCP_Packet and keep the event code they were built with.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event packet of the control point. Decoding of the known event codes is not yet supported.
 */
@SuppressWarnings("unused")
public abstract class GCCCPE_Packet extends GCCCP_Packet {

    private static final String TAG = "GCCCPE_Packet";
    
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final GCCCP_EventCode mEventCode;

    protected GCCCPE_Packet(int opCode, GCCCP_EventCode eventCode) {
        super(opCode);
        mEventCode = eventCode;
    }

    public GCCCP_EventCode getEventCode() {
        return mEventCode;
    }

    /**
     * Reads exactly one byte from the decoder, so anything after the event code is left unread;
     * callers must treat null as "no packet".
     */
    public static GCCCPE_Packet create(Decoder decoder) {
        int eventCode = decoder.uint8();
        
        switch (eventCode) {
        case GCCCP_EventCode.SPEED_SETTING_ADJUSTED:
        case GCCCP_EventCode.INCLINATION_SETTING_ADJUSTED:
        case GCCCP_EventCode.RESISTANCE_SETTING_ADJUSTED:
        case GCCCP_EventCode.TARGET_POWER_SETTING_ADJUSTED:
        case GCCCP_EventCode.TARGET_HEART_RATE_SETTING_ADJUSTED:
        case GCCCP_EventCode.INDOOR_BIKE_SIM_CONSTANTS_ADJUSTED:
        case GCCCP_EventCode.INDOOR_BIKE_SIM_SETTINGS_ADJUSTED:
            Log.i(TAG, "create eventCode", eventCode, "not yet supported");
            return null;
        default:
            // Unknown codes go to the assert helper with the raw numeric value, not a name.
            Logger.assert_(eventCode);
            return null;
        }
    }
    
    /**
     * The codes are plain int constants rather than an enum so they can be used directly as case
     * labels on the decoded int.
     */
    public static class GCCCP_EventCode {
        public static final int SPEED_SETTING_ADJUSTED = 0x01;
        public static final int INCLINATION_SETTING_ADJUSTED = 0x02;
        public static final int RESISTANCE_SETTING_ADJUSTED = 0x03;
        public static final int TARGET_POWER_SETTING_ADJUSTED = 0x04;
        public static final int TARGET_HEART_RATE_SETTING_ADJUSTED = 0x05;
        public static final int INDOOR_BIKE_SIM_CONSTANTS_ADJUSTED = 0x1A;
        public static final int INDOOR_BIKE_SIM_SETTINGS_ADJUSTED = 0x1B;

        @Retention(RetentionPolicy.SOURCE)
        @SuppressWarnings("JavaDoc")
        public @interface GCCCP_EventCodeEnum {
        }
    }
    
}
