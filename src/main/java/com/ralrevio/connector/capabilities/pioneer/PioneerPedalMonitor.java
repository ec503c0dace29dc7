/*
 * Declares a capability for a pedal power sensor. It covers connection and calibration commands,
 * state getters, and a data snapshot, with left and right pedals told apart by ANTSensorType.
 * Nested classes hold int constants with source-retained @IntDef annotations, plus static helpers
 * that classify or label those values for logs. Each sendGet/sendSet command is meant for a worker
 * thread and returns a boolean. Replies arrive through Listener callbacks such as onSensorMode and
 * onMagnetStatus, while matching getters such as getSensorMode and getMagnetStatus read state
 * without sending a request.
 */
package com.ralrevio.connector.capabilities.pioneer;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PioneerPedalMonitor extends Capability {

    /**
     * The connection state of the SensorMode
     */
    class ConnectionMode {

        /**
         * The values run from 0 to 4 with no gaps, and isKnown and toString handle exactly these
         * five.
         */
        public static final int UNKNOWN = 0;
        public static final int PEDAL_MONITOR = 1;
        public static final int ANTPLUS_SINGLE = 2;
        public static final int ANTPLUS_DUAL = 3;
        public static final int INVALID = 4;

        @IntDef({UNKNOWN, PEDAL_MONITOR, ANTPLUS_SINGLE, ANTPLUS_DUAL, INVALID})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ConnectionModeEnum {}

        /**
         * Only the three real modes return true. UNKNOWN and INVALID return false quietly, while
         * any other int is passed to Log.assert_ first. For example, isKnown(7) reaches the
         * default branch, asserts with 7 and returns false.
         */
        public static boolean isKnown(@ConnectionModeEnum int value) {
            switch (value) {
                case UNKNOWN:
                case INVALID:
                    return false;
                case PEDAL_MONITOR:
                case ANTPLUS_SINGLE:
                case ANTPLUS_DUAL:
                    return true;
                default:
                    Log.assert_(value);
                    return false;
            }
        }

        @NonNull
        public static String toString(@ConnectionModeEnum int value) {
            switch (value) {
                case PEDAL_MONITOR:
                    return "PEDAL_MONITOR";
                case ANTPLUS_SINGLE:
                    return "SINGLE";
                case ANTPLUS_DUAL:
                    return "DUAL";
                case INVALID:
                    return "INVALID";
                case UNKNOWN:
                    return "UNKNOWN";
            }
            return "UNKNOWN_" + value;
        }
    }

    /**
     * The calibration operating modes of the Pioneer pedal monitor sensor.
     * Used with sendEnterMagnetCalibMode, sendExitMagnetCalibMode, and sendGetMagnetCalibMode.
     */
    class MagnetCalibMode {

        /**
         * UNKNOWN is 255, not 6, so the states are not one contiguous range.
         */
        public static final int READY = 0;
        public static final int ENTERING = 1;
        public static final int CALIBRATING = 2;
        public static final int CALIBRATED = 3;
        public static final int SAVING = 4;
        public static final int EXITING = 5;
        public static final int UNKNOWN = 255;

        @IntDef({READY, ENTERING, CALIBRATING, CALIBRATED, SAVING, EXITING, UNKNOWN})
        @Retention(RetentionPolicy.SOURCE)
        public @interface MagnetCalibModeEnum {}

        @NonNull
        public static String toString(@MagnetCalibModeEnum int value) {
            switch (value) {
                case READY:
                    return "READY";
                case ENTERING:
                    return "ENTERING";
                case CALIBRATING:
                    return "CALIBRATING";
                case CALIBRATED:
                    return "CALIBRATED";
                case SAVING:
                    return "SAVING";
                case EXITING:
                    return "EXITING";
                case UNKNOWN:
                    return "UNKNOWN";
            }
            return "UNKNOWN_" + value;
        }
    }

    /**
     * Presence status of the magnet
     */
    class MagnetStatus {

        /**
         * These constants are the values passed to Listener.onMagnetStatus and returned by
         * getMagnetStatus.
         */
        public final static int NOT_PRESENT = 0;
        public final static int PRESENT = 1;
        public final static int UNKNOWN = 2;

        @IntDef({NOT_PRESENT, PRESENT, UNKNOWN})
        @Retention(RetentionPolicy.SOURCE)
        public @interface MagnetStatusEnum {}

        @NonNull
        public static String toString(@MagnetStatusEnum int value) {
            switch (value) {
                case NOT_PRESENT:
                    return "NOT_PRESENT";
                case PRESENT:
                    return "PRESENT";
                case UNKNOWN:
                    return "UNKNOWN";
            }
            Log.assert_(value);
            return "UNKNOWN_" + value;
        }
    }

    /**
     * The operating modes of the pedal sensors.
     *
     * Used with sendGetSensorMode and getSensorMode.
     */
    class SensorMode {

        /**
         * The numbers do not follow declaration order: ANT_PLUS_DUAL_SUB is 3 while
         * ANT_PLUS_DUAL_MAIN_NO_SUB is 6. Code must compare against the constants, not their
         * positions.
         */
        public static final int ANT_PLUS_RIGHT = 0;
        public static final int ANT_PLUS_LEFT = 1;
        public static final int ANT_PLUS_DUAL_MAIN = 2;
        public static final int ANT_PLUS_DUAL_MAIN_NO_SUB = 6;
        public static final int ANT_PLUS_DUAL_SUB = 3;

        public static final int PEDALLING_SENSOR_RIGHT = 4;
        public static final int PEDALLING_SENSOR_LEFT = 5;

        public static final int PEDALLING_SENSOR_RIGHT_HIGH = 7;
        public static final int PEDALLING_SENSOR_LEFT_HIGH = 8;

        public static final int UNKNOWN = 255;

        @IntDef({ANT_PLUS_RIGHT, ANT_PLUS_LEFT,
                ANT_PLUS_DUAL_MAIN, ANT_PLUS_DUAL_SUB, ANT_PLUS_DUAL_MAIN_NO_SUB,
                PEDALLING_SENSOR_RIGHT, PEDALLING_SENSOR_LEFT,
                PEDALLING_SENSOR_RIGHT_HIGH, PEDALLING_SENSOR_LEFT_HIGH,
                UNKNOWN})
        @Retention(RetentionPolicy.SOURCE)
        public @interface SensorModeEnum {}

        /**
         * This returns true only for 0 and 1. The PEDALLING_SENSOR modes are single-sided by name
         * but still return false.
         */
        public static boolean isSingle(@SensorModeEnum int value) {
            return value == ANT_PLUS_RIGHT || value == ANT_PLUS_LEFT;
        }

        /**
         * This returns true only for 2 and 3, so ANT_PLUS_DUAL_MAIN_NO_SUB (6) returns false.
         */
        public static boolean isDual(@SensorModeEnum int value) {
            return value == ANT_PLUS_DUAL_MAIN || value == ANT_PLUS_DUAL_SUB;
        }

        @NonNull
        public static String toString(@SensorModeEnum int value) {
            switch (value) {
                case ANT_PLUS_RIGHT:
                    return "ANT_PLUS_RIGHT";
                case ANT_PLUS_LEFT:
                    return "ANT_PLUS_LEFT";
                case ANT_PLUS_DUAL_MAIN:
                    return "ANT_PLUS_DUAL_MAIN";
                case ANT_PLUS_DUAL_SUB:
                    return "ANT_PLUS_DUAL_SUB";
                case PEDALLING_SENSOR_RIGHT:
                    return "PEDALLING_SENSOR_RIGHT";
                case PEDALLING_SENSOR_LEFT:
                    return "PEDALLING_SENSOR_LEFT";
                case ANT_PLUS_DUAL_MAIN_NO_SUB:
                    return "ANT_PLUS_DUAL_MAIN_NO_SUB";
                case PEDALLING_SENSOR_RIGHT_HIGH:
                    return "PEDALLING_SENSOR_RIGHT_HIGH";
                case PEDALLING_SENSOR_LEFT_HIGH:
                    return "PEDALLING_SENSOR_LEFT_HIGH";
                case UNKNOWN:
                    return "UNKNOWN";
            }
            return "UNKNOWN_" + value;
        }
    }

    /**
     * An interface for getting ManualZeroCalibrationResults.
     */
    public interface ManualZeroCalibrationResult {

        /**
         * These are the values passed to Listener.onManualZeroCalibrationResult and returned by
         * getManualZeroCalibrationResult.
         */
        boolean isSuccess();

        int getTangentialValue();

        int getRadialValue();
    }

    /**
     * This is the snapshot passed to onPioneerPedalMonitorData and returned by getData.
     */
    public interface Data extends Capability.Data {

        public short getCadenceRpm();

        public double getTorqueNm();

        /**
         * The int argument selects a side, and getForceFactor takes the same argument.
         */
        public double getAngleRad(int leftRight);

        /**
         * @return Value between 0 (dead) to 1 (max, always in good range).
         */
        public double getForceFactor(int leftRight);

        /**
         * These arrays are returned as-is with no stated length.
         */
        public float[] getNormals();

        public float[] getTangents();

        public boolean isLeft();

        /**
         * @return Efficiency % (0 if unknown)
         */
        public short getEfficiencyPercent();

        public ANTSensorType getANTSensorType();
    }

    /**
     * Per-side callbacks take an ANTSensorType, while onAutoZeroMode, onConnectionStateChanged and
     * onPowerValues report other state.
     */
    public interface Listener {

        /**
         * @param antSensorType ANT_LEFT or ANT_RIGHT
         * @param sensorMode    a SensorMode value
         */
        void onSensorMode(@NonNull ANTSensorType antSensorType, @SensorMode.SensorModeEnum int sensorMode);

        /**
         * @param antSensorType ANT_LEFT or ANT_RIGHT
         * @param magnetStatus  a MagnetStatus value
         */
        void onMagnetStatus(@NonNull ANTSensorType antSensorType, @MagnetStatus.MagnetStatusEnum int magnetStatus);

        /**
         * @param antSensorType      ANT_LEFT or ANT_RIGHT
         * @param magnetCalibStatus  a MagnetCalibMode value
         */
        void onMagnetCalibrationMode(@NonNull ANTSensorType antSensorType, @MagnetCalibMode.MagnetCalibModeEnum int magnetCalibStatus);

        /**
         * @param antSensorType ANT_LEFT or ANT_RIGHT
         * @param crankLengthMm in mm
         */
        void onCrankLength(@NonNull ANTSensorType antSensorType, double crankLengthMm);

        /**
         * @param autoZeroMode    true if auto zero mode is enabled, false if not
         * @param manualCalibSupported true if manual zero calibration is supported
         */
        void onAutoZeroMode(boolean autoZeroMode, boolean manualCalibSupported);

        void onManualZeroCalibrationResult(@NonNull ANTSensorType antSensorType, @NonNull ManualZeroCalibrationResult manualZeroCalibrationResult);

        /**
         * This is the callback counterpart of isConnected.
         */
        void onConnectionStateChanged(boolean connected);

        void onPioneerPedalMonitorData(@NonNull ANTSensorType antSensorType,
                @NonNull PioneerPedalMonitor.Data data);

        /**
         * One call carries a full power event for one side: event time and count, power, torque,
         * angle and cadence.
         */
        void onPowerValues(@NonNull ANTSensorType antSensorType,
                        long eventTime, long eventCount, double power, double torque, double angle, int cadence);

    }

    /**
     * Puts the pedal monitor into pedal monitor mode (aka pairing mode),
     * which begins a quick calibration.
     *
     * @param forceCalibration    1 = yes, 0 = no
     * @param calibrationTimeoutS in seconds
     * @return true if successful, false if not
     */
    @WorkerThread
    boolean sendEnterConnectionMode(int forceCalibration, int calibrationTimeoutS);

    /**
     * The reply arrives through Listener.onCrankLength.
     */
    @WorkerThread
    boolean sendGetCrankLength();

    @WorkerThread
    boolean sendGetAutoZeroMode();

    /**
     * The resulting state is reported through onAutoZeroMode and isInAutoZeroMode.
     */
    @WorkerThread
    boolean sendSetAutoZeroMode(boolean enabled);

    /**
     * Both this and sendForcePreview take a pressure in hPa.
     */
    @WorkerThread
    boolean sendSetAtmosphericPressure(double hPa);

    @WorkerThread
    boolean sendForcePreview(double hPa);

    /**
     * The result is delivered through onManualZeroCalibrationResult and kept for
     * getManualZeroCalibrationResult.
     */
    @WorkerThread
    boolean sendStartManualZeroCalibration();

    @WorkerThread
    boolean sendGetMagnetStatus();

    @WorkerThread
    boolean sendGetSensorMode();

    /**
     * The progress of calibration is reported as MagnetCalibMode values through
     * onMagnetCalibrationMode.
     */
    @WorkerThread
    boolean sendEnterMagnetCalibMode();

    /**
     * Passing true ends calibration as canceled, and false ends it without cancellation.
     */
    @WorkerThread
    boolean sendExitMagnetCalibMode(boolean calibCanceled);

    @WorkerThread
    boolean sendGetMagnetCalibMode();

    @WorkerThread
    boolean sendGetFirmwareVersion();

    /**
     * Callbacks reach only listeners added here. Both this method and removeListener take a
     * non-null listener.
     */
    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    int getAntDeviceNumber();

    @NonNull
    ANTSensorType getANTSensorType();

    /**
     * This returns a SensorMode constant, which can be UNKNOWN (255).
     */
    @SensorMode.SensorModeEnum
    int getSensorMode();

    @MagnetCalibMode.MagnetCalibModeEnum
    int getMagnetCalibMode();

    /**
     * This is a plain int, unlike the other calibration getters, which return constants.
     */
    int getMagnetCalibTurns();

    @MagnetStatus.MagnetStatusEnum
    int getMagnetStatus();

    /**
     * This returns null until a manual zero calibration result is available.
     */
    @Nullable
    ManualZeroCalibrationResult getManualZeroCalibrationResult();

    /**
     * @return null if unknown, true if auto zero mode is enabled otherwise false
     */
    @Nullable
    Boolean isInAutoZeroMode();

    /**
     * @return null if unknown, true if auto zero mode supported otherwise false
     */
    @Nullable
    Boolean isAutoZeroModeSupported();

    /**
     * This is the polled counterpart of Listener.onConnectionStateChanged.
     */
    boolean isConnected();

    @Nullable
    public PioneerPedalMonitor.Data getData();
}
