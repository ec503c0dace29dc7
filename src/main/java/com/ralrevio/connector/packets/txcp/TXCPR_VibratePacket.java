/*
 * Builds a vibration request from alternating on and off periods and wraps the response, which
 * carries only the response code.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXCPR_VibratePacket extends TXCPR_Packet {

	public static byte[] encodeRequest(int... onAndOneHalfPeriodsMS) {
		// Byte 0 is fixed; even-indexed arguments go to bytes 1 to 10 and odd-indexed ones to
		// bytes 11 to 19, each cut to its low 8 bits. For example, (100, 50, 300) gives byte 1 =
		// 100, byte 11 = 50 and byte 2 = 44, and unused slots stay zero.
		final byte[] txcpBytes = new byte[1 + 19];

		txcpBytes[0] = 61;

		try {
			// The nineteenth argument (i = 18) is the last one written. The twentieth targets
			// index 20, which throws and ends the loop.
			for (int i = 0; i < onAndOneHalfPeriodsMS.length; ++i) {
				final byte period = (byte) onAndOneHalfPeriodsMS[i];

				if (i % 2 == 0) {
					txcpBytes[1 + i / 2] = period;
				} else {
					txcpBytes[11 + i / 2] = period;
				}
			}
		} catch (Exception e) {
			// Values that do not fit in the buffer are dropped
		}

		return txcpBytes;
	}

	/**
	 * The decoder is not read; only the response code passed in is kept.
	 */
	public TXCPR_VibratePacket(TXCP_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.TXCPR_VibratePacket, rspCode);
	}

	@Override
	public String toString() {
		return ("TXCPR_VibratePacket [getRspCode()=" + getRspCode() + "]");
	}

	
}
