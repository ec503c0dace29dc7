package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class BGetAllBoltOwnedCfgPacketV2 {
	private static final Logger L = new Logger("BGetAllBoltOwnedCfgPacketV2");
	
	/**
	 * Request all Bolt-owned configuration.
	 */
	public static class Req extends BCfgPacket {
		final int requestId;
		
		public Req(int requestId) {
			super(Packet.Type.BGetAllBoltOwnedCfgPacketV2);
			this.requestId = requestId;
		}
		
		public int getRequestId() {
			return requestId;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BGetAllBoltOwnedCfgPacketV2.Req [");
			sb.append("requestId=").append(requestId);
			sb.append("]");
			return sb.toString();
		}
	}
	
	/**
	 * Response of BGetAllBoltOwnedCfgPacketV2
	 */
	public static class Rsp extends BCfgPacket {		
		final int requestId;
		final boolean success;
		
		public Rsp(int requestId, boolean success) {
			super(Packet.Type.BGetAllBoltOwnedCfgPacketV2);
			this.requestId = requestId;
			this.success = success;
		}
		
		public int getRequestId() {
			return requestId;
		}
		
		public boolean isSuccess() {
			return success;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BGetAllBoltOwnedCfgPacketV2.Rsp [");
			sb.append("requestId=").append(requestId);
			sb.append(" success=").append(success);
			sb.append("]");
			return sb.toString();
		}
	}
	
	/**
	 * Decode a BGetAllBoltOwnedCfgPacketV2.Req packet from raw byte data
	 * 
	 * @param decoder from which to decode a BGetAllBoltOwnedCfgPacketV2.Req packet
	 * @return BGetAllBoltOwnedCfgPacketV2.Req or null if error
	 */
	public static Req decodeReq(Decoder decoder) {
		
		// Any decode exception, such as a too-short buffer, is logged and this method returns null
		// instead of throwing.
		try {
			
			// Only the request id is read here. The decoder must already be past the opcode byte
			// that encodeReq writes first.
			final int requestId = decoder.uint8();
			
			return new Req(requestId);
			
		} catch (Exception e) {
			L.e("decodeReq Exception", e);
		}
		return null;
	}
	
	/**
	 * Decode a BGetAllBoltOwnedCfgPacketV2.Rsp packet from raw byte data
	 * 
	 * @param decoder from which to decode a BGetAllBoltOwnedCfgPacketV2.Rsp packet
	 * @return BGetAllBoltOwnedCfgPacketV2.Rsp or null if error
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		
		try {
			final int requestId = decoder.uint8();
			// The wire uses 0 for success, so any nonzero status byte reads as failure. encodeRsp
			// writes the same inverted flag.
			final boolean success = decoder.uint8() == 0;
			
			return new Rsp(requestId, success);
			
		} catch (Exception e) {
			L.e("decodeReq Exception", e);
		}
		return null;
	}
	
	/**
	 * Encode req packet into a buffer of raw bytes to be transmitted
	 * 
	 * @param requestId Identify which response the system is waiting for
	 */
	public static byte[] encodeReq(int requestId) {
		Encoder encoder = new Encoder();
		encoder.uint8(BCfgPacket.OpCode.GET_ALL_BOLT_OWNED_CFG_V2.getCode());
		// The id goes out as one byte, so only values 0..255 round-trip through the uint8 read in
		// decodeReq.
		encoder.uint8(requestId);
		return encoder.toByteArray();
	}
	
	/**
	 * Encode response packet into a buffer of raw bytes to be transmitted
	 * 
	 * @param requestId Identify which response the system is waiting for
	 * @param success true if request was valid
	 */
	public static byte[] encodeRsp(int requestId, boolean success) {
		Encoder encoder = new Encoder();
		encoder.uint8(BCfgPacket.OpCode.GET_ALL_BOLT_OWNED_CFG_V2.getCode());
		encoder.uint8(requestId);
		// The flag is inverted on the wire: 0 means success and 1 means failure, matching
		// decodeRsp.
		encoder.uint8(success ? 0 : 1);
		return encoder.toByteArray();
	}

}
