/*
 * Encodes and decodes the file stop-transfer message, where request and response share one opcode
 * and differ only by a trailing result byte. The encoders write the opcode, format 0 and a
 * one-byte request id, plus the result for a response. The decoders start at the format because
 * the caller has already consumed the opcode. Failures while decoding are logged and turned into
 * null.
 */
package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class BFileStopTransferPacket extends BFilePacket {

	private final static Logger L = new Logger("BFileStopTransferPacket");

	private final int requestId;

	/**
	 * The constructor is private, so the nested Req and Rsp are the only subclasses.
	 */
	private BFileStopTransferPacket(int requestId) {
		super(Packet.PacketType.BFileStopTransfer);
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public static class Req extends BFileStopTransferPacket {

		public Req(int requestId) {
			super(requestId);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFileStopTransferPacket.Req [");
			sb.append(getRequestId());
			sb.append("]");
			return sb.toString();
		}
	}

	public static class Rsp extends BFileStopTransferPacket {

		private final int result;

		public Rsp(int requestId, int result) {
			super(requestId);
			this.result = result;
		}

		public int getResult() {
			return result;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFileStopTransferPacket.Rsp [");
			sb.append(getRequestId());
			sb.append(" ");
			sb.append(result);
			sb.append("]");
			return sb.toString();
		}

	}

	public static Req decodeReq(Decoder decoder) {
		try {
			decoder.format(0);
			int requestId = decoder.uint8();
			return new Req(requestId);
		} catch (Exception e) {
			L.e("decodeReq Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	public static Rsp decodeRsp(Decoder decoder) {
		try {
			decoder.format(0);
			// Read as one byte, so decoded request ids always fall in 0 to 255.
			int requestId = decoder.uint8();
			int result = decoder.uint8();
			return new Rsp(requestId, result);
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For example, encodeReq(7) yields opcode 9, then the format byte, then 7.
	 */
	public static byte[] encodeReq(int requestId) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.STOP_FILE_TRANSFER);
		encoder.format(0);
		encoder.uint8(requestId);
		return encoder.toByteArray();
	}

	public static byte[] encodeRsp(int requestId, int result) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.STOP_FILE_TRANSFER);
		encoder.format(0);
		encoder.uint8(requestId);
		encoder.uint8(result);
		return encoder.toByteArray();
	}

}
