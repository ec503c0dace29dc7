/*
 * Decodes a control point response. create reads the op code of the request and a result code
 * byte, then dispatches on the op code. Reset, set-value and workout responses are built from the
 * result code alone. Get-supported responses hand the same decoder to the subclass constructor,
 * which reads the rest of the payload. Current-value, simulation-value and unknown op codes are
 * logged or asserted and yield null. GCCCP_RspCode turns the stored result code into success or an
 * FEControl error.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Response message of the control point, carrying the op code of the request and a result code.
 */
public abstract class GCCCPR_Packet extends GCCCP_Packet {
    
    private static final Logger LOG = new Logger("GCCCPR_Packet");

    /**
     * The result code is stored raw and not checked against the known constants; it can be any
     * byte value from 0 to 255.
     */
    private final int rspCode;
    
    protected GCCCPR_Packet(int opCode, int rspCode) {
        super(opCode);
        this.rspCode = rspCode;
    }

    public Integer getRspCode() {
        return rspCode;
    }

    /**
     * True only when the result code equals SUCCESS (1); every other value, including NONE, counts
     * as failure.
     */
    public boolean success() {
        return GCCCP_RspCode.success(rspCode);
    }
    

    public static GCCCPR_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
        // The cast makes raw values above 0x7F negative (for example, 0x80 becomes -128), and the
        // (int) casts in the log calls print that signed form.
        byte opCode = (byte)decoder.uint8();
        // The op code must be read before the result code, because both come off the same decoder
        // in wire order.
        int rspCode = decoder.uint8();
        
        switch (opCode) {
        
        case GCCCP_OpCode.RESET:
            return new GCCCPR_ResetPacket(rspCode);
            
        case GCCCP_OpCode.SET_SPEED_SETTING:
        case GCCCP_OpCode.SET_INCLINATION_SETTING:
        case GCCCP_OpCode.SET_RESISTANCE_LEVEL:
        case GCCCP_OpCode.SET_TARGET_POWER:
        case GCCCP_OpCode.SET_TARGET_HEART_RATE:
        case GCCCP_OpCode.SET_INDOOR_BIKE_SIM_CONSTANTS:
        case GCCCP_OpCode.SET_INDOOR_BIKE_SIM_SETTINGS:
            // The mapped control type may fail to map to a value type; in that case the
            // SetValuePacket constructor throws PacketDecodingError, which is why create declares
            // it.
            return new GCCCPR_SetValuePacket(rspCode, GCControl.GCSettingControlType.fromOpCode(opCode));
            
        case GCCCP_OpCode.START_WORKOUT:
        case GCCCP_OpCode.PAUSE_WORKOUT:
        case GCCCP_OpCode.RESUME_WORKOUT:
        case GCCCP_OpCode.STOP_WORKOUT:
            return new GCCCPR_WorkoutControlPacket(rspCode, GCControl.GCWorkoutControlType.fromOpCode(opCode));
            
        case GCCCP_OpCode.GET_SUPPORTED_FEATURES:
            // From here on, the decoder is positioned just after the two header bytes, and each
            // constructor reads its own fixed-length payload from that point.
            return new GCCCPR_GetControlFeaturesPacket(rspCode, decoder);
            
        case GCCCP_OpCode.GET_SUPPORTED_SPEED_SETTINGS:
            return new GCCCPR_GetSpeedSettingsPacket(rspCode, decoder);
            
        case GCCCP_OpCode.GET_SUPPORTED_INCLINATION_SETTINGS:
            return new GCCCPR_GetInclineSettingsPacket(rspCode, decoder);
            
        case GCCCP_OpCode.GET_SUPPORTED_RESISTANCE_SETTINGS:
            return new GCCCPR_GetResistanceSettingsPacket(rspCode, decoder);
            
        case GCCCP_OpCode.GET_SUPPORTED_TARGET_POWER_SETTINGS:
            return new GCCCPR_GetTargetPowerSettingsPacket(rspCode, decoder);
            
        case GCCCP_OpCode.GET_SUPPORTED_TARGET_HEART_RATE_SETTINGS:
            return new GCCCPR_GetTargetHeartRateSettingsPacket(rspCode, decoder);

        case GCCCP_OpCode.GET_SUPPORTED_INDOOR_BIKE_SIM_SETTINGS:
            return new GCCCPR_GetIndoorBikeValueSettingsPacket(rspCode, decoder);
            
        case GCCCP_OpCode.GET_SPEED_SETTING:
        case GCCCP_OpCode.GET_INCLINATION_SETTING:
        case GCCCP_OpCode.GET_RESISTANCE_LEVEL:
        case GCCCP_OpCode.GET_TARGET_POWER:
        case GCCCP_OpCode.GET_TARGET_HEART_RATE:
            // These responses are recognised but not decoded. Their payload bytes are left unread
            // and the caller gets null.
            LOG.i("create opCode", (int) opCode, "not yet supported");
            Logger.assert_(GCCCP_OpCode.toString(opCode));
            return null;
            
        case GCCCP_OpCode.GET_INDOOR_BIKE_SIM_CONSTANTS:
        case GCCCP_OpCode.GET_INDOOR_BIKE_SIM_SETTINGS:
            LOG.i("create opCode", (int) opCode, "not yet supported");
            Logger.assert_(GCCCP_OpCode.toString(opCode));
            return null;

        // Unknown op codes are reported by their string form and also yield null.
        default:
            Logger.assert_(GCCCP_OpCode.toString(opCode));
            return null;
        }
    }
    
    /**
     * Result code values as stored by the response packets. NONE (0) is never treated as success.
     */
    public static class GCCCP_RspCode {
        public static final int NONE = 0;
        public static final int SUCCESS = 1;
        public static final int OP_CODE_NOT_SUPPORTED = 2;
        public static final int INVALID_PARAMETER = 3;
        public static final int OPERATION_FAILED = 4;
        public static final int INVALID_STATE = 5;

        @SuppressWarnings("JavaDoc")
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCCCP_RspCodeEnum {
        }

        public static boolean success(int rspCode) {
            return rspCode == SUCCESS;
        }

        /**
         * SUCCESS maps to null, meaning no error. INVALID_PARAMETER and INVALID_STATE map
         * one-to-one. Every other code maps to OTHER, for example 2 (op code not supported), 4
         * (operation failed), 0, or any unlisted byte.
         */
        public static FEControl.FEControlError getFEControlError(int rspCode) {
            switch (rspCode) {
            case SUCCESS:
                return null;
            case INVALID_PARAMETER:
                return FEControl.FEControlError.INVALID_PARAMETER;
            case INVALID_STATE:
                return FEControl.FEControlError.INVALID_STATE;
            default:
                return FEControl.FEControlError.OTHER;
            }
        }
    }
}
