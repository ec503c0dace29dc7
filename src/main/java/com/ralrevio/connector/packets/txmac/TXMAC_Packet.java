/*
 * Models one motion data packet that is either built from given values or parsed from a Decoder.
 * The parsing constructor reads a flags byte, a fixed block of motion fields and then up to three
 * optional fields, and each optional field is read only when its flag bit is set. An absent
 * optional field is stored as null. Its plain getter then returns 0, so callers use the has*
 * methods to tell a real 0 from a missing value.
 */
package com.ralrevio.connector.packets.txmac;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * [0] DataFlags
 * <br>[1..2] MotionCountTime1024
 * <br>[3] MotionCount
 * <br>[4..6] MA_X
 * <br>[7..9] MA_Y
 * <br>[10..12] MA_Z
 * <br>Optional TapCount (1 byte), Gct (2 bytes), VerticalOscillation (2 bytes)
 * <p/>
 * Dataflags<br>
 * Bit Index / Returns
 * [0] / 01H / TapCount
 * [1] / 02H / Gct
 * [2] / 04H / Verticaloscillation
 */
public class TXMAC_Packet extends Packet {

	// Data

	private final int ma_x, ma_y, ma_z;
	private final int motionCount;
	private final int motionCountTime1024;
	/**
	 * Each is null exactly when its flag bit was clear during parsing, or when null was passed to
	 * the value constructor.
	 */
	private final Integer gctMs, tapCount, verticalOsc;

	/**
	 * Takes timing values that the Decoder constructor does not receive; that constructor calls
	 * the type-only super constructor instead.
	 */
	public TXMAC_Packet(long nanos,
						long timestampMs,
						int ma_x,
						int ma_y,
						int ma_z,
						int motionCount,
						int motionCountTime1024,
						Integer gctMs,
						Integer tapCount,
						Integer verticalOsc) {
		super(Packet.PacketType.TXMAC_Packet, nanos, timestampMs);
		this.ma_x = ma_x;
		this.ma_y = ma_y;
		this.ma_z = ma_z;
		this.motionCount = motionCount;
		this.motionCountTime1024 = motionCountTime1024;
		this.gctMs = gctMs;
		this.tapCount = tapCount;
		this.verticalOsc = verticalOsc;
	}

	/**
	 * The reads must follow the wire order, because each Decoder call consumes the next bytes and
	 * the optional fields have no tags of their own.
	 */
	public TXMAC_Packet(Decoder decoder) {
		super(Packet.PacketType.TXMAC_Packet);

		final int dataFlags = decoder.uint8();

		motionCountTime1024 = decoder.uint16();

		motionCount = decoder.uint8();

		ma_x = decoder.uint24();
		ma_y = decoder.uint24();
		ma_z = decoder.uint24();

		// The optional fields are tested in a fixed order: tap count, then GCT, then vertical
		// oscillation. For flags 0x05, one tap-count byte and two vertical-oscillation bytes are
		// read and gctMs stays null, so 16 bytes are consumed in all.
		if ((dataFlags & 0x01) > 0) {
			tapCount = decoder.uint8();
		} else {
			tapCount = null;
		}

		if ((dataFlags & 0x02) > 0) {
			gctMs = decoder.uint16();
		} else {
			gctMs = null;
		}

		if ((dataFlags & 0x04) > 0) {
			verticalOsc = decoder.uint16();
		} else {
			verticalOsc = null;
		}
	}

	// Data Accessors

	/**
	 * @return 0 if no gct.
	 * @see #hasGct()
	 */
	public int getGctMs() {
		return gctMs != null ? gctMs : 0;
	}

	public int getMa_x() {
		return ma_x;
	}

	public int getMa_y() {
		return ma_y;
	}

	public int getMa_z() {
		return ma_z;
	}

	public int getMotionCount() {
		return motionCount;
	}

	public int getMotionCountTime1024() {
		return motionCountTime1024;
	}

	/**
	 * @return 0 if no tapCount.
	 * @see #hasTapCount()
	 */
	public int getTapCount() {
		return tapCount != null ? tapCount : 0;
	}

	/**
	 * @return 0 if no verticalOsc.
	 * @see #hasVerticalOsc()
	 */
	public int getVerticalOsc() {
		return verticalOsc != null ? verticalOsc : 0;
	}

	/**
	 * The has* methods are the only way to tell a field that was sent as 0 from one that was
	 * absent.
	 */
	public boolean hasGct() {
		return gctMs != null;
	}

	public boolean hasTapCount() {
		return tapCount != null;
	}

	public boolean hasVerticalOsc() {
		return verticalOsc != null;
	}

	@Override
	public String toString() {
		return "TXMAC_Packet [ma_x=" + ma_x + ", ma_y=" + ma_y + ", ma_z=" + ma_z +
				", motionCount=" + motionCount + ", motionCountTime1024=" + motionCountTime1024 +
				", gctMs=" + gctMs + ", tapCount=" + tapCount + ", verticalOsc=" + verticalOsc + "]";
	}
}
