/*
 * Decodes BCP event packets: create reads one event-code byte and builds the matching subclass,
 * passing the decoder on so that the subclass reads the rest. Only HEALTH_DATA is handled; NONE
 * and any other code are logged and give null.
 */
package com.ralrevio.connector.packets.bcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A BCP packet which is an event, ie. from KICKR BIKE to the HEAD UNIT
 */
public abstract class BCPE_Packet extends BCP_Packet {

    private static final String TAG = "BCPE_Packet";

    /**
     * Event codes are plain int constants, and the source-retention annotation marks int values
     * meant to hold one of them.
     */
    public static class BCPE_EventCode {

        public static final int NONE = 0x00;

        public static final int HEALTH_DATA = 0x02;

        @Retention(RetentionPolicy.SOURCE)
        public @interface BCPE_EventCodeEnum {}

    }

    private final int mEventCode;

    protected BCPE_Packet(int packetType, int eventCode) {
        super(packetType);
        mEventCode = eventCode;
    }

    public int getEventCode() {
        return mEventCode;
    }

    public static BCPE_Packet create(Decoder de) {
        int eventCode = de.uint8();

        switch (eventCode) {
            case BCPE_EventCode.HEALTH_DATA:
                return new BCPE_HealthDataPacket(eventCode, de);

            default:
                Log.e(TAG, "create invalid eventCode", eventCode);
                return null;
        }
    }

}
