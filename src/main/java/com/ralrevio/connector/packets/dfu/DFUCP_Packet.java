package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * DFU Control Point Packet base class.
 */
public abstract class DFUCP_Packet extends Packet {

    /**
     * Receipt notification params begin at the first byte after the op code.
     */
    protected static final int DFUCP_RECEIPT_NOTIFICATION_PARAMS_OFFSET = 0;

    public static class DFUCP_OpCode {

        public static final int NULL = 0x00;
        public static final int START_DFU = 0x01;
        public static final int INIT_DFU_PARAMS = 0x02;
        public static final int RECEIVE_FIRMWARE_IMAGE = 0x03;
        public static final int VALIDATE_FIRMWARE = 0x04;
        public static final int ACTIVATE_AND_RESET = 0x05;
        public static final int RESET_SYSTEM = 0x06;
        public static final int REPORT_RECEIVED_SIZE = 0x07;
        public static final int RECEIPT_NOTIFICATION_REQUEST = 0x08;

        public static final int RESPONSE_CODE = 0x10;
        public static final int RECEIPT_NOTIFICATION = 0x11;

        public static final int REQUEST_PRODUCT_ID = 0x30;
        public static final int EXIT_DFU = 0x31;
        public static final int HARD_RESET = 0x32;

        @Retention(RetentionPolicy.SOURCE)
        public @interface DFUCP_OpCodeEnum {
        }
    }

    /**
     * type is passed unchanged to Packet, and each subclass passes its own fixed number.
     */
    public DFUCP_Packet(int type) {
        super(type);
    }

    /**
     * This factory function converts a byte array containing a DFU Control Point packet received from
     * the Tickr into a DFU Control Point Packet class.
     *
     * @param decoder decoder positioned at the op code of the incoming packet
     * @return the packet, or null if the op code is not handled
     */
    public static DFUCP_Packet create(Decoder decoder) {

        // The op code is read first and the remaining bytes become params. Subclasses therefore
        // index params from zero, with no op code in front.
        final int opCode = decoder.uint8();

        final byte[] params = decoder.copyRemaining();

        // Only packets the peer sends are decoded here. Request op codes such as START_DFU fall to
        // the default and yield null.
        switch (opCode) {

            case DFUCP_OpCode.RESPONSE_CODE:
                return DFUCPR_Packet.create(params);

            case DFUCP_OpCode.RECEIPT_NOTIFICATION:
                return new DFUCP_ReceiptNotificationPacket(params);

            case DFUCP_OpCode.REQUEST_PRODUCT_ID:
                return new DFUCP_RequestProductIdPacket(params);

            default:
                return null;
        }
    }
}
