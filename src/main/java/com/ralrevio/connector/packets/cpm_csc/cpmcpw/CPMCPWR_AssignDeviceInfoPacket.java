/*
 * Holds the serial number and ANT id returned in an assign-device-info response, and builds the
 * matching 9-byte request. The constructor receives the already-parsed response code and reads the
 * serial number as 32 bits, then the ANT id as 16 bits, in that order. encodeRequest writes the
 * opcode, then antId, deviceType and serialNumber, each least significant byte first.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTrainer;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_AssignDeviceInfoPacket extends CPMCPWR_Packet implements BikeTrainer.DeviceInfo {
	
	private final long serialNumber;
	
	private final int antId;
	
	public CPMCPWR_AssignDeviceInfoPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
		super(Packet.Type.CPMCPWR_AssignDeviceInfoPacket, rspCode);
		serialNumber = decoder.uint32();
		antId = decoder.uint16();
	}
	
	@Override
	public int getAntId() {
		return antId;
	}

	@Override
	public long getSerialNumber() {
		return serialNumber;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CPMCPWR_AssignDeviceInfoPacket [");
		sb.append(getRspCode());
		sb.append("]");
		return sb.toString();
	}
	
	public static byte[] encodeRequest(int antId, int deviceType, long serialNumber)
	{
		byte[] data = new byte[9];
		data[0] = CPMCPW_Packet.CPMCPW_OpCode.ASSIGN_DEVICE_INFO.getCode();
		// For example, antId 0x1234 is sent as 0x34 then 0x12; any bits above 16 are dropped.
		data[1] = (byte) (antId);
		data[2] = (byte) (antId >> 8);
		data[3] = (byte) (deviceType);
		data[4] = (byte) (deviceType >> 8);
		// Only the low four bytes of serialNumber are sent, which matches the uint32 read in the
		// constructor.
		data[5] = (byte) (serialNumber);
		data[6] = (byte) (serialNumber >> 8);
		data[7] = (byte) (serialNumber >> 16);
		data[8] = (byte) (serialNumber >> 24);
		return data;
	}
		
}
