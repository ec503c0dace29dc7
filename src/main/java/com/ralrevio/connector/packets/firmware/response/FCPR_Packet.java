/*
 * Base class for responses to firmware control commands. The payload starts with the op code of
 * the command being answered, followed by a response code; the constructor maps that code to
 * FCP_RspCodes. Subclasses read their own fields only after checking successfull(), which works
 * because super() sets rspCode before they read anything. create dispatches on the op code byte to
 * the matching subclass, and for op codes it has no class for, it logs an error and returns null.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.firmware.FCP_Packet;

/**
 * FCP response packet. The first payload byte is the op code of the command, the second the response code.
 */
public abstract class FCPR_Packet extends FCP_Packet {

    private static final Logger L = new Logger("FCPR_Packet");
    
    protected static final byte WF_WFCP_RESPONSE_TO_OPCODE_OFFSET = 0;                
    protected static final byte WF_WFCP_RESPONSE_CODE_OFFSET = 1;                
    protected static final byte WF_WFCP_RESPONSE_ENCRYPT_SUPPORT_OFFSET = 2;                
    protected static final byte WF_WFCP_RESPONSE_BL_CMD_VERSION_OFFSET = 3;  
    
    private final FCP_RspCodes rspCode;

    protected FCPR_Packet(int opCode, byte[] payload) {
        super(opCode);
        // The payload needs at least two bytes. A byte that matches no enum code maps to
        // UNSPECIFIED_ERROR.
        rspCode = FCP_RspCodes.fromCode(payload[WF_WFCP_RESPONSE_CODE_OFFSET]);
    }
    
    public FCP_RspCodes getRspCode() {
        return rspCode;
    }
    
    /**
     * Only response code 1 counts as success; RESERVED and every error code return false.
     */
    public boolean successfull() {
        return rspCode == FCP_RspCodes.SUCCESS;
    }
    
    public static FCPR_Packet create(byte[] payload) {
        // The op code byte is compared against the FCP_OpCode constants. GOTO_DFU_MODE is 0x80,
        // which matches only when the byte is read as unsigned, because a plain Java byte 0x80 is
        // -128.
        int opCode = Decode.uint8(payload[0]);        
        switch (opCode) {
            case FCP_OpCode.GET_BOOTLOAD_VERSION:
                return new FCPR_BootloadVersionPacket(payload);
            case FCP_OpCode.READ_DEVICE_INFO:
                return new FCPR_ReadDeviceInfoPacket(payload);
            case FCP_OpCode.READ_ID_INFO:
                return new FCPR_ReadIdInfoPacket(payload);
            case FCP_OpCode.ENABLE_DEBUG:
                return new FCPR_EnableDebugPacket(payload);
            case FCP_OpCode.DISABLE_DEBUG:
                return new FCPR_DisableDebugPacket(payload);
            case FCP_OpCode.ENABLE_JTAG:
                return new FCPR_EnableJTAGPacket(payload);
            case FCP_OpCode.DISABLE_JTAG:
                return new FCPR_DisableJTAGPacket(payload);
            case FCP_OpCode.GOTO_DFU_MODE:
                return new FCPR_GoToDfuModePacket(payload);
            case FCP_OpCode.INIT_DATA_TRANSFER:
                return new FCPR_InitDataTansferPacket(payload);
            case FCP_OpCode.END_TRANSFER:
                return new FCPR_EndTransferPacket(payload);
            case FCP_OpCode.SELF_TEST_COMMAND:
                return new FCPR_SelfTestCommandPacket(payload);
            // Op codes that are not listed, such as DATA_PACKET, log an error and yield null, so
            // callers must handle null.
            default:
                L.e("create unexpected FCPR op code", opCode);
                return null;
        }        
    }
    
   /**
    * FCP Response Codes
    */
    protected static enum FCP_RspCodes {   
        
        RESERVED(0),
        
        SUCCESS(1),                 // Success
        UNSPECIFIED_ERROR(2),       // Unknown unspecified error
        
        INIT_DATA_TRANSFER_FAILED(3),                 
        WRONG_STATE(4),                 
        OPCODE_NOT_SUPPORTED(5),     
        NOT_READY(6),
        ENABLE_DEBUG_FAILED(7),      
        AUTHENTICATION_FAILED(8),      
        DEVICE_INFO_MISMATCH(9);  
        
        /**
         * Cached copy of values(), so fromCode does not allocate a new array on each call.
         */
        private static final FCP_RspCodes[] VALUES = values();

        private final byte code;

        FCP_RspCodes(int value) {
            this.code = (byte)value;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Linear search over the ten constants; for example, code 4 returns WRONG_STATE.
         */
        public static FCP_RspCodes fromCode(byte code) {
            for (FCP_RspCodes errorCode : VALUES) {
                if (errorCode.getCode() == code) 
                    return errorCode;
            }
            // Unknown codes, such as 10 or a negative byte, fall back to UNSPECIFIED_ERROR, so
            // successfull() is false for them.
            return UNSPECIFIED_ERROR;
        }
    }
}
