/*
 * Decodes a PLAY_SOUND response that carries two parameter bytes, and encodes the four-byte
 * request.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class DCPR_PlaySoundPacket extends DCPR_Packet {
	
	private final int binaryKey;
	private final int source;

	public DCPR_PlaySoundPacket(byte[] bytes, DCPR_RspCode rspCode) {
		super(Packet.PacketType.DCPR_PlaySoundPacket, rspCode);

		// Needs at least four bytes so that parameter bytes 2 and 3 both exist. A shorter array or
		// any code other than SUCCESS leaves both values at 0.
		if (successfull() && bytes.length > DCPR_Packet.RESPONSE_PARAMS_OFFSET + 1) {
			binaryKey = Decode.uint8(bytes[DCPR_Packet.RESPONSE_PARAMS_OFFSET]);
			source = Decode.uint8(bytes[DCPR_Packet.RESPONSE_PARAMS_OFFSET+1]);
		} else {
			binaryKey = 0;
			source = 0;
		}
	}
	
	public int getBinaryKey() {
		return binaryKey;
	}
	
	public int getSource() {
		return source;
	}

	@Override
	public String toString() {
		return "DCPR_PlaySoundPacket [binaryKey=" + binaryKey + ", source=" + source + ", getRspCode()=" + getRspCode() + "]";
	}

	/**
	 * The frame is opcode, binaryKey, source, options, each cast to one byte, so values above 255
	 * lose their upper bits.
	 */
	public static byte[] encodeRequest(int binaryKey, int source, int options) {
		return new byte[] {
				DCP_OpCode.PLAY_SOUND.getCode(),
				(byte) binaryKey,
				(byte) source, 
				(byte) options
		};
	}
}
