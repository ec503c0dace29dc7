// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: an ANT+ bike power meter; access requests are kept, not answered.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusBikePowerPcc extends AntPlusCommonPcc {
    public enum DataSource {
        POWER_ONLY_DATA, WHEEL_TORQUE_DATA, CRANK_TORQUE_DATA, CTF_DATA, COAST_OR_STOP_DETECTED,
        INVALID_CTF_CAL_REQ, INITIAL_VALUE_POWER_ONLY_DATA, INITIAL_VALUE_WHEEL_TORQUE_DATA,
        INITIAL_VALUE_CTF_DATA, UNRECOGNIZED
    }

    public enum CalibrationId {
        GENERAL_CALIBRATION_SUCCESS, GENERAL_CALIBRATION_FAIL, CTF_ZERO_OFFSET
    }

    public enum CrankLengthSetting {
        INVALID_CRANK_LENGTH, DEFAULT_CRANK_LENGTH, MANUAL_CRANK_LENGTH, AUTO_CRANK_LENGTH
    }

    public enum CrankLengthStatus {
        INVALID_CRANK_LENGTH, DEFAULT_USED, SET_MANUALLY, SET_AUTOMATICALLY, UNRECOGNIZED
    }

    public static class CalibrationMessage {
        public CalibrationId calibrationId;
        public Integer ctfOffset;
        public Integer calibrationData;
    }

    public static class CrankParameters {
        private final CrankLengthStatus mStatus;
        private final BigDecimal mFullCrankLength;
        private final boolean mAutoSupported;

        public CrankParameters(CrankLengthStatus status, BigDecimal fullCrankLength, boolean autoSupported) {
            mStatus = status;
            mFullCrankLength = fullCrankLength;
            mAutoSupported = autoSupported;
        }

        public CrankLengthStatus getCrankLengthStatus() {
            return mStatus;
        }

        public BigDecimal getFullCrankLength() {
            return mFullCrankLength;
        }

        public boolean isAutoCrankLengthSupported() {
            return mAutoSupported;
        }
    }

    public interface ICalculatedPowerReceiver {
        void onNewCalculatedPower(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource,
                BigDecimal calculatedPower);
    }

    public interface ICalculatedTorqueReceiver {
        void onNewCalculatedTorque(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource,
                BigDecimal calculatedTorque);
    }

    public interface ICalculatedCrankCadenceReceiver {
        void onNewCalculatedCrankCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource,
                BigDecimal calculatedCrankCadence);
    }

    public interface IInstantaneousCadenceReceiver {
        void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource,
                int instantaneousCadence);
    }

    public interface IRawPowerOnlyDataReceiver {
        void onNewRawPowerOnlyData(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount,
                int instantaneousPower, long accumulatedPower);
    }

    public interface IPedalPowerBalanceReceiver {
        void onNewPedalPowerBalance(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean rightPedalIndicator,
                int pedalPowerPercentage);
    }

    public interface IRawCrankTorqueDataReceiver {
        void onNewRawCrankTorqueData(long estTimestamp, EnumSet<EventFlag> eventFlags, long crankTorqueUpdateEventCount,
                long accumulatedCrankTicks, BigDecimal accumulatedCrankPeriod, BigDecimal accumulatedCrankTorque);
    }

    public interface IRawWheelTorqueDataReceiver {
        void onNewRawWheelTorqueData(long estTimestamp, EnumSet<EventFlag> eventFlags, long wheelTorqueUpdateEventCount,
                long accumulatedWheelTicks, BigDecimal accumulatedWheelPeriod, BigDecimal accumulatedWheelTorque);
    }

    public interface IRawCtfDataReceiver {
        void onNewRawCtfData(long estTimestamp, EnumSet<EventFlag> eventFlags, long ctfUpdateEventCount,
                BigDecimal instantaneousSlope, BigDecimal accumulatedTimeStamp, long accumulatedTorqueTicksStamp);
    }

    public interface IPedalSmoothnessReceiver {
        void onNewPedalSmoothness(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount,
                boolean separatePedalSmoothnessSupport, BigDecimal leftOrCombinedPedalSmoothness,
                BigDecimal rightPedalSmoothness);
    }

    public interface ITorqueEffectivenessReceiver {
        void onNewTorqueEffectiveness(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount,
                BigDecimal leftTorqueEffectiveness, BigDecimal rightTorqueEffectiveness);
    }

    public interface ICalibrationMessageReceiver {
        void onNewCalibrationMessage(long estTimestamp, EnumSet<EventFlag> eventFlags, CalibrationMessage calibrationMessage);
    }

    public interface ICrankParametersReceiver {
        void onNewCrankParameters(long estTimestamp, EnumSet<EventFlag> eventFlags, CrankParameters crankParameters);
    }

    public interface IMeasurementOutputDataReceiver {
        void onNewMeasurementOutputData(long estTimestamp, EnumSet<EventFlag> eventFlags, int numOfDataTypes,
                int dataType, BigDecimal timeStamp, BigDecimal measurementValue);
    }

    public ICalculatedPowerReceiver calculatedPowerReceiver;
    public ICalculatedTorqueReceiver calculatedTorqueReceiver;
    public ICalculatedCrankCadenceReceiver calculatedCrankCadenceReceiver;
    public IInstantaneousCadenceReceiver instantaneousCadenceReceiver;
    public IRawPowerOnlyDataReceiver rawPowerOnlyDataReceiver;
    public IPedalPowerBalanceReceiver pedalPowerBalanceReceiver;
    public IRawCrankTorqueDataReceiver rawCrankTorqueDataReceiver;
    public IRawWheelTorqueDataReceiver rawWheelTorqueDataReceiver;
    public IRawCtfDataReceiver rawCtfDataReceiver;
    public IPedalSmoothnessReceiver pedalSmoothnessReceiver;
    public ITorqueEffectivenessReceiver torqueEffectivenessReceiver;

    /**
     * No search starts, and the device number and proximity threshold are ignored; the real plugin
     * answers resultReceiver with a connected meter or a failure.
     */
    public static PccReleaseHandle<AntPlusBikePowerPcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, IPluginAccessResultReceiver<AntPlusBikePowerPcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        return new PccReleaseHandle<>(resultReceiver, stateReceiver);
    }

    // The meter commands; with no plugin service none can be sent.
    public boolean requestCrankParameters(IRequestFinishedReceiver finished, ICrankParametersReceiver receiver) {
        // The finished and data receivers given to these requests are never called, while the real
        // plugin reports each request's outcome to the finished receiver.
        return false;
    }

    public boolean requestSetCrankParameters(CrankLengthSetting setting, BigDecimal fullCrankLength,
            IRequestFinishedReceiver finished) {
        return false;
    }

    public boolean requestManualCalibration(IRequestFinishedReceiver finished, ICalibrationMessageReceiver calibrationReceiver,
            IMeasurementOutputDataReceiver measurementReceiver) {
        return false;
    }

    /**
     * This and every subscribe method below only store the receiver in its public field; nothing
     * in this stub delivers power, torque, cadence or pedal data, unlike the real plugin, which
     * calls the receivers as the meter broadcasts.
     */
    public void subscribeCalculatedPowerEvent(ICalculatedPowerReceiver receiver) {
        calculatedPowerReceiver = receiver;
    }

    public void subscribeCalculatedTorqueEvent(ICalculatedTorqueReceiver receiver) {
        calculatedTorqueReceiver = receiver;
    }

    public void subscribeCalculatedCrankCadenceEvent(ICalculatedCrankCadenceReceiver receiver) {
        calculatedCrankCadenceReceiver = receiver;
    }

    public void subscribeInstantaneousCadenceEvent(IInstantaneousCadenceReceiver receiver) {
        instantaneousCadenceReceiver = receiver;
    }

    public void subscribeRawPowerOnlyDataEvent(IRawPowerOnlyDataReceiver receiver) {
        rawPowerOnlyDataReceiver = receiver;
    }

    public void subscribePedalPowerBalanceEvent(IPedalPowerBalanceReceiver receiver) {
        pedalPowerBalanceReceiver = receiver;
    }

    public void subscribeRawCrankTorqueDataEvent(IRawCrankTorqueDataReceiver receiver) {
        rawCrankTorqueDataReceiver = receiver;
    }

    public void subscribeRawWheelTorqueDataEvent(IRawWheelTorqueDataReceiver receiver) {
        rawWheelTorqueDataReceiver = receiver;
    }

    public void subscribeRawCtfDataEvent(IRawCtfDataReceiver receiver) {
        rawCtfDataReceiver = receiver;
    }

    public void subscribePedalSmoothnessEvent(IPedalSmoothnessReceiver receiver) {
        pedalSmoothnessReceiver = receiver;
    }

    public void subscribeTorqueEffectivenessEvent(ITorqueEffectivenessReceiver receiver) {
        torqueEffectivenessReceiver = receiver;
    }
}
