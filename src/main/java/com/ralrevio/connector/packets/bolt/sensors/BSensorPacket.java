/*
 * Base class for Bolt sensor packets, holding the op code values and the factory that turns
 * received bytes into packets. create reads the leading op code byte and hands the rest to the
 * matching decoder. Single-packet op codes yield complete packets. The SENSOR_STATUS and
 * ANGI_STATUS_LIST pairs yield blob parts, with the _LAST variant marking the final part. Any op
 * code without a decoder gives null.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Packets related to bolt sensors.
 */
public abstract class BSensorPacket extends Packet {

    public static class OpCode {

        /**
         * Source-only retention: the annotation is dropped at compile time and kept out of class
         * files.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface OpCodeEnum {
        }

        public static final int STOP_DISCOVERY = 0x01;

        public static final int START_DISCOVERY = 0x00;

        public static final int SENSOR_STATUS = 0x02;

        public static final int SENSOR_STATUS_LAST = 0x03;

        public static final int PAIR_FORGET = 0x04;

        public static final int SENSOR_MANAGER_STATUS = 0x05;

        public static final int UNKNOWN_OP_CODE = 0x06;

        public static final int ANGI_STATUS_LIST = 0x07;

        public static final int ANGI_STATUS_LIST_LAST = 0x08;
    }

    private static final String TAG = "BSensorPacket";

    /**
     * Subclasses pass a Packet.PacketType value here, not one of the OpCode bytes.
     */
    protected BSensorPacket(int opCode) {
        super(opCode);
    }

    /**
     * Create the appropriate packet depending on op code.
     */
    public static BSensorPacket create(Decoder decoder) {
        // The op code is consumed here, so each decoder starts at its payload.
        int opCode = decoder.uint8();
        switch (opCode) {
            // Just one packet opCodes
            case OpCode.START_DISCOVERY:
                return BStartDiscoveryPacket.decodeRsp(decoder);

            case OpCode.STOP_DISCOVERY:
                return BStopDiscoveryPacket.decodeRsp(decoder);

            case OpCode.PAIR_FORGET:
                return BPairSensorPacket.decodeRsp(decoder);

            case OpCode.SENSOR_MANAGER_STATUS:
                return BSensorManagerStatusPacket.decodeRsp(decoder);

            // Packets that could be part of a blob
            case OpCode.SENSOR_STATUS:
                return BSensorStatusPacket.decodeRspPart(decoder, false);

            case OpCode.SENSOR_STATUS_LAST:
                return BSensorStatusPacket.decodeRspPart(decoder, true);

            case OpCode.ANGI_STATUS_LIST:
                return BAngiStatusListPacket.decodeReqPart(decoder, false);

            case OpCode.ANGI_STATUS_LIST_LAST:
                return BAngiStatusListPacket.decodeReqPart(decoder, true);

            // A packet carrying UNKNOWN_OP_CODE gets its own log message but, like an unrecognized
            // code, returns null.
            case OpCode.UNKNOWN_OP_CODE:
                Log.e(TAG, "create UNKNOWN_OP_CODE received");
                return null;

            default:
                Log.e(TAG, "create unrecognized opcode", opCode);
                return null;
        }
    }
}
