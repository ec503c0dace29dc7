/*
 * Wraps one fragment of a client side message carried as a blob. create hands the decoder to
 * BlobUtils.decodePacketFromRaw, and every accessor forwards to the fragment it returns. The last
 * flag comes from the opcode that WSD_Packet.create matched, CLM_MESSAGE_BLOB_LAST versus
 * CLM_MESSAGE_BLOB.
 */
package com.ralrevio.connector.packets.wsd;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

public class WSD_ClmMessageBlobPacket extends WSD_Packet implements
		IBlobPacket {
	private static final String TAG = "WSD_ClmMessageBlobPacket";

	private final IBlobPacket mBlobPacket;

	private WSD_ClmMessageBlobPacket(IBlobPacket blobPacket) {
		super(Packet.PacketType.WSD_ClmMessageBlobPacket);
		mBlobPacket = blobPacket;
	}

	public Integer getBlobId() {
		return mBlobPacket.getBlobId();
	}

	public byte[] getData() {
		return mBlobPacket.getData();
	}

	public int getSequence() {
		return mBlobPacket.getSequence();
	}

	public boolean isLast() {
		return mBlobPacket.isLast();
	}

	@Override
	public String toString() {
		return "WSD_ClmMessageBlobPacket [" + mBlobPacket + "]";
	}

	public static WSD_ClmMessageBlobPacket create(Decoder decoder, boolean last) {
		IBlobPacket blobPacket = BlobUtils
				.decodePacketFromRaw(decoder, true, last);
		// A failed decode is logged and turned into null, so callers must check the result before
		// use.
		if (blobPacket == null) {
			Log.e(TAG, "create decodePacketFromRaw FAILED");
			return null;
		} else
			return new WSD_ClmMessageBlobPacket(blobPacket);
	}
}
