package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;
import com.ralrevio.crux.plan.CruxPlanId;
import com.ralrevio.crux.plan.CruxPlanManager;

/**
 * Used to select a plan by ID on the home.
 */
public class BPlanIdCodec {
	
	private static final Logger L = new Logger("BPlanIdCodec");
	
	/**
	 * A REQ planId BLOB 'packet'
	 */
	public static class ReqPart extends BCfgPacket implements IBlobPacket {
	
		/**
		 * Every IBlobPacket method below delegates to this wrapped packet.
		 */
		private final IBlobPacket blobPacket;
		
		public ReqPart(IBlobPacket blobPacket) {
			super(Packet.PacketType.BSendPlanIdReqPart);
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
			return "BPlanIdCodec.ReqPart [" + blobPacket + "]";
		}
	}
	
	/**
	 * A RSP to a planId BLOB REQ sent using multiple {@link BPlanIdCodec.ReqPart}
	 */
	public static class Rsp extends BCfgPacket {
		
		/**
		 * Supplies the request id and blob result code. The plan result comes from its custom
		 * bytes.
		 */
		private final StdBlobRsp stdBlobRsp;
		
		/**
		 * Null when the response carried no custom bytes.
		 */
		private final CruxPlanManager.CruxPlanManagerSelectPlanResult result;
	
		Rsp(StdBlobRsp stdBlobRsp, CruxPlanManager.CruxPlanManagerSelectPlanResult result) {
			super(Packet.PacketType.BSendPlanIdRsp);
			this.stdBlobRsp = stdBlobRsp;
			this.result = result;
		}
	
		public int getRequestId() {
			return stdBlobRsp.getRequestId();
		}
	
		public CruxPlanManager.CruxPlanManagerSelectPlanResult getResult() {
			return result;
		}
	
		/**
		 * @see StdBlobResultCode
		 */
		public int getBlobResultCode() {
			return stdBlobRsp.getBlobResultCode();
		}
		
		@Override
		public String toString() {
			return "BPlanIdCodec.Rsp [" + stdBlobRsp + " " + result + "]" ;
		}
	}
	
	/**
	 * Decode a planId BLOB packet.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link ReqPart}.
	 * @param isCCCD If the associated characteristic supports notify. 
	 * @return The associated {@link ReqPart} or null on error
	 * 
	 * @see #encodeReqParts(int, CruxPlanId, int)
	 */
	public static ReqPart decodeReqPart(Decoder decoder, boolean isCCCD) {
		// A null from the raw blob decode is logged and passed on as null.
		IBlobPacket blobPacket = BlobUtils.decodePacketFromRaw(decoder, true, isCCCD);		
		if (blobPacket == null) {
			L.e("decodeReqPart decodePacketFromRaw FAILED");
			return null;
		}
		return new ReqPart(blobPacket);        
	}
	
	/**
	 * Decode a planId BLOB packet RSP. 
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link Rsp}.
	 * @return The associated {@link Rsp} or null on error.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		// Any exception while decoding is logged and gives null.
		try {
			StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
			if (stdBlobRsp == null) {
				L.e("decodeRsp decodeStdBlobRsp FAILED");
				return null;
			}
			
			byte[] customBytes = stdBlobRsp.getCustomBytes();
			// With no custom bytes the response is still valid, but getResult() returns null, so
			// callers must check for it.
			if (customBytes.length == 0) {
				return new Rsp(stdBlobRsp, null);
			}
			
			// Only the first custom byte is used. Any further bytes are ignored.
			byte resultCode = customBytes[0];
			CruxPlanManager.CruxPlanManagerSelectPlanResult cruxPlanManagerSelectPlanResult = CruxPlanManager.CruxPlanManagerSelectPlanResult.fromCode(resultCode);
			// An unrecognised result code rejects the whole response, unlike the empty case above,
			// which still builds an Rsp.
			if (cruxPlanManagerSelectPlanResult == null) {
				L.e("decodeRsp invalid resultCode", (int) resultCode);
				return null;
			}
			
			return new Rsp(stdBlobRsp, cruxPlanManagerSelectPlanResult);
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			return null;
		}
	}	
	
	/**
	 * Encodes a planId into multiple {@link ReqPart}s for BLOB transfer.
	 * 
	 * @param requestId The request id to associate with the request. Will be returned in the RSP.
	 * @param cruxPlanId The plan id to select.
	 * @param maxBytesPerPacket Maximum size of each {@link ReqPart} encoded.
	 * @return An array of encoded planId request parts or null on error.  
	 * 
	 * @see #decodeReqPart(Decoder, boolean)
	 */
	public static Array<byte[]> encodeReqParts(int requestId, CruxPlanId cruxPlanId, int maxBytesPerPacket) {		
		// A null plan id is sent as the single byte 0, so the blob is never empty.
		byte[] planData = cruxPlanId != null ? cruxPlanId.encode() : new byte[]{0};
		// The requestId given here is the one returned later by Rsp.getRequestId().
		return BlobUtils.encodeBlobToPackets(planData, requestId, 0, 17, 18, maxBytesPerPacket);
	}
}
