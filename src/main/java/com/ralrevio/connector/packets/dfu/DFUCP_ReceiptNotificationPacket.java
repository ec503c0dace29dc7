/*
 * Decodes a receipt notification from the DFU control point into the byte count the device
 * reports, built by DFUCP_Packet.create from the bytes that follow the op code.
 */
package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

/**
 * "Packet Receipt Notification" recevied from Tickr.
 */
public class DFUCP_ReceiptNotificationPacket extends DFUCP_Packet {

    private final long mReportedBytesReceived;

    public DFUCP_ReceiptNotificationPacket(byte[] params) {
        super(Packet.PacketType.DFUCP_ReceiptNotificationPacket);
        // params must hold at least four bytes, or this throws ArrayIndexOutOfBoundsException; the
        // long keeps the unsigned 32-bit count.
        mReportedBytesReceived = Decode.uint32(params[0], params[1], params[2], params[3]);
    }

    // Getters

    public long getReportedBytesReceived() {
        return mReportedBytesReceived;
    }

    // Object

    @Override
    public String toString() {
        return "DFUCP_ReceiptNotificationPacket [mReportedBytesReceived=" + mReportedBytesReceived + "]";
    }
}
