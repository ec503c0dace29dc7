/*
 * Base for DFU control point responses, whose params hold the op code being answered at byte 0,
 * the result code at byte 1 and any further values from byte 2. DFUCP_Packet.create passes the
 * params here; create picks a subclass by byte 0, and each subclass constructor hands params to
 * this constructor, which maps byte 1 to a DFUCPR_RspCode. A response to an op code without a
 * subclass is logged and yields null, which DFUCP_Packet.create returns to its caller.
 */
package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.dfu.DFUCP_Packet;

/**
 * DFU Control Point Response Code Packet.
 */
public abstract class DFUCPR_Packet extends DFUCP_Packet {

    protected static final int DFUCP_RESPONSE_TO_OPCODE_OFFSET = 0;
    protected static final int DFUCP_RESPONSE_CODE_OFFSET = 1;
    protected static final int DFUCP_RESPONSE_PARAMS_OFFSET = 2;

    private static final Logger L = new Logger("DFUCPR_Packet");

    public enum DFUCPR_RspCode {
        NULL(0x00),
        SUCCESS(0x01),
        INVALID_STATE(0x02),
        NOT_SUPPORTED(0x03),
        SIZE_EXCEEDS_LIMIT(0x04),
        CRC_ERROR(0x05),
        OPERATION_FAILED(0x06),
        UNSPECIFIED_ERROR(0xFF);

        private final byte code;

        /**
         * Cached once because values() builds a new array on each call.
         */
        private static final DFUCPR_RspCode[] VALUES = values();

        DFUCPR_RspCode(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Linear search over all constants; any byte not listed, such as 0x07, falls back to
         * UNSPECIFIED_ERROR, so the result is never null. Wire byte 0xFF is -1 as a byte and
         * matches UNSPECIFIED_ERROR, whose code was narrowed the same way.
         */
        public static DFUCPR_RspCode fromCode(byte code) {
            for (DFUCPR_RspCode v : VALUES) {
                if (v.getCode() == code) {
                    return v;
                }
            }
            return DFUCPR_RspCode.UNSPECIFIED_ERROR;
        }
    }

    private final DFUCPR_RspCode rspCode;

    public DFUCPR_Packet(int type, byte[] params) {
        super(type);

        // params must hold at least two bytes, or this throws ArrayIndexOutOfBoundsException.
        rspCode = DFUCPR_RspCode.fromCode(params[DFUCP_RESPONSE_CODE_OFFSET]);
    }

    public boolean successfull() {
        return rspCode == DFUCPR_RspCode.SUCCESS;
    }

    // Getters

    public DFUCPR_RspCode getRspCode() {
        return rspCode;
    }

    /**
     * This factory function converts a byte array containing a DFU Control Point response code received
     * from the Tickr into a DFU Control Point Response Packet class.
     *
     * @return DFUCPR_Packet, or null for an unexpected op code
     */
    public static DFUCPR_Packet create(byte[] params) {

        // The signed byte widens to int, so bytes 0x80 to 0xFF arrive negative and reach the
        // default branch, like any op code not listed.
        final int rspToOp = params[DFUCP_RESPONSE_TO_OPCODE_OFFSET];

        switch (rspToOp) {

            case DFUCP_OpCode.START_DFU:
                return new DFUCPR_StartDfuPacket(params);

            case DFUCP_OpCode.INIT_DFU_PARAMS:
                return new DFUCPR_InitDfuParamsPacket(params);

            case DFUCP_OpCode.RECEIVE_FIRMWARE_IMAGE:
                return new DFUCPR_RecieveFirmwareImagePacket(params);

            case DFUCP_OpCode.VALIDATE_FIRMWARE:
                return new DFUCPR_ValidateFirmwarePacket(params);

            case DFUCP_OpCode.REPORT_RECEIVED_SIZE:
                return new DFUCPR_ReportReceivedSizePacket(params);

            default:
                L.e("create unexpected FCPR op code", rspToOp);
                return null;
        }
    }
}
