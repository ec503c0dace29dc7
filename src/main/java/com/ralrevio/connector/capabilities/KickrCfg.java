/*
 * Declares configuration access for a trainer device. It covers feature toggles identified by
 * integer codes, reading and assigning device info (serial number and ANT id), reboot, and a brake
 * strength factor. Requests go out through send* methods that return a boolean, and their outcomes
 * arrive later through Listener callbacks. Plain getters such as getDeviceInfo,
 * isKickrFeatureEnabled and getBrakeStrengthFactor sit beside the matching requests. Threading
 * annotations mark which calls are tied to the UI thread and which may run on any thread.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface KickrCfg {

    @UiThread
    enum KickrFeature {
        /**
         * Each constant carries a distinct wire code from 1 to 6, and the static initialiser below
         * checks that the codes stay distinct.
         */
        CONSUME_ANT_CADENCE(1),
        REGULATE_POWER_FROM_ANT(2),
        ERG_MODE_SPEED_SIMULATION(3),
        SIMULATE_SPEED_FROM_DOWNHILL(4),
        POWER_FROM_STRAIN_GAUGE(5),
        ERG_MODE_POWER_SMOOTHING(6);

        /**
         * values() returns a new array on every call, so the array is built once and shared here.
         */
        public final static KickrFeature[] VALUES = values();

        private static SparseArray<KickrFeature> CODE_LOOKUP = new SparseArray<>();

        // Builds the code lookup, rejecting duplicate codes
        static {
            // This block sits after the VALUES and CODE_LOOKUP declarations, so both are set
            // before it runs. A repeated code throws AssertionError, which makes initialisation of
            // the enum fail.
            for (KickrFeature value : VALUES) {
                int code = value.getCode();
                if (CODE_LOOKUP.indexOfKey(code) >= 0)
                    throw new AssertionError("Non unique code " + code);
                CODE_LOOKUP.put(code, value);
            }
        }

        private final int code;

        KickrFeature(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Looks the code up in CODE_LOOKUP. For example, fromCode(3) returns
         * ERG_MODE_SPEED_SIMULATION, while an unmapped code such as 0 or 7 returns null.
         */
        public static KickrFeature fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    @UiThread
    interface Listener {

        void onGetDeviceInfoResponse(boolean success, KickrDeviceInfo deviceInfo);

        void onAssignDeviceInfoResponse(boolean success);

        void onGetKickrFeatureRsp(boolean success, @NonNull KickrFeature kickrFeature, boolean enabled);

        void onSetKickrFeatureRsp(boolean success, @NonNull KickrFeature kickrFeature, boolean enabled);
    }

    @UiThread
    void addListener(@NonNull Listener listener);

    @UiThread
    void removeListener(@NonNull Listener listener);

    @AnyThread
    KickrDeviceInfo getDeviceInfo();

    @UiThread
    void sendGetDeviceInfo();

    @UiThread
    boolean sendAssignDeviceInfo(long serialNumber, long antId);

    @AnyThread
    boolean sendRebootRequest();

    @AnyThread
    boolean sendGetKickrFeatureEnabled(@NonNull KickrFeature feature);

    @AnyThread
    boolean sendSetKickrFeatureEnabled(@NonNull KickrFeature feature, boolean enable);

    @AnyThread
    Boolean isKickrFeatureEnabled(@NonNull KickrFeature feature);

    @AnyThread
    boolean sendGetBrakeStrengthFactor();

    @AnyThread
    boolean sendSetBrakeStrengthFactor(double factor);

    @AnyThread
    double getBrakeStrengthFactor();

}
