/*
 * Reads the sleep-on-disconnect flag from a SET_SLEEP_ON_DISCONNECT response and builds the
 * two-byte request that sets it.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class DCPR_SleepOnDisconnectPacket extends DCPR_Packet {
	
	private final int sleepOnDisconnect;
	
	public DCPR_SleepOnDisconnectPacket(byte[] bytes, DCPR_RspCode rspCode) {
		super(Packet.PacketType.DCPR_SleepOnDisconnectPacket, rspCode);

		// Needs a third byte. A shorter or failed response reads as 0, which isSleepOnDisconnect
		// reports as false.
		if (successfull() && bytes.length > DCPR_Packet.RESPONSE_PARAMS_OFFSET) {
			sleepOnDisconnect = Decode.uint8(bytes[DCPR_Packet.RESPONSE_PARAMS_OFFSET]);
		} else {
			sleepOnDisconnect = 0;
		}
	}
	
	public int getSleepOnDisconnect() {
		return sleepOnDisconnect;
	}
	
	/**
	 * Only the exact value 1 counts as enabled; any other raw value, such as 2, gives false.
	 */
	public boolean isSleepOnDisconnect() {
		return sleepOnDisconnect == 1;
	}

	@Override
	public String toString() {
		return "DCPR_SleepOnDisconnectPacket [sleepOnDisconnect=" + sleepOnDisconnect + ", getRspCode()=" + getRspCode() + "]";
	}

	/**
	 * Sends 1 for true and 0 for false after the opcode.
	 */
	public static byte[] encodeRequest(boolean sleepOnDisconnect) {
		return new byte[] {
				DCP_OpCode.SET_SLEEP_ON_DISCONNECT.getCode(),
				(byte) (sleepOnDisconnect ? 1 : 0),
		};
	}
	
}
