/*
 * Defines integer ANT device type ids and maps the connector's SensorType values onto them. The
 * ids fall into three groups: official profiles, one custom id (TYRE_PRESSURE = 48), and UNKNOWN
 * (0xFFFF, i.e. 65535) for types without an ANT id. fromSensorType is the single conversion point.
 * It starts from UNKNOWN and overwrites it only for sensor types that have a matching constant. A
 * sensor type the switch does not list also goes to an assertion call.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ANTDeviceTypeAnt {

    //--------------------------------------------------
    // ANT OFFICIAL SUPPORTED DEVICES
    //--------------------------------------------------

    public final static int ANTFS = 1;

    public final static int BIKE_POWER = 11;

    public final static int STRIDE_SPEED_DISTANCE = 124;

    public final static int BIKE_SPEED_CADENCE = 121;

    public final static int BIKE_SPEED = 123;

    public final static int BIKE_CADENCE = 122;

    public final static int HEART_RATE = 120;

    public final static int CONTROL = 16;

    public final static int FITNESS_EQUIPMENT = 17;

    public final static int BIKE_LIGHTS = 35;

    public final static int BIKE_RADAR = 40;

    public final static int BLOOD_PRESSURE = 18;

    public final static int GEOCACHE_NODE = 19;

    public final static int LIGHT_ELECTRIC_VEHICLE = 20;  // LEV

    public final static int MULTI_SPORT_SPEED_DISTANCE = 15;

    public final static int MUSCLE_OXYGEN = 31;

    public final static int ACTIVITY_MONITOR = 21;

    public final static int CONTINUOUS_GLUCOSE_MONITOR = 23;

    public final static int ENV_SENSOR = 25;

    public final static int RACQUET = 26;

    public final static int CONTROL_SHARED_CHANNEL = 27;

    public final static int PRESSURE_SENSOR_ARRAY = 28;

    public final static int DROPPER_SEATPOST = 115;

    public final static int SUSPENSION = 116;

    public final static int WEIGHT_SCALE = 119;

    public final static int SHIFTING = 34;

    //--------------------------------------------------
    // CUSTOM DEVICES
    //--------------------------------------------------

    public final static int TYRE_PRESSURE = 48;

    //--------------------------------------------------
    // MISC
    //--------------------------------------------------

    public final static int UNKNOWN = 0xFFFF;

    /**
     * Source-retention annotation that marks ints meant to hold one of these constants; it is
     * discarded at compile time and nothing here checks it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ANTDeviceTypeAntEnum {
    }

    /**
     * @param sensorType ie SensorType.BIKE_POWER
     * @return an int devTypeId (eg ANT BIKE_POWER = 11)
     */
    @ANTDeviceTypeAntEnum
    public static int fromSensorType(HardwareConnectorTypes.SensorType sensorType) {
        // Starting at UNKNOWN means any case that only breaks returns 0xFFFF, e.g. GPS returns
        // 65535.
        @ANTDeviceTypeAntEnum int antTypeId = ANTDeviceTypeAnt.UNKNOWN;
        switch (sensorType) {
            case BIKE_POWER:
                antTypeId = ANTDeviceTypeAnt.BIKE_POWER;
                break;
            case BIKE_SPEED:
                antTypeId = ANTDeviceTypeAnt.BIKE_SPEED;
                break;
            case BIKE_CADENCE:
                antTypeId = ANTDeviceTypeAnt.BIKE_CADENCE;
                break;
            case BIKE_SPEED_CADENCE:
                antTypeId = ANTDeviceTypeAnt.BIKE_SPEED_CADENCE;
                break;
            // For example, HEARTRATE returns HEART_RATE = 120.
            case HEARTRATE:
                antTypeId = ANTDeviceTypeAnt.HEART_RATE;
                break;
            // Sensor names differ from ANT names here: FOOTPOD returns STRIDE_SPEED_DISTANCE =
            // 124.
            case FOOTPOD:
                antTypeId = ANTDeviceTypeAnt.STRIDE_SPEED_DISTANCE;
                break;
            case MUSCLE_OXYGEN:
                antTypeId = ANTDeviceTypeAnt.MUSCLE_OXYGEN;
                break;
            // GEAR_SELECTION returns SHIFTING = 34.
            case GEAR_SELECTION:
                antTypeId = ANTDeviceTypeAnt.SHIFTING;
                break;
            // Returns the custom id 48 rather than an official profile id.
            case TYRE_PRESSURE:
                antTypeId = ANTDeviceTypeAnt.TYRE_PRESSURE;
                break;
            // These listed sensor types have no mapping and return UNKNOWN without reaching the
            // assertion below.
            case HEADWIND:
            case DISPLAY:
            case GPS:
            case BOLT:
            case BAROM:
            case TEMP:
            case ACCEL:
            case ANCS:
            case FITNESS_EQUIP:
            case DFU:
                break;
            default:
                // Any SensorType not named in the switch is passed to the assertion; if that call
                // returns, UNKNOWN is returned.
                Logger.assert_(sensorType);
                break;
        }
        return antTypeId;
    }
}
