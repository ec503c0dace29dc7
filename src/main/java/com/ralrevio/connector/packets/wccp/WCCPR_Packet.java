/*
 * Decodes response messages into typed packets. The request op code that was echoed back selects
 * the subclass, and the shared response code and connection ID are stored in this base class. The
 * nested enum maps raw response bytes to constants through a lookup that is filled once. Any code
 * it does not know falls back to UNSPECIFIED_ERROR.
 */
package com.ralrevio.connector.packets.wccp;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decode;

/**
 * Response packets, following the response op code:
 * <p/>
 * idx 	Desc
 * 0		Request Op Code
 * 1 	Response/Error Code
 * 2 	Connection ID (Only defined if Response/Error Code = Success)
 */
public abstract class WCCPR_Packet extends WCCP_Packet {

	public static enum WCCPR_RspCode {
		NOT_SUPPORTED(3), RESERVED(0), SUCCESS(1),
		UNKNOWN_OPCODE(2), UNSPECIFIED_ERROR(4);

		/**
		 * Filled in the static block, which runs after every constant exists, so fromCode can find
		 * all five codes.
		 */
		private static final SparseArray<WCCPR_RspCode> CODE_LOOKUP = new SparseArray<WCCPR_RspCode>();

		static {
			for (WCCPR_RspCode v : values()) {
				CODE_LOOKUP.put(v.getCode(), v);
			}
		}

		private final byte code;

		private WCCPR_RspCode(int code) {
			this.code = (byte) code;
		}

		public byte getCode() {
			return code;
		}

		public boolean success() {
			return this == SUCCESS;
		}

		/**
		 * A code outside 0 to 4 is not an error here. For example, 7 gives UNSPECIFIED_ERROR, and
		 * success() is then false.
		 */
		public static WCCPR_RspCode fromCode(int code) {
			WCCPR_RspCode rsp = CODE_LOOKUP.get(code);
			if (rsp != null) {
				return rsp;
			} else {
				return UNSPECIFIED_ERROR;
			}
		}
	}

	private final WCCPR_RspCode rspCode;
	private final int connectionId;

	public WCCPR_Packet(int packetType, WCCPR_RspCode rspCode, int connectionId) {
		super(packetType);
		this.rspCode = rspCode;
		this.connectionId = connectionId;
	}

	public int getConnectionId() {
		return connectionId;
	}

	public WCCPR_RspCode getRspCode() {
		return rspCode;
	}

	public static WCCPR_Packet create(byte[] data) {
		int opCode = Decode.uint8(data[0]);
		WCCPR_RspCode rspCode = WCCPR_RspCode.fromCode(Decode.uint8(data[1]));
		// The third byte is read only on success. A failed response therefore needs just two
		// bytes, and its connection ID is -1.
		int connectionId = rspCode.success() ? Decode.uint8(data[2]) : -1;

		// An echoed op code that has no case, such as PING, returns null.
		switch (opCode) {

		case WCCP_OpCode.CONNECTION_INIT:
			return new WCCPR_ConnectionInitPacket(rspCode, connectionId);

		case WCCP_OpCode.CONNECTION_APP_UUID:
			return new WCCPR_ConnectionAppUuidPacket(rspCode, connectionId);

		case WCCP_OpCode.CONNECTION_DEVICE_NAME:
			return new WCCPR_ConnectionDeviceNamePacket(rspCode, connectionId);

		case WCCP_OpCode.CONNECTION_APP_NAME:
			return new WCCPR_ConnectionAppNamePacket(rspCode, connectionId);

		case WCCP_OpCode.CONNECTION_CONFIRM:
			return new WCCPR_ConnectionConfirmPacket(rspCode, connectionId);

		}
		return null;
	}
}
