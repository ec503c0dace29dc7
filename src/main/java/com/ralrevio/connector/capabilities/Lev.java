package com.ralrevio.connector.capabilities;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Extends Capability with a listener that reports an integer error message code. The IntDef in
 * CruxLevErrorMsgCode limits the int at compile time to the listed constants.
 */
public interface Lev extends Capability {

    public static class CruxLevErrorMsgCode {
        /**
         * With SOURCE retention the annotation serves only lint and source checks and is gone at
         * runtime. A caller can therefore still pass any int to onErrorMsgCodeChanged.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({NO_ERROR, BATTERY_ERROR, DRIVE_TRAIN_ERROR, BATTERY_END_OF_LIFE, OVERHEATING,
                BATTERY_0_EMPTY_WARNING, BATTERY_1_EMPTY_WARNING,
                BATTERY_OVERHEATING_WARNING, MOTOR_OVERHEATING_WARNING, SPECIALIZED_HMI_ERROR, SPECIALIZED_BATTERY_1_ERROR, SPECIALIZED_BATTERY_0_ERROR, SPECIALIZED_BATTERY_NOT_FOUND, SPECIALIZED_MOTOR_ERROR, SPECIALIZED_MOTOR_NOT_FOUND})
        public @interface CruxLevErrorMsgCodeEnum {
        }

        /**
         * The general codes form the range 0 to 8, with 0 meaning no error.
         */
        public static final int NO_ERROR = 0;
        public static final int BATTERY_ERROR = 1;
        public static final int DRIVE_TRAIN_ERROR = 2;
        public static final int BATTERY_END_OF_LIFE = 3;
        public static final int OVERHEATING = 4;
        public static final int BATTERY_0_EMPTY_WARNING = 5;
        public static final int BATTERY_1_EMPTY_WARNING = 6;
        public static final int BATTERY_OVERHEATING_WARNING = 7;
        public static final int MOTOR_OVERHEATING_WARNING = 8;
        // Proprietary Specialized error codes
        public static final int SPECIALIZED_HMI_ERROR = 0x09;
        /**
         * The hex values carry on the same sequence: 0x0A is 10 and 0x0E is 14. The whole set
         * therefore covers 0 to 14 with no gaps or repeats.
         */
        public static final int SPECIALIZED_BATTERY_1_ERROR = 0x0A;
        public static final int SPECIALIZED_BATTERY_0_ERROR = 0x0B;
        public static final int SPECIALIZED_BATTERY_NOT_FOUND = 0x0C;
        public static final int SPECIALIZED_MOTOR_ERROR = 0x0D;
        public static final int SPECIALIZED_MOTOR_NOT_FOUND = 0x0E;
    }

    public interface Listener {
        /**
         * The int is annotated with the IntDef, so lint flags literals outside the declared
         * constants.
         */
        void onErrorMsgCodeChanged(@CruxLevErrorMsgCode.CruxLevErrorMsgCodeEnum int errorMsgCode);
    }

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

}
