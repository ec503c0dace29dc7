/*
 * Holds the page index from a GET_PAGE or SET_PAGE response and builds the matching request
 * frames.
 */
package com.ralrevio.connector.packets.dcp.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class DCPR_PageIndexPacket extends DCPR_Packet {
	
	private final int pageIndex;

	public DCPR_PageIndexPacket(byte[] bytes, int offset, DCPR_RspCode dcprRspCode) {
		super(Packet.PacketType.DCPR_PageIndexPacket, dcprRspCode);
		
		// A failed or truncated response leaves the index at 0, so check successfull() to tell it
		// apart from a real page 0.
		if (successfull() && offset >= 0 && offset < bytes.length) {
			pageIndex = Decode.uint8(bytes[offset]);
		} else {
			pageIndex = 0;
		}
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public String toString() {
		return "DCPR_PageIndexPacket [pageIndex=" + pageIndex + ", getRspCode()=" + getRspCode() + "]";
	}
	
	public static byte[] encodeGetRequest() {
		return new byte[] {
				DCP_OpCode.GET_PAGE.getCode(),
		};
	}

	/**
	 * Builds the same frame as the two-argument form, with a third byte of 0. The cast keeps only
	 * the low eight bits, so 257 is sent as 1.
	 */
	public static byte[] encodeSetRequest(int pageIndex) {
		return new byte[] {
				DCP_OpCode.SET_PAGE.getCode(),
				(byte) pageIndex,
				0x00,
		};
	}

	public static byte[] encodeSetRequest(int pageIndex, int saveType) {
		return new byte[] {
				DCP_OpCode.SET_PAGE.getCode(),
				(byte) pageIndex,
				(byte) saveType,
		};
	}

}
