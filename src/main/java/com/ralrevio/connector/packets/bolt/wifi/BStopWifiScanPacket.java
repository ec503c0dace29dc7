/*
 * Builds the one-byte request that stops a running WiFi scan and decodes the device's reply. The
 * caller reads the opcode first; decodeRsp then reads one result byte and maps it through
 * BStopScanResult.fromCode. An unrecognised code or any exception while reading gives null. Rsp
 * subclasses the abstract outer class, so it can reach the private constructor that fixes the
 * packet type.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

/**
 * The request is the STOP_SCAN opcode alone; the response adds one result byte.
 */
public abstract class BStopWifiScanPacket extends BWifiPacket {
    private static final Logger L = new Logger("BStopWifiScanPacket");

    public static class Rsp extends BStopWifiScanPacket {

        private final BoltWifi.BStopScanResult result;

        Rsp(BoltWifi.BStopScanResult result) {
            this.result = result;
        }

        public BoltWifi.BStopScanResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BStopWifiScanPacket.Rsp [" + result + "]";
        }
    }

    private BStopWifiScanPacket() {
        super(Packet.PacketType.BStopWifiScanPacket);
    }

    public static byte[] encodeReq() {
        // The opcode is the entire request, with no arguments after it.
        return new byte[] { (byte) OpCode.STOP_SCAN.getCode() };
    }

    /**
     * Expects the opcode already consumed. Returns null for an unknown result code or short data.
     */
    public static BStopWifiScanPacket decodeRsp(Decoder decoder) {
        try {
            int code = decoder.uint8();
            BoltWifi.BStopScanResult result = BoltWifi.BStopScanResult.fromCode(code);
            // An unknown code is logged and yields null rather than a Rsp, so callers never see a
            // Rsp with a null result.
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
