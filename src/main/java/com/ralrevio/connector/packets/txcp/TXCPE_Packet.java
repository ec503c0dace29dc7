/*
 * Base class and factory for event packets. create reads one event code byte, maps it to a
 * TXCP_EventCode, and passes the same decoder to the matching subclass constructor, which reads
 * the rest of the packet. Unknown codes and None give null, so callers must handle null as well as
 * the PacketDecodingError thrown by the started and ended events.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class TXCPE_Packet extends TXCP_Packet {
	private static final Logger L = new Logger("TXCPE_Packet");

	/**
	 * pktId is the Packet.PacketType constant supplied by each subclass.
	 */
	protected TXCPE_Packet(int pktId) {
		super(pktId);
	}

	public static TXCPE_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
		// The event code must be the first byte read, because each subclass constructor continues
		// from the next byte.
		int eventCodeCode = decoder.uint8();
		TXCP_EventCode eventCode = TXCP_EventCode.fromCode(eventCodeCode);

		// A code such as 1 matches no constant, so it is logged and create returns null.
		if (eventCode == null) {
			L.e("create invalid event code", eventCodeCode);
			return null;
		}

		switch (eventCode) {
		case ActivityPart:
			return new TXCPE_ActivityPartPacket(decoder);

		case SummariesPart:
			return new TXCPE_SummariesPartPacket(decoder);

		case DumpPart:
			return new TXCPE_DumpPartPacket(decoder);

		// None carries no packet, so null is returned without logging.
		case None:
			return null;

		case ActivityStarted:
			return new TXCPE_ActivityStartedPacket(decoder);

		case ActivityEnded:
			return new TXCPE_ActivityEndedPacket(decoder);

		}

		// Reached only if a constant has no case above; all six are handled now. The return below
		// is needed because the switch has no default.
		Logger.assert_(eventCode);
		return null;
	}


	/******************************************************************************/
	// TXCP_EventCode
	/******************************************************************************/

	public enum TXCP_EventCode {

		None(0),
		ActivityStarted(2),
		ActivityEnded(3),
		SummariesPart(100),
		ActivityPart(101),
		DumpPart(102);

		/**
		 * values() builds a new array on every call, so caching it lets fromCode scan without
		 * allocating.
		 */
		public static final TXCP_EventCode[] VALUES = values();

		private final int code;

		private TXCP_EventCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Falls back to def when the code is unknown, so fromCode(7, None) returns None.
		 */
		public static TXCP_EventCode fromCode(int code, TXCP_EventCode def) {
			TXCP_EventCode txcpEventCode = fromCode(code);
			return (txcpEventCode != null) ? txcpEventCode : def;
		}

		/**
		 * Scans the six constants in order, so 101 returns ActivityPart and a code with no match
		 * returns null.
		 */
		public static TXCP_EventCode fromCode(int code) {
			for (TXCP_EventCode eventType : VALUES) {
				if (eventType.code == code) {
					return eventType;
				}
			}
			return null;
		}

	}

}
