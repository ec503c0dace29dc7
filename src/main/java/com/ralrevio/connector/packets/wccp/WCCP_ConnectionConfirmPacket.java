/*
 * Parses the two-byte Connection Confirm message into a connection ID and a handshake result. The
 * input is the data after the op code, as passed in by WCCP_Packet.create. The result byte goes
 * through a lookup that falls back to UNKNOWN, so an unexpected value gives a packet rather than
 * an error.
 */
package com.ralrevio.connector.packets.wccp;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

/**
 * [Connection Confirm]
 * <br>Packet structure:
 * <br>index size description
 * <br>0 1 Byte Connection ID
 * <br>1 1 Byte Result of the handshake:
 * <br> 0 Unknown
 * <br> 1 Success
 * <br> 2 User Reject
 * <br> 3 App Connected
 */
public class WCCP_ConnectionConfirmPacket extends Packet {

	public static enum Result {
		UNKNOWN(0),
		SUCCESS(1),
		USER_REJECT(2),
		APP_CONNECTED(3),;

		/**
		 * Keyed by the numeric code and filled once, after all constants are created.
		 */
		private static final SparseArray<Result> CODE_LOOKUP = new SparseArray<Result>();

		static {
			for (Result v : values()) {
				CODE_LOOKUP.put(v.getCode(), v);
			}
		}

		private final byte code;

		private Result(int code) {
			this.code = (byte) code;
		}

		public byte getCode() {
			return code;
		}

		public boolean success() {
			return this == SUCCESS;
		}

		/**
		 * Unmapped codes fall back to UNKNOWN; for example, 9 gives UNKNOWN.
		 */
		public static Result fromCode(int code) {
			Result val = CODE_LOOKUP.get(code);
			if (val != null) {
				return val;
			} else {
				return UNKNOWN;
			}
		}
	}

	// DATA
	private final int connectionId;
	private final Result result;

	/**
	 * Needs at least two bytes. A shorter array throws ArrayIndexOutOfBoundsException, and any
	 * bytes after the second are ignored.
	 */
	public WCCP_ConnectionConfirmPacket(byte[] data) {
		super(Packet.PacketType.WCCP_ConnectionConfirmPacket);

		int idx = 0;
		connectionId = Decode.uint8(data[idx++]);
		result = Result.fromCode(Decode.uint8(data[idx++]));
	}

	public int getConnectionId() {
		return connectionId;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "WCCP_ConnectionConfirmPacket [connectionId=" + connectionId + ", result=" + result + "]";
	}

}
