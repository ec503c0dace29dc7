// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: an ANT+ fitness equipment (FE-C) device; the last access request is kept for the plugin service's side to answer.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusFitnessEquipmentPcc extends AntPlusCommonPcc {
    public enum EquipmentType {
        GENERAL, TREADMILL, ELLIPTICAL, BIKE, ROWER, CLIMBER, NORDICSKIER, TRAINER, UNKNOWN, UNRECOGNIZED
    }

    public enum EquipmentState {
        ASLEEP_OFF, READY, IN_USE, FINISHED_PAUSED, UNRECOGNIZED
    }

    public enum HeartRateDataSource {
        ANTPLUS_HRM, EM_5KHZ, HAND_CONTACT_SENSOR, UNKNOWN, UNRECOGNIZED
    }

    public static class Capabilities {
        public boolean simulationModeSupport;
        public boolean targetPowerModeSupport;
        public boolean basicResistanceModeSupport;
    }

    public static class UserConfiguration {
        public BigDecimal userWeight;
        public BigDecimal bicycleWeight;
        public BigDecimal bicycleWheelDiameter;
        public BigDecimal gearRatio;
    }

    public interface IFitnessEquipmentStateReceiver {
        void onNewFitnessEquipmentState(long estTimestamp, EnumSet<EventFlag> eventFlags, EquipmentType equipmentType,
                EquipmentState equipmentState);
    }

    public interface ICapabilitiesReceiver {
        void onNewCapabilities(long estTimestamp, EnumSet<EventFlag> eventFlags, Capabilities capabilities);
    }

    public interface IGeneralFitnessEquipmentDataReceiver {
        void onNewGeneralFitnessEquipmentData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal elapsedTime,
                long cumulativeDistance, BigDecimal instantaneousSpeed, boolean virtualInstantaneousSpeed,
                int instantaneousHeartRate, HeartRateDataSource heartRateDataSource);
    }

    public interface IRawTrainerDataReceiver {
        void onNewRawTrainerData(long estTimestamp, EnumSet<EventFlag> eventFlags, long updateEventCount,
                int instantaneousCadence, int instantaneousPower, long accumulatedPower);
    }

    /** The trainer commands; with no plugin service none can be sent. */
    public class TrainerMethods {
        public IRawTrainerDataReceiver rawTrainerDataReceiver;

        public void subscribeRawTrainerDataEvent(IRawTrainerDataReceiver receiver) {
            rawTrainerDataReceiver = receiver;
        }

        public boolean requestSetTrackResistance(BigDecimal grade, BigDecimal rollingResistanceCoefficient,
                IRequestFinishedReceiver receiver) {
            // This stub always returns false and never calls the receiver, so no track resistance
            // reaches a trainer; in the ANT+ plugin library, true means the command was sent.
            return false;
        }

        public boolean requestSetTargetPower(BigDecimal targetPower, IRequestFinishedReceiver receiver) {
            return false;
        }
    }

    private final TrainerMethods mTrainerMethods = new TrainerMethods();
    public ICapabilitiesReceiver capabilitiesReceiver;
    public IGeneralFitnessEquipmentDataReceiver generalFitnessEquipmentDataReceiver;
    /** The equipment state receiver of the last open-access request: the device that answers reports through it. */
    public static IFitnessEquipmentStateReceiver fitnessEquipmentStateReceiver;
    /** The last open-access request: the plugin service grants it with a device and hands readings to what the app subscribes. */
    public static PccReleaseHandle<AntPlusFitnessEquipmentPcc> lastRequest;

    public static PccReleaseHandle<AntPlusFitnessEquipmentPcc> requestNewOpenAccess(Context context,
            int antDeviceNumber, int searchProximityThreshold,
            IPluginAccessResultReceiver<AntPlusFitnessEquipmentPcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver, IFitnessEquipmentStateReceiver equipmentStateReceiver) {
        fitnessEquipmentStateReceiver = equipmentStateReceiver;
        // The last request and its equipment state receiver are only stored here, and the result
        // receiver is not called by this method, unlike the ANT+ plugin library, which searches
        // for the device and reports the access result itself.
        return lastRequest = new PccReleaseHandle<>(resultReceiver, stateReceiver);
    }

    public TrainerMethods getTrainerMethods() {
        return mTrainerMethods;
    }

    public void subscribeCapabilitiesEvent(ICapabilitiesReceiver receiver) {
        capabilitiesReceiver = receiver;
    }

    public void subscribeGeneralFitnessEquipmentDataEvent(IGeneralFitnessEquipmentDataReceiver receiver) {
        generalFitnessEquipmentDataReceiver = receiver;
    }

    public boolean requestCapabilities(IRequestFinishedReceiver requestFinishedReceiver, ICapabilitiesReceiver receiver) {
        // Always false here and neither receiver is called, unlike the library, which asks the
        // device for its capabilities.
        return false;
    }

    public boolean requestSetUserConfiguration(UserConfiguration configuration, IRequestFinishedReceiver receiver) {
        return false;
    }
}
