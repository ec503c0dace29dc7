/*
 * Decodes the device's DFU info reply into four one-byte boot loader fields, and encodeRequest
 * builds the one-byte request that asks for it.
 */
package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.connector.packets.Packet;

/**
 * "Request DFU Info" response recevied from Tickr.
 */
public class DFU4CP_RequestDfuInfoPacket extends DFU4CP_Packet {

    private final int mBootLoaderVersionNumber;
    private final int mBootLoaderVendor;

    private final int mBootLoaderDeviceCfg;
    private final int mBootLoaderRevision;

    public DFU4CP_RequestDfuInfoPacket(byte[] params) {
        super(Packet.PacketType.DFU4CP_RequestDfuInfoPacket);
        // Each byte is stored signed, so values of 0x80 and up turn negative; 0xC8, for example,
        // becomes -56. Fewer than four bytes throws ArrayIndexOutOfBoundsException.
        mBootLoaderVersionNumber = params[0];
        mBootLoaderVendor = params[1];
        mBootLoaderDeviceCfg = params[2];
        mBootLoaderRevision = params[3];
    }

    // Requests

    public static byte[] encodeRequest() {
        // The request is the op code alone, 0x30.
        return new byte[]{DFU4CP_OpCode.REQUEST_DFU_INFO.getCode()};
    }

    // Object

    @Override
    public String toString() {
        return "DFU4CP_RequestDfuInfoPacket [mBootLoaderVersionNumber=" + mBootLoaderVersionNumber +
                " mBootLoaderVendor=" + mBootLoaderVendor + " mBootLoaderDeviceCfg=" + mBootLoaderDeviceCfg +
                " mBootLoaderRevision=" + mBootLoaderRevision + "]";
    }
}
