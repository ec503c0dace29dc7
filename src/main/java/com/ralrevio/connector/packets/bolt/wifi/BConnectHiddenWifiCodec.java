package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

/**
 * Connect to a network that is not in the scan list. The request is a blob (ssid then password,
 * each with a length byte) sent as CONNECT_HIDDEN packets ending with CONNECT_HIDDEN_LAST, with
 * the request id as blob id. The response is a standard blob response whose first custom byte is
 * the {@link BoltWifi.BConnectResult}.
 */
public class BConnectHiddenWifiCodec {
    private static final Logger L = new Logger("BConnectHiddenWifiCodec");

    public static class Rsp extends BWifiPacket {

        private final StdBlobRsp stdBlobRsp;

        /** Null when the response carries no custom byte or an unknown code. */
        private final BoltWifi.BConnectResult connectResult;

        Rsp(StdBlobRsp stdBlobRsp, BoltWifi.BConnectResult connectResult) {
            super(Packet.PacketType.BConnectHiddenWifiRsp);
            this.stdBlobRsp = stdBlobRsp;
            this.connectResult = connectResult;
        }

        public StdBlobRsp getStdBlobRsp() {
            return stdBlobRsp;
        }

        public BoltWifi.BConnectResult getConnectResult() {
            return connectResult;
        }

        @Override
        public String toString() {
            return "BConnectHiddenWifiCodec.Rsp [" + stdBlobRsp + " " + connectResult + "]";
        }
    }

    /**
     * A null password is sent as an empty string.
     */
    public static Array<byte[]> encodeReqParts(int reqId, String ssid, String password, int maxPacketSize) {
        Encoder encoder = new Encoder();
        encoder.stringWithLen(ssid);
        encoder.stringWithLen(password != null ? password : "");
        return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), reqId, 0,
                BWifiPacket.OpCode.CONNECT_HIDDEN.getCode(),
                BWifiPacket.OpCode.CONNECT_HIDDEN_LAST.getCode(), maxPacketSize);
    }

    /**
     * Expects the opcode already consumed. Returns null when the standard response can't be read.
     */
    public static BWifiPacket decodeRsp(Decoder decoder) {
        StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
        if (stdBlobRsp == null) {
            L.e("decodeRsp decodeStdBlobRsp FAILED");
            return null;
        }
        byte[] custom = stdBlobRsp.getCustomBytes();
        BoltWifi.BConnectResult connectResult = custom.length > 0 ? BoltWifi.BConnectResult.fromCode(custom[0] & 0xFF) : null;
        return new Rsp(stdBlobRsp, connectResult);
    }
}
