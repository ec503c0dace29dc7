/*
 * Converts workout-deletion messages between bytes and objects. An outgoing request is a run of
 * 16-bit values: the request id, the id count, then each workout id. encodeReqParts writes this
 * run and BlobUtils splits it into packets tagged SEND_DELETIONS or SEND_DELETIONS_LAST.
 * BWorkoutPacket.create routes those opcodes back to decodeReqPart, and decodeReq reads the same
 * layout from a whole payload. The reply carries one 16-bit count of deleted workouts, which
 * encodeRsp writes into a StdBlobResult and decodeRsp reads from the custom bytes of a StdBlobRsp.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResult;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

import java.util.Arrays;

public class BWorkoutDeletionsCodec {

	private static final Logger L = new Logger("BWorkoutDeletionsCodec");

	/**
	 * Builds a result with 0 as its first argument and a custom payload of just the uint16 count,
	 * the layout that decodeRsp reads back.
	 */
	public static StdBlobResult encodeRsp(int deletedWorkoutCount) {
		final Encoder customEncoder = new Encoder();
		customEncoder.uint16(deletedWorkoutCount);

		final StdBlobResult result = new StdBlobResult(0, customEncoder.toByteArray());
		return result;
	}

	public static BWorkoutDeletionsReq decodeReq(byte[] data) {
		try {
			final Decoder decoder = new Decoder(data);
			// Must mirror the format(0) call in encodeReqParts so the fields that follow line up.
			decoder.format(0);
			final int requestId = decoder.uint16();
			final int len = decoder.uint16();
			// The count comes from the data, so up to 65535 ids are read; any exception from a
			// short or malformed payload is caught below.
			final int[] deletedWorkoutIds = new int[len];
			for (int i = 0; i < len; i++) {
				deletedWorkoutIds[i] = decoder.uint16();
			}
			return new BWorkoutDeletionsReq(requestId, deletedWorkoutIds);
		} catch (Exception e) {
			L.e("decodeDeletionsReq Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Wraps one raw blob packet. isLastPart is true only for the SEND_DELETIONS_LAST opcode, as
	 * chosen in BWorkoutPacket.create, and null comes back if the raw packet can't be decoded.
	 */
	public static BWorkoutDeletionsReqPart decodeReqPart(Decoder decoder, boolean isLastPart) {
		final IBlobPacket blobPart = BlobUtils.decodePacketFromRaw(decoder, true, isLastPart);
		if (blobPart != null) {
			return new BWorkoutDeletionsReqPart(blobPart);
		} else {
			L.e("decodeReqPart decodePacketFromRaw FAILED");
			return null;
		}
	}

	public static BWorkoutDeletionsRsp decodeRsp(Decoder decoder) {
		final StdBlobRsp rsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
		if (rsp != null) {
			final byte[] bytes = rsp.getCustomBytes();
			// The first two custom bytes hold the deleted count, matching the single uint16
			// written by encodeRsp.
			final int deletedWorkoutCount = new Decoder(bytes).uint16();
			return new BWorkoutDeletionsRsp(rsp, deletedWorkoutCount);
		} else {
			L.e("decodeRsp decodeStdBlobRsp FAILED");
			return null;
		}
	}

	public static Array<byte[]> encodeReqParts(int requestId, int[] deletedWorkoutIds, int maxPacketLength) {
		final Encoder encoder = new Encoder();

		// Larger ids are cut to their low 8 bits rather than rejected, e.g. 300 & 255 = 44; the
		// cut value is both written and passed to BlobUtils.
		if (requestId > 255) {
			L.e("encodeReqParts invalid requestId", requestId);
			requestId &= 255;
		}

		int len = deletedWorkoutIds.length;
		// Only the first 65535 ids are written when the array is longer, so the written count
		// always matches the ids that follow.
		if (len > 65535) {
			L.e("encodeReqParts invalid length", len);
			len = 65535;
		}

		encoder.format(0);
		encoder.uint16(requestId);
		encoder.uint16(len);
		for (int i = 0; i < len; i++) {
			int deletedWorkoutId = deletedWorkoutIds[i];
			// An id outside 0..65535 is logged and sent as 65535, e.g. -1 and 70000 both become
			// 65535, so the list length stays as announced.
			if (deletedWorkoutId < 0 || deletedWorkoutId > 65535) {
				L.e("encodeReqParts invalid deletedWorkoutId", deletedWorkoutId);
				deletedWorkoutId = 65535;
			}
			encoder.uint16(deletedWorkoutId);
		}

		// The same requestId and 0 go to the splitter, together with the opcode pair that create
		// maps back to decodeReqPart.
		return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), //
				requestId, //
				0, //
				BWorkoutPacket.OpCode.SEND_DELETIONS, //
				BWorkoutPacket.OpCode.SEND_DELETIONS_LAST, //
				maxPacketLength //
		);
	}

	/**
	 * Decoded request; the array is stored as given, not copied.
	 */
	public static class BWorkoutDeletionsReq {
		public final int requestId;
		public final int[] deletedWorkoutIds;

		public BWorkoutDeletionsReq(int requestId, int[] deletedWorkoutIds) {
			this.requestId = requestId;
			this.deletedWorkoutIds = deletedWorkoutIds;
		}

		@Override
		public String toString() {
            return "BWorkoutDeletionsReq [" + "requestId=" + requestId + ", " + "deletedWorkoutIds=" + Arrays.toString(deletedWorkoutIds) + "]";
		}
	}

	/**
	 * Presents one received deletion-request part as a workout packet while forwarding every
	 * IBlobPacket call to the wrapped part.
	 */
	public static class BWorkoutDeletionsReqPart extends BWorkoutPacket implements IBlobPacket {
		private final IBlobPacket blobPacket;

		public BWorkoutDeletionsReqPart(IBlobPacket blobPacket) {
			super(Packet.PacketType.BWorkoutDeletionsReqPart);
			this.blobPacket = blobPacket;
		}

		@Override
		public Integer getBlobId() {
			return blobPacket.getBlobId();
		}

		@Override
		public byte[] getData() {
			return blobPacket.getData();
		}

		@Override
		public int getSequence() {
			return blobPacket.getSequence();
		}

		@Override
		public boolean isLast() {
			return blobPacket.isLast();
		}

		@Override
		public String toString() {
			return "BWorkoutDeletionsReqPart [" + blobPacket + "]";
		}
	}

	/**
	 * Decoded reply holding the standard blob response and the count read from its custom bytes.
	 */
	public static class BWorkoutDeletionsRsp extends BWorkoutPacket {
		private final StdBlobRsp stdBlobRsp;
		private final int deletedWorkoutCount;

		public BWorkoutDeletionsRsp(StdBlobRsp stdBlobRsp, int deletedWorkoutCount) {
			super(Packet.PacketType.BWorkoutDeletionsRsp);
			this.stdBlobRsp = stdBlobRsp;
			this.deletedWorkoutCount = deletedWorkoutCount;
		}

		public int getDeletedWorkoutCount() {
			return deletedWorkoutCount;
		}

		public StdBlobRsp getStdBlobRsp() {
			return stdBlobRsp;
		}

		@Override
		public String toString() {
			return "BWorkoutDeletionsRsp []";
		}
	}
}
