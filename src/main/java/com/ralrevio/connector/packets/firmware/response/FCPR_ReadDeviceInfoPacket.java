/*
 * Decodes the response to a read-device-info command and builds that command's request. On a
 * successful response, the identity fields are read in order from payload byte 2: two product id
 * bytes, vendor id, hardware version, two model number bytes, two capability bytes and four
 * bootloader version bytes, followed by an optional platform byte. A failed response leaves every
 * field zero. FCPR_InitDataTansferPacket.encodeRequest reads the first eight of these bytes
 * through the getters and copies them into its request.
 */
package com.ralrevio.connector.packets.firmware.response;

import java.util.Arrays;
import com.ralrevio.connector.packets.Packet;

public class FCPR_ReadDeviceInfoPacket extends FCPR_Packet {
    
    private static final byte WF_WFCP_DEFAULT_WAHOO_BLUE_PLATFORM = (byte)0x02;
    /**
     * encodeRequest sends this passcode after the op code, low byte first.
     */
    private static final int WF_WFCP_PASSCODE = 0xFCEE;
    
    private final byte[] productId = new byte[2];
    private final byte vendorId;
    private final byte hardwareVersion;
    private final byte[] modelNumber = new byte[2];
    private final byte[] deviceCapabilities = new byte[2];
    private final byte[] bootloaderVersion = new byte[4];
    private final byte wahooBluePlatform;

    public FCPR_ReadDeviceInfoPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_ReadDeviceInfoPacket, payload);
        
        // Checked after super() has set the response code. vendorId, hardwareVersion and the
        // platform byte are final, so each branch must assign every one of them.
        if (successfull()) {

            // Reading starts after the op code and response code, at index 2, so the twelve fixed
            // reads need a payload of at least 14 bytes.
            int i= WF_WFCP_RESPONSE_TO_OPCODE_OFFSET + 2;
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
            
            // i is 14 here, so a payload of 15 or more bytes supplies the platform byte, and a
            // 14-byte payload gets the default 0x02.
            if (payload.length > i) {
                wahooBluePlatform = payload[i++];
            } else {
                wahooBluePlatform = WF_WFCP_DEFAULT_WAHOO_BLUE_PLATFORM;
            }
            
        } else {
            // A failed response also sets the platform byte to 0 rather than to the default 0x02.
            productId[0] = 0;
            productId[1] = 0;
            vendorId = 0;
            hardwareVersion = 0;
            modelNumber[0] = 0;
            modelNumber[1] = 0;
            deviceCapabilities[0] = 0;
            deviceCapabilities[1] = 0;
            bootloaderVersion[0] = 0;
            bootloaderVersion[1] = 0;
            bootloaderVersion[2] = 0;
            bootloaderVersion[3] = 0;
            wahooBluePlatform = 0;
        }
    }

    @Override
    public String toString() {
        return "FCPR_ReadDeviceInfoPacket [productId=" + Arrays.toString(productId) + ", vendorId=" + vendorId + ", hardwareVersion=" + hardwareVersion + ", modelNumber="
                + Arrays.toString(modelNumber) + ", deviceCapabilities=" + Arrays.toString(deviceCapabilities) + 
                ", bootloaderVersion=" + Arrays.toString(bootloaderVersion) + ", wahooBluePlatform=" + wahooBluePlatform + 
                ", successfull()=" + successfull() + "]";
    }
    
    public static byte[] encodeRequest() {
        byte[] request = new byte[3];
        request[0] = (byte)FCP_OpCode.READ_DEVICE_INFO;
        // The passcode is written low byte first, so 0xFCEE gives the request bytes 0x20, 0xEE,
        // 0xFC.
        request[1] = (byte)WF_WFCP_PASSCODE;
        request[2] = (byte)(WF_WFCP_PASSCODE >> 8);
        return request;
    }
    
    /**
     * index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException. The same bound
     * applies to the model number and capability getters, while the bootloader version takes 0 to
     * 3.
     */
    public byte getProductId(int index) {
        return productId[index];
    }

    public byte getVendorId() {
        return vendorId;
    }

    public byte getHardwareVersion() {
        return hardwareVersion;
    }

    public byte getModelNumber(int index) {
        return modelNumber[index];
    }

    public byte getDeviceCapabilities(int index) {
        return deviceCapabilities[index];
    }

    public byte getBootloaderVersion(int index) {
        return bootloaderVersion[index];
    }

    public byte getWahooBluePlatform() {
        return wahooBluePlatform;
    }
}
