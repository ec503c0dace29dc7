/*
 * Reads the event code that opens every user-data control-point event and builds the matching
 * event packet from the rest of the decoder. create consumes one byte and passes the decoder to
 * the subclass constructor, which reads its own payload from the next byte. For the upload packets
 * it also passes the code. GCUDCP_EventCode holds the known codes and their names for logging.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * GymConn User Data Control Point Event Packets.
 *
 * <pre>
 * +--------------------------------------------------------------------------------------+
 * |                                  GCUDCPE_Packet                                      |
 * +--------------------------------------------------------------------------------------+
 * | UINT8      | eventCode                                                               |
 * | UINT8      | Variable length data field                                              |
 * +------------+-------------------------------------------------------------------------+
 * </pre>
 *
 */
public abstract class GCUDCPE_Packet extends GCUDCP_Packet {

    /**
     * Codes group as 0x00 and 0x01 for general events, 0x0B to 0x0D for upload processing and 0x29
     * to 0x2A for fetching issues; each of the two upload packets rejects the other's codes.
     */
    public static class GCUDCP_EventCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCUDCP_EventCodeEnum {
        }

        public static final int NONE = 0x00;
        public static final int USER_INFO_IN_EFFECT_EVENT = 0x01;

        public static final int UPLOAD_ERROR = 0x0B;
        public static final int UPLOAD_PROCESSING_FINISHED = 0x0C;
        public static final int UPLOAD_ITEM_PROCESSING_PROGRESS = 0x0D;

        public static final int UPLOAD_ISSUE_FETCHED = 0x29;
        public static final int UPLOAD_ISSUE_FETCHING_COMPLETE = 0x2A;

        /**
         * Unknown codes are reported through Logger.assert_ before the fallback return.
         */
        public static String toString(int eventCode) {
            switch (eventCode) {
                case NONE:
                    return "NONE";
                case USER_INFO_IN_EFFECT_EVENT:
                    return "USER_INFO_IN_EFFECT_EVENT";

                case UPLOAD_ERROR:
                    return "UPLOAD_ERROR";
                case UPLOAD_PROCESSING_FINISHED:
                    return "UPLOAD_PROCESSING_FINISHED";
                case UPLOAD_ITEM_PROCESSING_PROGRESS:
                    return "UPLOAD_ITEM_PROCESSING_PROGRESS";

                case UPLOAD_ISSUE_FETCHED:
                    return "UPLOAD_ISSUE_FETCHED";
                case UPLOAD_ISSUE_FETCHING_COMPLETE:
                    return "UPLOAD_ISSUE_FETCHING_COMPLETE";
                default:
                    Logger.assert_(eventCode);
                    return "";
            }
        }

    }

    protected GCUDCPE_Packet(int opCode) {
        super(opCode);
    }

    public static GCUDCPE_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
        final int eventCode = decoder.uint8();

        // NONE is a known code but has no packet, so it leaves the switch and is refused with the
        // same error as an unknown code.
        switch (eventCode) {
            case GCUDCP_EventCode.NONE:
                break;

            case GCUDCP_EventCode.USER_INFO_IN_EFFECT_EVENT:
                return new GCUDCPE_UserInfoInEffectPacket(decoder);

            case GCUDCP_EventCode.UPLOAD_ERROR:
            case GCUDCP_EventCode.UPLOAD_PROCESSING_FINISHED:
            case GCUDCP_EventCode.UPLOAD_ITEM_PROCESSING_PROGRESS:
                // The event code is passed on because the constructors use it to decide which
                // bytes to read, e.g. 0x0C reads two count bytes and 0x0D reads one progress byte.
                return new GCUDCPE_ItemUploadPacket(decoder, eventCode);

            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHED:
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHING_COMPLETE:
                return new GCUDCPE_UploadIssuesPacket(decoder, eventCode);

            // Unlisted codes also end in the PacketDecodingError below.
            default:
                break;
        }

        String msg = "GCUDCPE_Packet unexpected eventCode " + eventCode;
        throw new Packet.PacketDecodingError(msg);
    }

}
