/*
 * Decodes incoming ATCP packets: create reads one type-code byte, maps it through ATCP_TypeCode,
 * and passes the same decoder to the event or response factory, which reads the rest. ATCP_OpCode
 * and ATCP_TypeCode each turn a wire byte into a constant by scanning a cached VALUES array. That
 * lookup returns null, or a caller-supplied default, when no constant matches. An unknown type
 * byte is logged and gives null, so callers of create must handle null.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Abstract class representing a typed ATCP packet. View sub classes for typecode extensions.
 */
public abstract class ATCP_Packet extends Packet {

    private static final Logger L = new Logger("ATCP_Packet");

    /**
     * Each constant carries its one-byte wire value, and lookups by value go through fromCode.
     */
    public enum ATCP_OpCode {

        GET_HUB_HEIGHT(0x01),
        SET_HUB_HEIGHT(0x02),
        GET_WHEEL_BASE(0x03),
        SET_WHEEL_BASE(0x04),
        GET_TARGET_TILT(0x65),
        SET_TARGET_TILT(0x66),
        GET_TILT_MODE(0x67),
        GET_TILT(0x68),
        GET_TILT_LIMITS(0x69),
        SET_ZERO_TILT_OFFSET(0x6a),
        GET_ZERO_TILT_OFFSET(0x6b),;

        /**
         * Cached once because values() returns a new array on every call, and both fromCode scans
         * reuse it.
         */
        public static final ATCP_OpCode[] VALUES = values();

        private final int code;

        ATCP_OpCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Falls back to defaultCode when nothing matches; for example, fromCode(0x05,
         * GET_HUB_HEIGHT) yields GET_HUB_HEIGHT.
         */
        public static ATCP_OpCode fromCode(int code, ATCP_OpCode defaultCode) {
            ATCP_OpCode opCode = fromCode(code);
            return opCode != null ? opCode : defaultCode;
        }

        /**
         * Linear scan over VALUES; unlisted values such as 0x05 or 0x64 return null.
         */
        public static ATCP_OpCode fromCode(int code) {
            for (ATCP_OpCode state : VALUES) {
                if (state.code == code) {
                    return state;
                }
            }
            return null;
        }

    }

    public enum ATCP_TypeCode {
        EVENT_PACKET(0xFD),
        RESPONSE_PACKET(0xFE),;

        public static final ATCP_TypeCode[] VALUES = values();

        private final int code;

        ATCP_TypeCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static ATCP_TypeCode fromCode(int code, ATCP_TypeCode defaultCode) {
            ATCP_TypeCode typeCode = fromCode(code);
            return typeCode != null ? typeCode : defaultCode;
        }

        public static ATCP_TypeCode fromCode(int code) {
            for (ATCP_TypeCode state : VALUES) {
                if (state.code == code) {
                    return state;
                }
            }
            return null;
        }
    }

    protected ATCP_Packet(int packetType) {
        super(packetType);
    }

    /**
     * Exactly one byte is consumed before dispatch, so the chosen factory starts at the byte after
     * the type code; for example, 0xFD goes to the event factory.
     */
    public static ATCP_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
        int typeCodeInt = decoder.uint8();
        ATCP_TypeCode typeCode = ATCP_TypeCode.fromCode(typeCodeInt);
        if (typeCode == null) {
            L.e("create invalid type code", typeCodeInt);
            return null;
        }

        switch (typeCode) {
            case EVENT_PACKET:
                return ATCPE_Packet.create(decoder);

            case RESPONSE_PACKET:
                return ATCPR_Packet.create(decoder);

            // Reached only if ATCP_TypeCode gains a constant that has no case here.
            default:
                Log.assert_("Unexpected type code " + typeCode);
                return null;
        }
    }

}
