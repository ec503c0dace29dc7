/*
 * Base for control-point response packets: it holds the response code every subclass shares, and
 * it picks the subclass that decodes a response from the opcode being answered.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmsps;

import com.ralrevio.common.codecs.Decoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *BLE Cycling Power Measurement Control Point Response Packet
 * 
 */

public abstract class CPMCPSR_Packet extends CPMCPS_Packet {
    
    private final int rspCode;
    
    public CPMCPSR_Packet(int packetType, int rspCode) {
        super(packetType);
        this.rspCode = rspCode;
    }
    
    public int getRspCode() {
        return rspCode;
    }
    
    /**
     * Only SUCCESS counts; the crank-length response relies on this to decide whether a length
     * follows.
     */
    public boolean success() {
        return rspCode == CPMCPSR_RspCode.SUCCESS;
    }
    
    /**
     * Reads the answered opcode, then the response code, and hands the decoder, now at any
     * parameter bytes, to the matching subclass. Opcodes without a response class, including
     * unknown ones mapped to NULL, yield null.
     */
    public static CPMCPSR_Packet create(Decoder decoder) {
        CPMCPS_OpCode opCode = CPMCPS_OpCode.fromCode(decoder.uint8());
        final int rspCode = decoder.uint8();
        
        switch (opCode) {
        case START_SENSOR_OFFSET_COMPENSATION:
            return new CPMCPSR_StartSensorOffsetPacket(rspCode, decoder);
        case SET_CRANK_LENGTH:
            // Set-crank-length responses carry no parameter, so the decoder is not passed on.
            return new CPMCPSR_SetCrankLengthPacket(rspCode);
        case REQUEST_CRANK_LENGTH:
            return new CPMCPSR_GetCrankLengthPacket(rspCode, decoder);
        default:
            return null;
        }
    }
    
    /**
     * Values the response code byte can take; success() compares against SUCCESS.
     */
    public static class CPMCPSR_RspCode {
    
        public static final int NULL                         = 0;
        public static final int SUCCESS                      = 1;
        public static final int OPCODE_NOT_SUPPORTED         = 2;
        public static final int INVALID_PARAMETER            = 3;
        public static final int OPERATION_FAILED             = 4;
        public static final int WF_CALIBRATION_ERROR         = 5;
        

    /**
     * Used as annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface CPMCPSR_RspCodeEnum {
        
        
    }
    }
}
