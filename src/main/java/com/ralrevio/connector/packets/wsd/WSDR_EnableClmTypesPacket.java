package com.ralrevio.connector.packets.wsd;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

import java.util.ArrayList;
import java.util.List;

public class WSDR_EnableClmTypesPacket extends WSDR_Packet {

	/**
	 * EnableClmTypesPackets are received in response to a client sending one or
	 * more enable CLM type code packets to the CLM Service The success of this
	 * command is reflected in the returned rspCode
	 */
	protected WSDR_EnableClmTypesPacket(int rspCode, Decoder decoder) {
		super(Packet.PacketType.WSDR_EnableClmTypesPacket, rspCode);
	}

	@Override
	public String toString() {
		return "WSDR_EnableClmTypesPacket [" + getRspCode() + "]";
	}

	/**
	 * Enable all client side messages
	 */
	public static byte[] encodeEnableAllClmTypes() {
		Encoder encoder = new Encoder();
		encoder.uint8(WSD_OpCode.CMD_REQ);
		encoder.uint8(WSD_CmdType.ENABLE);
		return encoder.toByteArray();
	}

	/**
	 * @return a list of 1 or more encoded packets
	 */
	public static List<byte[]> encodeEnableClmTypes(List<Integer> clmTypes) {
		// This splits the list into packets of at most nine types each, and a partial final group
		// is sent once the last index is reached. For example, 20 types give packets of 9, 9 and
		// 2, while an empty list gives no packets.
		final List<byte[]> packets = new ArrayList<byte[]>();
		List<Integer> current = new ArrayList<Integer>();
		final int size = clmTypes.size();
		final int lastIndex = size - 1;
		for (int i = 0; i < size; i++) {
			current.add(clmTypes.get(i));
			final boolean isLast = (i == lastIndex);
			final int currentSize = current.size();
			if ((currentSize == 9) || (isLast)) {
				byte[] packet = encodeEnableClmTypesPacket(current);
				packets.add(packet);
				current.clear();
			}
		}
		return packets;
	}

	/**
	 * Each packet header can have a maximum of 9 clm type codes (18 total
	 * octets)
	 */
	private static byte[] encodeEnableClmTypesPacket(List<Integer> clmTypes) {
		int size = clmTypes.size();
		// A longer list is logged and cut down to its first nine types.
		if (size > 9) {
			Log.assert_(size);
			size = 9;
		}
		Encoder encoder = new Encoder();
		encoder.uint8(WSD_OpCode.CMD_REQ);
		encoder.uint8(WSD_CmdType.ENABLE);
		// Each type follows the two header bytes as a uint16, so nine types make a 20-byte packet.
		for (int i = 0; i < size; i++) {
			final int clmType = clmTypes.get(i);
			encoder.uint16(clmType);
		}
		return encoder.toByteArray();
	}
}
