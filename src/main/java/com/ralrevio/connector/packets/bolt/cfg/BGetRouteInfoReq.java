package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * BGetRouteInfoReq creates a message to query the Display for the route table 
 * 
 * <DL>
 * 
 * <DT><b>Send Get Route Table Request</b></DT>
 * <DD>Used by CORE PLATFORM</DD>
 * 
 * <DT><b>Receive Get Route Table Request</b></DT>
 * <DD>Used by DISPLAY/SERVICE</DD>
 * 
 * </DL>
 */
public class BGetRouteInfoReq extends BCfgPacket {

	private static final Logger L = new Logger("BGetRouteInfoReq");

	private final int requestId;

	/**
	 * Package-private, so outside code gets instances only through decodeReq.
	 */
	BGetRouteInfoReq(int requestId) {
		super(Packet.PacketType.BGetRouteInfoReq);
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	/**
	 * Attempts to decode a BGetRouteInfoReq message. Returns null unless message was valid
	 * 
	 * Assumes over-the-air header bytes have been removed.
	 * 
	 * @param decoder Preloaded data decoder
	 * @return BGetRouteInfoReq (or null)
	 */
	public static BGetRouteInfoReq decodeReq(Decoder decoder) {
		try {
			// The request id is the whole payload. The ordinal 16 must already be stripped.
			int requestId = decoder.uint8(); // Id used to identify the specific request
			return new BGetRouteInfoReq(requestId);
		} catch (Exception e) {
			// Any decode exception is logged and turned into null.
			L.e("decodeReq Exception", e);
			return null;
		}
	}

	/**
	 * Encode a BGetRouteInfoReq message
	 * 
	 * Does not add over-the-air header
	 * 
	 * @param requestId
	 * @return encoded packet
	 */
	public static byte[] encodeReq(int requestId) {
		Encoder encoder = new Encoder();
		// Ordinal 16 leads the wire bytes, giving [16][requestId]. This byte is separate from the
		// type 230 passed to BCfgPacket.
		encoder.uint8(BCfgOpCode.GET_ROUTE_INFO_REQ);
		encoder.uint8(requestId);// Id used to identify the specific request
		return encoder.toByteArray();
	}

	@Override
	public String toString() {
		return "BGetRouteInfoReq [requestId=" + this.requestId + "]";
	}
}
