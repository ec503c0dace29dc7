/*
 * Decodes the command responses that follow a CMD_RSP opcode. It reads a command type byte and
 * then a response code byte, and builds the enable or disable response subclass that holds that
 * code.
 */
package com.ralrevio.connector.packets.wsd;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;

public abstract class WSDR_Packet extends WSD_Packet {
	private static final String TAG = "WSDR_Packet";

	private final int mRspCode;

	protected WSDR_Packet(int type, int rspCode) {
		super(type);
		mRspCode = rspCode;
	}

	public int getRspCode() {
		return mRspCode;
	}

	/**
	 * SUCCESS_PARTIAL and every other code give false.
	 */
	public boolean success() {
		return mRspCode == WSD_RspCode.SUCCESS;
	}

	public static WSDR_Packet create(Decoder decoder) {
		final int raw_cmdType = decoder.uint8();
		final int raw_rspCode = decoder.uint8();

		switch (raw_cmdType) {
		case WSD_CmdType.ENABLE:
			return new WSDR_EnableClmTypesPacket(raw_rspCode, decoder);
		case WSD_CmdType.DISABLE:
			return new WSDR_DisableClmTypesPacket(raw_rspCode, decoder);
		case WSD_CmdType.NONE:
		default:
			Log.e(TAG, "create unexpected cmdType", raw_cmdType);
			return null;
		}
	}
}
