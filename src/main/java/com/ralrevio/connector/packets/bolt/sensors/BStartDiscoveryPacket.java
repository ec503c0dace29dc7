/*
 * Encodes and decodes the start-discovery exchange. The request is the single code byte 0, and the
 * response is that byte followed by one result code for BTLE and one for ANT. decodeRsp reads only
 * the two result bytes, so its decoder must already stand past the leading code byte.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;

public abstract class BStartDiscoveryPacket extends BSensorPacket {

    private static final Logger L = new Logger("BStartDiscoveryPacket");

    protected BStartDiscoveryPacket() {
        super(Packet.PacketType.BStartDiscoveryPacket);
    }

    // ===============================================================================================
    // Req
    // ===============================================================================================

    public static byte encodeReq() {
        // Code 0 marks start discovery; it is repeated as the first response byte, while stop
        // discovery uses 1.
        return 0;
    }

    // ===============================================================================================
    // Rsp
    // ===============================================================================================

    public static byte[] encodeRsp(DiscoveryResult discoveryResult) {
        Encoder encoder = new Encoder();
        // Each network's result is turned into its numeric code, and BTLE is written before ANT,
        // the same order decodeRsp reads them in.
        int btleResultCode = discoveryResult.getResult(HardwareConnectorTypes.NetworkType.BTLE).getCode();
        int antResultCode = discoveryResult.getResult(HardwareConnectorTypes.NetworkType.ANT).getCode();
        encoder.uint8(0);   // same code as encodeReq()
        encoder.uint8(btleResultCode);
        encoder.uint8(antResultCode);
        return encoder.toByteArray();
    }

    /**
     * Carries the decoded per-network results as one DiscoveryResult.
     */
    public static class Rsp extends BStartDiscoveryPacket {

        private final DiscoveryResult result;

        public Rsp(DiscoveryResult result) {
            this.result = result;
        }

        public DiscoveryResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BStartDiscoveryPacket.Rsp [result=" + result + "]";
        }
    }

    /**
     * The BTLE code is checked before the ANT byte is read, and an unknown code for either network
     * makes the whole result null.
     */
    public static Rsp decodeRsp(Decoder decoder) {
        try {
            int btleResultCode = decoder.uint8();
            DiscoveryResult.DiscoveryResultCode btleResult = DiscoveryResult.DiscoveryResultCode.fromCode(btleResultCode);
            if (btleResult == null) {
                L.e("decodeRsp invalid btleResultCode", btleResultCode);
                return null;
            }

            int antResultCode = decoder.uint8();
            DiscoveryResult.DiscoveryResultCode antResult = DiscoveryResult.DiscoveryResultCode.fromCode(antResultCode);
            if (antResult == null) {
                L.e("decodeRsp invalid antResultCode", antResultCode);
                return null;
            }

            DiscoveryResult result = new DiscoveryResult(btleResult, antResult);

            return new Rsp(result);
        } catch (Exception ex) {
            // Exceptions are logged and fall through to the null return below.
            L.e("decodeRsp Exception", ex);
            //noinspection CallToPrintStackTrace
            ex.printStackTrace();
        }

        return null;
    }

}
