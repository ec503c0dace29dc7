/*
 * Decodes a DFU4 receipt notification into the byte count the device reports, built by
 * DFU4CP_Packet.create from the bytes that follow the op code.
 */
package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

/**
 * "Packet Receipt Notification" recevied from Tickr.
 */
public class DFU4CP_ReceiptNotificationPacket extends DFU4CP_Packet {

    private final long mReportedBytesReceived;

    public DFU4CP_ReceiptNotificationPacket(byte[] params) {
        super(Packet.PacketType.DFU4CP_ReceiptNotificationPacket);
        // params must hold at least four bytes, or this throws ArrayIndexOutOfBoundsException.
        mReportedBytesReceived = Decode.uint32(params[0], params[1], params[2], params[3]);
    }

    // Object

    @Override
    public String toString() {
        return "DFU4CP_ReceiptNotificationPacket [mReportedBytesReceived=" + mReportedBytesReceived + "]";
    }
}
