/*
 * Turns a message on this trainer control channel into a packet object by reading its leading op
 * code byte and dispatching on it. Response messages go to CPMCPWR_Packet.decode with the same
 * decoder. Grade, rolling-resistance and spindown-result messages receive a copy of the bytes
 * after the op code. The mode op codes build the CPMCPWR reply classes with a SUCCESS response
 * code and read their fields from the decoder. The nested op code enum supplies the byte values
 * that the encodeRequest methods write, and the reverse lookup used here.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class CPMCPW_Packet extends Packet {
    private static final Logger LOG = new Logger("CPMCPW_Packet");

    protected CPMCPW_Packet(int packetId) {
        super(packetId);
    }

    /**
     * After logging, returns null for any op code the switch does not list, including NULL for
     * unknown bytes, so callers must check the result.
     */
    public static CPMCPW_Packet decode(Decoder d) throws PacketDecodingError {
        // fromCode never returns null, which keeps the enum switch below from throwing on an
        // unrecognized byte.
        CPMCPW_OpCode opCode = CPMCPW_OpCode.fromCode(d.uint8());
        // Copied before dispatch. Only the byte-array constructors use the copy, while the other
        // branches keep reading from d.
        byte[] bytes = d.copyRemaining();

        switch (opCode) {
            case RESPONSE:
                return CPMCPWR_Packet.decode(d);
            case TRAINER_SET_GRADE:
                return new CPMCPW_SetGradePacket(bytes);
            case TRAINER_SET_CRR_ROLLING_RESISTANCE_COEF:
                return new CPMCPW_SetRollingResistancePacket(bytes);
            case TRAINER_SPINDOWN_RESULT:
                return new CPMCPW_SpindownResultPacket(bytes);
            case TRAINER_SET_STANDARD_MODE:
                // These branches read no response code byte, so SUCCESS is supplied as the
                // response code.
                return new CPMCPWR_SetModeStdPacket(CPMCPWR_Packet.CPMCPWR_RspCode.SUCCESS, d);
            case TRAINER_SET_ERG_MODE:
                return new CPMCPWR_SetModeErgPacket(CPMCPWR_Packet.CPMCPWR_RspCode.SUCCESS, d);
            case TRAINER_SET_SIM_MODE:
                return new CPMCPWR_SetModeSimPacket(CPMCPWR_Packet.CPMCPWR_RspCode.SUCCESS);
            case TRAINER_SET_RESISTANCE_MODE:
                return new CPMCPWR_SetModeResPacket(CPMCPWR_Packet.CPMCPWR_RspCode.SUCCESS, d);
            case TRAINER_SET_FTP_MODE:
                return new CPMCPWR_SetModeFtpPacket(CPMCPWR_Packet.CPMCPWR_RspCode.SUCCESS, d);
            default:
                LOG.e("create unrecognized op code", opCode);
                return null;
        }
    }

    /**
     * Op code byte values for this channel. A constant's code is the first byte of each request
     * built in these classes, and fromCode maps a received byte back to its constant.
     */
    public enum CPMCPW_OpCode {
        RESPONSE( 0x01),

        RESERVED_02( 0x02),

        FACTORY_CALIBRATE( 0x03),

        SET_SLOPE( 0x04),
        SET_TEMP_SLOPE( 0x05),
        ENABLE_ANT_RADIO( 0x06),
        ASSIGN_DEVICE_INFO( 0x07),

        READ_TEMPERATURE( 0x08),
        READ_CALIBRATION( 0x09),
        READ_DEVICE_INFO( 0x0A),
        SET_DEVICE_CAPABILITIES( 0x0B),
        READ_DEVICE_CAPABILITIES( 0x0C),

        RESERVED_20( 0x20),

        READ_ACCELEROMETER( 0x21),

        TRAINER_SET_RESISTANCE_MODE( 0x40),
        TRAINER_SET_STANDARD_MODE( 0x41),
        TRAINER_SET_ERG_MODE( 0x42),
        TRAINER_SET_SIM_MODE( 0x43),
        TRAINER_SET_CRR_ROLLING_RESISTANCE_COEF( 0x44),
        TRAINER_SET_C( 0x45),
        TRAINER_SET_GRADE( 0x46),
        TRAINER_SET_WIND_SPEED( 0x47),
        TRAINER_SET_WHEEL_CIRCUMFERENCE( 0x48),

        TRAINER_INIT_SPINDOWN( 0x49),

        TRAINER_READ_MODE( 0x4A),
        TRAINER_SET_FTP_MODE( 0x4B),

        TRAINER_CONNECT_ANT_SENSOR( 0x4F),
        TRAINER_TEST_OP( 0x50),
        TRAINER_SET_CONTROL_PASSCODE( 0x51),
        TRAINER_RESET_CONTROL_PASSCODE( 0x52),
        TRAINER_ENABLE_CONTROL( 0x53),
        TRAINER_SET_FEATURE_ENABLED_STATE( 0x54),
        TRAINER_READ_FEATURE_ENABLED_STATE( 0x55),

        TRAINER_SPINDOWN_RESULT( 0x5A),
        TRAINER_SET_BRAKE_STRENGTH_FACTOR( 0x5B),
        TRAINER_INIT_BRAKE_ON_SPINDOWN( 0x5C),
        TRAINER_READ_BRAKE_STRENGTH_FACTOR( 0x5D),
        TRAINER_READ_CALIBRATION_CAPABILITIES( 0x5E),
        TRAINER_READ_MODEL_BRAKE_STRENGTH( 0x5F),

        KURT_SET_DRIVE_CIRCUMFERENCE( 0x80),
        KURT_SET_SPINDOWN_PARAMS( 0x81),
        KURT_SET_DRAG_PARAMS( 0x82),
        KURT_SET_MOMENT_OF_INERTIA( 0x83),
        
        KURT_SPINDOWN_RESULT( 0x8A),

        /**
         * Fallback returned by fromCode for any byte not in the table, so lookups never yield
         * null.
         */
        NULL( 0xFF);

        //******************************************************************************************
        // Static Methods
        //******************************************************************************************

        private static SparseArray<CPMCPW_OpCode> CODE_LOOKUP = new SparseArray<>();

        /**
         * values() is called once and cached here, because each call returns a new array.
         */
        public static final CPMCPW_OpCode[] VALUES = values();

        static {
            for (CPMCPW_OpCode opCode : VALUES) {
                // Codes are stored as signed bytes, so & 0xFF restores the 0..255 key. For
                // example, KURT_SET_DRIVE_CIRCUMFERENCE is stored as -128 and keyed as 128, which
                // matches fromCode(0x80).
                CODE_LOOKUP.put(opCode.getCode() & 0xFF, opCode);
            }
        }

        public static CPMCPW_OpCode fromCode(int code) {
            // SparseArray.get yields null for a missing key, so a negative code or one above 0xFF
            // falls through to NULL.
            CPMCPW_OpCode opCode = CODE_LOOKUP.get(code);
            return opCode != null ? opCode : NULL;
        }

        //******************************************************************************************
        // Data
        //******************************************************************************************

        private final byte code;

        /**
         * Narrowing to byte makes codes from 0x80 upward negative.
         */
        CPMCPW_OpCode(int code) {
            this.code = (byte)code;
        }

        /**
         * Returns the signed byte. Mask it with 0xFF before comparing it to an unsigned value.
         */
        public byte getCode() {
            return code;
        }
    }


}
