/*
 * Entry point for decoding Cycling Power control-point indications. It reads the leading opcode
 * and, when that opcode is RESPONSE, passes the rest to CPMCPSR_Packet.create, which reads the
 * answered opcode and the response code. Any other opcode is logged and yields null. The nested
 * opcode enum maps raw byte values to constants through a lookup built once at class load. The
 * response classes also use it to write their request bytes.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmsps;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * BLE Cycling Power Measurement Control Point Command Packet
 * 
 */
public abstract class CPMCPS_Packet extends Packet {
    
    private static final Logger LOG = new Logger("CPMCPS_Packet");
    
    /**
     * Offsets of the answered opcode and the response code within a response, in the order
     * CPMCPSR_Packet.create reads them.
     */
    protected static final byte CPMCP_RESPONSE_TO_OPCODE_OFFSET   = (byte) 0;
    protected static final byte CPMCP_RESPONSE_CODE_OFFSET        = (byte) 1;
    
    protected static final byte CPMCP_RESPONSE_PARAMETER_OFFSET   = (byte) 2;
    
    /**
     * These overlap the parameter offset: they describe a layout with one byte at offset 2 and
     * parameters from offset 3.
     */
    protected static final byte CPMCP_RESPONSE_WF_ERROR_OFFSET    = (byte) 2;
    protected static final byte CPMCP_RESPONSE_WF_PARAMS_OFFSET   = (byte) 3;
    
    public CPMCPS_Packet(int packetType) {
        super(packetType);
    }
    
    public static CPMCPS_Packet create(Decoder decoder) {
        int rawCode = decoder.uint8();
        CPMCPS_OpCode opCode = CPMCPS_OpCode.fromCode(rawCode);
        
        switch (opCode) {
        case RESPONSE:
            return CPMCPSR_Packet.create(decoder);
        default:
            LOG.e("create unrecognized op code", opCode, rawCode);
            return null;
        }
    }
    
    public static enum CPMCPS_OpCode {
        
        NULL((byte) 0x00), 
        SET_CUMMULATIVE_VALUE((byte) 0x01),
        UPDATE_SENSOR_LOCATION((byte) 0x02),
        REQUEST_SUPPORTED_SENSOR_LOCATIONS((byte) 0x03),
        SET_CRANK_LENGTH((byte) 0x04),
        REQUEST_CRANK_LENGTH((byte) 0x05),
        SET_CHAIN_LENGTH((byte) 0x06),
        REQUEST_CHAIN_LENGTH((byte) 0x07),
        SET_CHAIN_WEIGHT((byte) 0x08),
        REQUEST_CHAIN_WEIGHT((byte) 0x09),
        SET_SPAN_LENGTH((byte) 0x0A),
        REQUEST_SPAN_LENGTH((byte) 0x0B),
        START_SENSOR_OFFSET_COMPENSATION((byte) 0x0C),
        MASK_CPM_PM_CHARACTERISTIC_CONTENT((byte) 0x0D),
        REQUEST_SENSOR_SAMPLING_RATE((byte) 0x0E),
        REQUEST_FACTORY_CALIBRATION_DATE((byte) 0x0F),
        RESPONSE((byte) 0x20);
        
        /**
         * Cached copy of values(), since each values() call returns a new array.
         */
        private static final CPMCPS_OpCode[] values = CPMCPS_OpCode.values();
        
        /**
         * Keyed by the byte code widened to int; every code here is at most 0x20, so keys equal
         * the unsigned values a uint8 read returns.
         */
        private static final SparseArray<CPMCPS_OpCode> CODE_LOOKUP = new SparseArray<CPMCPS_OpCode>();
        static {
            for (CPMCPS_OpCode opCode : values)
                CODE_LOOKUP.put(opCode.getCode(), opCode);
        }
        
        private final byte code;
        
        CPMCPS_OpCode(int value) {
            this.code = (byte) value;
        }
        
        public byte getCode() {
            return code;
        }
        
        /**
         * Unknown values fall back to NULL rather than null, so switches on the result always get
         * a constant. For example, 0x20 gives RESPONSE and 0x30 gives NULL.
         */
        public static CPMCPS_OpCode fromCode(int value) {
            CPMCPS_OpCode opCode = CODE_LOOKUP.get(value);
            return opCode != null ? opCode : CPMCPS_OpCode.NULL;
        }
    }
}
