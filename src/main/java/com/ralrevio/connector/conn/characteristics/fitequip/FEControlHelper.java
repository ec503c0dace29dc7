/*
 * Controls fitness equipment through a control point characteristic. On connect it registers the
 * FEControl capability and requests the control features. Each send method encodes a request and
 * passes it to executeWriteCommand together with the packet type of the expected reply, then
 * returns that call's success(). Replies come back through processPacket, which caches successful
 * get results in ML and notifies listeners synchronously, mostly while holding the ML lock. A
 * failed get keeps the previous cached value and reports it with GET_FAILED, so listeners may
 * receive stale data or null.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_GetControlFeaturesPacket;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_GetIndoorBikeValueSettingsPacket;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_Packet;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_SetValuePacket;
import com.ralrevio.connector.packets.gymconn.ccp.GCCCPR_WorkoutControlPacket;

import java.util.EnumMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class FEControlHelper extends ControlPointHelper implements FEControl {

    /**
     * Guards every cached device response; the getters and processPacket read and write these
     * fields only inside synchronized (ML).
     */
    private final MustLock ML = new MustLock();

    private static class MustLock {

        /**
         * Holds the last successful settings response for each value type; a type that never had a
         * successful response is absent, so a lookup returns null.
         */
        final EnumMap<FEControlValueType, FEControlValueSettings> feValueSettings = new EnumMap<FEControlValueType, FEControl.FEControlValueSettings>(
                FEControlValueType.class);

        /**
         * Holds the last successful features response packet itself; it stays null until the first
         * success.
         */
        FEControlFeatures feControlFeatures;

        /**
         * Built from the last successful indoor bike settings response; it stays null until then.
         */
        FEControlIndoorBikeValueSettings feIndoorBikeValueSettings;

        /**
         * Records the last workout control type the device answered without error; this helper
         * only writes it.
         */
        FEWorkoutControlType feWorkoutControlType;

    }

    private final Logger L = new Logger("FEControlHelper");

    /**
     * A copy-on-write set, so listeners can be added or removed while a notify loop is iterating;
     * adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<FEControl.Listener> mListeners = new CopyOnWriteArraySet<FEControl.Listener>();

    public FEControlHelper(Observer helperObserver, BTLECharacteristic.Type controlPointCharacteristicType) {
        super(helperObserver, controlPointCharacteristicType);
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        // Registers the capability first, then asks for features; the answer arrives later through
        // processPacket.
        registerCapability(Capability.CapabilityType.FEControl);
        // The result is ignored here; if the write fails, the cached features stay null.
        sendGetFEControlFeatures();
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public FEControlFeatures getFEControlFeatures() {
        synchronized (ML) {
            // Returns the cached packet reference, or null before any successful features
            // response.
            return ML.feControlFeatures;
        }
    }

    @Override
    public FEControlIndoorBikeValueSettings getFEControlIndoorBikeValueSettings() {
        synchronized (ML) {
            return ML.feIndoorBikeValueSettings;
        }
    }

    @Override
    public FEControlValueSettings getFEControlValueSettings(FEControlValueType type) {
        synchronized (ML) {
            // Returns null for any value type that has had no successful settings response.
            return ML.feValueSettings.get(type);
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Packet types not listed below are ignored.
        switch (packet.getPacketType()) {

            case Packet.PacketType.GCCCPR_GetControlFeaturesPacket:

                synchronized (ML) {
                    final GCCCPR_GetControlFeaturesPacket pkt = (GCCCPR_GetControlFeaturesPacket) packet;

                    final boolean success = pkt.success();

                    if (success) {
                        // Only a successful response replaces the cache, so a failure keeps the
                        // earlier features.
                        ML.feControlFeatures = pkt;
                    }

                    // Listeners run on this thread while ML is held; on failure they receive the
                    // previous features, which may be null.
                    notifyFEControlFeatures(success ? FEControlEventType.GET_SUCCESS
                            : FEControlEventType.GET_FAILED, ML.feControlFeatures);
                }

                break;

            case Packet.PacketType.GCCCPR_SetValuePacket:

                // Set-value replies are not cached; the response code is mapped to an
                // FEControlError and passed on with the value type, outside the lock.
                final GCCCPR_SetValuePacket gcccp_SetValue = (GCCCPR_SetValuePacket) packet;
                notifySetValueRsp(gcccp_SetValue.getFEValueType(),
                        GCCCPR_Packet.GCCCP_RspCode.getFEControlError(gcccp_SetValue.getRspCode()));
                break;

            case Packet.PacketType.GCCCPR_GetIndoorBikeValueSettingsPacket: {

                synchronized (ML) {

                    final GCCCPR_GetIndoorBikeValueSettingsPacket pkt = (GCCCPR_GetIndoorBikeValueSettingsPacket) packet;

                    final boolean success = pkt.success();

                    if (success) {
                        // Wraps the packet so its ranges are exposed as four separate
                        // value-settings objects.
                        ML.feIndoorBikeValueSettings = new FEIndoorBikeValueSettingsImplem(pkt);
                    }

                    notifyFEControlIndoorBikeValueSettings(
                            success ? FEControlEventType.GET_SUCCESS : FEControlEventType.GET_FAILED,
                            ML.feIndoorBikeValueSettings);
                }

            }
                break;

            // Value settings responses
            case Packet.PacketType.GCCCPR_GetSpeedSettingsPacket:
            case Packet.PacketType.GCCCPR_GetInclineSettingsPacket:
            case Packet.PacketType.GCCCPR_GetResistanceSettingsPacket:
            case 251:
            case Packet.PacketType.GCCCPR_GetTargetHeartRateSettingsPacket:

                synchronized (ML) {
                    // Each packet type in this group must also implement FEControlValueSettings,
                    // otherwise the next cast throws ClassCastException.
                    final GCCCPR_Packet pkt = (GCCCPR_Packet) packet;
                    final FEControlValueSettings valueSettings = (FEControlValueSettings) pkt;

                    final boolean success = pkt.success();
                    // The value type comes from the packet itself, which lets one branch serve
                    // every settings response.
                    final FEControlValueType valueType = valueSettings.getFEControlValueType();

                    if (success) {
                        // A newer successful response for the same type replaces the older entry.
                        ML.feValueSettings.put(valueType, valueSettings);
                    }

                    // For example, if incline settings succeed and a later incline request fails,
                    // listeners get GET_FAILED with the earlier incline settings.
                    notifyFEValueSettings(success ? FEControlEventType.GET_SUCCESS
                            : FEControlEventType.GET_FAILED, valueType, ML.feValueSettings.get(valueType));
                }

                break;

            case Packet.PacketType.GCCCPR_WorkoutControlPacket:

                synchronized (ML) {
                    final GCCCPR_WorkoutControlPacket pkt = (GCCCPR_WorkoutControlPacket) packet;
                    final FEWorkoutControlType workoutControlType = pkt.getFEWorkoutControlType();
                    // A null error means the device accepted the command; only then is the type
                    // cached.
                    final FEControlError err = GCCCPR_Packet.GCCCP_RspCode.getFEControlError(pkt.getRspCode());

                    if (err == null) {
                        ML.feWorkoutControlType = workoutControlType;
                    }
                    // Listeners are told the result whether or not the command was accepted.
                    notifyWorkoutControlRsp(workoutControlType, err);
                }
                break;
        }

    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendGetFEControlFeatures() {
        L.d("sendGetFEControlFeatures");
        // The return value only reports whether the write was issued; the features themselves
        // arrive later in processPacket.
        return executeWriteCommand(GCCCPR_GetControlFeaturesPacket.encode(),
                Packet.PacketType.GCCCPR_GetControlFeaturesPacket).success();
    }

    @Override
    public boolean sendGetFEControlValueSettings(FEControlValueType valueType) {
        L.d("sendGetFEControlValueSettings", valueType);
        return false;
    }

    @Override
    public boolean sendSetIncline(double percent) {
        L.d("sendSetIncline", percent);
        // Every set command expects a GCCCPR_SetValuePacket reply, so its outcome reaches
        // listeners through onSetValueRsp.
        return executeWriteCommand(GCCCPR_SetValuePacket.encodeSetIncline(percent), Packet.PacketType.GCCCPR_SetValuePacket)
                .success();
    }

    @Override
    public boolean sendSetIndoorBikeSimulationConstants(double wheelCircum, double totalWeight) {
        L.d("sendSetIndoorBikeSimulationConstants wheelCircum=" + wheelCircum, "totalWeight="
                + totalWeight);
        // The two constants are encoded together into one set-value request.
        return executeWriteCommand(
                GCCCPR_SetValuePacket.encodeSetIndoorBikeSimulationConstants(wheelCircum,
                        totalWeight), Packet.PacketType.GCCCPR_SetValuePacket).success();
    }

    @Override
    public boolean sendSetIndoorBikeSimulationSettings(double wind, double grade, double crr,
            double cw) {
        L.d("sendSetTargetHeartRate windSpeed=" + wind, "grade=" + grade, "CRR=" + crr, "CWR=" + cw);
        return executeWriteCommand(
                GCCCPR_SetValuePacket.encodeSetIndoorBikeSimulationSettings(wind, grade, crr, cw),
                Packet.PacketType.GCCCPR_SetValuePacket).success();
    }

    @Override
    public boolean sendSetResistance(int val) {
        L.d("sendSetResistance", val);
        return executeWriteCommand(GCCCPR_SetValuePacket.encodeSetResistance(val), Packet.PacketType.GCCCPR_SetValuePacket)
                .success();
    }

    @Override
    public boolean sendSetSpeed(double kph) {
        L.d("sendSetSpeed", kph);
        return executeWriteCommand(GCCCPR_SetValuePacket.encodeSetSpeed(kph), Packet.PacketType.GCCCPR_SetValuePacket)
                .success();
    }

    @Override
    public boolean sendSetTargetHeartRate(int target) {
        L.d("sendSetTargetHeartRate", target);
        return executeWriteCommand(GCCCPR_SetValuePacket.encodeSetTargetHR(target),
                Packet.PacketType.GCCCPR_SetValuePacket).success();
    }

    @Override
    public boolean sendSetTargetPower(int target) {
        L.d("sendSetTargetPower", target);
        return executeWriteCommand(GCCCPR_SetValuePacket.encodeSetTargetPower(target),
                Packet.PacketType.GCCCPR_SetValuePacket).success();
    }

    @Override
    public boolean sendWorkoutControl(FEWorkoutControlType workoutControlType) {
        L.d("sendWorkoutControl", workoutControlType);
        final byte gcWorkoutControlPkt = GCCCPR_WorkoutControlPacket.encode(workoutControlType);
        return executeWriteCommand(gcWorkoutControlPkt, Packet.PacketType.GCCCPR_WorkoutControlPacket).success();
    }

    /**
     * The notify helpers call each listener directly on the caller's thread, with no handler post.
     */
    private void notifyFEControlFeatures(final FEControlEventType eventType,
            final FEControlFeatures feControlFeatures) {

        for (Listener listener : mListeners) {
            listener.onFEControlFeatures(eventType, feControlFeatures);
        }
    }

    private void notifyFEControlIndoorBikeValueSettings(final FEControlEventType eventType,
            final FEControlIndoorBikeValueSettings settings) {

        for (Listener listener : mListeners) {
            listener.onFEControlIndoorBikeValueSettings(eventType, settings);
        }
    }

    private void notifyFEValueSettings(final FEControlEventType eventType,
            final FEControlValueType valueType, final FEControlValueSettings feValueSettings) {

        for (Listener listener : mListeners) {
            listener.onFEControlValueSettings(eventType, valueType, feValueSettings);
        }
    }

    private void notifySetValueRsp(FEControlValueType valueType, FEControlError err) {

        for (Listener listener : mListeners) {
            listener.onSetValueRsp(valueType, err);
        }
    }

    private void notifyWorkoutControlRsp(FEWorkoutControlType workoutControlType,
            FEControlError err) {

        for (Listener listener : mListeners) {
            listener.onWorkoutControlRsp(workoutControlType, err);
        }
    }

    /**
     * Holds a minimum, a maximum and an optional increment. getFEControlValueType always reports
     * INDOOR_BIKE_SIM_SETTINGS, whichever of the four simulation parameters the object describes.
     */
    private class FEValueSettingsImplem implements FEControlValueSettings {

        private final double mMaximum;

        private final double mMinimum;

        /**
         * Boxed so that null can mean no increment; the CRR and CW entries pass null.
         */
        private final Double mMinimumIncrem;

        public FEValueSettingsImplem(double max, double min, Double minIncrem) {
            mMaximum = max;
            mMinimum = min;
            mMinimumIncrem = minIncrem;
        }

        @Override
        public FEControlValueType getFEControlValueType() {
            return FEControlValueType.INDOOR_BIKE_SIM_SETTINGS;
        }

        @Override
        public double getMaximum() {
            return mMaximum;
        }

        @Override
        public double getMinimum() {
            return mMinimum;
        }

        @Override
        public Double getMinimumIncrement() {
            return mMinimumIncrem;
        }

    }

    private class FEIndoorBikeValueSettingsImplem implements FEControlIndoorBikeValueSettings {

        private final FEValueSettingsImplem mCRR;

        private final FEValueSettingsImplem mCW;

        private final FEValueSettingsImplem mGrade;

        private final FEValueSettingsImplem mWindSpeed;

        /**
         * Copies the ranges out of the packet when it is built, always passing the maximum before
         * the minimum. Only grade and wind speed carry an increment.
         */
        public FEIndoorBikeValueSettingsImplem(GCCCPR_GetIndoorBikeValueSettingsPacket pkt) {
            mCRR = new FEValueSettingsImplem(pkt.getMaximumCoeffRollResSetting(), pkt
                    .getMinimumCoeffRollResSetting(), null);
            mCW = new FEValueSettingsImplem(pkt.getMaximumCoeffWindSetting(), pkt
                    .getMinimumCoeffWindSetting(), null);
            mGrade = new FEValueSettingsImplem(pkt.getMaximumGradeSetting(), pkt
                    .getMinimumGradeSetting(), pkt.getMinimumGradeIncrement());
            mWindSpeed = new FEValueSettingsImplem(pkt.getMaximumWindSpeedSetting(), pkt
                    .getMinimumWindSpeedSetting(), pkt.getMinimumWindSpeedIncrement());
        }

        @Override
        public FEControlValueSettings getCRRSettings() {
            return mCRR;
        }

        @Override
        public FEControlValueSettings getCWSettings() {
            return mCW;
        }

        @Override
        public FEControlValueSettings getGradeSettings() {
            return mGrade;
        }

        @Override
        public FEControlValueSettings getWindSpeedSettings() {
            return mWindSpeed;
        }

    }

}
