package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * BGetSensorCfgPacket handles core requests to check whether or not a display/service has already paired with a sensor
 * 
 * <DL>
 * <b>Send Get Pairing Status Request UBX Messages</b><br>
 * <DD>CORE PLATFORM</DD>
 * <b>Receive Get Pairing Status Request UBX Messages</b><br>
 * <DD>DISPLAY/SERVICE APP CONFIGURATION</DD>
 * </DL>
 */
public class BGetSensorCfgPacketV2 {

    private static final Logger L = new Logger("BGetSensorCfgPacketV2");

    /**
     * Req and Rsp share type 271. The response echoes both the request id and the sensor id, so a
     * reply can be matched to the sensor it answers.
     */
    public static class Req extends BCfgPacket {

        final int requestId;
        final int sensorId;

        public Req(int requestId, int sensorId) {
            super(Packet.PacketType.BGetSensorCfgPacketV2);
            this.requestId = requestId;
            this.sensorId = sensorId;
        }

        public int getRequestId() {
            return requestId;
        }

        public int getSensorId() {
            return sensorId;
        }

        @Override
        public String toString() {
            return "BGetSensorCfgPacketV2.Req [requestId=" + requestId + " sensorId=" + sensorId + "]";
        }
    }

    public static class Rsp extends BCfgPacket {

        final int requestId;
        final int sensorId;
        final boolean success;

        public Rsp(int requestId, int sensorId, boolean success) {
            super(Packet.PacketType.BGetSensorCfgPacketV2);
            this.requestId = requestId;
            this.sensorId = sensorId;
            this.success = success;
        }

        public int getRequestId() {
            return requestId;
        }

        public int getSensorId() {
            return sensorId;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "BGetSensorCfgPacketV2.Rsp [requestId=" + requestId + ", sensorId=" + sensorId + ", success=" + success + "]";
        }
    }

    /**
     * Decodes a GetSensorCfgReq message from Core.
     * 
     * NOTE: Assumes over-the-air header bytes have been removed.
     * 
     * @param decoder Preloaded data decoder
     * @return Get BGetSensorCfgPacketV2.Req
     */
    public static Req decodeReq(Decoder decoder) {
        try {
            int requestId = decoder.uint8(); // 8 bit: Id used to identify the specific request.
            // The sensor id is read as 16 bits, so the decoded value lies in 0..65535.
            int sensorId = decoder.uint16(); // 16 bit: The sensor node id
            return new Req(requestId, sensorId);
        } catch (Exception e) {
            // Any decode exception is logged and turned into null rather than a partial Req.
            L.e("decodeReq Exception", e);
            return null;
        }
    }

    /**
     * Decodes a GetSensorCfgRsp message from the Display.
     * 
     * @param decoder Preloaded data decoder
     * @return Get BGetSensorCfgPacketV2.Rsp
     */
    public static Rsp decodeRsp(Decoder decoder) {
        try {
            int requestId = decoder.uint8(); // 8 bit: Id used to identify the specific request.
            // Same field order as the request, with the result byte appended: request id, sensor
            // id, result.
            int sensorId = decoder.uint16(); // 16 bit: The sensor node id
            int resultCode = decoder.uint8(); // 8 bit: Result Code 0 = success (the requested sensor is already paired), non-zero = failure
            // Only 0 maps to true. Every non-zero code becomes false, and the specific code is
            // lost.
            boolean success = (resultCode == 0x0);
            return new Rsp(requestId, sensorId, success);
        } catch (Exception e) {
            L.e("decodeReq Exception", e);
            return null;
        }
    }

    /**
     * Encodes a GetSensorCfgReq message for transmission.
     * 
     * NOTE: Does not add over-the-air header.
     * 
     * @return encoded packet
     */
    public static byte[] encodeReq(int requestId, int sensorId) {
        // Layout: [25][requestId u8][sensorId u16], 4 bytes. The decoder expects the ordinal
        // already removed.
        Encoder encoder = new Encoder();
        encoder.uint8(BCfgPacket.BCfgOpCode.GET_SENSOR_CFG_V2); // 8 bit: Packet ordinal
        encoder.uint8(requestId); // 8 bit: Id used to identify the specific request.
        encoder.uint16(sensorId); // 16 bit: The sensor node id to be used is GetSensorCfg check.
        return encoder.toByteArray();
    }

    /**
     * Encodes a GetSensorCfgRsp message for transmission.
     * 
     * NOTE: Does not add over-the-air header.
     * 
     * @param requestId Id used to identify the specific request this packet is in response to.
     * @param sensorId the nodeId of the sensor
     * @param success true if the requested sensor is already paired
     * @return encoded packet
     */
    public static byte[] encodeRsp(int requestId, int sensorId, boolean success) {
        // Layout: [25][requestId u8][sensorId u16][rc], 5 bytes. The ordinal is the same as the
        // request's.
        Encoder encoder = new Encoder();
        encoder.uint8(BCfgPacket.BCfgOpCode.GET_SENSOR_CFG_V2); // 8 bit: Packet ordinal.
        encoder.uint8(requestId); // 8 bit: Id used to identify the specific request.
        encoder.uint16(sensorId); // 16 bit: Sensor node id.
        encoder.uint8(success ? 0x0 : 0x1); // 8 bit: Result Code 0 = success (the requested sensor is already paired), non-zero = not already paired
        return encoder.toByteArray();
    }
}
