/*
 * Decodes the device's product info reply: product ID and hardware version always, and firmware
 * version and capability bits only when the reply is longer than three bytes. encodeRequest builds
 * the one-byte request, op code 0x31, that asks for it.
 */
package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.connector.packets.Packet;

/**
 * "Request Product Info" response recevied from Tickr.
 */
public class DFU4CP_RequestProductInfoPacket extends DFU4CP_Packet {

    private final int mProductId;
    private final int mHardwareVersion;

    private final int mFirmwareMajor;
    private final int mFirmwareMinor;
    private final int mFirmwareBuild;
    private final int mDeviceCapabilities;

    public DFU4CP_RequestProductInfoPacket(byte[] params) {
        super(Packet.PacketType.DFU4CP_RequestProductInfoPacket);
        // Little-endian 16-bit values, bytes masked to avoid sign extension
        mProductId = (params[0] & 0xFF) | (params[1] & 0xFF) << 8;
        // Stored signed, unlike the product ID, so values of 0x80 and up turn negative.
        mHardwareVersion = params[2];

        // Any length above three is taken as the full eight-byte form; a reply of four to seven
        // bytes throws ArrayIndexOutOfBoundsException.
        if (params.length > 3) {

            // The three firmware bytes are stored signed, with no mask.
            mFirmwareMajor = params[3];
            mFirmwareMinor = params[4];
            mFirmwareBuild = params[5];
            // Little-endian: params[6] = 0x34 and params[7] = 0x12 give 0x1234.
            mDeviceCapabilities = (params[7] & 0xFF) << 8 | (params[6] & 0xFF);

        } else {

            // It's ok... there just is no firmware info
            mFirmwareMajor = 0;
            mFirmwareMinor = 0;
            mFirmwareBuild = 0;
            // With no firmware info, all 16 capability bits are set, giving 65535.
            mDeviceCapabilities = 0xFFFF;
        }
    }

    // Requests

    public static byte[] encodeRequest() {
        return new byte[]{DFU4CP_OpCode.REQUEST_PRODUCT_INFO.getCode()};
    }

    // Getters

    public int getHardwareVersion() {
        return mHardwareVersion;
    }

    public int getProductId() {
        return mProductId;
    }

    // Object

    @Override
    public String toString() {
        return "DFU4CP_RequestProductInfoPacket [mProductId=" + mProductId + " mHardwareVersion=" + mHardwareVersion +
                " mFirmwareMajor=" + mFirmwareMajor + " mFirmwareMinor=" + mFirmwareMinor + " mFirmwareBuild=" + mFirmwareBuild +
                " mDeviceCapabilities=" + mDeviceCapabilities + "]";
    }
}
