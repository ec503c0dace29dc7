package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Used to connect/disconnect to a valid upgrade network.
 * 
 * @see com.ralrevio.connector.capabilities.bolt.BoltCfg
 */
public abstract class BUpgradeActionPacket extends BCfgPacket {

	private static final Logger L = new Logger("BUpgradeActionPacket");

	private final int upgradeAction;
	
	/**
	 * The constructor is private, so Req and Rsp are the only subclasses.
	 */
	private BUpgradeActionPacket(int upgradeAction) {
		// Req and Rsp share this type code.
		super(Packet.PacketType.BUpgradeActionPacket);
		this.upgradeAction = upgradeAction;
	}

	public int getUpgradeAction() {
		return upgradeAction;
	}
	
	
	/**
	 * Request connection to the upgrade network.
	 */
	public static class Req extends BUpgradeActionPacket {

		private Req(int upgradeAction) {
			super(upgradeAction);
		}
		
		@Override
		public String toString() {
			return "BUpgradeActionPacket.Req [upgradeAction=" + getUpgradeAction() + "]";
		}
	}


	/**
	 * Response to the connection request packet {@link BUpgradeActionPacket.Req}.
	 */
	public static class Rsp extends BUpgradeActionPacket {

		private final boolean success;

		private Rsp(int upgradeAction, boolean success) {
			super(upgradeAction);
			this.success = success;
		}
		
		/**
		 * Determines if the requested connection to the upgrade network was successful 
		 * 
		 * @return True on success otherwise false.
		 */
		public boolean isSuccess() {
			return success;
		}
		
		@Override
		public String toString() {
			return "BUpgradeActionPacket.Rsp [upgradeAction=" + getUpgradeAction() + ", success=" + success + "]";
		}
	}
	
	/**
	 * Decode a packet requesting connection/disconnection from the upgrade network.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link BUpgradeActionPacket.Req}.
	 * @return The associated {@link BUpgradeActionPacket.Req}
	 * 
	 * @see #encodeReq(int)
	 */
	public static Req decodeReq(Decoder decoder) {
		// Unlike the other decoders here, this one has no try block, so a short buffer throws to
		// the caller rather than giving null.
		int upgradeAction = decoder.uint8();
		return new Req(upgradeAction);
	}
	
	/**
	 * Decode a packet responding to the connection/disconnection request.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link BUpgradeActionPacket.Rsp}.
	 * @return The associated {@link BUpgradeActionPacket.Rsp}
	 * 
	 * @see #encodeRsp(int, boolean)
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		// The action byte comes before the success flag, in the same order encodeRsp writes them.
		// A short buffer throws to the caller.
		int upgradeAction = decoder.uint8();
		boolean success = decoder.bool();
		return new Rsp(upgradeAction, success);
	}
	
	/**
	 * Encode an action into a request packet.
	 * 
	 * @param upgradeAction The upgrade action to perform.
	 * @return Encoded byte array representing the upgrade action request packet.
	 * 
	 * @see #decodeReq(Decoder)
	 */
	public static byte[] encodeReq(int upgradeAction) {
	
		Encoder encoder = new Encoder();	
		encoder.uint8(BCfgOpCode.SEND_UPGRADE_ACTION);	
		encoder.uint8(upgradeAction);

		return encoder.toByteArray();
	}
	
	/**
	 * Encode an action result and success flag into a response packet.
	 * 
	 * @param upgradeAction The upgrade action to perform.
	 * @param success boolean indicating success or failure of the action requested.
	 * @return Encoded byte array representing the upgrade action response packet.
	 * 
	 * @see #decodeRsp(Decoder)
	 */
	public static byte[] encodeRsp(int upgradeAction, boolean success) {

		Encoder encoder = new Encoder();	
		encoder.uint8(BCfgOpCode.SEND_UPGRADE_ACTION);	
		encoder.uint8(upgradeAction);
		// The success flag is the only field a response adds to the request layout.
		encoder.bool(success);
		
		return encoder.toByteArray();
	}
}
