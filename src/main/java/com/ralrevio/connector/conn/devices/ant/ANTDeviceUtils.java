/*
 * Static conversions from ANT plugin and sensor values into battery levels and integer
 * component-type codes. toBatteryLevel folds the plugin's battery statuses into three levels.
 * toComponentType(sensorType, subDeviceType) picks a table by the sensor's network type. In the
 * ANT+ table, two device types defer to the sub device type through the bike power and shifting
 * enum overloads. Unlisted inputs are reported through Log.assert_ and give 0, while the explicit
 * UNKNOWN, 17, 255 and 65535 cases give 0 without that report.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.stacks.ant.ANTNetworkType;
import com.ralrevio.connector.pages.antplus.bikepower.ANTPlusBikePowerComponentType;
import com.ralrevio.connector.pages.antplus.shifting.ANTPlusShiftingComponentType;

class ANTDeviceUtils {

    static Battery.BatteryLevel toBatteryLevel(BatteryStatus batteryStatus) {
        // OK, GOOD and NEW all map to GOOD, and any other status returns null, so a caller can
        // receive null. A null argument throws NullPointerException from the switch.
        switch (batteryStatus) {
            case OK:
            case GOOD:
            case NEW:
                return Battery.BatteryLevel.GOOD;
            case LOW:
                return Battery.BatteryLevel.LOW;
            case CRITICAL:
                return Battery.BatteryLevel.CRITICAL;
            default:
                return null;
        }
    }

    // -------------------------------------------------------------------------------------------

    static int toComponentType(ANTPlusBikePowerComponentType componentType) {
        // UNKNOWN quietly returns 0; any value not listed is asserted and also returns 0.
        switch (componentType) {
            case LEFT_PEDAL:
                return 13;
            case RIGHT_PEDAL:
                return 12;
            case UNKNOWN:
                break;
            default:
                Log.assert_(componentType);
                break;
        }
        return 0;
    }

    private static int toComponentType(ANTPlusShiftingComponentType componentType) {
        // Shifting components map in their listed order to 1 through 11; for example
        // REAR_DERAILLEUR gives 3. UNKNOWN and unlisted values give 0, and only the unlisted ones
        // are asserted.
        switch (componentType) {
            case SYSTEM:
                return 1;
            case FRONT_DERAILLEUR:
                return 2;
            case REAR_DERAILLEUR:
                return 3;
            case LEFT_SHIFTER:
                return 4;
            case RIGHT_SHIFTER:
                return 5;
            case EXTENSION_SHIFTER_ONE:
                return 6;
            case LEFT_EXTENSION_SHIFTER_ONE:
                return 7;
            case RIGHT_EXTENSION_SHIFTER_ONE:
                return 8;
            case EXTENSION_SHIFTER_TWO:
                return 9;
            case LEFT_EXTENSION_SHIFTER_TWO:
                return 10;
            case RIGHT_EXTENSION_SHIFTER_TWO:
                return 11;
            case UNKNOWN:
                break;
            default:
                Log.assert_(componentType);
                break;
        }
        return 0;
    }

    private static int toComponentTypeAntPlus(int deviceType, int subDeviceType) {
        switch (deviceType) {
            case 11: // bike power, component from sub device type
                // When fromCode returns null the result is 0, with no assert.
                ANTPlusBikePowerComponentType bpComponentType = ANTPlusBikePowerComponentType.fromCode(subDeviceType);
                if (bpComponentType != null) return toComponentType(bpComponentType);
                return 0;
            case 17:
                return 0;
            case 20:
                return 14;
            // These eight device types all share code 1.
            case 31:
            case 40:
            case 48:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
                return 1;
            case 34: // shifting, component from sub device type
                ANTPlusShiftingComponentType shiftingComponentType = ANTPlusShiftingComponentType.fromCode(subDeviceType);
                if (shiftingComponentType != null) return toComponentType(shiftingComponentType);
                return 0;
            case 255:
                return 0;
            // Unlisted device types are asserted and return 0.
            default:
                Log.assert_(deviceType);
                return 0;
        }
    }

    private static int toComponentTypePioneer(int deviceType) {
        // Only 64 and 65 map to 1; 255 is accepted quietly as 0.
        switch (deviceType) {
            case 64:
            case 65:
                return 1;
            case 255:
                return 0;
            default:
                Log.assert_(deviceType);
                return 0;
        }
    }

    private static int toComponentTypeShim(int deviceType) {
        // Only 1 maps to 1; 65535 returns 0 without an assert.
        switch (deviceType) {
            case 1:
                return 1;
            case 65535:
                return 0;
            default:
                Log.assert_(deviceType);
                return 0;
        }
    }

    static int toComponentType(ANTSensorType sensorType, int subDeviceType) {
        // Example: an ANT_PLUS sensor with device type 34, whose sub device type fromCode resolves
        // to LEFT_SHIFTER, returns 4. For PIONEER and SHIMANO the sub device type is ignored.
        ANTNetworkType antNetwork = sensorType.getANTNetworkType();
        int deviceType = sensorType.getDeviceType();

        switch (antNetwork) {
            case ANT_PLUS:
                return toComponentTypeAntPlus(deviceType, subDeviceType);
            case SHIMANO:
                return toComponentTypeShim(deviceType);
            case PIONEER:
                return toComponentTypePioneer(deviceType);
            default:
                Log.assert_(antNetwork);
                return 0;
        }
    }

}
