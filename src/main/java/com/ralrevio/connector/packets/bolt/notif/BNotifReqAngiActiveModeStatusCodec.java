/*
 * Encodes and decodes the ANGI_ACTIVE_MODE_STATUS request, whose payload is the type byte followed
 * by one status byte. encodeReqParts builds that payload and splits it into NOTIF_REQ packets.
 * decodeReq is reached from BNotifReqCodec.decodeReq after the type byte has already been read.
 */
package com.ralrevio.connector.packets.bolt.notif;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;

public class BNotifReqAngiActiveModeStatusCodec {

    private static final String TAG = "BNotifReqAngiActiveModeStatusCodec";

    public static class Req extends BNotifReqCodec.Req {

        private final int status;

        public Req(int notifReqId, int notifReqType, int status) {
            super(notifReqId, notifReqType);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return TAG + ".Req [notifReqId=" + getNotifReqId() + " type=" + getNotifReqType() + " status=" + status + "]";
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Decoder
    // ///////////////////////////////////////////////////////////////////////////

    protected static Req decodeReq(Decoder decoder, int notifReqId, int notifReqType) {
        try {
            // The decoder is already past the type byte, so the next byte is the status; for
            // example, payload bytes 10, 1 give status 1.
            int status = decoder.uint8();

            return new Req(notifReqId, notifReqType, status);
        } catch (Exception e) {
            Log.e(TAG, "decodeReq Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Encoder
    // ///////////////////////////////////////////////////////////////////////////

    public static Array<byte[]> encodeReqParts(int blobId, int status, int maxPacketSize) {

        Encoder encoder = new Encoder();
        encoder.uint8(BNotifPacket.BNotifReqType.ANGI_ACTIVE_MODE_STATUS);
        // Written after the type byte so the layout matches what decodeReq reads.
        encoder.uint8(status);

        byte[] entireBytes = encoder.toByteArray();

        return BlobUtils.encodeBlobToPackets(entireBytes, blobId, 0, BNotifPacket.OpCode.NOTIF_REQ, BNotifPacket.OpCode.NOTIF_REQ_LAST, maxPacketSize);
    }
}
