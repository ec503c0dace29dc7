/*
 * Decodes the calibration capability reply of the trainer into two 16-bit masks, one of supported
 * and one of required calibrations, and answers per-type queries against them. Both query methods
 * share one bit lookup. encodeRequest builds the one-byte request that produces this reply.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.CalibrationStatus;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket extends CPMCPWR_Packet implements CalibrationStatus.Data {

	/**
	 * Bit positions used in both masks; each calibration type owns one bit.
	 */
	private static final int FLAG_WHEEL_CIRCUMFERENCE = 0x1;

	private static final int FLAG_SYSTEM_DRAG_SPINDOWN = 0x2;

	private static final int FLAG_BRAKE_STRENGTH_SPINDOWN = 0x4;

	private static final int FLAG_MANUAL_ZERO = 0x8;

	private static final int FLAG_FACTORY_CALIBRATION = 0x10;

	private static final int FLAG_SLOPE = 0x20;

	private static final int FLAG_TEMPERATURE_SLOPE = 0x40;

	private final int supported;

	private final int required;

	/**
	 * The supported mask comes before the required mask in the payload, so this read order must
	 * stay as it is.
	 */
	protected CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket(CPMCPWR_RspCode rspCode, Decoder decoder) {
		super(Packet.PacketType.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket, rspCode);
		supported = decoder.uint16();
		required = decoder.uint16();
	}

	@Override
	public boolean isRequired(CalibrationStatus.CalibrationType calibrationType) {
		return isBitSet(calibrationType, required);
	}

	@Override
	public boolean isSupported(CalibrationStatus.CalibrationType calibrationType) {
		return isBitSet(calibrationType, supported);
	}

	@Override
	public String toString() {
		return "CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket [" + getRspCode() + "]";
	}

	/**
	 * Maps the type to its flag and tests that flag in the given mask. For example, a mask of 0x0A
	 * reports SYSTEM_DRAG_SPINDOWN and MANUAL_ZERO as set and every other type as clear. Bits
	 * above 0x40 are never examined.
	 */
	private boolean isBitSet(CalibrationStatus.CalibrationType calibrationType, int code) {
		boolean isBitSet = false;

		switch (calibrationType) {
			case WHEEL_CIRCUMFERENCE:
				isBitSet = (code & FLAG_WHEEL_CIRCUMFERENCE) > 0;
				break;
			case SYSTEM_DRAG_SPINDOWN:
				isBitSet = (code & FLAG_SYSTEM_DRAG_SPINDOWN) > 0;
				break;
			case BRAKE_STRENGTH_SPINDOWN:
				isBitSet = (code & FLAG_BRAKE_STRENGTH_SPINDOWN) > 0;
				break;
			case MANUAL_ZERO:
				isBitSet = (code & FLAG_MANUAL_ZERO) > 0;
				break;
			case FACTORY_CALIBRATION:
				isBitSet = (code & FLAG_FACTORY_CALIBRATION) > 0;
			    break;
			case SLOPE:
			    isBitSet = (code & FLAG_SLOPE) > 0;
			    break;
			case TEMPERATURE_SLOPE:
			    isBitSet = (code & FLAG_TEMPERATURE_SLOPE) > 0;
			    break;
			// A type with no flag triggers the logger assertion and then returns false.
			default:
			    Logger.assert_(calibrationType);
			    break;
		}

		return isBitSet;
	}

	public static byte[] encodeRequest() {
		Encoder encoder = new Encoder();
		encoder.uint8(CPMCPW_OpCode.TRAINER_READ_CALIBRATION_CAPABILITIES.getCode());
        return encoder.toByteArray();
	}
}
