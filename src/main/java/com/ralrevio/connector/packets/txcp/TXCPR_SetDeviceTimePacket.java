/*
 * Builds the device-time request from a TimeInstant and wraps the response, which carries no
 * payload beyond the response code.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_SetDeviceTimePacket extends TXCPR_Packet {

	public static byte[] encodeRequest(TimeInstant timeInstant) {
		// If asSecondsSinceRef yields a fractional value, the cast to long truncates it toward
		// zero.
		final long secs = (long) timeInstant.asSecondsSinceRef();
		// The buffer has ten bytes. Byte 0 and bytes 1 to 4 are written, and the rest stay zero.
		final byte[] txcpBytes = new byte[1 + 8 + 1];

		txcpBytes[0] = 2;

		// The low 32 bits of secs go out least significant byte first: 0x01020304 gives the bytes
		// 04, 03, 02, 01, and higher bits are not sent.
		txcpBytes[1] = (byte) (secs >> 0);
		txcpBytes[2] = (byte) (secs >> 8);
		txcpBytes[3] = (byte) (secs >> 16);
		txcpBytes[4] = (byte) (secs >> 24);

		return txcpBytes;
	}

	public TXCPR_SetDeviceTimePacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_SetDeviceTimePacket, rspCode);
	}

	@Override
	public String toString() {
		return ("TXCPR_SetDeviceTimePacket [getRspCode()=" + getRspCode() + "]");
	}

	

}
