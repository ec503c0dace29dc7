/*
 * Base type for notification packets, holding the opcode, request-type and event-type numbering
 * and the dispatch from a raw packet to the right decoder. create reads the first byte as the
 * opcode. NOTIF_REQ is decoded as a response to an outbound request, NOTIF_EVENT and
 * NOTIF_EVENT_LAST become event fragments, and the other known opcodes are treated as unexpected.
 * Request types and event types are separate numberings, so 1 means CALL_ANSWERED as a request
 * type but ANGI_CANCEL_EMERGENCY_CALL as an event type.
 */
package com.ralrevio.connector.packets.bolt.notif;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.bolt.BPacket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BNotifPacket extends BPacket {

    private static final String TAG = "BNotifPacket";

    public static class OpCode {

        public static final int NOTIF_REQ = 0;

        public static final int NOTIF_REQ_LAST = 1;

        public static final int CONNECT_ANCS = 2;

        public static final int ANCS_CONNECT_STATUS = 3;

        public static final int UNKNOWN_OP_CODE = 4;

        public static final int NOTIF_EVENT = 5;

        public static final int NOTIF_EVENT_LAST = 6;

        /**
         * Marker annotation with source retention only; it adds no checking at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface OpCodeEnum {
        }
    }

    public static class BNotifReqType {

        public static final int CALL_INCOMING = 0;
        public static final int CALL_ANSWERED = 1;
        public static final int CALL_ENDED = 2;
        public static final int SMS = 3;
        public static final int CALL_MISSED = 4;
        public static final int SMS_V2 = 5;

        public static final int WHATS_APP = 6;

        public static final int ANGI_EMERGENCY_CALL_IMMINENT = 7;
        public static final int ANGI_EMERGENCY_CALL_SENT = 8;
        public static final int ANGI_EMERGENCY_CALL_CANCELED = 9;
        public static final int ANGI_ACTIVE_MODE_STATUS = 10;
        public static final int ANGI_APP_KEEP_ALIVE = 11;

        @Retention(RetentionPolicy.SOURCE)
        public @interface BNotifReqTypeEnum {
        }
    }

    public static class BNotifEventType {

        public static final int ANGI_CANCEL_EMERGENCY_CALL = 1;

        @Retention(RetentionPolicy.SOURCE)
        public @interface BNotifEventTypeEnum {
        }
    }

    public BNotifPacket(int opCode) {
        super(opCode);
    }

    public static BNotifPacket create(Decoder decoder) {
        // Consumes the opcode byte, so each decoder called below starts at the byte after it.
        int opCode = decoder.uint8();
        switch (opCode) {
            case OpCode.NOTIF_REQ:
                return BNotifReqCodec.decodeRsp(decoder);

            // NOTIF_REQ_LAST ends an outbound request rather than something expected inbound, so
            // receiving it logs and yields null, like the three opcodes grouped with it.
            case OpCode.NOTIF_REQ_LAST:
            case OpCode.CONNECT_ANCS:
            case OpCode.ANCS_CONNECT_STATUS:
            case OpCode.UNKNOWN_OP_CODE:
                Log.e(TAG, "create unexpected opcode", opCode);
                return null;

            case OpCode.NOTIF_EVENT:
                return BNotifEventCodec.decodeReqPart(decoder, false);

            case OpCode.NOTIF_EVENT_LAST:
                return BNotifEventCodec.decodeReqPart(decoder, true);

            default:
                Log.e(TAG, "create unrecognized opcode", opCode);
                return null;
        }
    }
}
