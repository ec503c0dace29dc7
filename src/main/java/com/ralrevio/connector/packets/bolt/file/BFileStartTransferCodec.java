/*
 * Encodes and decodes the file start-transfer exchange: a request names a server path, an offset
 * and an operation, and a response reports a result and a file size. Both directions pack the
 * operation and the compression choice into one flags byte through encodeFlags and the two
 * decodeFlags helpers, so those three must change together. Requests are built as a blob that
 * BlobUtils splits into packets. Responses arrive as a standard blob response whose custom bytes
 * carry the attributes written by encodeRspExtras. Decode failures are logged and returned as null
 * rather than thrown.
 */
package com.ralrevio.connector.packets.bolt.file;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

import java.util.List;

public class BFileStartTransferCodec {

	private static final Logger L = new Logger("BFileStartTransferCodec");

	/**
	 * The constructor takes offset last, after zip, unlike the argument order of encodeReqParts,
	 * so check positions when building one by hand.
	 */
	public static class Req extends BFilePacket {

		private final String serverPath;

		private final long offset;

		private final BFileOperation operation;

		private final boolean zip;

		public Req(String serverPath, BFileOperation operation, boolean zip, long offset) {
			super(Packet.PacketType.BFileStartTransferReqPart);
			this.serverPath = serverPath;
			this.zip = zip;
			this.offset = offset;
			this.operation = operation;
		}

		public long getOffset() {
			return offset;
		}

		public String getServerPath() {
			return serverPath;
		}

		public BFileOperation getFileOperation() {
			return operation;
		}

		public boolean zip() {
			return zip;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFileStartTransferCodec.Req [");
			sb.append(operation);
			sb.append(" ");
			sb.append(serverPath);
			sb.append(" offset=");
			sb.append(offset);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * When the blob response has no custom bytes, result is null, size is 0 and operation is NONE,
	 * so callers must check getResult for null before calling success().
	 */
	public static class Rsp extends BFilePacket {

		private final BFileStartTransferResult result;

		private final long size;

		private final BFileOperation operation;

		private final boolean zip;

		private final boolean pushSupportsResponses;

		private final StdBlobRsp stdBlobRsp;

		public Rsp(StdBlobRsp stdBlobRsp, BFileStartTransferResult result, long size, BFileOperation operation, boolean zip, boolean pushSupportsResponses) {
			super(Packet.PacketType.BFileStartTransferRsp);
			this.stdBlobRsp = stdBlobRsp;
			this.result = result;
			this.size = size;
			this.operation = operation;
			this.zip = zip;
			this.pushSupportsResponses = pushSupportsResponses;
		}

		public BFileStartTransferResult getResult() {
			return result;
		}

		public long getSize() {
			return size;
		}

		public StdBlobRsp getStdBlobRsp() {
			return stdBlobRsp;
		}

		/**
		 * True only for PULL; a DELETE response also sets the download bit but still returns
		 * false.
		 */
		public boolean isPull() {
			return operation == BFileOperation.PULL;
		}

		/**
		 * Derived from the attribute format: format 1, which encodeRspExtras writes, gives true,
		 * and format 0 gives false.
		 */
		public boolean isPushSupportsResponses() {
			return pushSupportsResponses;
		}

		public boolean zip() {
			return zip;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFileStartTransferCodec.Rsp [");
			sb.append(stdBlobRsp);
			sb.append(" result=");
			sb.append(result);
			sb.append(" size=");
			sb.append(size);
			sb.append(" zip=");
			sb.append(zip);
			sb.append("]");
			return sb.toString();
		}
	}

	public static enum BFileOperation {
		NONE, PUSH, PULL, DELETE
	}

	public static enum BFileStartTransferResult {
		SUCCESS(0x00), FILE_NOT_FOUND(0x01), BUSY(0x02), INVALID_OFFSET(0x03), FILE_ACCESS_ERROR(0x04), OFFSET_AT_END(0x05), INVALID_FILE_REQ(0x06), COMPRESSION_FAILED(
				0x07), UNSPECIFIED_ERROR(0x08);

		public static final BFileStartTransferResult[] VALUES = values();

		/**
		 * The static block below runs in textual order and reads both VALUES and this map, so both
		 * declarations must stay above it.
		 */
		private static SparseArray<BFileStartTransferResult> CODE_LOOKUP = new SparseArray<BFileStartTransferResult>();

		static {
			for (BFileStartTransferResult value : VALUES) {
				// A repeated code would make fromCode ambiguous, so class initialisation fails
				// with AssertionError instead.
				if (CODE_LOOKUP.indexOfKey(value.code) >= 0) {
					throw new AssertionError("Non unique code " + value.code);
				} else {
					CODE_LOOKUP.put(value.code, value);
				}
			}
		}

		private final int code;

		private BFileStartTransferResult(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public boolean success() {
			return this == SUCCESS;
		}

		/**
		 * @param code
		 * @return BFileStartTransferResult, or UNSPECIFIED_ERROR for an unknown code
		 */
		public static BFileStartTransferResult fromCode(int code) {
			BFileStartTransferResult ret = CODE_LOOKUP.get(code);
			return ret == null ? UNSPECIFIED_ERROR : ret;
		}
	}

	/**
	 * Parses a payload that starts directly with the format byte, matching the bytes
	 * encodeReqParts builds before splitting, so no opcode is expected here.
	 */
	public static Req decodeReq(byte[] value) {
		try {
			Decoder decoder = new Decoder(value);

			decoder.format(0);

			// Flags:
			// bit0 -> 1 = download, 0 = upload
			// bit1 -> zip
			// bit2 -> delete (only valid if bit0 == 1 (download))
			int fileRequestFlags = decoder.uint8();
			String serverPath = decoder.stringWithNull();
			// Read after the null-terminated path, so the length of the path decides where the
			// offset starts.
			long offset = decoder.uint32();

			BFileOperation operation = decodeFlags_operation(fileRequestFlags);
			boolean zip = decodeFlags_zip(fileRequestFlags);
			return new Req(serverPath, operation, zip, offset);

		} catch (Exception e) {
			L.e("decodeReq Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The standard blob response is read first; the transfer attributes, if any, sit in its custom
	 * bytes and are decoded below with a separate Decoder over just those bytes.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
			if (stdBlobRsp == null) {
				L.e("decodeRsp decodeStdBlobRsp FAILED");
				return null;
			}

			byte[] attributes = stdBlobRsp.getCustomBytes();
			if (attributes.length == 0) {
				// No custom bytes: response carries no transfer attributes
				return new Rsp(stdBlobRsp, null, 0, BFileOperation.NONE, false, false);
			} else {
				Decoder attrDecoder = new Decoder(attributes);

				// The returned format is kept so that push-response support can be derived from it
				// when the Rsp is built.
				int format = attrDecoder.format(0, 1);
				int startTransferFlags = attrDecoder.uint8();
				int resultCode = attrDecoder.uint8();
				long size = attrDecoder.uint32();

				BFileOperation operation = decodeFlags_operation(startTransferFlags);

				boolean zip = decodeFlags_zip(startTransferFlags);

				BFileStartTransferResult result = BFileStartTransferResult.fromCode(resultCode);

				// For example, a flags byte of 0x03 decodes to PULL with zip, and result code 0
				// maps to SUCCESS.
				return new Rsp(stdBlobRsp, result, size, operation, zip, format >= 1);
			}
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the request payload as format 0, the flags byte, the null-terminated path and a
	 * 32-bit offset, then hands it to BlobUtils with the two start-request opcodes and
	 * maxPacketSize to produce the packet list.
	 */
	public static List<byte[]> encodeReqParts(int requestId, String serverPath, long offset, BFileOperation operation, boolean zip, int maxPacketSize) {

		Encoder encoder = new Encoder();

		encoder.format(0);

		encoder.uint8(encodeFlags(operation, zip));

		encoder.stringWithNull(serverPath);

		encoder.uint32(offset);

		return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), requestId, 0, BFilePacket.OpCode.START_FILE_TRANSFER_REQ, BFilePacket.OpCode.START_FILE_TRANSFER_REQ_LAST,
				maxPacketSize);
	}

	/**
	 * Produces only the custom attribute bytes of a start response, in the order decodeRsp reads
	 * them: format, flags, result code, size. Writing format 1 is what makes decodeRsp report that
	 * push supports responses.
	 */
	public static byte[] encodeRspExtras(BFileStartTransferResult result, BFileOperation operation, long size, boolean zip) {

		Encoder encoder = new Encoder();

		encoder.format(1);

		encoder.uint8(encodeFlags(operation, zip));

		encoder.uint8(result.getCode());
		encoder.uint32(size);

		return encoder.toByteArray();
	}

	/**
	 * Bit 2 is checked only when bit 0 is set: flags 5 give DELETE and 1 gives PULL, while 4 and 0
	 * both give PUSH.
	 */
	private static BFileOperation decodeFlags_operation(int flags) {
		if (Decode.bit(flags, 0)) {
			if (Decode.bit(flags, 2)) {
				return BFileOperation.DELETE;
			} else {
				return BFileOperation.PULL;
			}
		} else {
			return BFileOperation.PUSH;
		}
	}

	private static boolean decodeFlags_zip(int flags) {
		return Decode.bit(flags, 1);
	}

	/**
	 * For example, PULL with zip gives 3, DELETE without zip gives 5 and PUSH with zip gives 2.
	 * NONE sets no bits, so it encodes as 0, the same value as PUSH without zip.
	 */
	private static int encodeFlags(BFileOperation operation, boolean zip) {
		int flags = 0;

		flags = Encode.bit(flags, 0, operation == BFileOperation.PULL || operation == BFileOperation.DELETE); // download
		flags = Encode.bit(flags, 1, zip); // zip
		flags = Encode.bit(flags, 2, operation == BFileOperation.DELETE); // delete

		return flags;
	}

}
