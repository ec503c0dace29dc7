/*
 * Encodes and decodes the FIT start-transfer exchange, keyed by a 16-bit workout id and a 32-bit
 * file offset. A request is the opcode, a format byte, the workout id and the offset, 8 bytes in
 * all. A response repeats those and adds a one-byte result code and a 32-bit file size, 13 bytes
 * in all. The decoders start after the opcode, which the caller has already read, and because the
 * constructors are private, Req and Rsp instances come only from those decoders.
 */
package com.ralrevio.connector.packets.bolt.fit;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFit;
import com.ralrevio.connector.packets.Packet;

public abstract class BFitStartTransferPacket extends BFitPacket {

	private static final Logger L = new Logger("BFitStartTransferPacket");

	public static class Req extends BFitStartTransferPacket {

		private final int workoutId;

		private final long fileOffset;

		private final int format;

		/**
		 * Format is stored only for toString; nothing else reads it.
		 */
		private Req(int format, int workoutId, long fileOffset) {
			super();
			this.workoutId = workoutId;
			this.fileOffset = fileOffset;
			this.format = format;
		}

		public long getFileOffset() {
			return fileOffset;
		}

		public int getWorkoutId() {
			return workoutId;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFitStartTransferPacket.Req [");
			sb.append("format=").append(format);
			sb.append(", workoutId=").append(workoutId);
			sb.append(", fileOffset=").append(fileOffset);
			sb.append("]");
			return sb.toString();
		}
	}

	public static class Rsp extends BFitStartTransferPacket {

		private final int workoutId;

		private final long fileOffset;

		private final int format;

		private final BoltFit.BStartFitTransferResult result;

		private final long fileSize;

		private Rsp(int format, int workoutId, long fileOffset, BoltFit.BStartFitTransferResult result, long fileSize) {
			super();
			this.workoutId = workoutId;
			this.fileOffset = fileOffset;
			this.format = format;
			this.result = result;
			this.fileSize = fileSize;
		}

		public long getFileOffset() {
			return fileOffset;
		}

		public long getFileSize() {
			return fileSize;
		}

		public BoltFit.BStartFitTransferResult getResult() {
			return result;
		}

		public int getWorkoutId() {
			return workoutId;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFitStartTransferPacket.Rsp [");
			sb.append("format=").append(format);
			sb.append(", workoutId=").append(workoutId);
			sb.append(", fileOffset=").append(fileOffset);
			sb.append(", result=").append(result);
			sb.append("]");
			return sb.toString();
		}
	}

	private BFitStartTransferPacket() {
		super(Packet.PacketType.BFitStartTransferPacket);
	}

	public static Req decodeReq(Decoder decoder) {
		try {
			// Any exception raised while reading these fields is caught below, where only its
			// message is logged and null is returned.
			int format = decoder.uint8();
			int workoutId = decoder.uint16();
			long fileOffset = decoder.uint32();

			return new Req(format, workoutId, fileOffset);
		} catch (Exception e) {
			L.e("decodeReq Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads 12 bytes after the opcode, in the same order encodeRsp writes them.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int format = decoder.uint8();
			int workoutId = decoder.uint16();
			long fileOffset = decoder.uint32();
			int resultCode = decoder.uint8();
			long fileSize = decoder.uint32();

			// A result code that BoltFit does not map makes the whole response null, even though
			// the other fields were read.
			BoltFit.BStartFitTransferResult result = BoltFit.BStartFitTransferResult.fromCode(resultCode);
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			} else {
				return new Rsp(format, workoutId, fileOffset, result, fileSize);
			}
		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] encodeReq(int workoutId, long fileOffset) {
		// Requests always go out as format 0, while encodeRsp echoes whatever format the caller
		// passes.
		final int format = 0;

		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.START_TRANSFER.getCode());
		encoder.uint8(format);
		encoder.uint16(workoutId);
		encoder.uint32(fileOffset);
		return encoder.toByteArray();
	}

	/**
	 * The field order must stay in step with decodeRsp: format, workout id, offset, result code,
	 * then size.
	 */
	public static byte[] encodeRsp(int format, int workoutId, long fileOffset, BoltFit.BStartFitTransferResult result, long fileSize) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.START_TRANSFER.getCode());
		encoder.uint8(format);
		encoder.uint16(workoutId);
		encoder.uint32(fileOffset);
		encoder.uint8(result.getCode());
		encoder.uint32(fileSize);
		return encoder.toByteArray();
	}

}
