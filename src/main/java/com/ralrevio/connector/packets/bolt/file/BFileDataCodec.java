/*
 * Decodes file-data traffic. decodeFileDataPacket turns a raw blob part into a BFileDataPacket,
 * and decodeRsp turns a standard blob response into a BFileDataRsp. Both return null when the
 * shared blob decoder yields null, so callers must check the result before using it.
 */
package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

public class BFileDataCodec {

	// ======================================================================================
	// File Data Response
	// ======================================================================================

	public static class BFileDataPacket extends BFilePacket implements IBlobPacket {

		/**
		 * Every IBlobPacket accessor of this wrapper delegates to this part, so the blob id, data,
		 * sequence and last flag are exactly what BlobUtils decoded.
		 */
		private final IBlobPacket blobPart;

		public BFileDataPacket(IBlobPacket stdBlobPart) {
			super(Packet.PacketType.BFileDataPacket);
			this.blobPart = stdBlobPart;
		}

		@Override
		public Integer getBlobId() {
			return blobPart.getBlobId();
		}

		@Override
		public byte[] getData() {
			return blobPart.getData();
		}

		@Override
		public int getSequence() {
			return blobPart.getSequence();
		}

		@Override
		public boolean isLast() {
			return blobPart.isLast();
		}

		@Override
		public String toString() {
			return "BFileDataPacket [" + blobPart + "]";
		}
	}

	public static class BFileDataRsp extends BFilePacket {

		/**
		 * Holds the decoded response unchanged; the wrapper adds only its packet type.
		 */
		private final StdBlobRsp mStdBlobRsp;

		protected BFileDataRsp(StdBlobRsp stdBlobRsp) {
			super(Packet.PacketType.BFileDataRsp);
			mStdBlobRsp = stdBlobRsp;
		}

		public StdBlobRsp getStdBlobRsp() {
			return mStdBlobRsp;
		}

		@Override
		public String toString() {
			return "BFileDataRsp [" + mStdBlobRsp + "]";
		}
	}

	public static BFileDataPacket decodeFileDataPacket(Decoder decoder, boolean partsCanBeOutOfOrder) {
		// The true argument and the out-of-order setting go straight to BlobUtils, and no further
		// checks on the part are made here.
		IBlobPacket stdBlobPart = BlobUtils.decodePacketFromRaw(decoder, true, partsCanBeOutOfOrder);
		if (stdBlobPart != null) {
			return new BFileDataPacket(stdBlobPart);
		} else {
			return null;
		}
	}

	public static BFilePacket decodeRsp(Decoder decoder) {

		// A null from the shared response decoder is passed on rather than wrapped.
		StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
		if (stdBlobRsp != null) {
			return new BFileDataRsp(stdBlobRsp);
		} else {
			return null;
		}
	}

}
