/*
 * Declares the shared root for device capabilities. CapabilityType names each kind of capability.
 * Data is the base for every reading, so any sample can be stamped with a time whatever the
 * capability. Interfaces such as Gps, GenericPower and GearSelection extend Capability, and each
 * nests its own Data that extends Capability.Data.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.TimeInstant;

public interface Capability {
    public enum CapabilityType {
        CrankRevs,
        Heartrate,
        WheelRevs,
        FirmwareUpgrade,
        Battery,
        BatteryPercent,
        Rflkt,
        FirmwareDebug,
        CalibrationStatus,
        ManualZeroCalibration,
        CrankLength,
        BikeTorque,
        BikePower,
        BikeDeadSpotAngles,
        BikeEnergy,
        BikeExtremeMagnitudes,
        BikePedalPowerBalance,
        BikePedalPowerContribution,
        BikePedalSmoothness,
        BikeTorqueEffectiveness,
        DeviceInfo,
        ConfirmConnection,
        RunStepRate,
        RunSpeed,
        RunDistance,
        RunStride,
        RunSteps,
        RunMotion,
        ActivityDownload,
        RunSmoothness,
        DeviceTap,
        ActivityControl,
        Connection,
        RunCalibration,
        FirmwareVersion,
        XMotion,
        Gps,
        BoltWifi,
        BoltCfg,
        PressureCapability,
        TemperatureCapability,
        BoltShare,
        BoltWorkout,
        Accelerometer,
        SpinDown,
        Kickr,
        KickrAdvanced,
        KickrCfg,
        BoltNotif,
        BoltSensor,
        FEMeasurement,
        FEType,
        FEState,
        FEStateName,
        FEProgramName,
        FESensorInput,
        ButtonInput,
        FEUserDataControlPoint,
        FEControl,
        GearSelection,
        SaturatedHemoglobin,
        HemoglobinConcentration,
        SpinDownAdvanced,
        BoltFit,
        SessionStateControlPoint,
        GenericSpeed,
        GenericCadence,
        GenericPower,
        GenericGrade,
        KickrSerialCheck,
        TyrePressure,
        BoltFile,
        Headwind,
        PioneerPedalMonitor,
        RawAnt,
        CruxCapability,
        KickrBike,
        BikeRadar,
        WahooSensorDiagnostic,
        Lev,
        BoltAngi,
        Elevation,
        Environment,
    }

    /**
     * Both getters expose one timestamp in two forms. CapabilityData implements them by keeping
     * only the millisecond value.
     */
    public interface Data {
        @Deprecated
        public TimeInstant getTime();

        /**
         * Preferred over getTime, which is deprecated; it returns a plain millisecond count with
         * no wrapper object.
         */
        public long getTimeMs();
    }
}
