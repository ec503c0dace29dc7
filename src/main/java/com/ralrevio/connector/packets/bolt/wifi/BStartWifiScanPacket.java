/*
 * Builds the one-byte request that starts a WiFi scan and decodes the device's reply. The caller
 * reads the opcode first; decodeRsp then reads one result byte and maps it through
 * BStartScanResult.fromCode. It returns null for an unrecognised code or for any exception while
 * reading. Rsp is the only subclass and the only way into the private constructor that fixes the
 * packet type.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

/**
 * The request is the START_SCAN opcode alone; the response adds one result byte.
 */
public abstract class BStartWifiScanPacket extends BWifiPacket {
    private static final Logger L = new Logger("BStartWifiScanPacket");

    public static class Rsp extends BStartWifiScanPacket {

        private final BoltWifi.BStartScanResult result;

        Rsp(BoltWifi.BStartScanResult result) {
            this.result = result;
        }

        public BoltWifi.BStartScanResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BStartWifiScanPacket.Rsp [" + result + "]";
        }
    }

    private BStartWifiScanPacket() {
        super(Packet.PacketType.BStartWifiScanPacket);
    }

    public static byte[] encodeReq() {
        // The whole request is this single byte; no payload follows the opcode.
        return new byte[] { (byte) OpCode.START_SCAN.getCode() };
    }

    /**
     * Expects the opcode already consumed. Returns null for an unknown result code or short data.
     */
    public static BStartWifiScanPacket decodeRsp(Decoder decoder) {
        try {
            int code = decoder.uint8();
            BoltWifi.BStartScanResult result = BoltWifi.BStartScanResult.fromCode(code);
            // A null from fromCode marks a code outside the enum. The code is logged, and no Rsp
            // is built.
            if (result == null) {
                L.e("decodeRsp unknown result", code);
                return null;
            }
            return new Rsp(result);
        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }
}
