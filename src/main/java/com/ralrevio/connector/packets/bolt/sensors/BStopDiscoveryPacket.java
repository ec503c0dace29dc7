/*
 * Handles stop discovery, whose request and response are both the single code byte 1. Decoding
 * reads nothing from the decoder and builds an empty Rsp.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class BStopDiscoveryPacket extends BSensorPacket {

    private static final Logger L = new Logger("StopDiscoveryPacket");

    protected BStopDiscoveryPacket() {
        super(Packet.PacketType.BStopDiscoveryPacket);
    }

    // ===============================================================================================
    // Req
    // ===============================================================================================

    public static byte encodeReq() {
        return 1;
    }

    // ===============================================================================================
    // Rsp
    // ===============================================================================================

    public static byte[] encodeRsp() {
        // Echoes the request code 1 as the whole response.
        return new byte[]{1};
    }

    public static class Rsp extends BStopDiscoveryPacket {

        @Override
        public String toString() {
            return "StopDiscoveryPacket.Rsp []";
        }

    }

    /**
     * No bytes are read here, so any payload after the code byte is left unconsumed in the
     * decoder.
     */
    public static Rsp decodeRsp(Decoder decoder) {
        try {
            return new Rsp();
        } catch (Exception ex) {
            L.e("decodeReq Exception", ex);
            //noinspection CallToPrintStackTrace
            ex.printStackTrace();
        }

        return null;
    }

}
