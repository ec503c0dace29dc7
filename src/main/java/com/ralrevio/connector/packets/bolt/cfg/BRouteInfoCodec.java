package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;
import com.ralrevio.crux.route.CruxRouteResultType;

/**
 * A CFG packet to send a route SAT or COURSE to BOLT_HOME firmware.
 */
public class BRouteInfoCodec {
	private static final Logger L = new Logger("BRouteInfoCodec");
	
	/**
	 * A REQ PART containing a route SAT or Course to store on the home
	 */
	public static class ReqPart extends BCfgPacket implements IBlobPacket {
		/**
		 * Every IBlobPacket method below delegates to this wrapped packet.
		 */
		private final IBlobPacket blobPacket;
		
		public ReqPart(IBlobPacket blobPacket) {
			super(Packet.PacketType.BSendRouteInfoReqPart);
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
			return "BRouteInfoCodec.ReqPart [" + blobPacket + "]";
		}
	}
	
	/**
	 * A RSP when sending a route SAT or Course to BOLT_HOME firmware
	 */
	public static class Rsp extends BCfgPacket {
		private final StdBlobRsp stdBlobRsp;
		
		/**
		 * A CruxRouteResultType code. It is not checked against known codes when decoding.
		 */
		private final int resultType;
	
		Rsp(StdBlobRsp stdBlobRsp, int resultType) {
			super(Packet.PacketType.BSendRouteInfoRsp);
			this.stdBlobRsp = stdBlobRsp;
			this.resultType = resultType;
		}
	
		/**
		 * @return the {@link CruxRouteResultType} code
		 */
		public int getCruxRouteResultType() {
			return resultType;
		}

		public int getRequestId() {
			return stdBlobRsp.getRequestId();
		}
	
		/**
		 * @see StdBlobResultCode
		 */
		public int getBlobResultCode() {
			return stdBlobRsp.getBlobResultCode();
		}
		
		@Override
		public String toString() {
			return "BRouteInfoCodec.Rsp [" + stdBlobRsp + " " + CruxRouteResultType.toString(resultType) + "]" ;
		}
	}
	
	/**
	 * Decode a ReqPart (a part of a SAT or Course to send to BOLT_HOME firmware)
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link ReqPart}.
	 * @param isCCCD If the associated characteristic supports notify. 
	 * @return The associated {@link ReqPart} or null on error
	 * 
	 * @see #encodeReqParts(int, byte[], int)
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
	 * Decode a BOLT_HOME response when sending a route SAT or Course 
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
			// Empty custom bytes still produce an Rsp, with the result type fixed at 7 instead of
			// being read.
			if (customBytes.length == 0) {
				int resultType = 7;
				return new Rsp(stdBlobRsp, resultType);
			}
			
			// Only the first custom byte is used. Any further bytes are ignored.
			byte resultCode = customBytes[0];
			
			// The byte is signed, so widening it turns codes 128 to 255 into negative ints; for
			// example 0xFF becomes -1.
			int resultType = resultCode;
			return new Rsp(stdBlobRsp, resultType);
			
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			return null;
		}
	}	
	
	/**
	 * Encodes route data into multiple {@link ReqPart}s for BLOB transfer.
	 * 
	 * @param requestId The request id to associate with the request. Will be returned in the RSP.
	 * @param routeData SAT or Course data to send to BOLT_HOME firmware
	 * @param maxBytesPerPacket Maximum size of each {@link ReqPart} encoded.
	 * @return An array of encoded route request parts or null on error.  
	 * 
	 * @see #decodeReqPart(Decoder, boolean)
	 */
	public static Array<byte[]> encodeReqParts(int requestId,
			byte[] routeData, int maxBytesPerPacket) {			
		// The requestId given here is the one returned later by Rsp.getRequestId().
		return BlobUtils.encodeBlobToPackets(routeData, requestId, 0, 13, 14, maxBytesPerPacket);
	}
}
