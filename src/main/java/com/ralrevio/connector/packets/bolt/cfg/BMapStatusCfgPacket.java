package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

/**
 * The BMapStatusCfgPacket is used to transmit status information to the connector about a specific map tile pack.
 * 
 * <DL>
 * <DT><b>Request BMapStatusCfgPacket UBX Messages</b></DT>
 * <DD>DISPLAY/SERVICE APP</DD>
 * <DT><b>Receive BMapStatusCfgPacket UBX Messages</b></DT>
 * <DD>CONNECTOR</DD>
 * </DL>
 */
public class BMapStatusCfgPacket extends BCfgPacket {

	private static final Logger L = new Logger("BMapStatusCfgPacket");

	private final BoltCfg.BMapTilePackStatus mStatus;

	/**
	 * The constructor takes tiles before flags. On the wire, flags come before tiles.
	 */
	protected BMapStatusCfgPacket(long tileId, int state, int tiles, byte flags, Long extra) {
		super(Packet.PacketType.BMapStatusCfgPacket);
		mStatus = new BoltCfg.BMapTilePackStatus(tileId, state, tiles, flags, extra);
	}

	public BoltCfg.BMapTilePackStatus getStatus() {
		return mStatus;
	}

	@Override
	public String toString() {
		return "BMapStatusCfgPacket [" + mStatus + "]";
	}

	public static BMapStatusCfgPacket decodeRsp(Decoder decoder) {
		try {
			// Wire order is tile id, state, flags, tiles. This must match encodeRsp.
			final long tileId = decoder.uint32();
			final int state = decoder.uint8();
			// The cast keeps the bit pattern. Values above 127 become negative bytes.
			final byte flags = (byte) decoder.uint8();
			final int tiles = decoder.uint8();
			// Extra is optional and is read only when bytes remain. If that read throws, the catch
			// returns null for the whole packet.
			final Long extra = (decoder.remaining() > 0) ? Long.valueOf(decoder.uint32()) : null;

			return new BMapStatusCfgPacket(tileId, state, tiles, flags, extra);

		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * encodeRsp
	 * 
	 * @param tileId
	 * @param state
	 * @param tiles
	 * @param flags
	 * @param extra
	 * @return encoded packet
	 */
	public static byte[] encodeRsp(long tileId, int state, int tiles, byte flags, Long extra) {
		Encoder encoder = new Encoder();

		// Layout: [12][tileId u32][state][flags][tiles], plus an optional extra u32, giving 8 or
		// 12 bytes.
		encoder.uint8(BCfgOpCode.MAP_PACK_STATUS_CFG); // 8 bit: packet ordinal

		encoder.uint32(tileId); // 32 bit: tile id
		encoder.uint8(state); // 8 bit: Tile pack status.
		encoder.uint8(flags); // 8 bit: Tile pack flags
		encoder.uint8(tiles); // 8 bit: Number of tiles.
		// A null extra writes nothing, so the decoder finds no remaining bytes and restores null.
		if (extra != null) {
			encoder.uint32(extra); // 32 bit: Optional extra status.
		}
		return encoder.toByteArray();
	}
}
