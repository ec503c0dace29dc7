package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

/**
 * Request and response for the route table both use type 305. Times are carried in seconds on the
 * wire and in milliseconds in the objects.
 */
public class BGetRoutesPacketV2 {

	private static final String TAG = "BGetRoutesPacketV2";

	public static class Req extends BCfgPacket {

		private final int mRequestId;
		private final long mUpdateTimeMs;

		protected Req(int requestId, long updateTimeMs) {
			super(Packet.PacketType.BGetRoutesPacketV2);
			this.mRequestId = requestId;
			this.mUpdateTimeMs = updateTimeMs;
		}

		public int getRequestId() {
			return mRequestId;
		}

		public long getUpdateTimeMs() {
			return mUpdateTimeMs;
		}

		@Override
		public String toString() {
			return "BGetRoutesPacketV2.Req [reqId=" + mRequestId + " updateTimeMs=" + mUpdateTimeMs + "]";
		}
	}

	public static class Rsp extends BCfgPacket {

		private final int mRequestId;
		private final long mUpdateTimeMs;
		private final boolean mSuccess;

		protected Rsp(int requestId, long updateTimeMs, boolean success) {
			super(Packet.PacketType.BGetRoutesPacketV2);
			this.mRequestId = requestId;
			this.mUpdateTimeMs = updateTimeMs;
			this.mSuccess = success;
		}

		public int getRequestId() {
			return mRequestId;
		}

		public long getUpdateTimeMs() {
			return mUpdateTimeMs;
		}

		public boolean isSuccess() {
			return mSuccess;
		}

		@Override
		public String toString() {
			return "BGetRoutesPacketV2.Rsp [reqId=" + mRequestId + " updateTimeMs=" + mUpdateTimeMs + " success=" + mSuccess + "]";
		}
	}

	public static Req decodeReq(Decoder decoder) {
		try {
			int requestId = decoder.uint8(); // 8 bit: Id used to identify the specific request

			long updateTimeSec = decoder.uint32(); // 32 bit: Update time seconds since epoch. 1-Jan-1970:UTC/GMT

			// Widening to milliseconds in long cannot overflow. For example, 1,500,000,000 s gives
			// 1,500,000,000,000 ms.
			long updateTimeMs = updateTimeSec * 1000L;

			return new Req(requestId, updateTimeMs);

		} catch (Exception e) {
			Log.e(TAG, "decodeReq Exception", e);
			return null;
		}
	}

	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int requestId = decoder.uint8(); // 8 bit: Id used to identify the specific request.

			long updateTimeSec = decoder.uint32(); // 32 bit: The current route table update time seconds since epoch. 1-Jan-1970:UTC/GMT

			long updateTimeMs = updateTimeSec * 1000L;

			// Any non-zero rc counts as failure.
			int rc = decoder.uint8();

			boolean success = (rc == 0);

			return new Rsp(requestId, updateTimeMs, success);

		} catch (Exception e) {
			Log.e(TAG, "decodeReq Exception", e);
			return null;
		}
	}

	public static byte[] encodeReq(int requestId, long updateTimeMs) {
		// Integer division drops the sub-second part. For example, 1,500,000,000,999 ms is sent as
		// 1,500,000,000 s.
		final long updateTimeSec = updateTimeMs / 1000L;

		Encoder encoder = new Encoder();

		// Layout: [27][requestId][seconds u32], 6 bytes.
		encoder.uint8(BCfgPacket.BCfgOpCode.GET_ROUTES_V2); // 8 bit: packet ordinals
		encoder.uint8(requestId); // 8 bit: Id used to identify the specific request.
		encoder.uint32(updateTimeSec); // 32 bit: The last update time seconds since epoch. 1-Jan-1970:UTC/GMT

		return encoder.toByteArray();
	}

	/**
	 * encodeRsp
	 * 
	 * @param requestId Id used to identify the specific request this packet is in response to.
	 * @param updateTimeMs
	 * @param success true if the response code is 0
	 * @return encoded bytes
	 */
	public static byte[] encodeRsp(int requestId, long updateTimeMs, boolean success) {
		// Truncates to whole seconds, the same as encodeReq.
		final long updateTimeSec = updateTimeMs / 1000L;

		Encoder encoder = new Encoder();

		// Layout: [27][requestId][seconds u32][rc], 7 bytes.
		encoder.uint8(BCfgPacket.BCfgOpCode.GET_ROUTES_V2); // 8 bit: packet ordinals
		encoder.uint8(requestId); // 8 bit: Id used to identify the specific request.
		encoder.uint32(updateTimeSec); // 32 bit: The current route table update time seconds since epoch. 1-Jan-1970:UTC/GMT
		// False is always sent as 1. decodeRsp maps any non-zero value back to false.
		encoder.uint8(success ? 0x0 : 0x1); // 8 bit: Result Code response code (0 = success)

		return encoder.toByteArray();
	}
}
