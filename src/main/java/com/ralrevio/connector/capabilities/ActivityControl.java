package com.ralrevio.connector.capabilities;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.util.QuadraticCurveFitter;

import java.util.Arrays;

/**
 * Activity type and per-activity calibration of a TICKR X. Every send only reports whether the
 * request went out; the outcome arrives later through the Listener.
 */
public interface ActivityControl extends Capability {

    /**
     * Calibration payload of one activity, sent and received in parts of 1-15 bytes.
     */
    public static abstract class CalibrationData {

        public abstract ActivityType getActivityType();

        public abstract byte[] getData(int part);
    }

    /**
     * Running calibration: the curve speed = A·t² + B·t + C over the mean ground contact time t
     * (s), sent in one part as A, B and C, each a little-endian 32-bit float. The tree gives no
     * other layout for this payload.
     */
    public static class CalibrationDataRun extends CalibrationData {

        private final float a;
        private final float b;
        private final float c;

        private CalibrationDataRun(float a, float b, float c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }

        /**
         * Null when data is missing or shorter than the three values.
         */
        public static CalibrationDataRun fromData(byte[] data) {
            if (data == null || data.length < 12) {
                return null;
            }
            Decoder decoder = new Decoder(data);
            return new CalibrationDataRun(decoder.float4(), decoder.float4(), decoder.float4());
        }

        public static CalibrationDataRun fromCurveParams(QuadraticCurveFitter.CurveParams curve) {
            return new CalibrationDataRun((float) curve.getA(), (float) curve.getB(), (float) curve.getC());
        }

        @Override
        public ActivityType getActivityType() {
            return ActivityType.RUNNING;
        }

        @Override
        public byte[] getData(int part) {
            Encoder encoder = new Encoder();
            encoder.float4(a);
            encoder.float4(b);
            encoder.float4(c);
            return encoder.toByteArray();
        }

        @Override
        public String toString() {
            return "CalibrationDataRun [A=" + a + " B=" + b + " C=" + c + "]";
        }
    }

    /**
     * X_COUNTING calibration travels in two parts. Nothing in the tree describes their content,
     * so both parts are kept as the device sent them.
     */
    public static class CalibrationDataXCount extends CalibrationData {

        private final byte[] part0;
        private final byte[] part1;

        private CalibrationDataXCount(byte[] part0, byte[] part1) {
            this.part0 = part0;
            this.part1 = part1;
        }

        /**
         * Null when either part is missing or empty.
         */
        public static CalibrationDataXCount fromData(byte[] part0, byte[] part1) {
            if (part0 == null || part1 == null || part0.length == 0 || part1.length == 0) {
                return null;
            }
            return new CalibrationDataXCount(part0, part1);
        }

        @Override
        public ActivityType getActivityType() {
            return ActivityType.X_COUNTING;
        }

        @Override
        public byte[] getData(int part) {
            return part == 0 ? part0 : part1;
        }

        @Override
        public String toString() {
            return "CalibrationDataXCount [" + Arrays.toString(part0) + " " + Arrays.toString(part1) + "]";
        }
    }

    public interface Listener {

        /**
         * calibrationData is null when success is false.
         */
        public void onGetActivityCalibration(boolean success, ActivityType activityType, CalibrationData calibrationData);

        public void onGetActivityType(boolean success, ActivityType activityType);

        public void onResetActivityCalibration(boolean success, ActivityType activityType);

        public void onSetActivityCalibration(boolean success, ActivityType activityType);

        public void onSetActivityType(boolean success, ActivityType requestedActivityType, ActivityType currentActivityType);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * Last type the device reported, or null before it answered.
     */
    public ActivityType getActivityType();

    public boolean sendGetActivityCalibration(ActivityType activityType);

    public boolean sendGetActivityType();

    public boolean sendResetActivityCalibration(ActivityType activityType);

    public boolean sendSetActivityCalibration(CalibrationData calibrationData);

    public boolean sendSetActivityType(ActivityType activityType);
}
