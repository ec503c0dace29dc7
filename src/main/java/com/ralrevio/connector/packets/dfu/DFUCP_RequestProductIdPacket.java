/*
 * Decodes the device's product ID reply into a 16-bit number, built by DFUCP_Packet.create from
 * the bytes that follow the op code.
 */
package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

/**
 * "Request Product ID" response recevied from Tickr.
 */
public class DFUCP_RequestProductIdPacket extends DFUCP_Packet {

    private final int mProductId;

    public DFUCP_RequestProductIdPacket(byte[] params) {
        super(Packet.PacketType.DFUCP_RequestProductIdPacket);
        // Only the first two bytes are read; fewer than two throws ArrayIndexOutOfBoundsException.
        mProductId = Decode.uint16(params[0], params[1]);
    }

    // Getters

    public int getProductId() {
        return mProductId;
    }

    // Object

    @Override
    public String toString() {
        return "DFUCP_RequestProductIdPacket [mProductId=" + mProductId + "]";
    }
}
