package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;

/**
 * <DL>
 * <DT><b>Send Display/Service App Configuration packets UBX Messages</b></DT>
 * <DD>CONNECTOR</DD>
 * <DT><b>Receive Display/Service App Configuration packets UBX Messages</b></DT>
 * <DD>DISPLAY/SERVICE</DD>
 * </DL>
 */
public class BDisplayCfgCodec {

    private static final Logger L = new Logger("BDisplayCfgCodec");

    /**
     * Reads only the one-byte request id, so the leading ordinal byte must already be consumed. If
     * the read throws, the error is logged and null is returned, so callers must check for null.
     */
    public static GetCfgReq decodeGetCfgReq(Decoder decoder) {
        try {
            int requestId = decoder.uint8();
            return new GetCfgReq(requestId);
        } catch (Exception e) {
            L.e("decodeGetReq Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null whenever BlobUtils cannot build a blob packet. Otherwise the result wraps that
     * packet unchanged.
     */
    public static SendPacketReq decodeSendPacketReq(Decoder decoder, boolean sendPacket) {
        IBlobPacket packet = BlobUtils.decodePacketFromRaw(decoder, true, sendPacket);
        if (packet == null) {
            L.e("decodeSendPacketReq decodePacketFromRaw FAILED");
            return null;
        } else {
            return new SendPacketReq(packet);
        }
    }

    /**
     * Reads three single bytes in the order request id, sequence, result code. This is the order
     * encodeSendCfgRspPacket writes them after its ordinal byte.
     */
    public static SendPacketRsp decodeSendPacketRsp(Decoder decoder) {
        try {
            int requestId = decoder.uint8();
            int sequence = decoder.uint8();
            int blobResultCode = decoder.uint8();
            return new SendPacketRsp(requestId, sequence, blobResultCode);
        } catch (Exception e) {
            L.e("decodeRsp Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes a request to the device to get the display/service application config.
     * 
     * @param requestId Id used to identify the specific request.
     * @return GetConfigReq bytes
     */
    public static byte[] encodeGetCfgReq(int requestId) {
        Encoder encoder = new Encoder();
        // Ordinal 6 marks a get-config request. The decoder starts at the request id, so this byte
        // must be stripped before decoding.
        encoder.uint8(BCfgPacket.BCfgOpCode.GET_DISPLAY_CFG);
        encoder.uint8(requestId);
        return encoder.toByteArray();
    }

    /**
     * Encodes a request to send a new display/service application configuration.
     * 
     * @param blobId The id of the blob being sent.
     * @param data The raw blob data.
     * @param maxPayloadSize The maximum number of raw bytes that can be sent in a single packet.
     * @return An array of encoded SendPacketReq messages.
     */
    public static Array<byte[]> encodeSendCfgReqPackets(int blobId, byte[] data, int maxPayloadSize) {
        // The mode is fixed at 0 for every config blob sent through this method.
        int mode = 0;
        return BlobUtils.encodeBlobToPackets(data, blobId, mode, 3,
                4, maxPayloadSize);
    }

    /**
     * Encodes a response to a display/service application configuration packet.
     * 
     * @param requestId Id used to identify the specific request this packet is in response to
     * @param sequence Client-defined sequence information used for sequencing multiple blob packets
     * @param blobResultCode Blob result code.
     * @return encoded packet
     */
    public static byte[] encodeSendCfgRspPacket(int requestId, int sequence, int blobResultCode) {
        Encoder encoder = new Encoder();
        // Ordinal 5 marks the response and differs from the request's 6, so the two can be told
        // apart on the wire. Layout: [5][requestId][sequence][result], 4 bytes.
        encoder.uint8(BCfgPacket.BCfgOpCode.SEND_DISPLAY_CFG_RSP);
        encoder.uint8(requestId);
        encoder.uint8(sequence);
        encoder.uint8(blobResultCode);
        return encoder.toByteArray();
    }

    /**
     * Holds only the request id. Unlike the other packets here, it does not extend BCfgPacket.
     */
    public static class GetCfgReq {

        final int requestId;

        public GetCfgReq(int requestId) {
            this.requestId = requestId;
        }

        public int getRequestId() {
            return requestId;
        }
    }

    /**
     * Adapts a decoded blob packet to a BCfgPacket of type 166. Every IBlobPacket method delegates
     * to the wrapped packet, which must not be null.
     */
    public static class SendPacketReq extends BCfgPacket implements IBlobPacket {

        private final IBlobPacket blobPacket;

        public SendPacketReq(IBlobPacket blobPacket) {
            // Uses the same type 166 as SendPacketRsp, so request and response share one type
            // value.
            super(Packet.PacketType.BDisplayCfgPacket);
            this.blobPacket = blobPacket;
        }

        @Override
        public byte[] getData() {
            return blobPacket.getData();
        }

        @Override
        public Integer getBlobId() {
            return blobPacket.getBlobId();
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
            return "BDisplayCfgCodec.SendPacketReq []";
        }
    }

    public static class SendPacketRsp extends BCfgPacket {

        private final int requestId;
        private final int sequence;
        private final int blobResultCode;

        SendPacketRsp(int requestId, int sequence, int blobResultCode) {
            // Matches the 166 used by SendPacketReq.
            super(Packet.PacketType.BDisplayCfgPacket);
            this.requestId = requestId;
            this.sequence = sequence;
            this.blobResultCode = blobResultCode;
        }

        public int getRequestId() {
            return requestId;
        }

        public int getBlobResultCode() {
            return blobResultCode;
        }

        @Override
        public String toString() {
            return "BDisplayCfgPacket.StdBlobRsp [reqId=" + requestId + " "
                    + StdBlobResultCode.toString(blobResultCode)
                    + " seq=" + sequence + "]";
        }
    }
}
