/*
 * Decodes trainer control-point responses and holds the response code they share. decode reads an
 * opcode byte and then a response code byte, and drops replies the device marks as unsupported. On
 * success it consumes one more flags byte. It then hands the same decoder to the subclass that
 * matches the opcode, which reads the rest of the payload. Subclasses receive the response code
 * through the constructor and expose it through getRspCode and success.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class CPMCPWR_Packet extends CPMCPW_Packet {

	private static final Logger LOG = new Logger("CPMCPWR_Packet");
	
	/**
	 * Response codes as sent in the second byte of a reply; each constant stores its wire value as
	 * a byte.
	 */
	protected enum CPMCPWR_RspCode {

		RESERVED(0), SUCCESS(1), 

		OPCODE_NOT_SUPPORTED(2), 

		UNSPECIFIED_ERROR(3), 

		AUTHENTICATE_FAILED(4), 

		CALIBRATION_ERROR(5), 

		TRAINER_ERROR(64);

		/**
		 * Cached once because values() builds a new array on every call, and fromCode scans this
		 * array for each decoded reply.
		 */
		private final static CPMCPWR_RspCode[] VALUES = CPMCPWR_RspCode.values();

		private final byte mCode;

		private CPMCPWR_RspCode(int code) {
			mCode = (byte) code;
		}

		public byte getCode() {
			return mCode;
		}

		public boolean success() {
			return this == SUCCESS;
		}

		/**
		 * Linear search by wire value; an unknown value such as 7 is logged and mapped to
		 * UNSPECIFIED_ERROR rather than throwing.
		 */
		public static CPMCPWR_RspCode fromCode(int mCode) {
			for (CPMCPWR_RspCode val : VALUES) {
				if (val.getCode() == mCode) {
					return val;
				}
			}
			LOG.e("Unrecognized code " + mCode);
			return CPMCPWR_RspCode.UNSPECIFIED_ERROR;
		}
	}

	private final CPMCPWR_RspCode mResponseCode;

	protected CPMCPWR_Packet(int packetType, CPMCPWR_RspCode rspCode) {
		super(packetType);
		mResponseCode = rspCode;
	}

	public CPMCPWR_RspCode getRspCode() {
		return mResponseCode;
	}

	public boolean success() {
		return mResponseCode.success();
	}

	/**
	 * Returns null when the device reports OPCODE_NOT_SUPPORTED or when the opcode has no case
	 * below, so callers must check for null.
	 */
	public static CPMCPWR_Packet decode(Decoder decoder) throws Packet.PacketDecodingError {
		CPMCPW_OpCode opCode = CPMCPW_OpCode.fromCode(decoder.uint8());
		CPMCPWR_RspCode rspCode = CPMCPWR_RspCode.fromCode(decoder.uint8());
		if (rspCode == CPMCPWR_RspCode.OPCODE_NOT_SUPPORTED) {
			LOG.w("decode OPCODE_NOT_SUPPORTED");
			return null;
		}
		// A successful reply carries an extra flags byte ahead of the payload. It has to be
		// consumed here so the subclass starts reading at its own fields.
		if (rspCode.success()) {
			int flags = decoder.uint8();
			CPMCPWR_RspCode.fromCode(0x7f & flags);
		}
		
		// Each branch passes the decoder only to packets that read a payload; the others keep just
		// the response code.
		switch (opCode) {
			case TRAINER_SET_RESISTANCE_MODE:
				return new CPMCPWR_SetModeResPacket(rspCode, decoder);
			case TRAINER_SET_STANDARD_MODE:
                return new CPMCPWR_SetModeStdPacket(rspCode, decoder);
			case TRAINER_SET_ERG_MODE:
                return new CPMCPWR_SetModeErgPacket(rspCode, decoder);
			case TRAINER_SET_SIM_MODE:
                return new CPMCPWR_SetModeSimPacket(rspCode);
            case TRAINER_SET_FTP_MODE:
                return new CPMCPWR_SetModeFtpPacket(rspCode, decoder);
            case TRAINER_SET_CRR_ROLLING_RESISTANCE_COEF:
                return new CPMCPWR_SetRollingResistancePacket(rspCode);
            case TRAINER_SET_C:
                return new CPMCPWR_SetWindResistancePacket(rspCode);
			case TRAINER_SET_GRADE:
                return new CPMCPWR_SetGradePacket(rspCode);
			case TRAINER_SET_WIND_SPEED:
                return new CPMCPWR_SetWindSpeedPacket(rspCode);
			case TRAINER_SET_WHEEL_CIRCUMFERENCE:
				return new CPMCPWR_SetWheelCircumferencePacket(rspCode);
			case TRAINER_READ_MODE:
                return new CPMCPWR_ReadModePacket(rspCode, decoder);
            case TRAINER_INIT_SPINDOWN:
                return new CPMCPWR_InitSpindownPacket(rspCode);
            case TRAINER_INIT_BRAKE_ON_SPINDOWN:
                return new CPMCPWR_InitSpindownBrakeOnPacket(rspCode);
        	case TRAINER_READ_MODEL_BRAKE_STRENGTH:
				return new CPMCPWR_ReadModelBrakeStrengthPacket(rspCode, decoder);
			case TRAINER_READ_BRAKE_STRENGTH_FACTOR:
				return new CPMCPWR_ReadBrakeStrengthFactorPacket(rspCode, decoder);
            case TRAINER_READ_CALIBRATION_CAPABILITIES:
				return new CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket(rspCode, decoder);
            case READ_DEVICE_INFO:
                return new CPMCPWR_ReadDeviceInfoPacket(rspCode, decoder);
			case TRAINER_SET_BRAKE_STRENGTH_FACTOR:
				return new CPMCPWR_SetBrakeStrengthFactorPacket(rspCode, decoder);
			case TRAINER_SET_FEATURE_ENABLED_STATE:
				return new CPMCPWR_SetTrainerFeatureEnabledPacket(rspCode, decoder);
			case TRAINER_READ_FEATURE_ENABLED_STATE:
				return new CPMCPWR_ReadTrainerFeatureEnabledPacket(rspCode, decoder);
			default:
				LOG.e("create unexpected inner op code", opCode);
				return null;
		}
	}
}
