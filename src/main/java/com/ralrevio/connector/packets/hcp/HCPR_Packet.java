/*
 * Decodes response packets. create reads an op code byte and then a response code byte, and uses
 * the op code to pick the subclass that reads the rest. Each subclass passes its packet type and
 * the response code up the constructor chain, and success compares the stored code with SUCCESS.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HCPR_Packet extends HCP_Packet {

	private static final String TAG = HCPR_Packet.class.getSimpleName();

	public static class HCPR_RspCode {
		public static final int SUCCESS 				= 0x01;
		public static final int OP_CODE_NOT_SUPPORTED 	= 0x02;
		public static final int INVALID_PARAMETER 		= 0x03;
		public static final int OPERATION_FAILED 		= 0x04;
		public static final int INVALID_STATE 			= 0x05;

		@SuppressWarnings("unused")
		@Retention(RetentionPolicy.SOURCE)
		public @interface HCPR_RspCodeEnum {
		}
	}

	private final int mResponseCode;

	protected HCPR_Packet(int packetId, @HCPR_RspCode.HCPR_RspCodeEnum int responseCode) {
		super(packetId);
		mResponseCode = responseCode;
	}

	public int getRspCode() {
		return mResponseCode;
	}

	public boolean success() {
		return mResponseCode == HCPR_RspCode.SUCCESS;
	}
	

	public static HCPR_Packet create(Decoder decoder) {
		final int opCode = decoder.uint8();
		// Both header bytes are used up before the switch, so each subclass constructor starts
		// reading at its payload. The payload is read whatever the response code is. For example,
		// bytes 0x03 0x01 0x02 give a HCPR_GetModePacket with success() true and mode 2.
		final int responseCode = decoder.uint8();
		
		switch (opCode) {
		case HCP_OpCode.GET_FAN_SPEED:
			return new HCPR_GetFanSpeedPacket(responseCode, decoder);
		case HCP_OpCode.SET_FAN_SPEED:
			return new HCPR_SetFanSpeedPacket(responseCode, decoder);
			
		case HCP_OpCode.GET_MODE:
			return new HCPR_GetModePacket(responseCode, decoder);
		case HCP_OpCode.SET_MODE:
			return new HCPR_SetModePacket(responseCode, decoder);
			
		case HCP_OpCode.GET_CONFIG:
			return new HCPR_GetConfigPacket(responseCode, decoder);
		case HCP_OpCode.SET_CONFIG:
			return new HCPR_SetConfigPacket(responseCode, decoder);
		case HCP_OpCode.RESET_CONFIG:
			return new HCPR_ResetConfigPacket(responseCode, decoder);

		default:
			Logger.assert_("create invalid op code" + opCode);
			return null;
		}
	}

}
