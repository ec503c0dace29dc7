/*
 * Groups control-point opcodes by the kind of control they act on. GCSettingControlType.fromOpCode
 * folds the set, get and get-supported opcodes for one setting into a single enum value.
 * GCWorkoutControlType.fromOpCode turns a workout opcode into a small int, which
 * GCCCPR_WorkoutControlPacket stores and later maps to FEControl's enum. Both report any opcode
 * they do not know and then fall back to a default.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCP_Packet.GCCCP_OpCode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GCControl {

    /**
     * Protected, so only this package and subclasses of GCControl can name it.
     */
    protected enum GCSettingControlType {
        SPEED, INCLINATION, RESISTANCE, TARGET_POWER, TARGET_HR, INDOOR_BIKE_SIM_SETTINGS, INDOOR_BIKE_SIM_CONSTANTS;

        public static GCSettingControlType fromOpCode(int opCode) {
            switch (opCode) {
                case GCCCP_OpCode.SET_SPEED_SETTING:
                case GCCCP_OpCode.GET_SPEED_SETTING:
                case GCCCP_OpCode.GET_SUPPORTED_SPEED_SETTINGS:
                    return GCSettingControlType.SPEED;

                case GCCCP_OpCode.SET_INCLINATION_SETTING:
                case GCCCP_OpCode.GET_INCLINATION_SETTING:
                case GCCCP_OpCode.GET_SUPPORTED_INCLINATION_SETTINGS:
                    return GCSettingControlType.INCLINATION;

                case GCCCP_OpCode.SET_RESISTANCE_LEVEL:
                case GCCCP_OpCode.GET_RESISTANCE_LEVEL:
                case GCCCP_OpCode.GET_SUPPORTED_RESISTANCE_SETTINGS:
                    return GCSettingControlType.RESISTANCE;

                case GCCCP_OpCode.SET_TARGET_POWER:
                case GCCCP_OpCode.GET_TARGET_POWER:
                case GCCCP_OpCode.GET_SUPPORTED_TARGET_POWER_SETTINGS:
                    return GCSettingControlType.TARGET_POWER;

                case GCCCP_OpCode.SET_TARGET_HEART_RATE:
                case GCCCP_OpCode.GET_TARGET_HEART_RATE:
                case GCCCP_OpCode.GET_SUPPORTED_TARGET_HEART_RATE_SETTINGS:
                    return GCSettingControlType.TARGET_HR;

                // The simulation constants have no get-supported opcode, so only two opcodes map
                // here; GET_SUPPORTED_INDOOR_BIKE_SIM_SETTINGS goes to INDOOR_BIKE_SIM_SETTINGS
                // instead.
                case GCCCP_OpCode.SET_INDOOR_BIKE_SIM_CONSTANTS:
                case GCCCP_OpCode.GET_INDOOR_BIKE_SIM_CONSTANTS:
                    return GCSettingControlType.INDOOR_BIKE_SIM_CONSTANTS;

                case GCCCP_OpCode.SET_INDOOR_BIKE_SIM_SETTINGS:
                case GCCCP_OpCode.GET_INDOOR_BIKE_SIM_SETTINGS:
                case GCCCP_OpCode.GET_SUPPORTED_INDOOR_BIKE_SIM_SETTINGS:
                    return GCSettingControlType.INDOOR_BIKE_SIM_SETTINGS;

                // Opcodes such as RESET or START_WORKOUT are not settings, so they are reported
                // and then returned as INDOOR_BIKE_SIM_CONSTANTS; the result alone does not show
                // which of these happened.
                default:
                    Logger.assert_(opCode);
                    return GCSettingControlType.INDOOR_BIKE_SIM_CONSTANTS;
            }
        }

    }

    public static class GCWorkoutControlType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface GCWorkoutControlTypeEnum {
        }

        /**
         * The ints 0 to 3 are this class's own numbering, not the opcode values 0x0B to 0x0E;
         * fromOpCode converts from the opcodes to these ints.
         */
        public static final int START = 0;
        public static final int STOP = 1;
        public static final int PAUSE = 2;
        public static final int RESUME = 3;

        public static @GCWorkoutControlTypeEnum
        int fromOpCode(@GCCCP_OpCode.GCCCP_OpCodeEnum int opCode) {
            switch (opCode) {
                case GCCCP_OpCode.START_WORKOUT:
                    return START;
                case GCCCP_OpCode.PAUSE_WORKOUT:
                    return PAUSE;
                case GCCCP_OpCode.STOP_WORKOUT:
                    return STOP;
                case GCCCP_OpCode.RESUME_WORKOUT:
                    return RESUME;
                default:
                    Logger.assert_(opCode);
                    return START;
            }
        }

    }

}
