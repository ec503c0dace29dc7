/*
 * Converts between a network id with its SSID and the network-name message. encodeRsp writes
 * opcode, id and the length-prefixed SSID, cut short to fit a message size the caller gives.
 * decodeRsp reads id and SSID after the opcode that BWifiPacket.create has consumed, and returns
 * null after logging on any exception.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Get the ssid associated with a network ID.
 */
public abstract class BWifiNetworkNamePacket extends BWifiPacket {
    private static final Logger L = new Logger("BWifiNetworkNamePacket");

    public static final int CURRENT_NAME_ID = 0xFF;

    public static class Rsp extends BWifiNetworkNamePacket {

        private final int id;

        private final String ssid;

        public Rsp(int id, String ssid) {
            this.id = id;
            this.ssid = ssid;
        }

        public byte[] encodeRsp(int maxSize) {
            // Three bytes go to opcode, id and length, and the single length byte caps the name at
            // 255. For example, maxSize 20 allows 17 characters and maxSize 300 allows 255.
            int maxNameLen = Math.min(maxSize - 3, 0xFF); // 3 for op code & id & length byte
            String ssidTrunc = ssid.length() > maxNameLen ? ssid.substring(0, maxNameLen) : ssid;

            Encoder encoder = new Encoder();
            encoder.uint8(OpCode.WIFI_NETWORK_NAME.getCode());
            encoder.uint8(id);
            encoder.stringWithLen(ssidTrunc);
            return encoder.toByteArray();
        }

        public int getId() {
            return id;
        }

        public String getSsid() {
            return ssid;
        }

        @Override
        public String toString() {
            return "BWifiNetworkNamePacket.Rsp [id=" + id + ", ssid=" + ssid + "]";
        }

    }

    private BWifiNetworkNamePacket() {
        super(Packet.PacketType.BWifiNetworkNamePacket);
    }

    public static BWifiNetworkNamePacket decodeRsp(Decoder decoder) {
        try {
            int id = decoder.uint8();
            String ssid = decoder.stringWithLen();
            return new Rsp(id, ssid);
        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }

}
