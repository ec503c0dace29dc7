package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;

/**
 * Connect to a scanned network. The request is the password as a null terminated string, sent as
 * CONNECT blob packets whose blob id is the network id (see
 * {@link BlobUtils#decodeNullTerminatedPacket}); the response is the network id and a result byte.
 */
public class BConnectWifiCodec {
    private static final Logger L = new Logger("BConnectWifiCodec");

    public static class Rsp extends BWifiPacket {

        private final int wifiNetworkId;

        private final BoltWifi.BConnectResult result;

        Rsp(int wifiNetworkId, BoltWifi.BConnectResult result) {
            super(Packet.PacketType.BConnectWifiPacket);
            this.wifiNetworkId = wifiNetworkId;
            this.result = result;
        }

        public int getWifiNetworkId() {
            return wifiNetworkId;
        }

        public BoltWifi.BConnectResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BConnectWifiCodec.Rsp [id=" + wifiNetworkId + " " + result + "]";
        }
    }

    /**
     * A null password is sent as an empty string, i.e. just the terminator.
     */
    public static Array<byte[]> encodeReqParts(int wifiNetworkId, String password, int maxPacketSize) {
        Encoder encoder = new Encoder();
        encoder.stringWithNull(password != null ? password : "");
        int code = BWifiPacket.OpCode.CONNECT.getCode();
        return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), wifiNetworkId, 0, code, code, maxPacketSize);
    }

    /**
     * Expects the opcode already consumed. Returns null for an unknown result code or short data.
     */
    public static BWifiPacket decodeRsp(Decoder decoder) {
        try {
            int id = decoder.uint8();
            int code = decoder.uint8();
            BoltWifi.BConnectResult result = BoltWifi.BConnectResult.fromCode(code);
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
