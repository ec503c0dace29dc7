/*
 * Decodes the common header of a TXCP response and hands the remaining bytes to the matching
 * subclass. create reads an opcode byte and then a response-code byte, maps the response code
 * through TXCP_RspCode, and switches on the opcode. Each subclass then reads its own payload from
 * the same decoder, starting where the header ended. Subclasses keep the response code here and
 * use success() to decide whether to read a payload. create returns null for an unknown response
 * code, for an unknown opcode, or when a subclass decoder returns null.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Abstract representation of a TXCP Response packet. Use {@link #create(Decoder)} to get the correct sub-type.
 */
public abstract class TXCPR_Packet extends TXCP_Packet {
	private static final Logger L = new Logger("TXCPR_Packet");

	/**
	 * Maps the response-code byte to a constant; only these five values are accepted, so any other
	 * byte makes create return null.
	 */
	public enum TXCP_RspCode {
		Success(0x01),
		OpCodeNotSupported(0x02),
		InvalidParameter(0x03),
		OperationFailed(0x04),
		BusyPerformingOperation(0x05);

		/**
		 * values() returns a fresh array on every call, so one copy is kept for the lookups in
		 * fromCode.
		 */
		public static final TXCP_RspCode[]	VALUES	= values();

		private final int					code;

		private TXCP_RspCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public boolean success() {
			return (this == Success);
		}

		/**
		 * Returns the TXCP_RspCode for the specified code or the failValue if no TXCP_RspCode was found.
		 */
		public static TXCP_RspCode fromCode(int code, TXCP_RspCode failValue) {
			// Example: fromCode(0x06, OperationFailed) finds no match and yields OperationFailed,
			// while fromCode(0x01, OperationFailed) yields Success.
			TXCP_RspCode txcpRspCode = fromCode(code);
			if (txcpRspCode != null) {
				return txcpRspCode;
			} else {
				return failValue;
			}
		}

		/**
		 * @return TXCP_RspCode or null if not found
		 */
		public static TXCP_RspCode fromCode(int code) {
			// Linear scan over the five constants: fromCode(0x04) returns OperationFailed and
			// fromCode(0) returns null.
			for (TXCP_RspCode txcpRspCode : VALUES) {
				if (txcpRspCode.code == code) {
					return txcpRspCode;
				}
			}
			return null;
		}
	}

	private final TXCP_RspCode	rspCode;

	protected TXCPR_Packet(int packetType, TXCP_RspCode rspCode) {
		super(packetType);
		this.rspCode = rspCode;
	}

	public TXCP_RspCode getRspCode() {
		return rspCode;
	}

	/**
	 * @return true if the rspCode is Success, false otherwise
	 */
	public boolean success() {
		// When the packet is built through create, rspCode is non-null because create rejects
		// unknown codes before constructing any subclass.
		return rspCode.success();
	}

	/**
	 * Factory method to create the correct concrete class instance of TXCPR_Packet for the response packet.
	 * 
	 * @return TXCPR_Packet or null if the packet could not be decoded
	 */
	public static TXCPR_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
		// The order of these two reads is fixed: the opcode byte comes first, then the response
		// code, and subclasses read from the byte after them.
		int opCode = decoder.uint8();
		int rspCodeInt = decoder.uint8();

		TXCP_RspCode rspCode = TXCP_RspCode.fromCode(rspCodeInt);
		// The response code is checked before the opcode, so a bad code returns null even when the
		// opcode is known, and Logger.assert_ is not reached.
		if (rspCode == null) {
			L.e("create invalid rsp code", rspCodeInt);
			return null;
		}

		// Some cases use a constructor and some a static decodeRsp. The decodeRsp ones return null
		// for an unknown activity type, and that null is passed straight to the caller. A
		// PacketDecodingError from a subclass, such as the stop-activity summary check, propagates
		// out of create.
		switch (opCode) {
		case TXCP_OpCode.GetDeviceTime:
			return new TXCPR_GetDeviceTimePacket(rspCode, decoder);
		case TXCP_OpCode.SetDeviceTime:
			return new TXCPR_SetDeviceTimePacket(rspCode, decoder);
		case TXCP_OpCode.GetActivityType:
			return TXCPR_GetActivityTypePacket.decodeRsp(rspCode, decoder);
		case TXCP_OpCode.SetActivityType:
			return TXCPR_SetActivityTypePacket.decodeRsp(rspCode, decoder);
		case TXCP_OpCode.GetCurrentSummary:
			return new TXCPR_GetCurrentSummaryPacket(rspCode, decoder);
		case TXCP_OpCode.StopActivity:
			return new TXCPR_StopActivityPacket(rspCode, decoder);
		case TXCP_OpCode.EraseActivities:
			return new TXCPR_EraseActivitiesPacket(rspCode, decoder);
		case TXCP_OpCode.GetActivityCalibration:
			return TXCPR_GetActivityCalibrationPacket.decodeRsp(rspCode, decoder);
		case TXCP_OpCode.SetActivityCalibration:
			return TXCPR_SetActivityCalibrationPacket.decodeRsp(rspCode, decoder);
		case TXCP_OpCode.ResetActivityCalibration:
			return TXCPR_ResetActivityCalibrationPacket.decodeRsp(rspCode, decoder);
		case TXCP_OpCode.GetAppConfig:
			return new TXCPR_GetAppConfigPacket(rspCode, decoder);
		case TXCP_OpCode.SetAppConfig:
			return new TXCPR_SetAppConfigPacket(rspCode, decoder);
		case TXCP_OpCode.ResetAppConfig:
			return new TXCPR_ResetAppConfigPacket(rspCode, decoder);
		case TXCP_OpCode.Vibrate:
			return new TXCPR_VibratePacket(rspCode, decoder);
		case TXCP_OpCode.GetSummaries:
			return new TXCPR_GetSummariesPacket(rspCode, decoder);
		case TXCP_OpCode.GetActivity:
			return new TXCPR_GetActivityPacket(rspCode, decoder);
		case TXCP_OpCode.GetDump:
			return new TXCPR_GetDumpPacket(rspCode, decoder);
		case TXCP_OpCode.AbortOperation:
			return new TXCPR_AbortOperationPacket(rspCode, decoder);
		}

		// Reached only when no case matches the opcode; the opcode is passed to Logger.assert_ and
		// null is returned.
		Logger.assert_(opCode);
		return null;
	}

}
