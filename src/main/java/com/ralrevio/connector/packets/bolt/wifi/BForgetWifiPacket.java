/*
 * Builds the request that asks the device to forget a stored WiFi network, and reads the device's
 * answer. encodeReq writes the FORGET opcode and then the network id, one byte each. The caller
 * reads the opcode first; decodeRsp then reads the echoed id and a result code and wraps them in
 * Rsp. Rsp is the only subclass, so every decoded packet carries the forget packet type.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

/**
 * Request: opcode, network id. Response: network id, result byte.
 */
public abstract class BForgetWifiPacket extends BWifiPacket {
    private static final Logger L = new Logger("BForgetWifiPacket");

    /**
     * Its constructor implicitly calls the private outer constructor, which sets the packet type.
     * Only a nested class can reach that constructor.
     */
    public static class Rsp extends BForgetWifiPacket {

        private final int wifiNetworkId;

        private final BoltWifi.BForgetResult result;

        Rsp(int wifiNetworkId, BoltWifi.BForgetResult result) {
            this.wifiNetworkId = wifiNetworkId;
            this.result = result;
        }

        public int getWifiNetworkId() {
            return wifiNetworkId;
        }

        public BoltWifi.BForgetResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BForgetWifiPacket.Rsp [id=" + wifiNetworkId + " " + result + "]";
        }
    }

    private BForgetWifiPacket() {
        super(Packet.PacketType.BForgetWifiPacket);
    }

    public static byte[] encodeReq(int wifiNetworkId) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.FORGET.getCode());
        encoder.uint8(wifiNetworkId);
        return encoder.toByteArray();
    }

    /**
     * Expects the opcode already consumed. Returns null for an unknown result code or short data.
     */
    public static BForgetWifiPacket decodeRsp(Decoder decoder) {
        try {
            // The id comes before the result byte. An unknown code discards the id already read
            // and returns null instead of a Rsp without a result.
            int id = decoder.uint8();
            int code = decoder.uint8();
            BoltWifi.BForgetResult result = BoltWifi.BForgetResult.fromCode(code);
            if (result == null) {
                L.e("decodeRsp unknown result", code);
                return null;
            }
            return new Rsp(id, result);
        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }
}
