/*
 * Encodes a device info request for a 16-bit ANT ID and decodes the serial number and ANT ID from
 * the reply.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.KickrDeviceInfo;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_ReadDeviceInfoPacket extends CPMCPWR_Packet implements KickrDeviceInfo {
    
    private final long serialNumber;
    private final int antId;
    
    public CPMCPWR_ReadDeviceInfoPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
        super(Packet.PacketType.CPMCPWR_ReadDeviceInfoPacket, rspCode);
        // The payload holds a 32-bit serial number followed by a 16-bit ID; the serial is kept in
        // a long, which can hold any unsigned 32-bit value.
        serialNumber = decoder.uint32();
        antId = decoder.uint16();
    }
    
    public static byte[] encodeRequest(int antId) {
        // The ID follows the opcode in little-endian order: 0x1234 gives opcode, 0x34, 0x12.
        return new byte [] {CPMCPW_OpCode.READ_DEVICE_INFO.getCode(), (byte) antId, (byte) (antId >> 8)};
    }
    
    @Override
    public long getSerialNumber() {
        return serialNumber;
    }

    @Override
    public int getAntId() {
        return antId;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadDeviceInfoPacket [serialNumber=" + serialNumber + ", antId=" + antId + "]";
    }
}
