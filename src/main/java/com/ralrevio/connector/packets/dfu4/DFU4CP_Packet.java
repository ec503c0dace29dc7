/*
 * Decodes packets received on the DFU4 control point: create reads one op code byte, maps it to
 * DFU4CP_OpCode, copies the bytes that follow and builds the matching subclass from them. Response
 * codes go on to DFU4CPR_Packet.create, while receipt notifications and DFU info and product info
 * replies are decoded here by their own classes. Op codes that the device is not expected to send,
 * and any unknown op code, yield null. The two enums map between constants and their wire bytes,
 * and request classes use getCode to encode the op code they send.
 */
package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_Packet;

/**
 * DFU4 Control Point Packet base class.
 */
public abstract class DFU4CP_Packet extends Packet {

    private static final Logger L = new Logger("DFU4CP_Packet");

    /**
     * Unlike the DFU op code constants, 0x30 to 0x32 here mean DFU info, product info and exit.
     */
    public enum DFU4CP_OpCode {
        NULL(0x00),
        START_DFU(0x01),
        INIT_DFU_PARAMS(0x02),
        RECEIVE_FIRMWARE_IMAGE(0x03),
        VALIDATE_FIRMWARE(0x04),
        ACTIVATE_AND_RESET(0x05),
        RESET_SYSTEM(0x06),
        REPORT_RECEIVED_SIZE(0x07),
        RECEIPT_NOTIFICATION_REQUEST(0x08),

        RESPONSE_CODE(0x10),
        RECEIPT_NOTIFICATION(0x11),

        REQUEST_DFU_INFO(0x30),
        REQUEST_PRODUCT_INFO(0x31),

        EXIT_DFU(0x32);

        private final byte code;

        /**
         * Cached once because values() builds a new array on each call.
         */
        private static final DFU4CP_OpCode[] VALUES = values();

        DFU4CP_OpCode(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * The byte code widens to int for the comparison; every code here is at most 0x32 and so
         * positive, meaning any int not listed falls back to NULL and the result is never null.
         */
        public static DFU4CP_OpCode fromCode(int code) {
            for (DFU4CP_OpCode v : VALUES) {
                if (v.getCode() == code) {
                    return v;
                }
            }
            return NULL;
        }
    }

    /**
     * Request codes for the image types named beside each constant; fromCode falls back to NULL
     * for unlisted values in the same way as DFU4CP_OpCode.
     */
    public enum DFU4CP_ReqCode {
        NULL(0x00),
        REQ_OP_CODE_SD(0x01),         /// SOFTDEVICE
        REQ_OP_CODE_BL(0x02),         /// BOOT LOADER
        REQ_OP_CODE_SD_AND_BL(0x03),  /// SOFTDEVICE & BOOT LOADER
        REQ_OP_CODE_APP(0x04)         /// APPLICATON
        ;

        private final byte code;

        private static final DFU4CP_ReqCode[] VALUES = values();

        DFU4CP_ReqCode(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public static DFU4CP_ReqCode fromCode(int code) {
            for (DFU4CP_ReqCode v : VALUES) {
                if (v.getCode() == code) {
                    return v;
                }
            }
            return NULL;
        }
    }

    public DFU4CP_Packet(int type) {
        super(type);
    }

    /**
     * This factory function converts a byte array containing a DFU Control Point packet received from
     * the Tickr into a DFU Control Point Packet class.
     *
     * @param decoder decoder positioned at the op code of the incoming DFU4CP_Packet.
     * @return DFU4CP_Packet, or null if the op code is not handled
     */
    public static DFU4CP_Packet create(Decoder decoder) {
        // The op code must be read before copyRemaining, so that params starts just after it.
        final int opCode = decoder.uint8();

        DFU4CP_OpCode dfu4cpOpCode = DFU4CP_OpCode.fromCode(opCode);
        if (dfu4cpOpCode == null) {
            L.e("create invalid opCode", opCode);
            return null;
        }

        final byte[] params = decoder.copyRemaining();

        // An unknown op code arrives here as NULL and takes the default branch.
        switch (dfu4cpOpCode) {

            case RESPONSE_CODE:
                return DFU4CPR_Packet.create(params);

            case RECEIPT_NOTIFICATION:
                return new DFU4CP_ReceiptNotificationPacket(params);

            case REQUEST_DFU_INFO:
                return new DFU4CP_RequestDfuInfoPacket(params);

            case REQUEST_PRODUCT_INFO:
                return new DFU4CP_RequestProductInfoPacket(params);

            // Covers NULL, EXIT_DFU and the request op codes from START_DFU to
            // RECEIPT_NOTIFICATION_REQUEST.
            default:
                return null;
        }
    }
}
