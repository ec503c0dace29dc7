package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Response of the user data control point: the op code of the request, a response code, then the
 * op code's own data.
 */
public abstract class GCUDCPR_Packet extends GCUDCP_Packet {

    private static final Logger L = new Logger("GCUDCPR_Packet");

    private final int rspCode;

    protected GCUDCPR_Packet(int packetType, int rspCode) {
        super(packetType);
        this.rspCode = rspCode;
    }

    public int getRspCode() {
        return rspCode;
    }

    /**
     * Reads the op code and response code, then lets the matching packet read the rest. Returns
     * null for an op code with no response packet.
     */
    public static GCUDCPR_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
        final int opCode = decoder.uint8();
        final int rspCode = decoder.uint8();
        switch (opCode) {
            case GCUDCP_OpCode.USER_DATA_INPUT:
                return new GCUDCPR_UserDataInputPacket(rspCode, decoder);
            case GCUDCP_OpCode.REQUEST_SUPPORTED_WORKOUTS:
                return new GCUDCPR_RequestSupportedWorkoutPacket(rspCode, decoder);
            case GCUDCP_OpCode.BEGIN_UPLOAD:
            case GCUDCP_OpCode.SEND_CHUNK:
            case GCUDCP_OpCode.FINISH_UPLOAD:
            case GCUDCP_OpCode.CANCEL_UPLOAD:
            case GCUDCP_OpCode.GET_UPLOAD_PROCESSING_STATUS:
                return new GCUDCPR_ItemUploadPacket(opCode, rspCode, decoder);
            case GCUDCP_OpCode.GET_ALL_ISSUES:
            case GCUDCP_OpCode.CANCEL_GET_ALL_ISSUES:
                return new GCUDCPR_UploadIssuesPacket(rspCode);
            default:
                L.e("create unexpected op code", opCode);
                return null;
        }
    }

    /**
     * As for the control command point, 1 is success.
     */
    public static class GCUDCP_RspCode {
        public static final int SUCCESS = 1;

        public static boolean success(int rspCode) {
            return rspCode == SUCCESS;
        }
    }
}
