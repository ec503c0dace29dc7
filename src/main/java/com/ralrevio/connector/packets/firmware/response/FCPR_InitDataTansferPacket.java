/*
 * Decodes the response to an init-data-transfer command and builds that command's request. After
 * the base class reads the response code, two optional bytes follow: byte 2 says whether
 * encryption is supported, and byte 3 holds the bootloader command version. Each value has a
 * matching known flag, so callers can tell a real value from the fallback stored when the payload
 * is too short. encodeRequest packs the block size and a CRC byte, and adds eight identity bytes
 * when it is given a successful device-info response.
 */
package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class FCPR_InitDataTansferPacket extends FCPR_Packet {

    private static final Logger L = new Logger("FCPR_InitDataTansferPacket");

    private final boolean supportsEncryption;
    private final byte bootloaderCommandVersion;
    /**
     * True only when payload byte 2 was present; when false, supportsEncryption holds the fallback
     * value true.
     */
    private final boolean supportsEncryptionKnown;
    private final boolean bootloaderCommandVersionKnown;

    public FCPR_InitDataTansferPacket(byte[] payload) {
        super(Packet.PacketType.FCPR_InitDataTansferPacket, payload);
        
        // Index 2 exists only when the length is at least 3, so a 2-byte payload of op code and
        // response code takes the else branch. payload[2] is a signed byte, so 0x01 to 0x7F give
        // true, while 0 and 0x80 to 0xFF give false.
        if (payload.length > 2) {
            this.supportsEncryption = payload[WF_WFCP_RESPONSE_ENCRYPT_SUPPORT_OFFSET] > 0;
            this.supportsEncryptionKnown = true;
        } else {
            L.e("construct failed to decode supportsEncryption");
            this.supportsEncryption = true;
            this.supportsEncryptionKnown = false;
        }
        
        // Index 3 needs a length of at least 4; when it is missing, the version falls back to 0
        // and its known flag is false.
        if (payload.length > 3) {
            this.bootloaderCommandVersion = payload[WF_WFCP_RESPONSE_BL_CMD_VERSION_OFFSET];
            this.bootloaderCommandVersionKnown = true;
        } else {
            L.e("construct failed to decode bootloaderCommandVersion");
            this.bootloaderCommandVersion = 0;
            this.bootloaderCommandVersionKnown = false;
        }
    }
    
    public boolean isSupportsEncryption() {
        return supportsEncryption;
    }
    
    public byte getBootloaderCommandVersion() {
        return bootloaderCommandVersion;
    }
    
    public boolean isSupportsEncryptionKnown() {
        return supportsEncryptionKnown;
    }

    public boolean isBootloaderCommandVersionKnown() {
        return bootloaderCommandVersionKnown;
    }

    @Override
    public String toString() {
        return "FCPR_InitDataTansferPacket [supportsEncryption=" + supportsEncryption + ", supportsEncryptionKnown=" + supportsEncryptionKnown + 
                ", bootloaderCommandVersionKnown=" + bootloaderCommandVersionKnown + ", bootloaderCommandVersion=" + bootloaderCommandVersion + ", getRspCode()=" + getRspCode() + "]";
    }
    
    /**
     * Request layout: byte 0 is the op code, bytes 1 to 4 the block size, byte 5 the CRC, and
     * optionally bytes 6 to 13 the device identity.
     */
    public static byte[] encodeRequest(long blockSize, byte crc, FCPR_ReadDeviceInfoPacket deviceInfoPacket) {

        byte[] request = new byte[20];

        request[0] = (byte)FCP_OpCode.INIT_DATA_TRANSFER;

        // Block size is written little-endian, lowest byte first; for example, 0x00012345 gives 45
        // 23 01 00. Bits above 32 are dropped.
        request[1] = (byte)blockSize;
        request[2] = (byte)(blockSize >> 8);            
        request[3] = (byte)(blockSize >> 16);
        request[4] = (byte)(blockSize >> 24);

        request[5] = crc;
        
        int length = 6;
        
        // A failed device-info response holds zeros in these fields, so it is skipped and the
        // request stays 6 bytes long.
        if (deviceInfoPacket != null && deviceInfoPacket.successfull()) {
            L.i("sendInitTransferRequest add device info", deviceInfoPacket);
            request[6 ] = deviceInfoPacket.getProductId(0);
            request[7 ] = deviceInfoPacket.getProductId(1);
            request[8 ] = deviceInfoPacket.getVendorId();
            request[9 ] = deviceInfoPacket.getHardwareVersion();
            request[10] = deviceInfoPacket.getModelNumber(0);
            request[11] = deviceInfoPacket.getModelNumber(1);
            request[12] = deviceInfoPacket.getDeviceCapabilities(0);
            request[13] = deviceInfoPacket.getDeviceCapabilities(1);
            length = 14;
        }
        
        // Trims the 20-byte buffer to the 6 or 14 bytes actually filled.
        return Arrays.copyOfRange(request, 0, length);
    }
}
