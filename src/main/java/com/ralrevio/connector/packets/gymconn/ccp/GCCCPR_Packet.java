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

    private final int rspCode;
    
    protected GCCCPR_Packet(int opCode, int rspCode) {
        super(opCode);
        this.rspCode = rspCode;
    }

    /**
     * Boxed from the int field, so it is never null.
     */
    public Integer getRspCode() {
        return rspCode;
    }

    public boolean success() {
        return GCCCP_RspCode.success(rspCode);
    }
    

    /**
     * Reads the op code, then the result code. For settings and feature responses, the constructor
     * reads the rest of the payload from the same decoder. Returns null for op codes that have no
     * response class.
     */
    public static GCCCPR_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
        // Cast to byte so it compares with the case labels. An op code above 127 turns negative
        // and reaches default.
        byte opCode = (byte)decoder.uint8();
        int rspCode = decoder.uint8();
        
        switch (opCode) {
        
        case 10:
            return new GCCCPR_ResetPacket(rspCode);
            
        case 21:
        case 23:
        case 25:
        case 27:
        case 29:
        case 71:
        case 73:
            // These set op codes throw PacketDecodingError if the control type has no FE value
            // type.
            return new GCCCPR_SetValuePacket(rspCode, GCControl.GCSettingControlType.fromOpCode(opCode));
            
        case 11:
        case 12:
        case 13:
        case 14:
            return new GCCCPR_WorkoutControlPacket(rspCode, GCControl.GCWorkoutControlType.fromOpCode(opCode));
            
        case 1:
            return new GCCCPR_GetControlFeaturesPacket(rspCode, decoder);
            
        case 101:
            return new GCCCPR_GetSpeedSettingsPacket(rspCode, decoder);
            
        case 102:
            return new GCCCPR_GetInclineSettingsPacket(rspCode, decoder);
            
        case 103:
            return new GCCCPR_GetResistanceSettingsPacket(rspCode, decoder);
            
        case 104:
            return new GCCCPR_GetTargetPowerSettingsPacket(rspCode, decoder);
            
        case 105:
            return new GCCCPR_GetTargetHeartRateSettingsPacket(rspCode, decoder);

        case 125:
            return new GCCCPR_GetIndoorBikeValueSettingsPacket(rspCode, decoder);
            
        // Known op codes that are not decoded: they are logged and asserted, then return null just
        // like default.
        case 22:
        case 24:
        case 26:
        case 28:
        case 30:
            LOG.i("create opCode", (int) opCode, "not yet supported");
            Logger.assert_(GCCCP_OpCode.toString(opCode));
            return null;
            
        case 72:
        case 74:
            LOG.i("create opCode", (int) opCode, "not yet supported");
            Logger.assert_(GCCCP_OpCode.toString(opCode));
            return null;

        default:
            Logger.assert_(GCCCP_OpCode.toString(opCode));
            return null;
        }
    }
    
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

        /**
         * Only 1 counts as success. NONE (0) does not.
         */
        public static boolean success(int rspCode) {
            return rspCode == SUCCESS;
        }

        /**
         * Null means success. NONE, OP_CODE_NOT_SUPPORTED, OPERATION_FAILED and any unknown code
         * all map to OTHER.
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
