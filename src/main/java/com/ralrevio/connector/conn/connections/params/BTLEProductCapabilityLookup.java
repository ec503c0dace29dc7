/*
 * Maps each BLE product type to the set of capability types that a connection to it is expected to
 * offer. The public method getCapabilities checks a static cache under the class lock; on a miss
 * it builds a HashSet from the switch table in getCapabilityTypes, removes three capability types
 * whose feature flags are off, and stores the result for later calls. Feature flags are therefore
 * read once per product type, and a flag that changes after the first lookup does not alter the
 * cached set. BTLEConnectionParams reaches this table through getExpectedCapabilities.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.util.Features;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

// ---------------------------------------------------------------------------------------------
//
// Map of which capabilities should be available for each BTLEProductType
//
// ---------------------------------------------------------------------------------------------

public class BTLEProductCapabilityLookup {

    // ---------------------------------------------------------------------------------------------
    //
    // Object Data
    //
    // ---------------------------------------------------------------------------------------------

    private final static Map<ProductType, Collection<CapabilityType>> sCachedLookup = new HashMap<>();

    // ---------------------------------------------------------------------------------------------
    //
    // Public API
    //
    // ---------------------------------------------------------------------------------------------

    public static synchronized Collection<CapabilityType> getCapabilities(ProductType productType) {

        // Cached per product type; every later caller for that type gets the same HashSet
        // instance, and the synchronized method guards the plain HashMap.
        Collection<CapabilityType> capabilityTypes = sCachedLookup.get(productType);
        // An empty set is still non-null, so types with no capabilities are cached as well and
        // built only once.
        if (capabilityTypes == null) {
            // A HashSet collapses any entry that a table row lists twice.
            HashSet<CapabilityType> capSet = new HashSet<CapabilityType>(Arrays.asList(getCapabilityTypes(productType)));

            // Filter out features we don't have
            if (!Features.isEnabled(1)) {
                // Removing a type that is absent from the row does nothing; ActivityControl is
                // listed only in the WAHOO_TICKR_X row, whose 14 entries drop to 13 when flag 1 is
                // off.
                capSet.remove(CapabilityType.ActivityControl);
            }
            if (!Features.isEnabled(2)) {
                // ActivityDownload is also listed only for WAHOO_TICKR_X; with flags 1, 2 and 3
                // all off that row keeps 11 entries.
                capSet.remove(CapabilityType.ActivityDownload);
            }
            if (!Features.isEnabled(3)) {
                // RunCalibration is listed for WAHOO_TICKR_RUN and WAHOO_TICKR_X; with this flag
                // off TICKR_RUN drops from 15 entries to 14.
                capSet.remove(CapabilityType.RunCalibration);
            }

            capabilityTypes = capSet;

            // The cache holds the filtered set, not the raw table row.
            sCachedLookup.put(productType, capabilityTypes);
        }

        return capabilityTypes;
    }

    // ---------------------------------------------------------------------------------------------
    //
    // Private
    //
    // ---------------------------------------------------------------------------------------------

    private static CapabilityType[] getCapabilityTypes(ProductType productType) {
        // Each case builds a new array, and stacked case labels give several product types one
        // row; trailing commas in Java array initializers add no entries.
        switch (productType) {
            // Heart rate and firmware version only, without the firmware upgrade entry that the
            // WAHOO_TICKR row has.
            case WAHOO_BLUEHR:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                        CapabilityType.FirmwareVersion
                };

            // Crank and wheel revolutions, with no firmware entries.
            case WAHOO_BLUESC:
                return new CapabilityType[]{
                        CapabilityType.CrankRevs,
                        CapabilityType.WheelRevs
                };

            case WAHOO_RFLKT:
                return new CapabilityType[]{
                        CapabilityType.Rflkt,
                        CapabilityType.ConfirmConnection,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion
                };

            // Same four entries as WAHOO_RFLKT plus pressure and temperature, six in all.
            case WAHOO_RFLKT_PLUS:
                return new CapabilityType[]{
                        CapabilityType.Rflkt,
                        CapabilityType.ConfirmConnection,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.PressureCapability,
                        CapabilityType.TemperatureCapability
                };

            // Crank revolutions only; WAHOO_RPM_SPEED lists wheel revolutions in its place.
            case WAHOO_RPM:
                return new CapabilityType[]{
                        CapabilityType.CrankRevs,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion
                };

            // Fifteen entries, including RunCalibration, which the filter removes when flag 3 is
            // off.
            case WAHOO_TICKR_RUN:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.RunCalibration,
                        CapabilityType.RunDistance,
                        CapabilityType.RunMotion,
                        CapabilityType.RunSmoothness,
                        CapabilityType.RunSpeed,
                        CapabilityType.RunStepRate,
                        CapabilityType.RunStride,
                        CapabilityType.DeviceTap,
                        CapabilityType.Connection,
                        CapabilityType.Battery,
                        CapabilityType.FirmwareDebug,
                        CapabilityType.DeviceInfo
                };

            // The only row that lists all three flag-controlled types: RunCalibration,
            // ActivityDownload and ActivityControl.
            case WAHOO_TICKR_X:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,

                        CapabilityType.RunCalibration,
                        CapabilityType.RunDistance,
                        CapabilityType.RunMotion,
                        CapabilityType.RunSmoothness,
                        CapabilityType.RunSpeed,
                        CapabilityType.RunStepRate,
                        CapabilityType.RunStride,

                        CapabilityType.CrankRevs,
                        CapabilityType.ActivityDownload,
                        CapabilityType.ActivityControl,
                        CapabilityType.DeviceTap
                };

            // WAHOO_TICKR_FIT and WAHOO_TICKR share one three-entry row.
            case WAHOO_TICKR_FIT:
            case WAHOO_TICKR:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion
                };

            // Twelve entries, and the only row outside the heart-rate straps and TICKR models that
            // includes Heartrate.
            case GENERIC_FITNESS_EQUIPMENT:
                return new CapabilityType[]{
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.Connection,
                        CapabilityType.FESensorInput,
                        CapabilityType.DeviceInfo,
                        CapabilityType.FEType,
                        CapabilityType.FEState,
                        CapabilityType.FEStateName,
                        CapabilityType.FEProgramName,
                        CapabilityType.FEMeasurement,
                        CapabilityType.Heartrate,
                        CapabilityType.FEUserDataControlPoint,
                };

            // Thirteen entries; the other KICKR trainer rows are this one with entries added or
            // removed.
            case WAHOO_KICKR:
                return new CapabilityType[]{
                        CapabilityType.WheelRevs,
                        CapabilityType.BikePower,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.Kickr,
                        CapabilityType.SpinDown,
                        CapabilityType.DeviceInfo,
                        CapabilityType.BikeTorque,
                        CapabilityType.Connection,
                        CapabilityType.Battery,
                        CapabilityType.FirmwareDebug,
                        CapabilityType.CalibrationStatus,
                        CapabilityType.KickrCfg,
                };

            // The WAHOO_KICKR row plus SpinDownAdvanced, fourteen entries.
            case WAHOO_KICKR_SNAP:
                return new CapabilityType[]{
                        CapabilityType.WheelRevs,
                        CapabilityType.BikePower,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.Kickr,
                        CapabilityType.SpinDown,
                        CapabilityType.SpinDownAdvanced,
                        CapabilityType.DeviceInfo,
                        CapabilityType.BikeTorque,
                        CapabilityType.Connection,
                        CapabilityType.Battery,
                        CapabilityType.FirmwareDebug,
                        CapabilityType.CalibrationStatus,
                        CapabilityType.KickrCfg,
                };

            // Device info and firmware only, none of the trainer entries.
            case WAHOO_KICKR_CLIMB:
                return new CapabilityType[]{
                        CapabilityType.DeviceInfo,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                };

            // The WAHOO_KICKR row without BikePower, twelve entries.
            case WAHOO_KICKR_CORE:
                return new CapabilityType[]{
                        CapabilityType.WheelRevs,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.Kickr,
                        CapabilityType.SpinDown,
                        CapabilityType.DeviceInfo,
                        CapabilityType.BikeTorque,
                        CapabilityType.Connection,
                        CapabilityType.Battery,
                        CapabilityType.FirmwareDebug,
                        CapabilityType.CalibrationStatus,
                        CapabilityType.KickrCfg,
                };

            // Adds KickrBike to the WAHOO_KICKR entries but leaves out KickrCfg, thirteen entries.
            case WAHOO_KICKR_BIKE:
                return new CapabilityType[]{
                        CapabilityType.KickrBike,
                        CapabilityType.WheelRevs,
                        CapabilityType.BikePower,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.Kickr,
                        CapabilityType.SpinDown,
                        CapabilityType.DeviceInfo,
                        CapabilityType.BikeTorque,
                        CapabilityType.Connection,
                        CapabilityType.Battery,
                        CapabilityType.FirmwareDebug,
                        CapabilityType.CalibrationStatus,
                };

            // An empty row gives an empty set, so getExpectedCapabilities returns nothing for this
            // type.
            case WAHOO_BALANCE:
                return new CapabilityType[]{
                };

            // Same two entries as MAGELLAN_BOISE and TIMEX_M054, the first two of the WAHOO_RFLKT
            // row.
            case MAGELLAN_ECHO:
                return new CapabilityType[]{
                        CapabilityType.Rflkt,
                        CapabilityType.ConfirmConnection
                };

            case MAGELLAN_BOISE:
                return new CapabilityType[]{
                        CapabilityType.Rflkt,
                        CapabilityType.ConfirmConnection
                };

            case CASIO_STB1000:
                return new CapabilityType[]{
                };

            // STAGES_POWER also has its own ANT number rule in
            // BTLEConnectionParams.parseAntDeviceNumber.
            case STAGES_POWER:
                return new CapabilityType[]{
                        CapabilityType.CrankRevs,
                        CapabilityType.BikePower,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                };

            // CYCLEOPS_POWERCAL and CYCLEOPS_POWERTAP both return empty rows.
            case CYCLEOPS_POWERCAL:
                return new CapabilityType[]{
                };

            case CYCLEOPS_POWERTAP:
                return new CapabilityType[]{
                };

            // Speed, cadence, power, torque and spin down, with no firmware or device info
            // entries.
            case KINETIC_IN_RIDE:
                return new CapabilityType[]{
                        CapabilityType.CrankRevs,
                        CapabilityType.WheelRevs,
                        CapabilityType.BikePower,
                        CapabilityType.BikeTorque,
                        CapabilityType.SpinDown,
                };

            case MIO_GLOBAL_ALPHA:
                return new CapabilityType[]{
                };

            // POLAR_RUN, BEETS_BLU, CATEYE_HR, MI_COACH_HRM, VIIIIVA_4IIII_HRM, SCOSCHE_HRM,
            // SLEEP_RATE_HR and SMART_EASE_HR each list Heartrate alone.
            case POLAR_RUN:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            case BEETS_BLU:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            case CATEYE_HR:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            // Empty, unlike SCOSCHE_SPEED_CADENCE, which lists both revolution types.
            case CATEYE_CSC:
                return new CapabilityType[]{
                };

            case MI_COACH_HRM:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            case POWER_BEAM_PRO_BT:
                return new CapabilityType[]{
                };

            case PEAR_HRM:
                return new CapabilityType[]{
                };

            // Power, torque, manual zero calibration and crank revolutions.
            case VIIIIVA_4IIII_PRECISION_PM:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.BikeTorque,
                        CapabilityType.ManualZeroCalibration,
                        CapabilityType.CrankRevs,
                };

            // Power, zero calibration and battery, with no CrankRevs, unlike most crank power rows
            // here.
            case GARMIN_VECTOR_3:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.ManualZeroCalibration,
                        CapabilityType.Battery,
                };

            case VIIIIVA_4IIII_HRM:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            case SCOSCHE_SPEED_CADENCE:
                return new CapabilityType[]{
                        CapabilityType.CrankRevs,
                        CapabilityType.WheelRevs,
                };

            case SCOSCHE_HRM:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            case SLEEP_RATE_HR:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            case SMART_EASE_HR:
                return new CapabilityType[]{
                        CapabilityType.Heartrate,
                };

            case SPREE_FITNESS_MONITOR:
                return new CapabilityType[]{
                };

            // Both DFU modes return an empty row.
            case NORDIC_DFU_MODE:
            case WAHOO_DFU:
                return new CapabilityType[]{
                };

            // FITIF_PM and GENERIC_BIKE_POWER share a power-only row.
            case FITIF_PM:
            case GENERIC_BIKE_POWER:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                };

            // Both revolution types are listed only for the combined sensor; the speed-only and
            // cadence-only rows below are empty.
            case GENERIC_BIKE_SPEED_CADENCE:
                return new CapabilityType[]{
                        CapabilityType.WheelRevs,
                        CapabilityType.CrankRevs
                };

            case GENERIC_BIKE_SPEED:
            case GENERIC_BIKE_CADENCE:
                return new CapabilityType[]{
                };

            // Five running entries, including RunSteps, which the TICKR rows do not list.
            case GENERIC_FOOTPOD:
                return new CapabilityType[]{
                        CapabilityType.RunDistance,
                        CapabilityType.RunSpeed,
                        CapabilityType.RunStepRate,
                        CapabilityType.RunSteps,
                        CapabilityType.RunStride,
                };

            case GENERIC_HEARTRATE:
                return new CapabilityType[]{
                        CapabilityType.Heartrate
                };

            case TIMEX_M054:
                return new CapabilityType[]{
                        CapabilityType.Rflkt,
                        CapabilityType.ConfirmConnection
                };

            // Nine entries covering power, pedal balance, torque, both revolution types and
            // battery.
            case TACX_SATORI:
                return new CapabilityType[]{
                        CapabilityType.Battery,
                        CapabilityType.BikePedalPowerBalance,
                        CapabilityType.BikePedalPowerContribution,
                        CapabilityType.BikePower,
                        CapabilityType.BikeTorque,
                        CapabilityType.Connection,
                        CapabilityType.CrankRevs,
                        CapabilityType.DeviceInfo,
                        CapabilityType.WheelRevs
                };

            // The four internal sensor types all return empty rows.
            case INTERNAL_GPS:
            case INTERNAL_BAROMETER:
            case INTERNAL_ACCELEROMETER:
            case INTERNAL_TEMPERATURE:
                return new CapabilityType[]{
                };

            // The five ELEMNT variants share one empty row.
            case WAHOO_ELEMNT:
            case WAHOO_ELEMNT_MINI:
            case WAHOO_ELEMNT_BOLT:
            case WAHOO_ELEMNT_ROAM:
            case WAHOO_ELEMNT_RIVAL:
                return new CapabilityType[]{
                };

            case ANCS:
                return new CapabilityType[]{
                };

            // SHIMANO_DI2 and GENERIC_GEAR_SELECTION share a gear selection row.
            case SHIMANO_DI2:
            case GENERIC_GEAR_SELECTION:
                return new CapabilityType[]{
                        CapabilityType.GearSelection,
                };

            case GENERIC_MUSCLE_OXYGEN:
                return new CapabilityType[]{
                        CapabilityType.HemoglobinConcentration,
                        CapabilityType.SaturatedHemoglobin,
                };

            case GENERIC_TYRE_PRESSURE:
                return new CapabilityType[]{
                        CapabilityType.TyrePressure,
                };

            case GENERIC_BIKE_RADAR:
                return new CapabilityType[]{
                        CapabilityType.BikeRadar,
                };

            // Wheel revolutions with firmware entries, the counterpart of the crank-only WAHOO_RPM
            // row.
            case WAHOO_RPM_SPEED:
                return new CapabilityType[]{
                        CapabilityType.WheelRevs,
                        CapabilityType.FirmwareUpgrade,
                        CapabilityType.FirmwareVersion,
                };

            // POLAR_LOOK_KEO, POWERTAP_P1_LEFT and POWERTAP_P1_RIGHT all list power and crank
            // revolutions.
            case POLAR_LOOK_KEO:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.CrankRevs,
                };

            case POWERTAP_P1_LEFT:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.CrankRevs,
                };

            case POWERTAP_P1_RIGHT:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.CrankRevs,
                };

            // The POWERTAP_P1 pair's entries plus CrankLength.
            case POWERTAP_P1S:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.CrankRevs,
                        CapabilityType.CrankLength,
                };

            // Eight entries, among them crank length, pedal balance and contribution, dead spot
            // angles and extreme magnitudes.
            case _2INPOWER:
                return new CapabilityType[]{
                        CapabilityType.CrankLength,
                        CapabilityType.BikePower,
                        CapabilityType.BikePedalPowerBalance,
                        CapabilityType.BikePedalPowerContribution,
                        CapabilityType.BikeDeadSpotAngles,
                        CapabilityType.BikeExtremeMagnitudes,
                        CapabilityType.CrankRevs,
                        CapabilityType.ManualZeroCalibration,
                };

            // Six entries adding pedal smoothness and torque effectiveness to power, balance,
            // crank revolutions and zero calibration.
            case POWER2MAX_NG:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.BikePedalPowerBalance,
                        CapabilityType.BikePedalSmoothness,
                        CapabilityType.BikeTorqueEffectiveness,
                        CapabilityType.CrankRevs,
                        CapabilityType.ManualZeroCalibration,
                };

            // The three ASSIOMA types share a power-only row.
            case ASSIOMA_PM_UNO:
            case ASSIOMA_PM_LEFT:
            case ASSIOMA_PM_RIGHT:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                };

            case PIONEER_PM:
                return new CapabilityType[]{
                        CapabilityType.BikePower,
                        CapabilityType.PioneerPedalMonitor,
                };

            // TACX_NEO and ELITE_DIRETO both list wheel and crank revolutions with no BikePower
            // entry.
            case TACX_NEO:
                return new CapabilityType[]{
                        CapabilityType.WheelRevs,
                        CapabilityType.CrankRevs,
                };

            case ELITE_DIRETO:
                return new CapabilityType[]{
                        CapabilityType.WheelRevs,
                        CapabilityType.CrankRevs,
                };

            case GENERIC_LEV:
                return new CapabilityType[]{
                        CapabilityType.Lev,
                };

            // Device info, firmware version and Headwind.
            case WAHOO_HEADWIND:
                return new CapabilityType[]{
                        CapabilityType.DeviceInfo,
                        CapabilityType.FirmwareVersion,
                        CapabilityType.Headwind,
                };

            default:
                // Any product type with no case here reaches this branch: Log.assert_ is given the
                // type, and an empty row is returned and cached like any other.
                Log.assert_(productType);
                return new CapabilityType[]{
                };
        }
    }
}
