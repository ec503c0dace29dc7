package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;
import com.ralrevio.crux.product_specific.bolt.CruxBoltPrefs;

/**
 * Used to send preferences as binary to the home.
 * 
 * @see com.ralrevio.connector.capabilities.bolt.BoltCfg
 */
public class CruxBoltPrefsCodec {
	
	private static final Logger L = new Logger("CruxBoltPrefsCodec");
	
	public static class BlobPart extends BCfgPacket implements IBlobPacket {

		/**
		 * Every IBlobPacket method below delegates to this wrapped packet.
		 */
		private final IBlobPacket blobPacket;

		public BlobPart(IBlobPacket blobPacket) {
			super(Packet.PacketType.CruxBoltPrefsPacket);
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
			// Only the sequence is printed, not the blob data.
			return "CruxBoltPrefsCodec.BlobPart [" + getSequence() + "]";
		}
	}

	/**
	 * Three single-byte fields are decoded in order: request id, sequence, result code.
	 */
	public static class BlobRsp extends BCfgPacket {

		private final int requestId;
		
		private final int sequence;

		private final int blobResultCode;

		BlobRsp(int requestId, int sequence, int blobResultCode) {
			// BlobPart and BlobRsp both use 167, so the type code alone doesn't tell them apart.
			super(Packet.PacketType.CruxBoltPrefsPacket);
			this.requestId = requestId;
			this.sequence = sequence;
			this.blobResultCode = blobResultCode;
		}

		public int getRequestId() {
			return requestId;
		}

		/**
		 * @see StdBlobResultCode
		 */
		public int getBlobResultCode() {
			return blobResultCode;
		}

		@Override
		public String toString() {
			return "CruxBoltPrefsCodec.BlobRsp [reqId=" + requestId + " " + StdBlobResultCode.toString(blobResultCode) + " seq=" + sequence + "]" ;
		}
	}

	/**
	 * Decode a BOLT prefs BLOB packet.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link CruxBoltPrefsCodec.BlobPart}.
	 * @param isCCCD If the associated characteristic supports notify. 
	 * @return The associated {@link CruxBoltPrefsCodec.BlobPart} or null on error
	 * 
	 * @see #encodeCruxBoltPrefsParts(int, CruxBoltPrefs, int)
	 */
	public static BlobPart decodeSendCruxBoltPrefsPacketReq(Decoder decoder, boolean isCCCD) {
		IBlobPacket blobPacket = BlobUtils.decodePacketFromRaw(decoder, true, isCCCD);		
		if (blobPacket == null) {
			L.e("decodeSendCruxBoltPrefsPacketReq decodePacketFromRaw FAILED");
			return null;
		}
		return new BlobPart(blobPacket);        
	}
	
	/**
	 * Decode a bolt packet response when sending BOLT prefs.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link CruxBoltPrefsCodec.BlobRsp}.
	 * @return The associated {@link CruxBoltPrefsCodec.BlobRsp} or null on error
	 */
	public static BlobRsp decodeSendCfgSetPacketRsp(Decoder decoder) {		
		// Any exception is logged with its message only and gives null.
		try {			
			int requestId = decoder.uint8();
			int sequence = decoder.uint8();
			int blobResultCode = decoder.uint8();
			return new BlobRsp(requestId, sequence, blobResultCode);
		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * Encode BOLT prefs into multiple {@link CruxBoltPrefsCodec.BlobPart} for BLOB transfer
	 * 
	 * @param requestId The request id to associate with the request. Will be returned in the RSP.
	 * @param prefs The prefs to send to BOLT firmware
	 * @param maxBytesPerPacket Maximum size of each {@link CruxBoltPrefsCodec.BlobPart} encoded.
	 * @return An array of encoded prefs request parts or null on error.  
	 * 
	 * @see #decodeSendCruxBoltPrefsPacketReq(Decoder, boolean)
	 */
	public static Array<byte[]> encodeCruxBoltPrefsParts(int requestId, CruxBoltPrefs prefs, int maxBytesPerPacket) {			
		// prefs must be non-null, because encode() is called on it directly.
		byte[] boltPrefsData = prefs.encode();
		// If the prefs cannot be encoded, nothing is sent and the caller gets null.
		if (boltPrefsData == null) {
			L.e("encodeCruxBoltPrefsParts encode FAILED");
			return null;
		}				
		// The requestId given here comes back in BlobRsp.getRequestId().
		return BlobUtils.encodeBlobToPackets(boltPrefsData, requestId, 0, 21, 22, maxBytesPerPacket);
	}
}
