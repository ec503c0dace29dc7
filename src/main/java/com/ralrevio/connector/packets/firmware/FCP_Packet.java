package com.ralrevio.connector.packets.firmware;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.firmware.response.FCPR_Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Firmware Control Point (FCP) packet. The first byte is the op code, the rest is the payload.
 */
public abstract class FCP_Packet extends Packet {
    
	/**
	 * Constants for the WFCP packet definitions.
	 */
	protected static final int WF_CONTROL_POINT_MAX_PACKET_SIZE = 20;
	protected static final int WF_WFCP_MAX_PACKET_SIZE = 20;
	public static final int WF_WFCP_MAX_PACKET_PAYLOAD = 18;	

    private static final Logger L = new Logger("FCP_Packet");

    protected FCP_Packet(int opCode) {
        super(opCode);
    }
    
    /**
     * The first byte selects the packet type and every later byte becomes the payload. Unknown op
     * codes are logged and return null, so callers must check for null.
     */
    public static FCP_Packet create(Decoder dec) {
        int opCode = dec.uint8();
        byte[] payload = dec.copyRemaining();

        switch (opCode) {
			case FCP_OpCode.RESPONSE:
                // Response packets are dispatched again, on the first payload byte, which is the
                // op code of the command being answered.
                return FCPR_Packet.create(payload);
			case FCP_OpCode.PACKET_RESPONSE:
                return new FCP_PacketResponsePacket(payload);
            case FCP_OpCode.READ_DEVICE_INFO:
                return new FCP_ReadDeviceInfoPacket(payload);
            case FCP_OpCode.SELF_TEST_INFO:				// Self test information
                return new FCP_SelfTestInfoPacket(payload);
            default:
                L.e("create unexpected FCP op code", opCode);
                return null;
        }        
    }
	
	/**
	 * FCPOpCodeEnum
	 */
	public static class FCP_OpCode {
	    public static final int NULL = 0;
	    
	    public static final int RESPONSE = 1;								// Response packet
	    public static final int PACKET_RESPONSE = 2;						// Packet response
	    
	    public static final int INIT_DATA_TRANSFER =  3;					// Init data transfer
	    public static final int DATA_BLOCK_START =  4;						// Data packet start 
	    public static final int DATA_PACKET =  5;							// Data packet 
	    public static final int DATA_BLOCK_END =  6;						// Data packet end
	    public static final int END_TRANSFER =  7;							// End Data Transfer

	    public static final int REBOOT =  8;								// Reboot the device

	    public static final int ABORT_PROCEDURE =  9;				     	// Abort procedure
	    
	    public static final int ENABLE_DEBUG =  10;			     			// Enable debug mode
	    public static final int GET_BOOTLOAD_VERSION =  11;					// Get Bootload Version
	    public static final int DISABLE_DEBUG =  12;	     				// Disable debug mode
	    
	    public static final int ENABLE_JTAG =  16;			     			// Enable JTAG 
	    public static final int DISABLE_JTAG =  17;				     		// Disable JTAG 

	    /**
	     * 0x80 does not fit in a signed byte, so anything matching against it must read the op
	     * code unsigned.
	     */
	    public static final int GOTO_DFU_MODE =  0x80;						// Go to DFU mode

	    public static final int READ_DEVICE_INFO =  0x20;			     	// Read Device Info

	    public static final int SELF_TEST_COMMAND =  0x30;					// Self test command
	    public static final int SELF_TEST_INFO =  0x31;						// Self test information

	    public static final int READ_ID_INFO = 0x23;						// Get serial number and other identification information
	    
	    /**
	     * SOURCE retention means the compiler drops this annotation, so it is never visible at
	     * runtime.
	     */
	    @Retention(RetentionPolicy.SOURCE)
	    public @interface FCP_OpCodeEnum {}
	}
}
