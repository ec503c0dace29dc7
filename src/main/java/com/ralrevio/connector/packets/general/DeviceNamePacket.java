/*
 * Reads a UTF-8 device name and uses String.trim to strip leading and trailing characters at or
 * below a space, such as padding spaces or NULs.
 */
package com.ralrevio.connector.packets.general;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class DeviceNamePacket extends Packet {

    private final String deviceName;

    public DeviceNamePacket(Decoder decoder) {
        super(Packet.PacketType.DeviceNamePacket);

        deviceName = decoder.utf8().trim();
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String toString() {
        return "DeviceNamePacket [" + deviceName + "]";
    }
}
