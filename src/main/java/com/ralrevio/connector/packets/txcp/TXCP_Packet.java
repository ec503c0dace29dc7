package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base for TXCP packets. create() dispatches on the leading type code byte.
 */
public abstract class TXCP_Packet extends Packet {

    private static final Logger L = new Logger("TXCP_Packet");

    protected TXCP_Packet(int typeCode) {
        super(typeCode);
    }

    /**
     * Create a TXCP_Packet from the Decoder. Will be of type TXCPE_Packet or TXCPR_Packet subclasses.
     *
     * @param d Decoder
     * @return TXCP_Packet, or null if the type code is not recognized
     * @throws Packet.PacketDecodingError
     */
    public static TXCP_Packet create(Decoder d) throws PacketDecodingError {
        final TXCP_Packet packet;

        // This consumes the type byte, so subclass decoders start at the byte after it.
        int typeCode = d.uint8();
        TXCP_TypeCode type = TXCP_TypeCode.fromCode(typeCode);
        // Unknown type codes yield null rather than a PacketDecodingError.
        if (type == null) {
            L.e("create invalid type code", typeCode);
            return null;
        }

        switch (type) {
            case EventPacket:
                packet = TXCPE_Packet.create(d);
                break;
            case ResponsePacket:
                packet = TXCPR_Packet.create(d);
                break;
            default:
                Logger.assert_(type);
                packet = null;
                break;
        }

        return packet;
    }

    public enum TXCP_TypeCode {
        /**
         * Event Packet (0xFD)
         */
        EventPacket(0xFD),

        /**
         * Response Packet (0xFE)
         */
        ResponsePacket(0xFE);

        /**
         * Cached because values() builds a new array on every call.
         */
        public static final TXCP_TypeCode[] VALUES = values();
        private final int code;

        TXCP_TypeCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan. Returns null for a code with no constant, which create() treats as invalid.
         */
        public static TXCP_TypeCode fromCode(int code) {
            for (TXCP_TypeCode c : VALUES) {
                if (c.code == code) {
                    return c;
                }
            }
            return null;
        }

    }

    /**
     * Op codes are plain ints rather than an enum, and are not listed in numeric order.
     */
    public static class TXCP_OpCode {

        /**
         * Return device time.
         */
        public static final int GetDeviceTime = 0x01;

        /**
         * Set device time.
         */
        public static final int SetDeviceTime = 0x02;

        /**
         * Get activity type (workout type).
         */
        public static final int GetActivityType = 0x0B;

        /**
         * Set activity type (workout type).
         */
        public static final int SetActivityType = 0x0C;

        /**
         * Wipe cal info.
         */
        public static final int ResetActivityCalibration = 0x17;

        /**
         * Write an offset value of the cal info.
         */
        public static final int SetActivityCalibration = 0x16;

        /**
         * Read cal info
         */
        public static final int GetActivityCalibration = 0x15;

        /**
         * Return the current summary
         */
        public static final int GetCurrentSummary = 0x1F;

        /**
         * Erase all activities in the activity log
         */
        public static final int EraseActivities = 0x21;

        /**
         * Terminate the current activity.
         */
        public static final int StopActivity = 0x20;

        /**
         * Return summaries of the activities stored
         */
        public static final int GetSummaries = 0x29;

        /**
         * Return an activity from the activity log
         */
        public static final int GetActivity = 0x2A;

        /**
         * Get configuration of pre-computed defined actvity blocks..
         */
        public static final int GetAppConfig = 0x33;

        /**
         * Set configuration of pre-computed defined actvity blocks.
         */
        public static final int SetAppConfig = 0x34;

        /**
         * Reset all actvity block configurations to default values
         */
        public static final int ResetAppConfig = 0x35;

        /**
         * Get a dump of internal data
         */
        public static final int GetDump = 0x47;

        /**
         * Tell the device to execute vibration with the given pattern
         */
        public static final int Vibrate = 0x3D;

        /**
         * Abort a continuous operation executed in a separate thread.
         */
        public static final int AbortOperation = 0xFC;


        /**
         * Marker annotation kept only in source, so it has no effect at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TXCP_OpCodeEnum {
        }
    }
}
