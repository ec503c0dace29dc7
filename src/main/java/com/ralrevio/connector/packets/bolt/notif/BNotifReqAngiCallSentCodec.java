/*
 * Encodes and decodes the ANGI_EMERGENCY_CALL_SENT request, whose payload is the type byte
 * followed by two strings, name then details, each written with stringWithNull. decodeReq reads
 * them in the same order after BNotifReqCodec.decodeReq has consumed the type byte, so both sides
 * must keep that order in step.
 */
package com.ralrevio.connector.packets.bolt.notif;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;

public class BNotifReqAngiCallSentCodec {

    private static final String TAG = "BNotifReqAngiCallSentCodec";

    public static class Req extends BNotifReqCodec.Req {

        private final String name;
        private final String details;

        public Req(int notifReqId, int notifReqType, String name, String details) {
            super(notifReqId, notifReqType);
            this.name = name;
            this.details = details;
        }

        public String getName() {
            return name;
        }

        public String getDetails() {
            return details;
        }

        @Override
        public String toString() {
            // Only the name is printed; the details stay available through getDetails.
            return TAG + ".Req [notifReqId=" + getNotifReqId() + " type=" + getNotifReqType() + " name=" + name + "]";
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Decoder
    // ///////////////////////////////////////////////////////////////////////////

    protected static Req decodeReq(Decoder decoder, int notifReqId, int notifReqType) {
        try {
            // Order matters: the first string is the name and the second the details, matching
            // encodeReqParts. An exception while reading either one is logged and yields null.
            String name = decoder.stringWithNull();
            String details = decoder.stringWithNull();

            return new Req(notifReqId, notifReqType, name, details);
        } catch (Exception e) {
            Log.e(TAG, "decodeReq Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Encoder
    // ///////////////////////////////////////////////////////////////////////////

    public static Array<byte[]> encodeReqParts(int blobId, String name, String details, int maxPacketSize) {
        Encoder encoder = new Encoder();
        encoder.uint8(BNotifPacket.BNotifReqType.ANGI_EMERGENCY_CALL_SENT);
        // Swapping these two writes would swap name and details on the receiving side, with no
        // error raised.
        encoder.stringWithNull(name);
        encoder.stringWithNull(details);

        byte[] entireBytes = encoder.toByteArray();

        return BlobUtils.encodeBlobToPackets(entireBytes, blobId, 0, BNotifPacket.OpCode.NOTIF_REQ, BNotifPacket.OpCode.NOTIF_REQ_LAST, maxPacketSize);
    }
}
