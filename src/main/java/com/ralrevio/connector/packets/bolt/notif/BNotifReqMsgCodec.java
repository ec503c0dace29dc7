/*
 * Encodes and decodes the request types that carry one text message, which
 * BNotifReqCodec.decodeReq routes here for the call and SMS types. The payload is the type byte
 * followed by the message written with stringWithLen. decodeReq reads the message back after the
 * type byte has been consumed.
 */
package com.ralrevio.connector.packets.bolt.notif;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;

public class BNotifReqMsgCodec {

    private static final String TAG = "BNotifReqMsgCodec";

    public static class Req extends BNotifReqCodec.Req {

        private final String msg;

        public Req(int notifReqId, int notifReqType, String msg) {
            super(notifReqId, notifReqType);
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return TAG + ".Req [notifReqId=" + getNotifReqId() + " type=" + getNotifReqType() + " msg=" + msg + "]";
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Decoder
    // ///////////////////////////////////////////////////////////////////////////

    protected static Req decodeReq(Decoder decoder, int notifReqId, int notifReqType) {
        try {
            // Read with stringWithLen to mirror encodeReqParts; an exception is logged and yields
            // null.
            String msg = decoder.stringWithLen();
            return new Req(notifReqId, notifReqType, msg);
        } catch (Exception e) {
            Log.e(TAG, "decodeReq Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Encoder
    // ///////////////////////////////////////////////////////////////////////////

    public static Array<byte[]> encodeReqParts(int notifReqType, int blobId, String msg, int maxPacketSize) {
        // A null message is sent as an empty string, so the receiver decodes "" rather than null.
        if (msg == null)
            msg = "";

        Encoder encoder = new Encoder();
        // The caller supplies the type, so it must be one that BNotifReqCodec.decodeReq routes
        // back to this codec, such as SMS, for the message to be read on receipt.
        encoder.uint8(notifReqType);
        encoder.stringWithLen(msg);

        byte[] entireBytes = encoder.toByteArray();

        return BlobUtils.encodeBlobToPackets(entireBytes, blobId, 0, BNotifPacket.OpCode.NOTIF_REQ, BNotifPacket.OpCode.NOTIF_REQ_LAST, maxPacketSize);
    }
}
