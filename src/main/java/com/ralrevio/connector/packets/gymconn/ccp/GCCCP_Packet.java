/*
 * Roots the control-command-point packet family: the opcode table, the two type codes and the
 * factory that starts decoding. create reads the first byte from the Decoder as a type code. It
 * then hands the same decoder, now past that byte, to GCCCPR_Packet.create or
 * GCCCPE_Packet.create, so those factories begin at the byte after the type code. The opcode
 * constants are shared with GCControl and the workout packet, which map them to control kinds and
 * encode them back to bytes.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gymconn Control Command Point
 *
 * <pre>
 * +--------------------------------------------------------------------------------------+
 * |                                 GCCCP_Packet                                         |
 * +------------+-------------------------------------------------------------------------+
 * | UINT8      | typeCode (0xFD = GCCCPE_Packet, 0xFE = GCCCPR_Packet)                   |
 * |            |                                                                         |
 * +------------+-------------------------------------------------------------------------+
 * </pre>
 *
 * NB For response packets see {@link GCCCPR_Packet}.
 */
public abstract class GCCCP_Packet extends Packet {

    /**
     * Opcodes are plain ints; the source-retained annotation only marks parameters and fields
     * meant to hold one of them, and nothing checks it at runtime.
     */
    public static class GCCCP_OpCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCCCP_OpCodeEnum {
        }

        /**
         * The opcodes fall into groups: 0x01 for the feature query, 0x0A to 0x0E for reset and
         * workout control, 0x15 to 0x1E and 0x47 to 0x4A as set/get pairs, and 0x65 to 0x69 plus
         * 0x7D for supported-setting queries. Every value is below 0x80, so a byte cast keeps it.
         */
        public static final int GET_SUPPORTED_FEATURES = 0x01;

        public static final int RESET = 0x0A;
        public static final int START_WORKOUT = 0x0B;
        public static final int PAUSE_WORKOUT = 0x0C;
        public static final int RESUME_WORKOUT = 0x0D;
        public static final int STOP_WORKOUT = 0x0E;

        /**
         * In each pair the SET opcode is odd and the GET opcode is the next value, e.g.
         * SET_SPEED_SETTING 0x15 and GET_SPEED_SETTING 0x16.
         */
        public static final int SET_SPEED_SETTING = 0x15;
        public static final int GET_SPEED_SETTING = 0x16;
        public static final int SET_INCLINATION_SETTING = 0x17;
        public static final int GET_INCLINATION_SETTING = 0x18;
        public static final int SET_RESISTANCE_LEVEL = 0x19;
        public static final int GET_RESISTANCE_LEVEL = 0x1A;
        public static final int SET_TARGET_POWER = 0x1B;
        public static final int GET_TARGET_POWER = 0x1C;
        public static final int SET_TARGET_HEART_RATE = 0x1D;
        public static final int GET_TARGET_HEART_RATE = 0x1E;

        public static final int SET_INDOOR_BIKE_SIM_CONSTANTS = 0x47;
        public static final int GET_INDOOR_BIKE_SIM_CONSTANTS = 0x48;
        public static final int SET_INDOOR_BIKE_SIM_SETTINGS = 0x49;
        public static final int GET_INDOOR_BIKE_SIM_SETTINGS = 0x4A;

        public static final int GET_SUPPORTED_SPEED_SETTINGS = 0x65;
        public static final int GET_SUPPORTED_INCLINATION_SETTINGS = 0x66;
        public static final int GET_SUPPORTED_RESISTANCE_SETTINGS = 0x67;
        public static final int GET_SUPPORTED_TARGET_POWER_SETTINGS = 0x68;
        public static final int GET_SUPPORTED_TARGET_HEART_RATE_SETTINGS = 0x69;

        public static final int GET_SUPPORTED_INDOOR_BIKE_SIM_SETTINGS = 0x7D;

        /**
         * Returns the constant's name for logging; an opcode missing from the table is passed to
         * Logger.assert_ before the fallback return.
         */
        public static String toString(@GCCCP_OpCodeEnum int opCode) {
            switch (opCode) {
                case GET_SUPPORTED_FEATURES:
                    return "GET_SUPPORTED_FEATURES";

                case RESET:
                    return "RESET";
                case START_WORKOUT:
                    return "START_WORKOUT";
                case PAUSE_WORKOUT:
                    return "PAUSE_WORKOUT";
                case RESUME_WORKOUT:
                    return "RESUME_WORKOUT";
                case STOP_WORKOUT:
                    return "STOP_WORKOUT";

                case SET_SPEED_SETTING:
                    return "SET_SPEED_SETTING";
                case GET_SPEED_SETTING:
                    return "GET_SPEED_SETTING";
                case SET_INCLINATION_SETTING:
                    return "SET_INCLINATION_SETTING";
                case GET_INCLINATION_SETTING:
                    return "GET_INCLINATION_SETTING";
                case SET_RESISTANCE_LEVEL:
                    return "SET_RESISTANCE_LEVEL";
                case GET_RESISTANCE_LEVEL:
                    return "GET_RESISTANCE_LEVEL";
                case SET_TARGET_POWER:
                    return "SET_TARGET_POWER";
                case GET_TARGET_POWER:
                    return "GET_TARGET_POWER";
                case SET_TARGET_HEART_RATE:
                    return "SET_TARGET_HEART_RATE";
                case GET_TARGET_HEART_RATE:
                    return "GET_TARGET_HEART_RATE";

                case SET_INDOOR_BIKE_SIM_CONSTANTS:
                    return "SET_INDOOR_BIKE_SIM_CONSTANTS";
                case GET_INDOOR_BIKE_SIM_CONSTANTS:
                    return "GET_INDOOR_BIKE_SIM_CONSTANTS";
                case SET_INDOOR_BIKE_SIM_SETTINGS:
                    return "SET_INDOOR_BIKE_SIM_SETTINGS";
                case GET_INDOOR_BIKE_SIM_SETTINGS:
                    return "GET_INDOOR_BIKE_SIM_SETTINGS";

                case GET_SUPPORTED_SPEED_SETTINGS:
                    return "GET_SUPPORTED_SPEED_SETTINGS";
                case GET_SUPPORTED_INCLINATION_SETTINGS:
                    return "GET_SUPPORTED_INCLINATION_SETTINGS";
                case GET_SUPPORTED_RESISTANCE_SETTINGS:
                    return "GET_SUPPORTED_RESISTANCE_SETTINGS";
                case GET_SUPPORTED_TARGET_POWER_SETTINGS:
                    return "GET_SUPPORTED_TARGET_POWER_SETTINGS";
                case GET_SUPPORTED_TARGET_HEART_RATE_SETTINGS:
                    return "GET_SUPPORTED_TARGET_HEART_RATE_SETTINGS";
                case GET_SUPPORTED_INDOOR_BIKE_SIM_SETTINGS:
                    return "GET_SUPPORTED_INDOOR_BIKE_SIM_SETTINGS";

                default:
                    Logger.assert_(opCode);
                    return "";
            }
        }
    }

    /**
     * First byte of every packet in this family, read by create to choose between the event and
     * response decoders.
     */
    public static class GCCCP_TypeCode {
        static final int EVENT_PACKET = 0xFD;
        static final int RESPONSE_PACKET = 0xFE;
    }


    private final static Logger L = new Logger("GCCCP_Packet");

    protected GCCCP_Packet(int opCode) {
        super(opCode);
    }

    /**
     * Consumes exactly one byte before dispatching, so the decoder must be positioned at the type
     * code. Any PacketDecodingError from the factories passes through to the caller.
     */
    public static GCCCP_Packet create(Decoder decoder) throws PacketDecodingError {

        final int typeCode = decoder.uint8();

        // A first byte of 0xFE goes to the response decoder and 0xFD to the event decoder; a byte
        // such as 0x10 matches neither.
        switch (typeCode) {

            // Response packet
            case GCCCP_TypeCode.RESPONSE_PACKET:
                return GCCCPR_Packet.create(decoder);

            // Event packet
            case GCCCP_TypeCode.EVENT_PACKET:
                return GCCCPE_Packet.create(decoder);

            default:
                // An unknown type code is reported and yields null rather than an exception, so
                // callers must be ready for a null packet.
                Logger.assert_("Unexpected type code " + typeCode);
                return null;
        }
    }
}
