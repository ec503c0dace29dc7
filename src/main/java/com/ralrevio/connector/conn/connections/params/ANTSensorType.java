/*
 * Maps each ANT sensor kind the connector handles to its numeric device type, ANT network, string
 * key, short label, product type, generic sensor type and expected capabilities. It also maps back
 * to a constant from raw device numbers, ANT+ plugin device types, generic sensor types and keys.
 * The forward lookups such as getDeviceType, getKey and getSensorType each list every constant, so
 * a new constant needs a case in each, or it reaches a default branch that calls Log.assert_ and
 * returns a fallback. The reverse lookups return null for anything they do not map, and
 * fromDeviceType picks its per-network decoder from an ANTNetworkType. All the capability queries
 * derive from getExpectedCapabilities, which builds a fresh set on each call.
 */
package com.ralrevio.connector.conn.connections.params;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.stacks.ant.ANTNetworkType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * This enum maps a "device type" to a "sensor type" (the two are very closely related).
 * <p>
 * In addition, it supports...
 * <ul>
 * <li>Generating a key (String) based on the sensor type.</li>
 * <li>Accessing the below types from the above type...
 * <ul>
 * <li>{@link ANTNetworkType}</li>
 * <li>{@link SensorType}</li>
 * <li>{@link ProductType}</li>
 * </ul>
 * </li>
 * </ul>
 */
public enum ANTSensorType {
	/**
	 * The trailing numbers match what getDeviceType returns for each constant. Declaration order
	 * is also the order in which fromKey scans VALUES.
	 */
	ANTPLUS_BIKE_CADENCE, // 122
    ANTPLUS_BIKE_POWER, // 11
    ANTPLUS_BIKE_SPEED, // 123
    ANTPLUS_COMBINED_BIKE_SPEED_CADENCE, // 121
    ANTPLUS_HEART_RATE, // 120
    ANTPLUS_STRIDE, // 124
    ANTPLUS_FITNESS_EQUIPMENT, // 17
    ANTPLUS_MUSCLE_OXYGEN, // 31
    ANTPLUS_SHIFTING, // 34
    ANTPLUS_TYRE_PRESSURE, // 48
    SHIMANO_DI2, // 1
    ANT_PIONEER_PM_L, // 65
    ANT_PIONEER_PM_R, // 64
    ANTPLUS_BIKE_RADAR,   // 40
    ANTPLUS_LEV,    // 20
    ;

    /**
     * Tag passed to Log.w by the reverse lookups when they reject a device number.
     */
    private static final String TAG = "ANTSensorType";

    /**
     * Cached once because values() returns a new array copy on every call; fromKey iterates this
     * array instead.
     */
    public static final ANTSensorType[] VALUES = values();

    /**
     * @return The network type this device supports.
     */
    public ANTNetworkType getANTNetworkType() {
        // The twelve ANTPLUS_ constants share the ANT+ network, while the Pioneer pedals and DI2
        // get their own networks. fromDeviceType switches on this value to choose which number
        // decoder to use.
        switch (this) {
            case ANTPLUS_BIKE_CADENCE:
            case ANTPLUS_BIKE_POWER:
            case ANTPLUS_BIKE_SPEED:
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
            case ANTPLUS_HEART_RATE:
            case ANTPLUS_FITNESS_EQUIPMENT:
            case ANTPLUS_STRIDE:
            case ANTPLUS_MUSCLE_OXYGEN:
            case ANTPLUS_SHIFTING:
            case ANTPLUS_TYRE_PRESSURE:
            case ANTPLUS_BIKE_RADAR:
            case ANTPLUS_LEV:
                return ANTNetworkType.ANT_PLUS;
            case ANT_PIONEER_PM_L:
            case ANT_PIONEER_PM_R:
                return ANTNetworkType.PIONEER;
            case SHIMANO_DI2:
                return ANTNetworkType.SHIMANO;
            default:
                // Reached only if a constant is added without a case here; ANT_PLUS is returned
                // after the assert call.
                Log.assert_(this);
                return ANTNetworkType.ANT_PLUS;
        }
    }

    /**
     * @return The ANT device type number of this sensor type.
     */
    public int getDeviceType() {
        // A number is only meaningful together with getANTNetworkType: 1, 64 and 65 are decoded by
        // the Shimano or Pioneer lookups, the rest by fromANTDeviceTypeAntPlus. For example,
        // ANT_PIONEER_PM_R gives PIONEER and 64, and fromDeviceType(PIONEER, 64) returns
        // ANT_PIONEER_PM_R again; this round trip holds for every constant.
        switch (this) {
            case SHIMANO_DI2:
                return 1;
            case ANT_PIONEER_PM_L:
                return 65;
            case ANT_PIONEER_PM_R:
                return 64;
            case ANTPLUS_BIKE_CADENCE:
                return 122;
            case ANTPLUS_BIKE_POWER:
                return 11;
            case ANTPLUS_BIKE_SPEED:
                return 123;
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                return 121;
            case ANTPLUS_HEART_RATE:
                return 120;
            case ANTPLUS_STRIDE:
                return 124;
            case ANTPLUS_FITNESS_EQUIPMENT:
                return 17;
            case ANTPLUS_MUSCLE_OXYGEN:
                return 31;
            case ANTPLUS_SHIFTING:
                return 34;
            case ANTPLUS_TYRE_PRESSURE:
                return 48;
            case ANTPLUS_BIKE_RADAR:
                return 40;
            case ANTPLUS_LEV:
                return 20;
            default:
                Log.assert_(this);
                // No constant maps to 0, and fromANTDeviceTypeAntPlus(0) returns null, so this
                // fallback never round-trips.
                return 0;
        }
    }

    /**
     * Returns a unique 'key' for this sensor type.
     *
     * @return A unique key that identifies this sensor type.
     */
    public String getKey() {
        // Every constant has a distinct key, which fromKey relies on to find a single match. Keys
        // differ from name() for several constants, e.g. ANTPLUS_STRIDE gives
        // ANTPLUS_STRIDE_SPEED_DISTANCE_MONITOR, so keys cannot be rebuilt from the enum name.
        // Changing a string here means fromKey no longer finds the old string.
        switch (this) {
            case SHIMANO_DI2:
                return "SHIMANO_DI2_SENSOR";
            case ANT_PIONEER_PM_L:
                return "ANT_PIONEER_PM_L";
            case ANT_PIONEER_PM_R:
                return "ANT_PIONEER_PM_R";
            case ANTPLUS_BIKE_CADENCE:
                return "ANTPLUS_BIKE_CADENCE_SENSOR";
            case ANTPLUS_BIKE_POWER:
                return "ANTPLUS_BIKE_POWER_SENSOR";
            case ANTPLUS_BIKE_SPEED:
                return "ANTPLUS_BIKE_SPEED_SENSOR";
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                return "ANTPLUS_COMBINED_BIKE_SPEED_CADENCE_SENSOR";
            case ANTPLUS_HEART_RATE:
                return "ANTPLUS_HEART_RATE_SENSOR";
            case ANTPLUS_FITNESS_EQUIPMENT:
                return "ANTPLUS_FITNESS_EQUIPMENT";
            case ANTPLUS_STRIDE:
                return "ANTPLUS_STRIDE_SPEED_DISTANCE_MONITOR";
            case ANTPLUS_MUSCLE_OXYGEN:
                return "ANTPLUS_MUSCLE_OXYGEN_SENSOR";
            case ANTPLUS_SHIFTING:
                return "ANTPLUS_SHIFTING_SENSOR";
            case ANTPLUS_TYRE_PRESSURE:
                return "ANTPLUS_TYRE_PRESSURE";
            case ANTPLUS_BIKE_RADAR:
                return "ANTPLUS_BIKE_RADAR";
            case ANTPLUS_LEV:
                return "ANTPLUS_LEV";
            default:
                Log.assert_(this);
                return "";
        }
    }

    /**
     * @return The generic product type of this sensor type.
     */
    public ProductType getGenericProductType() {
        // Delegates to getProductType, so both methods always give the same result.
        return getProductType();
    }

    public HardwareConnectorTypes.NetworkType getNetworkType() {
        // Derived through the ANT network, so all ANTPLUS_ constants share one value, and the
        // Pioneer and DI2 constants take whatever their ANTNetworkType reports.
        return getANTNetworkType().getNetworkType();
    }

    /**
     * @return The capabilities expected from a sensor of this type.
     */
    public Set<CapabilityType> getExpectedCapabilities() {
        // A new EnumSet is built on each call, so a caller may modify the returned set without
        // affecting later calls.
        Set<CapabilityType> caps = EnumSet.noneOf(CapabilityType.class);

        // Every sensor type reports device info
        caps.add(CapabilityType.DeviceInfo);

        // Adds the type-specific capabilities on top of DeviceInfo. ANTPLUS_FITNESS_EQUIPMENT has
        // no case and falls to default, so its set is DeviceInfo alone. DI2 and ANTPLUS_SHIFTING
        // share a case and both get DeviceInfo, GearSelection and Battery.
        switch (this) {
            case ANTPLUS_BIKE_CADENCE:
                caps.add(CapabilityType.CrankRevs);
                break;
            case ANTPLUS_BIKE_POWER:
                caps.add(CapabilityType.BikePower);
                break;
            case ANTPLUS_BIKE_SPEED:
                caps.add(CapabilityType.WheelRevs);
                break;
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                caps.add(CapabilityType.CrankRevs);
                caps.add(CapabilityType.WheelRevs);
                break;
            case ANTPLUS_STRIDE:
                caps.add(CapabilityType.RunSteps);
                break;
            case ANTPLUS_SHIFTING:
            case SHIMANO_DI2:
                caps.add(CapabilityType.GearSelection);
                caps.add(CapabilityType.Battery);
                break;
            case ANT_PIONEER_PM_L:
            case ANT_PIONEER_PM_R:
                caps.add(CapabilityType.PioneerPedalMonitor);
                break;
            case ANTPLUS_HEART_RATE:
                caps.add(CapabilityType.Heartrate);
                break;
            case ANTPLUS_MUSCLE_OXYGEN:
                caps.add(CapabilityType.SaturatedHemoglobin);
                caps.add(CapabilityType.HemoglobinConcentration);
                caps.add(CapabilityType.SessionStateControlPoint);
                break;
            case ANTPLUS_TYRE_PRESSURE:
                caps.add(CapabilityType.TyrePressure);
                break;
            case ANTPLUS_BIKE_RADAR:
                caps.add(CapabilityType.BikeRadar);
                break;
            case ANTPLUS_LEV:
                caps.add(CapabilityType.Lev);
                break;
            default:
                break;
        }
        return caps;
    }

    public ProductType getProductType() {
        // The left and right Pioneer pedals collapse to one PIONEER_PM product, so the product
        // type alone does not tell the pedals apart; the default falls back to GENERIC_HEARTRATE.
        switch (this) {
            case SHIMANO_DI2:
                return ProductType.SHIMANO_DI2;
            case ANT_PIONEER_PM_L:
            case ANT_PIONEER_PM_R:
                return ProductType.PIONEER_PM;
            case ANTPLUS_HEART_RATE:
                return ProductType.GENERIC_HEARTRATE;
            case ANTPLUS_BIKE_CADENCE:
                return ProductType.GENERIC_BIKE_CADENCE;
            case ANTPLUS_BIKE_POWER:
                return ProductType.GENERIC_BIKE_POWER;
            case ANTPLUS_BIKE_SPEED:
                return ProductType.GENERIC_BIKE_SPEED;
            case ANTPLUS_BIKE_RADAR:
                return ProductType.GENERIC_BIKE_RADAR;
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                return ProductType.GENERIC_BIKE_SPEED_CADENCE;
            case ANTPLUS_FITNESS_EQUIPMENT:
                return ProductType.GENERIC_FITNESS_EQUIPMENT;
            case ANTPLUS_STRIDE:
                return ProductType.GENERIC_FOOTPOD;
            case ANTPLUS_MUSCLE_OXYGEN:
                return ProductType.GENERIC_MUSCLE_OXYGEN;
            case ANTPLUS_SHIFTING:
                return ProductType.GENERIC_GEAR_SELECTION;
            case ANTPLUS_TYRE_PRESSURE:
                return ProductType.GENERIC_TYRE_PRESSURE;
            case ANTPLUS_LEV:
                return ProductType.GENERIC_LEV;
            default:
                Log.assert_(this);
                return ProductType.GENERIC_HEARTRATE;
        }
    }

    /**
     * @return A sensor type for this device type.
     */
    public SensorType getSensorType() {
        // This mapping is many-to-one: ANTPLUS_BIKE_POWER and both Pioneer pedals give BIKE_POWER,
        // and DI2 and ANTPLUS_SHIFTING give GEAR_SELECTION. fromSensorType maps these back to the
        // ANTPLUS_ constant, so fromSensorType(SHIMANO_DI2.getSensorType()) yields
        // ANTPLUS_SHIFTING, not SHIMANO_DI2.
        switch (this) {
            case ANTPLUS_BIKE_CADENCE:
                return SensorType.BIKE_CADENCE;
            case ANTPLUS_BIKE_SPEED:
                return SensorType.BIKE_SPEED;
            case ANTPLUS_BIKE_RADAR:
                return SensorType.BIKE_RADAR;
            case ANTPLUS_BIKE_POWER:
            case ANT_PIONEER_PM_L:
            case ANT_PIONEER_PM_R:
                return SensorType.BIKE_POWER;
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                return SensorType.BIKE_SPEED_CADENCE;
            case ANTPLUS_FITNESS_EQUIPMENT:
                return SensorType.FITNESS_EQUIP;
            case ANTPLUS_STRIDE:
                return SensorType.FOOTPOD;
            case ANTPLUS_HEART_RATE:
                return SensorType.HEARTRATE;
            case ANTPLUS_MUSCLE_OXYGEN:
                return SensorType.MUSCLE_OXYGEN;
            case ANTPLUS_TYRE_PRESSURE:
                return SensorType.TYRE_PRESSURE;
            case SHIMANO_DI2:
            case ANTPLUS_SHIFTING:
                return SensorType.GEAR_SELECTION;
            case ANTPLUS_LEV:
                return SensorType.LEV;
            default:
                Log.assert_(this);
                return SensorType.HEARTRATE;
        }
    }

    /**
     * @return The short name of the sensor type
     */
    public String getShortName() {
        // Each constant has a distinct label, so unlike the sensor and product types this one does
        // tell the two Pioneer pedals apart; "ERR" is returned only after the assert fallback.
        switch (this) {
            case ANTPLUS_BIKE_CADENCE:
                return "CAD";
            case ANTPLUS_BIKE_SPEED:
                return "SPD";
            case ANTPLUS_BIKE_RADAR:
                return "RADAR";
            case ANTPLUS_BIKE_POWER:
                return "PM";
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                return "SPD_CAD";
            case ANTPLUS_FITNESS_EQUIPMENT:
                return "FE";
            case ANTPLUS_STRIDE:
                return "FOOT";
            case ANTPLUS_HEART_RATE:
                return "HRM";
            case ANTPLUS_MUSCLE_OXYGEN:
                return "MOXY";
            case ANTPLUS_TYRE_PRESSURE:
                return "TYRE";
            case SHIMANO_DI2:
                return "DI2";
            case ANTPLUS_SHIFTING:
                return "SHIFT";
            case ANT_PIONEER_PM_L:
                return "PIONEER-L";
            case ANT_PIONEER_PM_R:
                return "PIONEER-R";
            case ANTPLUS_LEV:
                return "LEV";
            default:
                Log.assert_(this);
                return "ERR";
        }
    }

    public boolean isBikeSpeedOrCadenceSensor() {
        // Delegates to the static overload; because this is never null, that method's null guard
        // does not apply here.
        return isBikeSpeedOrCadenceSensor(this);
    }

    public boolean isExpectedCapability(CapabilityType capType) {
        // Rebuilds the full expected set on every call before testing membership.
        return getExpectedCapabilities().contains(capType);
    }

    public boolean isOptionalCapability(CapabilityType capType) {
        // The optional set is always empty, so this returns false for every argument.
        boolean isOptional = getOptionalCapabilityTypes().contains(capType);
        return isOptional;
    }

    public boolean isPossibleCapability(CapabilityType capType) {
        // Possible capabilities are defined as the expected ones, so this agrees with
        // isExpectedCapability for every argument.
        return isExpectedCapability(capType);
    }

    public boolean isRequiredCapability(CapabilityType capType) {
        // Required capabilities also equal the expected set, so required, possible and expected
        // checks give the same answer.
        return getRequiredCapabilityTypes().contains(capType);
    }

    public boolean isSupported() {
        // True for every constant, since getExpectedCapabilities adds DeviceInfo before its
        // switch.
        return !getExpectedCapabilities().isEmpty();
    }

    public Set<CapabilityType> getOptionalCapabilityTypes() {
        // A new empty, mutable set on each call.
        return new HashSet<>();
    }

    public Set<CapabilityType> getPossibleCapabilityTypes() {
        return getExpectedCapabilities();
    }

    public Set<CapabilityType> getRequiredCapabilityTypes() {
        return getExpectedCapabilities();
    }

    public static ANTSensorType fromANTDeviceTypeAntPlus(int deviceType) {
        // Decodes only ANT+ numbers. DI2's 1 and the Pioneer pedals' 64 and 65 are not cases here,
        // so they log a warning and return null; the network must be known first, as
        // fromDeviceType arranges.
        switch (deviceType) {
            case 120:
                return ANTPLUS_HEART_RATE;
            case 121:
                return ANTPLUS_COMBINED_BIKE_SPEED_CADENCE;
            case 122:
                return ANTPLUS_BIKE_CADENCE;
            case 123:
                return ANTPLUS_BIKE_SPEED;
            case 124:
                return ANTPLUS_STRIDE;
            case 17:
                return ANTPLUS_FITNESS_EQUIPMENT;
            case 11:
                return ANTPLUS_BIKE_POWER;
            case 34:
                return ANTPLUS_SHIFTING;
            case 31:
                return ANTPLUS_MUSCLE_OXYGEN;
            case 48:
                return ANTPLUS_TYRE_PRESSURE;
            case 40:
                return ANTPLUS_BIKE_RADAR;
            case 20:
                return ANTPLUS_LEV;
            default:
                Log.w(TAG, "fromANTDeviceTypeAntPlus unexpected", deviceType);
                return null;
        }
    }

    public static ANTSensorType fromANTDeviceTypeAntPioneer(int deviceType) {
        switch (deviceType) {
            // 255 is logged as unknown and every other unmapped value as invalid; both paths
            // return null, and only the log message differs.
            case 255:
                Log.w(TAG, "fromANTDeviceTypeAntPioneer unknown", deviceType);
                return null;
            case 65:
                return ANT_PIONEER_PM_L;
            case 64:
                return ANT_PIONEER_PM_R;
            default:
                Log.w(TAG, "fromANTDeviceTypeAntPioneer invalid", deviceType);
                return null;
        }
    }

    public static ANTSensorType fromANTDeviceTypeShim(int deviceType) {
        switch (deviceType) {
            // 65535 is logged as unknown and other unmapped values as invalid; both return null,
            // and only 1 produces a constant.
            case 65535:
                Log.w(TAG, "fromANTDeviceTypeShim unknown", deviceType);
                return null;
            case 1:
                return SHIMANO_DI2;
            default:
                Log.w(TAG, "fromANTDeviceTypeShim invalid", deviceType);
                return null;
        }
    }

    public static ANTSensorType fromAntPlusDeviceType(DeviceType antPlusDeviceType) {
        // Covers only the plugin device types that have a counterpart here. The six listed types
        // return null quietly, and any other unlisted value reaches Log.assert_ before returning
        // null. Shifting, radar, LEV, tyre pressure and muscle oxygen are never produced. A null
        // argument makes the switch throw NullPointerException.
        switch (antPlusDeviceType) {
            case BIKE_SPDCAD:
                return ANTPLUS_COMBINED_BIKE_SPEED_CADENCE;
            case BIKE_CADENCE:
                return ANTPLUS_BIKE_CADENCE;
            case BIKE_SPD:
                return ANTPLUS_BIKE_SPEED;
            case BIKE_POWER:
                return ANTPLUS_BIKE_POWER;
            case HEARTRATE:
                return ANTPLUS_HEART_RATE;
            case STRIDE_SDM:
                return ANTPLUS_STRIDE;
            case FITNESS_EQUIPMENT:
                return ANTPLUS_FITNESS_EQUIPMENT;
            case UNKNOWN:
            case CONTROLLABLE_DEVICE:
            case BLOOD_PRESSURE:
            case WEIGHT_SCALE:
            case ENVIRONMENT:
            case GEOCACHE:
                return null;
            default:
                Log.assert_(antPlusDeviceType);
                return null;
        }
    }

    public static ANTSensorType fromDeviceType(ANTNetworkType antNetworkType, int deviceType) {
        // A null network makes the switch throw NullPointerException, and an unmapped number
        // yields null from the chosen decoder. Example: (ANT_PLUS, 11) gives ANTPLUS_BIKE_POWER,
        // while (ANT_PLUS, 65) gives null because 65 is only decoded on the Pioneer network.
        switch (antNetworkType) {
            case ANT_PLUS:
                return ANTSensorType.fromANTDeviceTypeAntPlus(deviceType);
            case PIONEER:
                return ANTSensorType.fromANTDeviceTypeAntPioneer(deviceType);
            case SHIMANO:
                return ANTSensorType.fromANTDeviceTypeShim(deviceType);
            default:
                Log.assert_(antNetworkType);
                return null;
        }
    }

    public static ANTSensorType fromKey(String key) {
        // Linear scan in declaration order; the first constant whose key equals the argument is
        // returned. A null or unmatched key falls through to null, since String.equals(null) is
        // false.
        for (ANTSensorType antSensorType : ANTSensorType.VALUES) {
            if (antSensorType.getKey().equals(key)) {
                return antSensorType;
            }
        }
        return null;
    }

    public static ANTSensorType fromSensorType(SensorType sensorType) {
        // Maps a generic sensor type back to an ANTPLUS_ constant only, so the Pioneer and DI2
        // constants are never returned. The nine listed non-ANT types return null quietly, and any
        // other unlisted type goes through Log.assert_ first.
        switch (sensorType) {
            case DFU:
            case DISPLAY:
            case GPS:
            case HEADWIND:
            case BOLT:
            case BAROM:
            case TEMP:
            case ACCEL:
            case ANCS:
                return null;
            case BIKE_POWER:
                return ANTPLUS_BIKE_POWER;
            case BIKE_SPEED:
                return ANTPLUS_BIKE_SPEED;
            case BIKE_CADENCE:
                return ANTPLUS_BIKE_CADENCE;
            case BIKE_SPEED_CADENCE:
                return ANTPLUS_COMBINED_BIKE_SPEED_CADENCE;
            case FOOTPOD:
                return ANTPLUS_STRIDE;
            case HEARTRATE:
                return ANTPLUS_HEART_RATE;
            case FITNESS_EQUIP:
                return ANTPLUS_FITNESS_EQUIPMENT;
            case TYRE_PRESSURE:
                return ANTPLUS_TYRE_PRESSURE;
            case GEAR_SELECTION:
                return ANTPLUS_SHIFTING;
            case MUSCLE_OXYGEN:
                return ANTPLUS_MUSCLE_OXYGEN;
            case BIKE_RADAR:
                return ANTPLUS_BIKE_RADAR;
            case LEV:
                return ANTPLUS_LEV;
            default:
                Log.assert_(sensorType);
                return null;
        }
    }

    public static boolean isBikeSpeedOrCadenceSensor(ANTSensorType deviceType) {
        // Returns false for null before the switch, which would otherwise throw
        // NullPointerException.
        if (deviceType == null) return false;

        switch (deviceType) {
            case ANTPLUS_BIKE_CADENCE:
            case ANTPLUS_BIKE_SPEED:
            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                // These three are exactly the constants whose expected capabilities include
                // CrankRevs or WheelRevs.
                return true;
            default:
                return false;
        }
    }
}
