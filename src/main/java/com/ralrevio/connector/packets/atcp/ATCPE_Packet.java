/*
 * Decodes tilt and geometry event notifications: create reads a one-byte event code, maps it to
 * ATCP_EventCode, and hands the same decoder to the matching subclass constructor, which reads
 * that event's fields from what follows. Each subclass stores its decoded values in final fields
 * together with the event code kept here, so a packet is fixed once built. Unknown codes are
 * logged and yield null rather than an exception, while a subclass may still throw
 * PacketDecodingError for a bad field.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class ATCPE_Packet extends ATCP_Packet {

    private static final Logger L = new Logger("ATCPE_Packet");

    // [0x01] Hub Height Changed
    // [0x02] Wheel Base Changed
    // [0x32] Target Tilt Changed
    // [0x33] Tilt Mode Changed
    // [0x34] Current Tilt Changed
    // [0x35] Tilt Limit Changed
    // [0x36] Tilt Limit Available
    public static enum ATCP_EventCode {
        HUB_HEIGHT_CHANGED(ATCP_EventCode.HUB_HEIGHT_CHANGED_VAL),
        WHEEL_BASE_CHANGED(ATCP_EventCode.WHEEL_BASE_CHANGED_VAL),
        TARGET_TILT_CHANGED(ATCP_EventCode.TARGET_TILT_CHANGED_VAL),
        TILT_MODE_CHANGED(ATCP_EventCode.TILT_MODE_CHANGED_VAL),
        CURRENT_TILT_CHANGED(ATCP_EventCode.CURRENT_TILT_CHANGED_VAL),
        TILT_LIMITS_CHANGED(ATCP_EventCode.TILT_LIMITS_CHANGED_VAL),
        TILT_LIMITS_AVAILABLE(ATCP_EventCode.TILT_LIMITS_AVAILABLE_VAL),
        ;

        private static final int HUB_HEIGHT_CHANGED_VAL = 0x01;
        private static final int WHEEL_BASE_CHANGED_VAL = 0x02;
        private static final int TARGET_TILT_CHANGED_VAL = 0x32;
        private static final int TILT_MODE_CHANGED_VAL = 0x33;
        private static final int CURRENT_TILT_CHANGED_VAL = 0x34;
        private static final int TILT_LIMITS_CHANGED_VAL = 0x35;
        private static final int TILT_LIMITS_AVAILABLE_VAL = 0x36;

        /**
         * Cached once because values() returns a new array on every call, and fromCode scans this
         * array on each lookup.
         */
        public static final ATCP_EventCode[] VALUES = ATCP_EventCode.values();

        private final int code;

        ATCP_EventCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * @return The code mapped to the ATCP_EventCode or the defaultCode provided.
         */
        public static ATCP_EventCode fromCode(int code, ATCP_EventCode defaultCode) {
            // Delegates to the single-argument lookup, so a code absent from the table, such as
            // 0x03, yields defaultCode instead of null.
            ATCP_EventCode sc = fromCode(code);
            return sc != null ? sc : defaultCode;
        }

        /**
         * @return The code mapped to the ATCP_EventCode or null if no mapping exists.
         */
        public static ATCP_EventCode fromCode(int code) {
            // Linear scan of seven entries in which the first constant whose code matches wins;
            // the codes are distinct, so at most one can match.
            for (ATCP_EventCode ec : VALUES) {
                if (ec.code == code)
                    return ec;
            }
            return null;
        }
    }

    // ================================================================================
    // instance
    // ================================================================================

    private final ATCP_EventCode mEventCode;

    protected ATCPE_Packet(int packetId, ATCP_EventCode eventCode) {
        super(packetId);
        mEventCode = eventCode;
    }

    public ATCP_EventCode getEventCode() {
        return mEventCode;
    }

    public static ATCPE_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
        // Only one byte is read for the code, so values are 0..255; a byte 0x34 maps to
        // CURRENT_TILT_CHANGED.
        final int eventCodeInt = decoder.uint8();
        final ATCP_EventCode eventCode = ATCP_EventCode.fromCode(eventCodeInt);

        // Callers must handle a null return, which carries no exception, and the rest of the
        // decoder is left unread.
        if (eventCode == null) {
            L.e("create invalid event code", eventCodeInt);
            return null;
        }

        switch (eventCode) {
            case HUB_HEIGHT_CHANGED:
                return new ATCPE_HubHeightChangedPacket(decoder, eventCode);
            case WHEEL_BASE_CHANGED:
                return new ATCPE_WheelBaseChangedPacket(decoder, eventCode);
            case TARGET_TILT_CHANGED:
                return new ATCPE_TargetTiltChangedPacket(decoder, eventCode);
            case TILT_MODE_CHANGED:
                return new ATCPE_TiltModeChangedPacket(decoder, eventCode);
            case CURRENT_TILT_CHANGED:
                return new ATCPE_TiltChangedPacket(decoder, eventCode);
            case TILT_LIMITS_CHANGED:
                return new ATCPE_TiltLimitsChangedPacket(decoder, eventCode);
            case TILT_LIMITS_AVAILABLE:
                return new ATCPE_TiltLimitsAvailablePacket(decoder, eventCode);
            // Every constant has a case above, so this branch runs only if a constant is added to
            // the enum without a matching case.
            default:
                Logger.assert_("Unexpected event code " + eventCode);
                return null;
        }
    }

}
