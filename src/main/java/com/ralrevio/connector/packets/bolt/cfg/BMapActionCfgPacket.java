/*
 * Encodes and decodes map-action config messages: a request carries an action code and a 32-bit
 * tile id, and a response repeats both and adds a result whose wire type depends on the action.
 * Req and Rsp are the concrete subclasses and share the action and tile id held here. The decode
 * methods start reading at the action byte, so the opcode must already be consumed, while the
 * encode methods write the MAP_ACTION opcode first.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

public abstract class BMapActionCfgPacket extends BCfgPacket {

	private static final Logger L = new Logger("BMapActionCfgPacket");

	private final int mMapAction;

	private long mTileId;

	protected BMapActionCfgPacket(int mapAction, long tileId) {
		super(Packet.PacketType.BMapActionCfgPacket);
		mMapAction = mapAction;
		mTileId = tileId;
	}

	public int getMapAction() {
		return mMapAction;
	}

	public long getTilePackId() {
		return mTileId;
	}

	public static Req decodeReq(Decoder decoder) {
		try {
			int mapAction = decoder.uint8();
			// The tile id is read as an unsigned 32-bit value, so it is kept in a long.
			long tileId = decoder.uint32();
			return new Req(mapAction, tileId);
		} catch (Exception e) {
			L.e("decodeReq Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int mapAction = decoder.uint8();

			long tileId = decoder.uint32();

			// Stays null for any action the switch does not list, which is how an unknown action
			// is detected below.
			Object result = null;

			// Actions 0-4 and 6 answer with a bool, action 5 with a uint16
			switch (mapAction) {
			case BoltCfg.BMapAction.GET_ALL_STATUSES:
			case BoltCfg.BMapAction.FINISHED_GET_ALL_STATUSES:
			case BoltCfg.BMapAction.DOWNLOAD:
			case BoltCfg.BMapAction.DELETE:
			case BoltCfg.BMapAction.STATUS:
			case BoltCfg.BMapAction.CANCEL_DOWNLOAD:
				result = decoder.bool();
				break;
			case BoltCfg.BMapAction.MAP_PACK_VERSION:
				result = decoder.uint16();
				break;
			}

			if (result == null) {
				L.e("decodeRsp unknown action", mapAction);
				return null;
			} else {
				return new Rsp(mapAction, tileId, result);
			}

		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] encodeReq(int mapAction, long tileId) {
		Encoder encoder = new Encoder();
		encoder.uint8(BCfgOpCode.MAP_ACTION);
		encoder.uint8(mapAction);
		encoder.uint32(tileId);
		return encoder.toByteArray();
	}

	/**
	 * For the bool-valued actions result must be a Boolean, and for MAP_PACK_VERSION an Integer,
	 * or the cast throws ClassCastException; for any other action only the opcode, action and tile
	 * id are written.
	 */
	public static byte[] encodeRsp(int mapAction, long tileId, Object result) {
		Encoder encoder = new Encoder();
		encoder.uint8(BCfgOpCode.MAP_ACTION);
		encoder.uint8(mapAction);
		encoder.uint32(tileId);

		switch (mapAction) {
		case BoltCfg.BMapAction.GET_ALL_STATUSES:
		case BoltCfg.BMapAction.FINISHED_GET_ALL_STATUSES:
		case BoltCfg.BMapAction.DOWNLOAD:
		case BoltCfg.BMapAction.DELETE:
		case BoltCfg.BMapAction.STATUS:
		case BoltCfg.BMapAction.CANCEL_DOWNLOAD:
			encoder.bool((Boolean) result);
			break;
		case BoltCfg.BMapAction.MAP_PACK_VERSION:
			encoder.uint16((Integer) result);
			break;
		}

		return encoder.toByteArray();
	}

	public static class Req extends BMapActionCfgPacket {

		private Req(int mapAction, long tileId) {
			super(mapAction, tileId);
		}

		@Override
		public String toString() {
			return "BMapActionCfgPacket.Req [" + 
					getMapAction() + " " + 
					getTilePackId() +
					"]";
		}
	}

	public static class Rsp extends BMapActionCfgPacket {

		/**
		 * Holds a Boolean or an Integer, as chosen by the action in decodeRsp, so callers must
		 * cast to match the action.
		 */
		private final Object mResult;

		private Rsp(int mapAction, long tileId, Object result) {
			super(mapAction, tileId);
			mResult = result;
		}

		public Object result() {
			return mResult;
		}

		@Override
		public String toString() {
			return "BMapActionCfgPacket.Rsp [" + 
					BoltCfg.BMapAction.toString(getMapAction()) + 
					" " + getTilePackId() + 
					" " + mResult + 
					"]";
		}
	}
}
