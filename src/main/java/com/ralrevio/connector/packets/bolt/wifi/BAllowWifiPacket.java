package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Req and Rsp packet: opcode, then one bool byte saying whether WiFi is allowed.
 */
public class BAllowWifiPacket extends BWifiPacket {
    private static final Logger L = new Logger("BAllowWifiPacket");

    private final boolean allowed;

    private BAllowWifiPacket(boolean allowed) {
        super(Packet.PacketType.BAllowWifiPacket);
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public static byte[] encodeReqRsp(boolean allowed) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.ALLOW.getCode());
        encoder.bool(allowed);
        return encoder.toByteArray();
    }

    /**
     * Expects the opcode already consumed. Returns null when the data is short.
     */
    public static BAllowWifiPacket decodeReqRsp(Decoder decoder) {
        try {
            return new BAllowWifiPacket(decoder.bool());
        } catch (Exception e) {
            L.e("decodeReqRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "BAllowWifiPacket [" + allowed + "]";
    }
}
