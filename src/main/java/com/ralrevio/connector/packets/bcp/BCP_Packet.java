/*
 * Reads the leading byte of an incoming packet as a type code and passes the same decoder on to
 * the event or response packet factory. It also holds the type codes, op codes and bit flags that
 * those packet subclasses share.
 */
package com.ralrevio.connector.packets.bcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BCP_Packet extends Packet {
    
    private static final String TAG = "BCP_Packet";
    
    protected static class BCP_TypeCode {
        public static final int EVENT     = 0xFD;
        public static final int RESPONSE  = 0xFE;

        /**
         * With SOURCE retention this marker exists only for source tooling and leaves nothing in
         * class files.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface BCP_TypeCodeEnum {}
    }
    
    protected static class BCP_OpCode {
        public static final int GET_BIKE_CONFIG   = 0x0001;
        public static final int SET_BIKE_CONFIG   = 0x0002;
        public static final int GET_HEALTH_DATA   = 0x0003;

        @Retention(RetentionPolicy.SOURCE)
        public @interface BCP_OpCodeEnum {}
    }
    
    
    /**
     * Reads exactly one byte, so the subclass factory starts at the byte after the type code. An
     * unknown code, such as 0x10, is logged and yields null rather than an exception, so callers
     * must check for null.
     */
    public static BCP_Packet create(Decoder decoder) throws PacketDecodingError {
        @BCP_TypeCode.BCP_TypeCodeEnum final int typeCode = decoder.uint8();               // uint8 TypeCode
        switch (typeCode) {
        case BCP_TypeCode.EVENT:    return BCPE_Packet.create(decoder);
        case BCP_TypeCode.RESPONSE: return BCPR_Packet.create(decoder);
        default: Log.e(TAG, "Unexpected type code " + typeCode); return null;
        }
    }
    
    
    //----------------------------------------------------------------------------------------------
    
    
    protected static final int FLAG_SHIFTING_TYPE           = 0x00000001;
    protected static final int FLAG_FRONT_GEAR_CFG          = 0x00000002;
    protected static final int FLAG_REAR_GEAR_CFG           = 0x00000004;
    /**
     * These are single-bit masks, so several can be combined with | and tested with &.
     */
    protected static final int FLAG_BRAKE_LOCATION_CONFIG   = 0x00000080;
    
    protected BCP_Packet(int typeCode) {
        super(typeCode);
    }
}
