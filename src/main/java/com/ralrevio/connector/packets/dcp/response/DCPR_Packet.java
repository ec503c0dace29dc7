/*
 * Decodes device responses where the first byte echoes the request opcode and the second byte
 * holds a result code. create picks the subclass for each opcode and passes it the whole byte
 * array with the result code already decoded. Each subclass reads its own parameters from
 * RESPONSE_PARAMS_OFFSET onward, and normally only when the code is SUCCESS.
 */
package com.ralrevio.connector.packets.dcp.response;

import android.util.SparseArray;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

public abstract class DCPR_Packet extends DCP_Packet {
	
	private static final String TAG = "DCPR_Packet";
	private static final Logger L = new Logger(TAG);

	public static enum DCPR_RspCode {
		RESERVED(0),
        SUCCESS(1),
        UNKNOWN_OPCODE(2),
		NOT_SUPPORTED(3),
		UNSPECIFIED_ERROR(4)
		;
		
        /**
         * Filled once by the static block from values(), keyed by each constant's code widened to
         * int.
         */
        private static final SparseArray<DCPR_RspCode> CODE_LOOKUP = new SparseArray<DCPR_RspCode>();
        
        static {
            for (DCPR_RspCode item : DCPR_RspCode.values())
            	CODE_LOOKUP.put(item.getCode(), item);
        }
        
		private final byte code;
		
		private DCPR_RspCode(int code) {
			this.code = (byte) code;
		}
		
		public byte getCode() {
			return code;
		}
		
		/**
		 * Any byte without a matching constant, such as 7 or a negative byte, falls back to
		 * UNSPECIFIED_ERROR, so this method never returns null.
		 */
		public static DCPR_RspCode fromCode(byte code) {
			DCPR_RspCode dcpr_RspCode = CODE_LOOKUP.get(code);
			
			if (dcpr_RspCode != null)
				return dcpr_RspCode;
			
			return UNSPECIFIED_ERROR;
		}
	}
	
	/**
	 * A response is laid out as byte 0 echoing the opcode, byte 1 the result code, and parameters
	 * from byte 2.
	 */
	protected static final byte RESPONSE_TO_OPCODE_OFFSET = 0;
	protected static final byte RESPONSE_ERROR_OFFSET = RESPONSE_TO_OPCODE_OFFSET + 1;
	protected static final byte RESPONSE_PARAMS_OFFSET = RESPONSE_ERROR_OFFSET + 1;
	
	private final DCPR_RspCode rspCode;

	protected DCPR_Packet(int packetType, DCPR_RspCode rspCode) {
		super(packetType);
		
		this.rspCode = rspCode;
	}
	
	public boolean successfull() {
		return rspCode == DCPR_RspCode.SUCCESS;
	}
	
	public DCPR_RspCode getRspCode() {
		return rspCode;
	}
	
	/**
	 * Arrays shorter than two bytes are logged and rejected with null. A two-byte array passes
	 * this check, so subclasses must check the length themselves before reading parameters.
	 * Opcodes not listed in the switch are also logged and yield null.
	 */
	public static DCPR_Packet create(byte[] bytes) {
		if (bytes == null || bytes.length < RESPONSE_PARAMS_OFFSET) {
			L.e("create DCPR packet too short", bytes == null ? 0 : bytes.length);
			return null;
		}
		DCP_OpCode dcpOpCode = DCP_OpCode.fromCode(bytes[0]);
		DCPR_RspCode rspCode = DCPR_RspCode.fromCode(bytes[1]);
		
		switch (dcpOpCode) {
		case GET_PAGE:
		case SET_PAGE:
			// Unlike the other subclasses, the page packet takes the parameter position as an
			// argument, here 2.
			return new DCPR_PageIndexPacket(bytes, 2, rspCode);
		case GET_DATE:
		case SET_DATE:
			return new DCPR_DatePacket(bytes, rspCode);
		case GET_BACKLIGHT:
		case SET_BACKLIGHT:
			return new DCPR_BacklightPacket(bytes, rspCode);
		case GET_CONFIG_VERSIONS:
			return new DCPR_ConfigVersionsPacket(bytes, rspCode);
		case GET_DATE_DISPLAY_OPTIONS:
		case SET_DATE_DISPLAY_OPTIONS:
			return new DCPR_DateDisplayOptionsPacket(bytes, rspCode);
		case GET_COLOR_INVERTED:
		case SET_COLOR_INVERTED:
			return new DCPR_ColorInvertedPacket(bytes, rspCode);
		case SET_AUTO_PAGE_SCROLL:
			return new DCPR_AutoPageScrollPacket(bytes, rspCode);
		case SET_SLEEP_ON_DISCONNECT:
			return new DCPR_SleepOnDisconnectPacket(bytes, rspCode);
		case PLAY_SOUND:
			return new DCPR_PlaySoundPacket(bytes, rspCode);
		case GET_NOTIFICATION_DISPLAY:
		case SET_NOTIFICATION_DISPLAY:
			return new DCPR_NotificationDisplayPacket(bytes, rspCode);
		default:
			L.e("create unexpected DCPR op code", dcpOpCode);
			return null;
		}
	}

}
