package com.ralrevio.connector.capabilities;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Immutable value that identifies one part of a sensor system by a type code and a component
 * number. equals and hashCode both use exactly these two fields. Two instances built from the same
 * pair therefore compare equal and can stand in for each other as map or set keys.
 */
public class SensorComponent {

    public static class CruxSensorComponentType {
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({UNKNOWN, SYSTEM, FRONT_DERAILLEUR, REAR_DERAILLEUR, LEFT_SHIFTER, RIGHT_SHIFTER,
                EXTENSION_SHIFTER_ONE, LEFT_EXTENSION_SHIFTER_ONE, RIGHT_EXTENSION_SHIFTER_ONE,
                EXTENSION_SHIFTER_TWO, LEFT_EXTENSION_SHIFTER_TWO, RIGHT_EXTENSION_SHIFTER_TWO,
                RIGHT_PEDAL, LEFT_PEDAL, LEV_BATTERY_0, LEV_BATTERY_1})
        public @interface CruxSensorComponentTypeEnum {
        }

        /**
         * There are sixteen type codes, from 0x0 to 0xF, and each fits in four bits.
         */
        public static final int UNKNOWN = 0x0;
        public static final int SYSTEM = 0x1;
        public static final int FRONT_DERAILLEUR = 0x2;
        public static final int REAR_DERAILLEUR = 0x3;
        public static final int LEFT_SHIFTER = 0x4;
        public static final int RIGHT_SHIFTER = 0x5;
        public static final int EXTENSION_SHIFTER_ONE = 0x6;
        public static final int LEFT_EXTENSION_SHIFTER_ONE = 0x7;
        public static final int RIGHT_EXTENSION_SHIFTER_ONE = 0x8;
        public static final int EXTENSION_SHIFTER_TWO = 0x9;
        public static final int LEFT_EXTENSION_SHIFTER_TWO = 0xA;
        public static final int RIGHT_EXTENSION_SHIFTER_TWO = 0xB;
        public static final int RIGHT_PEDAL = 0xC;
        public static final int LEFT_PEDAL = 0xD;
        public static final int LEV_BATTERY_0 = 0xE;
        public static final int LEV_BATTERY_1 = 0xF;

    }

    /**
     * The IntDef is checked only by lint, so the constructor stores whatever int it receives.
     */
    @CruxSensorComponentType.CruxSensorComponentTypeEnum
    private final int mComponentType;

    /**
     * Tells apart components of the same type. No range is enforced.
     */
    private final int mComponentNumber;

    /**
     * Default SensorComponent for single component systems
     */
    public final static SensorComponent SINGLE_COMPONENT_SYSTEM
            = new SensorComponent(CruxSensorComponentType.SYSTEM, 0);

    public SensorComponent(@CruxSensorComponentType.CruxSensorComponentTypeEnum int componentType, int componentNumber) {
        mComponentType = componentType;
        mComponentNumber = componentNumber;
    }

    public int getComponentType() {
        return mComponentType;
    }

    public int getComponentNumber() {
        return mComponentNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a SensorComponent. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        SensorComponent component = (SensorComponent) o;

        if (mComponentNumber != component.mComponentNumber) return false;
        return mComponentType == component.mComponentType;
    }

    @Override
    public int hashCode() {
        // Example: REAR_DERAILLEUR (3) with component number 1 gives 31*3+1 = 94. Equal objects
        // always get equal hashes because both fields feed the hash.
        int result = mComponentType;
        result = 31 * result + mComponentNumber;
        return result;
    }

    @Override
    public String toString() {
        return "SensorComponent{" +
                "mComponentType=" + mComponentType +
                ", mComponentNumber=" + mComponentNumber +
                '}';
    }
}
