/*
 * Handles the set-display-values exchange. encodeSendValuesReqPackets splits an already encoded
 * payload into SET_DISPLAY_VALUES and SET_DISPLAY_VALUES_LAST packets. decodeRsp turns the
 * SET_DISPLAY_VALUES_RSP reply, routed here by BWorkoutPacket.create, into an Rsp that wraps the
 * standard blob response.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

public class BWorkoutDisplayValuesCodec {

	private static final String TAG = "BWorkoutDisplayValuesCodec";

	public static class Rsp extends BWorkoutPacket {
		private final StdBlobRsp stdBlobRsp;

		public Rsp(StdBlobRsp stdBlobRsp) {
			super(Packet.PacketType.BWorkoutDisplayValuesPacket);
			this.stdBlobRsp = stdBlobRsp;
		}

		public StdBlobRsp getStdBlobRsp() {
			return stdBlobRsp;
		}

		@Override
		public String toString() {
			return "BWorkoutDisplayValuesCodec.Rsp [" + stdBlobRsp + "]";
		}
	}

	public static Rsp decodeRsp(Decoder decoder) {
		final StdBlobRsp rsp = StdBlobReceiver.decodeStdBlobRsp(decoder);

		// A null here means the standard response could not be decoded; it is logged and null is
		// passed on.
		if (rsp == null) {
			Log.e(TAG, "decodeRsp decodeStdBlobRsp FAILED");
			return null;
		}

		return new Rsp(rsp);
	}
	
	/**
	 * The data is passed through unchanged, so the caller owns its byte layout; 0 sits in the same
	 * argument place as in the deletions codec.
	 */
	public static Array<byte[]> encodeSendValuesReqPackets(int requestId, byte[] data, int maxPacketLength) {
		return BlobUtils.encodeBlobToPackets(data, requestId, 0, 
				BWorkoutPacket.OpCode.SET_DISPLAY_VALUES, 
				BWorkoutPacket.OpCode.SET_DISPLAY_VALUES_LAST, 
				maxPacketLength);
	}

}
