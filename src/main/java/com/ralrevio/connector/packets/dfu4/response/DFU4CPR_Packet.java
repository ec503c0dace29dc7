/*
 * Base for DFU responses. create() reads the echoed op code in byte 0 to pick the subclass. Each
 * subclass constructor passes the whole array here, so the response code in byte 1 is decoded once
 * and kept. Callers then test successfull() or read getRspCode(). Op codes the switch does not
 * list are logged and give null.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.dfu4.DFU4CP_Packet;

public abstract class DFU4CPR_Packet extends DFU4CP_Packet {
    private static final String TAG = "DFU4CPR_Packet";
    private static final Logger L = new Logger(TAG);

    /**
     * Offsets into the raw reply: byte 0 echoes the request op code, byte 1 holds the response
     * code, and any parameters begin at byte 2.
     */
    protected static final int DFU4CP_RESPONSE_TO_OPCODE_OFFSET = 0;
    protected static final int DFU4CP_RESPONSE_CODE_OFFSET = 1;
    protected static final int DFU4CP_RESPONSE_PARAMS_OFFSET = 2;

    private final DFU4CPR_RspCode rspCode;

    public DFU4CPR_Packet(int opCode, byte[] data) {
        super(opCode);
        // data must hold at least two bytes. An unknown code byte becomes UNSPECIFIED_ERROR rather
        // than failing.
        rspCode = DFU4CPR_RspCode.fromCode(data[DFU4CP_RESPONSE_CODE_OFFSET]);
    }

    public boolean successfull() {
        return rspCode == DFU4CPR_RspCode.SUCCESS;
    }

    public DFU4CPR_RspCode getRspCode() {
        return rspCode;
    }

    public static DFU4CPR_Packet create(byte[] data) {
        final DFU4CP_OpCode opCode = DFU4CP_OpCode.fromCode(data[DFU4CP_RESPONSE_TO_OPCODE_OFFSET]);

        switch (opCode) {
            case INIT_DFU_PARAMS:
                return new DFU4CPR_InitDfuParamsPacket(data);
            case START_DFU:
                return new DFU4CPR_StartDfuPacket(data);
            case RECEIVE_FIRMWARE_IMAGE:
                return new DFU4CPR_RecieveFirmwareImagePacket(data);
            case VALIDATE_FIRMWARE:
                return new DFU4CPR_ValidateFirmwarePacket(data);
            case REPORT_RECEIVED_SIZE:
                return new DFU4CPR_ReportReceivedSizePacket(data);
        }
        // Reached for any op code without a case above, so callers must handle a null result.
        L.e("create unexpected FCPR op code", opCode);
        return null;
    }

    public enum DFU4CPR_RspCode {
        NULL(                   0x00),
        SUCCESS(                0x01),
        INVALID_STATE(          0x02),
        NOT_SUPPORTED(          0x03),
        SIZE_EXCEEDS_LIMIT(     0x04),
        CRC_ERROR(              0x05),
        OPERATION_FAILED(       0x06),
        
        UNSPECIFIED_ERROR(      0xFF);

        /**
         * Cached because values() builds a new array on every call, and fromCode scans this array
         * on each lookup.
         */
        private static final DFU4CPR_RspCode[] VALUES = values();

        private final byte code;

        DFU4CPR_RspCode(int code) {
            this.code = (byte)code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Linear scan comparing signed bytes. A 0xFF byte matches UNSPECIFIED_ERROR directly, and
         * an unlisted byte such as 0x07 ends there through the fallback.
         */
        public static DFU4CPR_RspCode fromCode(byte c) {
            for (DFU4CPR_RspCode fc : DFU4CPR_RspCode.VALUES) {
                if (fc.getCode() == c)
                    return fc;
            }
            return UNSPECIFIED_ERROR;
        }
    }
}
