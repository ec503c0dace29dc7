/*
 * Decodes a read-device-info payload into fixed byte fields, read in order from index 0: two
 * product id bytes, vendor id, hardware version, two model number bytes, two capability bytes and
 * four bootloader version bytes. A thirteenth byte, when present, sets the platform field;
 * otherwise the default 0x02 is stored. The fields are exposed only through toString.
 */
package com.ralrevio.connector.packets.firmware;

import java.util.Arrays;
import com.ralrevio.connector.packets.Packet;

public class FCP_ReadDeviceInfoPacket extends FCP_Packet {
    
    protected static final byte WF_WFCP_DEFAULT_WAHOO_BLUE_PLATFORM = (byte)0x02;
    
    private final byte[] productId = new byte[2];
    private final byte vendorId;
    private final byte hardwareVersion;
    private final byte[] modelNumber = new byte[2];
    private final byte[] deviceCapabilities = new byte[2];
    private final byte[] bootloaderVersion = new byte[4];
    private final byte wahooBluePlatform;

    public FCP_ReadDeviceInfoPacket(byte[] payload) {
        super(Packet.PacketType.FCP_ReadDeviceInfoPacket);
        // i walks the payload in order, so the twelve fixed reads need at least 12 bytes or an
        // ArrayIndexOutOfBoundsException is thrown.
        int i=0;
        productId[0] = payload[i++];
        productId[1] = payload[i++];
        vendorId = payload[i++];
        hardwareVersion = payload[i++];
        modelNumber[0] = payload[i++];
        modelNumber[1] = payload[i++];
        deviceCapabilities[0] = payload[i++];
        deviceCapabilities[1] = payload[i++];
        bootloaderVersion[0] = payload[i++];
        bootloaderVersion[1] = payload[i++];
        bootloaderVersion[2] = payload[i++];
        bootloaderVersion[3] = payload[i++];
        
        // i is 12 here, so a payload of 13 or more bytes supplies the platform byte, and a 12-byte
        // payload gets the default.
        if (payload.length > i) {
            wahooBluePlatform = payload[i++];
        } else {
            wahooBluePlatform = WF_WFCP_DEFAULT_WAHOO_BLUE_PLATFORM;
        }
    }

    @Override
    public String toString() {
        return "FCP_ReadDeviceInfoPacket [productId=" + Arrays.toString(productId) + ", vendorId=" + vendorId + ", hardwareVersion=" + hardwareVersion + ", modelNumber="
                + Arrays.toString(modelNumber) + ", deviceCapabilities=" + Arrays.toString(deviceCapabilities) + ", bootloaderVersion=" + Arrays.toString(bootloaderVersion)
                + ", wahooBluePlatform=" + wahooBluePlatform + "]";
    }
}
