package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * BGetPlanIdReq creates a message to query the Display for the plan id 
 * 
 * <DL>
 * 
 * <DT><b>Send Get Plan ID Request</b></DT>
 * <DD>Used by CORE PLATFORM</DD>
 * 
 * <DT><b>Receive Get Plan ID Request</b></DT>
 * <DD>Used by DISPLAY/SERVICE</DD>
 * 
 * </DL>
 */
public class BGetPlanIdReq extends BCfgPacket {

	private static final Logger L = new Logger("BGetPlanIdReq");

	private final int requestId;

	/**
	 * Package-private, so outside code gets instances only through decodeReq.
	 */
	BGetPlanIdReq(int requestId) {
		super(Packet.PacketType.BGetPlanIdReq);
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	/**
	 * Attempts to decode a BGetPlanIdReq message. Returns null unless message was valid
	 * 
	 * Assumes over-the-air header bytes have been removed.
	 * 
	 * @param decoder Preloaded data decoder
	 * @return BGetPlanIdReq (or null)
	 */
	public static BGetPlanIdReq decodeReq(Decoder decoder) {
		try {
			// The request id is the whole payload. The ordinal 20 must already be stripped.
			int requestId = decoder.uint8(); // Id used to identify the specific request

			return new BGetPlanIdReq(requestId);

		} catch (Exception e) {
			// Any decode exception is logged and turned into null.
			L.e("decodeReq Exception", e);
			return null;
		}
	}

	/**
	 * Encode a BGetPlanIdReq message
	 * 
	 * Does not add over-the-air header
	 * 
	 * @param requestId
	 * @return encoded packet
	 */
	public static byte[] encodeReq(int requestId) {
		Encoder encoder = new Encoder();
		// Ordinal 20 leads the wire bytes, giving [20][requestId]. This byte is separate from the
		// type 243 passed to BCfgPacket.
		encoder.uint8(BCfgOpCode.GET_PLAN_ID_REQ);

		encoder.uint8(requestId);// Id used to identify the specific request

		return encoder.toByteArray();
	}

	@Override
	public String toString() {
		return "BGetPlanIdReq [requestId=" + this.requestId + "]";
	}
}
