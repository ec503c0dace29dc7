/*
 * Wraps one decoded FIT data fragment in a packet type that the FIT dispatcher can return,
 * forwarding every blob accessor to the wrapped fragment. The raw decode always runs with zip off.
 */
package com.ralrevio.connector.packets.bolt.fit;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

public class BFitDataCodec {

	public static class BFitDataPacket extends BFitPacket implements IBlobPacket {

		private final IBlobPacket blobPart;

		public BFitDataPacket(IBlobPacket blobPart) {
			super(Packet.PacketType.BFitDataPacket);
			this.blobPart = blobPart;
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
			StringBuilder sb = new StringBuilder();
			sb.append("BFitDataCodec.RspPart [");
			sb.append(blobPart);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * The last flag reflects whether the opcode was FIT_DATA_LAST; the method returns null when
	 * BlobUtils cannot decode the fragment.
	 */
	public static BFitDataPacket decodeFitDataPacket(Decoder decoder, boolean last) {
		final boolean zip = false;
		IBlobPacket blobPart = BlobUtils.decodePacketFromRaw(decoder, zip, last);
		if (blobPart != null) {
			return new BFitDataPacket(blobPart);
		} else {
			return null;
		}
	}

}
