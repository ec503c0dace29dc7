package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Gymconn User Data Control Point. Like the control command point (GCCCP_Packet), every packet
 * starts with a type code: 0xFD for events ({@link GCUDCPE_Packet}), 0xFE for responses
 * ({@link GCUDCPR_Packet}).
 */
public abstract class GCUDCP_Packet extends Packet {

    /**
     * Request op codes. Begin, chunk, finish and processing status are named by their acks in
     * FEUserDataControlPointHelper; the others are the further op codes it lists.
     */
    public static class GCUDCP_OpCode {
        public static final int USER_DATA_INPUT = 0x01;
        public static final int REQUEST_SUPPORTED_WORKOUTS = 0x0B;
        public static final int BEGIN_UPLOAD = 0x1F;
        public static final int SEND_CHUNK = 0x20;
        public static final int FINISH_UPLOAD = 0x21;
        public static final int CANCEL_UPLOAD = 0x23;
        public static final int GET_UPLOAD_PROCESSING_STATUS = 0x24;
        public static final int GET_ALL_ISSUES = 0x33;
        public static final int CANCEL_GET_ALL_ISSUES = 0x34;
    }

    private static final Logger L = new Logger("GCUDCP_Packet");

    private static final int EVENT_PACKET = 0xFD;
    private static final int RESPONSE_PACKET = 0xFE;

    protected GCUDCP_Packet(int packetType) {
        super(packetType);
    }

    /**
     * Consumes the type byte and hands the rest to the response or event decoder. Returns null for
     * other type codes.
     */
    public static GCUDCP_Packet create(Decoder decoder) throws PacketDecodingError {
        final int typeCode = decoder.uint8();
        switch (typeCode) {
            case RESPONSE_PACKET:
                return GCUDCPR_Packet.create(decoder);
            case EVENT_PACKET:
                return GCUDCPE_Packet.create(decoder);
            default:
                L.e("create unexpected type code", typeCode);
                return null;
        }
    }
}
