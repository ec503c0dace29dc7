package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * BGetAppCfgPacket handles core requests to check whether or not a display/service app config exists on the device.
 * 
 * <DL>
 * <b>Send Get App Cfg Request UBX Messages</b><br>
 * <DD>CONNECTOR APP</DD>
 * <b>Receive Get App Cfg Response UBX Messages</b><br>
 * <DD>CORE PLATFORM</DD>
 * </DL>
 */
public class BGetAppCfgPacketV2 {

    private static final Logger L = new Logger("BGetAppCfgPacketV2");

    /**
     * Req and Rsp share type 270. Only Rsp carries a result.
     */
    public static class Req extends BCfgPacket {

        final int requestId;

        public Req(int requestId) {
            super(Packet.PacketType.BGetAppCfgPacketV2);
            this.requestId = requestId;
        }

        public int getRequestId() {
            return requestId;
        }

        @Override
        public String toString() {
            return "BGetAppCfgPacketV2.Req [requestId=" + requestId + "]";
        }
    }

    public static class Rsp extends BCfgPacket {

        final int requestId;
        final boolean success;

        public Rsp(int requestId, boolean success) {
            super(Packet.PacketType.BGetAppCfgPacketV2);
            this.requestId = requestId;
            this.success = success;
        }

        public int getRequestId() {
            return requestId;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "BGetAppCfgPacketV2.Rsp [requestId=" + requestId + " success=" + success + "]";
        }
    }

    /**
     * Decodes a GetAppCfgReq message from a Core node.
     * 
     * NOTE: Assumes over-the-air header bytes have been removed.
     * 
     * @param decoder Preloaded data decoder
     * @return Get BGetAppCfgPacketV2.Req
     */
    public static Req decodeReq(Decoder decoder) {
        try {
            int requestId = decoder.uint8(); // 8 bit: Id used to identify the specific request.
            return new Req(requestId);
        } catch (Exception e) {
            // Any exception, including a failed read, gives null rather than a partial Req.
            L.e("decodeReq Exception", e);
            return null;
        }
    }

    /**
     * Decodes a GetAppCfgRsp message from a Core node.
     * 
     * NOTE: Assumes over-the-air header bytes have been removed.
     * 
     * @param decoder Preloaded data decoder
     * @return Get BGetAppCfgPacketV2.Rsp
     */
    public static Rsp decodeRsp(Decoder decoder) {
        try {
            int requestId = decoder.uint8(); // 8 bit: Id used to identify the specific request.
            int resultCode = decoder.uint8(); // 8 bit: Result Code 0 = success (app cfg exists), non-zero = failure (no app cfg found)
            // Only 0 maps to true. Every non-zero code becomes false, so the specific failure code
            // is not kept.
            boolean success = (resultCode == 0x0);
            return new Rsp(requestId, success);
        } catch (Exception e) {
            L.e("decodeReq Exception", e);
            return null;
        }
    }

    /**
     * Encodes a GetAppCfgReq message for transmission.
     * 
     * NOTE: Does not add over-the-air header.
     * 
     * @return encoded packet
     */
    public static byte[] encodeReq(int requestId) {
        // Layout: [24][requestId], 2 bytes.
        Encoder encoder = new Encoder();
        encoder.uint8(BCfgPacket.BCfgOpCode.GET_APP_CFG_V2); // 8 bit: Packet ordinal
        encoder.uint8(requestId); // 8 bit: Id used to identify the specific request.
        return encoder.toByteArray();
    }

    /**
     * Encodes a GetAppCfgRsp message for transmission.
     * 
     * NOTE: Does not add over-the-air header.
     * 
     * @param requestId Id used to identify the specific request this packet is in response to.
     * @param success true if the app cfg exists
     * @return encoded packet
     */
    public static byte[] encodeRsp(int requestId, boolean success) {
        Encoder encoder = new Encoder();
        // The response reuses the request's ordinal 24 and adds a result byte. Layout:
        // [24][requestId][rc], 3 bytes.
        encoder.uint8(BCfgPacket.BCfgOpCode.GET_APP_CFG_V2);
        encoder.uint8(requestId); // 8 bit: Id used to identify the specific request.
        // False is always sent as 1. Since decodeRsp treats any non-zero value as false, the
        // boolean survives a round trip.
        encoder.uint8(success ? 0x0 : 0x1); // 8 bit: Result Code 0 = success (app cfg exists), non-zero = failure (no app cfg found)
        return encoder.toByteArray();
    }
}
