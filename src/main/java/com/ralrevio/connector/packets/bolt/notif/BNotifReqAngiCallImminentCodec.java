/*
 * Encodes and decodes the ANGI_EMERGENCY_CALL_IMMINENT request, whose payload is the type byte
 * followed by a time field written with timeMsAsSec32. Both sides use the same Encoder and Decoder
 * method pair, so the time round-trips through one format. decodeReq is entered from
 * BNotifReqCodec.decodeReq after the type byte has been consumed.
 */
package com.ralrevio.connector.packets.bolt.notif;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;

public class BNotifReqAngiCallImminentCodec {

    private static final String TAG = "BNotifReqAngiCallImminentCodec";

    public static class Req extends BNotifReqCodec.Req {

        private final long timeMs;

        public Req(int notifReqId, int notifReqType, long timeMs) {
            super(notifReqId, notifReqType);
            this.timeMs = timeMs;
        }

        /**
         * Overrides a getter declared higher up the hierarchy, so callers holding a base reference
         * still get this request's time.
         */
        @Override
        public long getTimeMs() {
            return timeMs;
        }

        @Override
        public String toString() {
            return TAG + ".Req [notifReqId=" + getNotifReqId() + " type=" + getNotifReqType() + " timeMs=" + timeMs + "]";
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Decoder
    // ///////////////////////////////////////////////////////////////////////////

    protected static Req decodeReq(Decoder decoder, int notifReqId, int notifReqType) {
        try {
            // Read with timeMsAsSec32 to mirror encodeReqParts; any failure here is logged and
            // returns null.
            long timeMs = decoder.timeMsAsSec32();

            return new Req(notifReqId, notifReqType, timeMs);
        } catch (Exception e) {
            Log.e(TAG, "decodeReq Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Encoder
    // ///////////////////////////////////////////////////////////////////////////

    public static Array<byte[]> encodeReqParts(int blobId, int maxPacketSize, long timeMs) {
        Encoder encoder = new Encoder();
        encoder.uint8(BNotifPacket.BNotifReqType.ANGI_EMERGENCY_CALL_IMMINENT);
        // The time must follow the type byte, since decodeReq reads it right after BNotifReqCodec
        // consumes the type.
        encoder.timeMsAsSec32(timeMs);

        byte[] entireBytes = encoder.toByteArray();

        return BlobUtils.encodeBlobToPackets(entireBytes, blobId, 0, BNotifPacket.OpCode.NOTIF_REQ, BNotifPacket.OpCode.NOTIF_REQ_LAST, maxPacketSize);
    }
}
