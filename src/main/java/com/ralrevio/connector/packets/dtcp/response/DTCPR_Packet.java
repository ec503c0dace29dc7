/*
 * Base for DTCP responses. create() reads the answered op code from byte 0 and the response code
 * from byte 1. It decodes the response code once and passes it to the matching subclass, which
 * keeps it for getRspCode() and successful(). Unknown op codes are logged and give null.
 */
package com.ralrevio.connector.packets.dtcp.response;

import android.util.SparseArray;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.dtcp.DTCP_Packet;

public abstract class DTCPR_Packet extends DTCP_Packet {
    private static final String TAG = "DTCPR_Packet";

    private static final int RESPONSE_TO_OPCODE_OFFSET = 0;
    private static final int RESPONSE_ERROR_OFFSET = RESPONSE_TO_OPCODE_OFFSET + 1;

    enum DTCPR_RspCode {
        RESERVED(0x00),
        SUCCESS(0x01),
        UNSPECIFIED_ERROR(0x02),
        INIT_DATA_TRANSFER_FAILED(0x03),
        WRONG_STATE(0x04),
        OPCODE_NOT_SUPPORTED(0x05),
        NOT_READY(0x06),
        ENABLE_DEBUG_FAILED(0x07);

        /**
         * Filled once in the static block from values(), keyed by each code's byte widened to int,
         * so fromCode needs one map lookup.
         */
        private static final SparseArray<DTCPR_RspCode> CODE_LOOKUP = new SparseArray<>();

        static {
            final DTCPR_RspCode[] codes = DTCPR_RspCode.values();
            for (DTCPR_RspCode code : codes) {
                CODE_LOOKUP.put(code.getCode(), code);
            }
        }

        private final byte code;

        DTCPR_RspCode(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public static DTCPR_RspCode fromCode(byte c) {
            // c is widened the same way as the keys, so signed bytes match. Any byte without an
            // entry, such as 0x09, maps to UNSPECIFIED_ERROR (0x02).
            final DTCPR_RspCode code = CODE_LOOKUP.get(c);
            if (code == null)
                return UNSPECIFIED_ERROR;
            return code;
        }
    }

    private final DTCPR_RspCode rspCode;

    protected DTCPR_Packet(int packetType, DTCPR_RspCode rspCode) {
        super(packetType);
        this.rspCode = rspCode;
    }

    public DTCPR_RspCode getRspCode() {
        return rspCode;
    }

    public boolean successful() {
        return (rspCode == DTCPR_RspCode.SUCCESS);
    }

    public static DTCPR_Packet create(byte[] data) {

        // The byte is widened with its sign, but the matched op codes (3, 7 and 10) are all below
        // 0x80. So 0xFF becomes -1 and falls to the error log. data needs at least two bytes.
        final int opCode = data[RESPONSE_TO_OPCODE_OFFSET];
        final DTCPR_RspCode rspCode = DTCPR_RspCode.fromCode(data[RESPONSE_ERROR_OFFSET]);

        switch (opCode) {
            case DTCP_OpCode.INIT_DATA_TRANSFER:
                return new DTCPR_InitDataTransferPacket(data, rspCode);
            case DTCP_OpCode.END_TRANSFER:
                return new DTCPR_EndTransferPacket(data, rspCode);
            case DTCP_OpCode.CONFIG_HASH:
                return new DTCPR_ConfigHashPacket(data, rspCode);
        }

        Log.e(TAG, "create unexpected DTCP op code", opCode);
        return null;
    }
}
