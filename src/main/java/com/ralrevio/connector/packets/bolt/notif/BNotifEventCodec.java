/*
 * Handles notification events. Inbound NOTIF_EVENT and NOTIF_EVENT_LAST packets are wrapped as
 * ReqPart fragments by decodeReqPart. Once a whole blob is available, decodeReq reads its single
 * event-type byte into a Req. encodeReqParts does the reverse for outbound events: it writes one
 * type byte and splits it into packets through BlobUtils. Req and ReqPart are immutable holders,
 * and ReqPart forwards every blob accessor to the packet it wraps.
 */
package com.ralrevio.connector.packets.bolt.notif;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

public class BNotifEventCodec {

    private static final String TAG = "BNotifEventCodec";

    public static class Req extends BNotifPacket {

        /**
         * Taken from the blob id rather than the payload, so an event is identified by the blob
         * that carried it.
         */
        private final int notifEventId;
        private final int notifEventType;

        public Req(int notifEventId, int notifEventType) {
            super(Packet.PacketType.BNotifReqPacket);
            this.notifEventId = notifEventId;
            this.notifEventType = notifEventType;
        }

        public int getNotifEventType() {
            return notifEventType;
        }

        @Override
        public String toString() {
            return TAG + ".Req [notifEventId=" + notifEventId + " notifEventType=" + notifEventType + "]";
        }
    }

    public static class ReqPart extends BNotifPacket implements IBlobPacket {

        final IBlobPacket blobPacket;

        public ReqPart(IBlobPacket rawPacket) {
            super(Packet.PacketType.BNotifEventPacket);
            this.blobPacket = rawPacket;
        }

        @Override
        public Integer getBlobId() {
            return blobPacket.getBlobId();
        }

        @Override
        public byte[] getData() {
            return blobPacket.getData();
        }

        @Override
        public int getSequence() {
            return blobPacket.getSequence();
        }

        @Override
        public boolean isLast() {
            return blobPacket.isLast();
        }

        @Override
        public String toString() {
            return TAG + ".ReqPart []";
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Decoder
    // ///////////////////////////////////////////////////////////////////////////

    public static Req decodeReq(IBlob blob) {
        try {
            Decoder decoder = new Decoder(blob.getData());
            // The event type is the first byte of the payload and the only one read; any bytes
            // after it are ignored.
            int notifEventType = decoder.uint8();

            Integer blobId = blob.getBlobId();
            if (blobId == null) {
                Log.e(TAG, "decodeReq no blobId");
                return null;
            }

            // Only ANGI_CANCEL_EMERGENCY_CALL (1) is accepted; any other value falls out of the
            // switch, is logged and returns null.
            switch (notifEventType) {

                case BNotifPacket.BNotifEventType.ANGI_CANCEL_EMERGENCY_CALL:
                    return new Req(blobId, notifEventType);

            }

            Log.e(TAG, "decodeReq unknown notifEventType", notifEventType);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "decodeReq Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    public static ReqPart decodeReqPart(Decoder decoder, boolean isLast) {
        // The true flag and isLast are passed straight to BlobUtils; isLast comes from create,
        // which sets it only for NOTIF_EVENT_LAST.
        IBlobPacket rawPacket = BlobUtils.decodePacketFromRaw(decoder, true, isLast);
        if (rawPacket == null) {
            Log.e(TAG, "decodeRspPart decodePacketFromRaw FAILED");
            return null;
        }

        return new ReqPart(rawPacket);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Encoder
    // ///////////////////////////////////////////////////////////////////////////

    public static Array<byte[]> encodeReqParts(int notifEventIdType, int blobId, int maxPacketSize) {
        // The blob is a single byte, the event type; for example, ANGI_CANCEL_EMERGENCY_CALL gives
        // a one-byte payload of 1. BlobUtils splits it using maxPacketSize and tags the packets
        // with NOTIF_EVENT and NOTIF_EVENT_LAST, which create maps back to ReqPart fragments.
        Encoder encoder = new Encoder();
        encoder.uint8(notifEventIdType);
        return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), blobId, 0, BNotifPacket.OpCode.NOTIF_EVENT, BNotifPacket.OpCode.NOTIF_EVENT_LAST, maxPacketSize);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
