/*
 * Integer device type codes for ANT+ profiles. Each constant is marked with a source-retention
 * annotation that groups them as one set of int values.
 */
package com.ralrevio.connector.conn.stacks.ant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ANTDeviceTypeAntPlus {

    /**
     * SOURCE retention means the compiler discards the annotation, so it only marks the set for
     * tools and readers and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ANTDeviceTypeAntPlusEnum {
    }

    @ANTDeviceTypeAntPlusEnum
    public static final int MUSCLE_OXYGEN = 0x1f; // 31

    @ANTDeviceTypeAntPlusEnum
    public static final int HEART_RATE = 0x78; // 120

    @ANTDeviceTypeAntPlusEnum
    public static final int BIKE_SPEED_CADENCE = 0x79; // 121

    @ANTDeviceTypeAntPlusEnum
    public static final int BIKE_CADENCE = 0x7a; // 122

    @ANTDeviceTypeAntPlusEnum
    public static final int BIKE_SPEED = 0x7b; // 123

    @ANTDeviceTypeAntPlusEnum
    public static final int STRIDE_SPEED_DISTANCE = 0x7c; // 124

    @ANTDeviceTypeAntPlusEnum
    public static final int FITNESS_EQUIPMENT = 0x11; // 17

    @ANTDeviceTypeAntPlusEnum
    public static final int BIKE_POWER = 0x0b; // 11

    @ANTDeviceTypeAntPlusEnum
    public static final int BIKE_RADAR = 0x28; // 40

    @ANTDeviceTypeAntPlusEnum
    public static final int LEV = 0x14; // 20

    @ANTDeviceTypeAntPlusEnum
    public static final int SHIFTING = 0x22; // 34

    @ANTDeviceTypeAntPlusEnum
    public static final int TYRE_PRESSURE = 0x30; // 48

    /**
     * UNKNOWN is 0xFFFF, a value distinct from every other code in this class.
     */
    @ANTDeviceTypeAntPlusEnum
    public static final int UNKNOWN = 0xFFFF; // 65535

}
