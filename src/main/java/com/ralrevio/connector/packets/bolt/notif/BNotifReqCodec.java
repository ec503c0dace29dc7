/*
 * Core codec for notification requests and their responses. An outbound request is a blob whose
 * first byte is the request type, optionally followed by a payload; encodeReqParts and the
 * per-type codecs build it and split it into NOTIF_REQ and NOTIF_REQ_LAST packets. On receipt,
 * decodeReq reads the type byte from an assembled blob and hands the positioned decoder to the
 * matching per-type codec. The reply is a single NOTIF_REQ packet carrying id, sequence and result
 * bytes, built by encodeRsp and read by decodeRsp through BNotifPacket.create.
 */
package com.ralrevio.connector.packets.bolt.notif;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;

public class BNotifReqCodec {

    private static final String TAG = "BNotifReqCodec";

    /**
     * Base of every typed request. The per-type codecs subclass it to add payload fields, and
     * types without a payload use it directly.
     */
    public static class Req extends BNotifPacket {

        private final int notifReqId;
        private final int notifReqType;

        public Req(int notifReqId, int notifReqType) {
            super(Packet.PacketType.BNotifReqPacket);
            this.notifReqId = notifReqId;
            this.notifReqType = notifReqType;
        }

        public int getNotifReqType() {
            return notifReqType;
        }

        public int getNotifReqId() {
            return notifReqId;
        }

        @Override
        public String toString() {
            return TAG + ".Req [notifReqId=" + notifReqId + " type=" + notifReqType + "]";
        }
    }

    public static class Rsp extends BNotifPacket {

        private final int notifReqId;
        private final int notifReqResult;
        private final int sequence;

        /**
         * Package-private, so responses are built only inside this package, here by decodeRsp. The
         * parameters follow the wire order: id, sequence, result.
         */
        Rsp(int notifReqId, int sequence, int notifReqResult) {
            super(Packet.PacketType.BNotifReqPacket);
            this.notifReqId = notifReqId;
            this.sequence = sequence;
            this.notifReqResult = notifReqResult;
        }

        public int getNotifReqId() {
            return notifReqId;
        }

        public int getNotifReqResult() {
            return notifReqResult;
        }

        public int getSequence() {
            return sequence;
        }

        @Override
        public String toString() {
            return TAG + ".Rsp [notifReqId=" + notifReqId + " seq=" + sequence + " result=" + notifReqResult + "]";
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Decoder
    // ///////////////////////////////////////////////////////////////////////////

    public static Req decodeReq(IBlob blob) {
        try {
            Decoder decoder = new Decoder(blob.getData());
            // The type byte is read before the blob id is checked, which leaves the decoder at the
            // start of the payload for the per-type decoders.
            int notifReqType = decoder.uint8();

            // The blob id becomes the notifReqId of every Req built below; a blob without one
            // yields null.
            Integer blobId = blob.getBlobId();
            if (blobId == null) {
                Log.e(TAG, "decodeReq no blobId");
                return null;
            }

            // The five call and SMS types share one string payload. Any type not listed, including
            // SMS_V2 and WHATS_APP, falls through to the null return without logging.
            switch (notifReqType) {

                case BNotifPacket.BNotifReqType.CALL_INCOMING:
                case BNotifPacket.BNotifReqType.CALL_ANSWERED:
                case BNotifPacket.BNotifReqType.CALL_ENDED:
                case BNotifPacket.BNotifReqType.CALL_MISSED:
                case BNotifPacket.BNotifReqType.SMS:
                    return BNotifReqMsgCodec.decodeReq(decoder, blobId, notifReqType);

                case BNotifPacket.BNotifReqType.ANGI_EMERGENCY_CALL_IMMINENT:
                    return BNotifReqAngiCallImminentCodec.decodeReq(decoder, blobId, notifReqType);

                case BNotifPacket.BNotifReqType.ANGI_EMERGENCY_CALL_SENT:
                    return BNotifReqAngiCallSentCodec.decodeReq(decoder, blobId, notifReqType);

                case BNotifPacket.BNotifReqType.ANGI_EMERGENCY_CALL_CANCELED:
                    return new Req(blobId, notifReqType); // No payload

                case BNotifPacket.BNotifReqType.ANGI_ACTIVE_MODE_STATUS:
                    return BNotifReqAngiActiveModeStatusCodec.decodeReq(decoder, blobId, notifReqType);

                case BNotifPacket.BNotifReqType.ANGI_APP_KEEP_ALIVE:
                    return new Req(blobId, notifReqType); // No payload
            }

            return null;
        } catch (Exception e) {
            Log.e(TAG, "decodeReq Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    public static Rsp decodeRsp(Decoder decoder) {
        try {
            // create has already consumed the NOTIF_REQ opcode, so these three bytes are id,
            // sequence and result. For example, the bytes 0, 4, 0, 1 from encodeRsp(4, 0, 1)
            // decode to id 4, sequence 0, result 1.
            int notifReqId = decoder.uint8();
            int sequence = decoder.uint8();
            int notifReqResult = decoder.uint8();

            return new Rsp(notifReqId, sequence, notifReqResult);
        } catch (Exception e) {
            Log.e(TAG, "decodeRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Encoder
    // ///////////////////////////////////////////////////////////////////////////

    public static byte[] encodeRsp(int notifReqId, int sequence, int notifReqResult) {
        Encoder encoder = new Encoder();
        // Unlike a request, a response is a single packet, and the opcode byte comes first because
        // create reads it before calling decodeRsp.
        encoder.uint8(BNotifPacket.OpCode.NOTIF_REQ);
        encoder.uint8(notifReqId);
        encoder.uint8(sequence);
        encoder.uint8(notifReqResult);
        return encoder.toByteArray();
    }

    public static Array<byte[]> encodeReqParts(int notifReqType, int blobId, int maxPacketSize) {
        Encoder encoder = new Encoder();
        // Writes only the type byte, which matches the payload-free cases decodeReq accepts, such
        // as ANGI_EMERGENCY_CALL_CANCELED and ANGI_APP_KEEP_ALIVE.
        encoder.uint8(notifReqType);

        byte[] entireBytes = encoder.toByteArray();

        return BlobUtils.encodeBlobToPackets(entireBytes, blobId, 0, BNotifPacket.OpCode.NOTIF_REQ, BNotifPacket.OpCode.NOTIF_REQ_LAST, maxPacketSize);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
