/*
 * Base for data-transfer control packets and the entry point for parsing them. create() takes the
 * leading op code from a Decoder and copies the bytes after it. It hands them either to the
 * acknowledgement packet or to DTCPR_Packet.create(), which further splits responses by the op
 * code they answer. Op codes are plain ints, grouped for checking under an IntDef annotation.
 */
package com.ralrevio.connector.packets.dtcp;

import androidx.annotation.IntDef;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dtcp.response.DTCPR_Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DTCP_Packet extends Packet {
    private static final String TAG = "DTCP_Packet";

//    +------------------------------+
//    + DTCP Op Code (1 byte)        +
//    +------------------------------+
//    + Response (1 byte)            +
//    +------------------------------+
//    + Packet Specific Data         +
//    +------------------------------+

    protected DTCP_Packet(int packetType) {
        super(packetType);
    }

    public static class DTCP_OpCode {
        public static final int NULL                                = 0;
        public static final int RESPONSE                            = (NULL + 1);
        public static final int PACKET_RESPONSE                     = (RESPONSE + 1);

        // Requests
        public static final int INIT_DATA_TRANSFER                  = (PACKET_RESPONSE + 1);
        /**
         * Each code is derived from the one before in uneven steps, giving INIT_DATA_TRANSFER 3,
         * DATA_PACKET 5, END_TRANSFER 7, CONFIG_HASH 10, ELEMENTS_UPDATE 11, CONFIG_DELETE 12 and
         * PAGE_UPDATE 13. Changing one step shifts every later code.
         */
        public static final int DATA_PACKET                         = (INIT_DATA_TRANSFER + 2);
        public static final int END_TRANSFER                        = (DATA_PACKET + 2);
        public static final int CONFIG_HASH                         = (END_TRANSFER + 3);
        public static final int ELEMENTS_UPDATE                     = (CONFIG_HASH + 1);
        public static final int CONFIG_DELETE                       = (ELEMENTS_UPDATE + 1);
        public static final int PAGE_UPDATE                         = (CONFIG_DELETE + 1);

        public static final int UNKNOWN                             = 0xFF;

        /**
         * SOURCE retention means the annotation only guides lint and the compiler. At run time the
         * codes are plain ints, and any value can still arrive.
         */
        @IntDef({
                NULL,
                RESPONSE,
                PACKET_RESPONSE,
                INIT_DATA_TRANSFER,
                DATA_PACKET,
                END_TRANSFER,
                CONFIG_HASH,
                ELEMENTS_UPDATE,
                CONFIG_DELETE,
                PAGE_UPDATE,
                UNKNOWN})
        @Retention(RetentionPolicy.SOURCE)
        public @interface DTCP_OpCodeEnum {
        }
    }

    public static DTCP_Packet create(Decoder decoder) {
        final int opCode = decoder.uint8();
        // The op code is consumed first, so data starts at the byte after it. Both parsers it
        // reaches index from 0 on that basis.
        final byte[] data = decoder.copyRemaining();

        switch (opCode) {
            case DTCP_OpCode.PACKET_RESPONSE:
                return new DTCP_PacketResponsePacket(data);
            case  DTCP_OpCode.RESPONSE:
                return DTCPR_Packet.create(data);
            default: {
                Log.e(TAG, "create unexpected DCP op code", opCode);
                return null;
            }
        }
    }
}
