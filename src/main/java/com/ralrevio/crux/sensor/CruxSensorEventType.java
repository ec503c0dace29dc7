/*
 * Lists the sensor event categories that the native side reports through ON_SENSOR_EVENT_COMPLETE,
 * numbered 0 to 9. CruxSensor switches on these values to decide whether an event becomes a Parent
 * event or a battery packet. Events of an unknown type are ignored.
 */
package com.ralrevio.crux.sensor;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxSensorEventType {

    public static final int CONNECTION_STATE_CHANGED = 0;
    public static final int AVAILABILITY_CHANGED = 1;
    public static final int SPINDOWN = 2;
    public static final int MANUAL_ZERO = 3;
    public static final int NEW_CAPABILITY = 4;
    public static final int FIRMWARE = 5;
    public static final int BATTERY = 6;
    public static final int CRANK_LENGTH = 7;
    public static final int RADAR = 8;
    /**
     * LEV events are forwarded only for sub-code 0, and they carry extra Integer data.
     */
    public static final int LEV = 9;

    @IntDef({CONNECTION_STATE_CHANGED, AVAILABILITY_CHANGED, SPINDOWN, MANUAL_ZERO, NEW_CAPABILITY, FIRMWARE, BATTERY, CRANK_LENGTH, RADAR, LEV})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface CruxSensorEventTypeEnum {
    }

}
