package com.ralrevio.connector.capabilities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This interface does not extend Capability. Cached getters return null when a value is unknown.
 */
public interface KickrAdvanced {
    /**
     * Value arguments are boxed. Unboxing a null one into int, double or float throws
     * NullPointerException.
     */
    public interface Listener {
        /**
         * Pairs with the cached getDeviceAvailability.
         */
        public void onDeviceAvailability(boolean isSharedWithBolt);

        /**
         * Received in response to {@link KickrAdvanced#sendGetHubHeight()} or {@link KickrAdvanced#sendSetHubHeight(int)}.
         */
        public void onHubHeight(int status, Integer hubHeightMm);

        /**
         * Received in response to {@link KickrAdvanced#sendSetTargetTilt(double)} or
         * {@link KickrAdvanced#sendGetTargetTilt()}.
         */
        public void onTargetTilt(int status, Double targetTiltDeg);

        /**
         * Received in response to {@link KickrAdvanced#sendGetTilt()}.
         */
        public void onTilt(int status, Double tiltDeg);

        /**
         * Received in response to {@link KickrAdvanced#sendGetTiltLimits()}.
         */
        public void onTiltLimits(int status, Double minimumTiltDeg, Double maximumTiltDeg);

        /**
         * Received in response to {@link KickrAdvanced#sendGetTiltMode()}.
         */
        public void onTiltMode(int status, TiltMode tiltMode);

        /**
         * Received in response to {@link KickrAdvanced#sendSetWheelBase(int)} or {@link KickrAdvanced#sendGetWheelBase()}.
         */
        public void onWheelBase(int status, Integer wheelBaseMm);

        /**
         * Received in response to {@link KickrAdvanced#sendSetZeroTiltOffset(float)} or
         * {@link KickrAdvanced#sendGetZeroTiltOffset()}.
         */
        public void onZeroTiltOffset(int status, Float zeroTiltOffsetMm);

    }

    /**
     * Same codes as HeadwindEventType and KickrBikeEventType.
     */
    public static class KickrAdvancedEventType {
        public static final int EVENT       = 0;
        public static final int SET_SUCCESS = 1;
        public static final int SET_FAILED  = 2;
        public static final int GET_SUCCESS = 3;
        public static final int GET_FAILED  = 4;

        @Retention(RetentionPolicy.SOURCE)
        public @interface KickrAdvancedEventTypeEnum {}

        /**
         * An unknown id returns "INVALID" without any assert, unlike the Headwind and KickrBike
         * versions.
         */
        public static String toString(@KickrAdvancedEventTypeEnum int event_id) {
            switch (event_id) {
                case EVENT:
                    return "EVENT";
                case SET_SUCCESS:
                    return "SET_SUCCESS";
                case SET_FAILED:
                    return "SET_FAILED";
                case GET_SUCCESS:
                    return "GET_SUCCESS";
                case GET_FAILED:
                    return "GET_FAILED";
                default:
                    return "INVALID";
            }
        }
    }

    /**
     * UNKNOWN is a real code, 0xFF (255). It is distinct from the null that fromCode(int) returns
     * for a code with no constant.
     */
    public enum TiltMode {
        UNLOCKED(0x00),
        LOCKED(0x01),
        UNKNOWN(0xFF),
        ;

        public static final TiltMode[] VALUES = TiltMode.values();

        private final int code;

        private TiltMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Falls back only when no constant matches. fromCode(2, UNKNOWN) gives UNKNOWN, but
         * fromCode(0xFF, LOCKED) also gives UNKNOWN, because 0xFF is a listed code.
         */
        public static TiltMode fromCode(int code, TiltMode defaultTiltMode) {
            TiltMode tiltMode = fromCode(code);
            return (tiltMode != null) ? tiltMode : defaultTiltMode;
        }

        /**
         * Linear scan with no uniqueness check, so if codes were duplicated the first declared
         * constant would win. Returns null when nothing matches.
         */
        public static TiltMode fromCode(int code) {
            for (TiltMode tiltMode : VALUES) {
                if (tiltMode.code == code) {
                    return tiltMode;
                }
            }
            return null;
        }
    }

    public void addListener(Listener listener);

    /**
     * Determine if the in-memory device is being shared with BOLT.
     * 
     * @return true if shared with BOLT, null if unknown
     */
    public Boolean getDeviceAvailability();

    /**
     * Determine the in-memory hub height of the device.
     *
     * @return hub height in mm, null if unknown
     */
    public Integer getHubHeight();

    /**
     * Determine the hub height of the device at Listener.onHubHeight.
     * 
     * @return true if request was sent
     */
    public boolean sendGetHubHeight();

    /**
     * Determine the in-memory maximum tilt limit of the device during simulation.
     * 
     * @return maximum tilt limit in degrees, null if unknown
     */
    public Double getTiltLimitMaximum();

    /**
     * Determine the in-memory minimum tilt limit of the device during simulation.
     *
     * @return minimum tilt limit in degrees, null if unknown
     */
    public Double getTiltLimitMinimum();

    /**
     * Determine the tilt limits of the device during simulation at
     * Listener.onTiltLimits.
     * 
     * @return true if request was sent
     */
    public boolean sendGetTiltLimits();

    /**
     * Determine the in-memory mode (locked or unlocked) of the device.
     *
     * @return current tilt mode
     */
    public TiltMode getTiltMode();

    /**
     * Determine mode (locked or unlocked) of the device at Listener.onTiltMode.
     * 
     * @return true if request was sent
     */
    public boolean sendGetTiltMode();

    /**
     * Determine the in-memory target tilt of the device.
     * 
     * <h2>Note:</h2>
     * This only makes sense for devices in the locked {@link TiltMode}.
     *
     * @return target tilt in degrees, null if unknown
     */
    public Double getTargetTilt();

    /**
     * Determine the target tilt of the device at Listener.onTargetTilt.
     * 
     * <h2>Note:</h2>
     * This only makes sense for devices in the locked {@link TiltMode}.
     * 
     * @return true if request was sent
     */
    public boolean sendGetTargetTilt();

    /**
     * Set the target tilt of the device; the result arrives at Listener.onTargetTilt.
     * 
     * <h2>Note:</h2>
     * This only makes sense for devices in the locked {@link TiltMode}.
     * 
     * @param targetTiltDeg target tilt in degrees
     * @return true if request was sent
     */
    public boolean sendSetTargetTilt(double targetTiltDeg);

    /**
     * Determine the in-memory current tilt of the device.
     *
     * @return current tilt in degrees, null if unknown
     */
    public Double getTilt();

    /**
     * Determine the current tilt of the device at Listener.onTilt.
     *
     * @return true if request was sent
     */
    public boolean sendGetTilt();

    /**
     * Determine the in-memory total zero-tilt offset of the device in millimiters.
     *
     * @return total zero-tilt offset in millimeters, null if unknown
     */
    public Float getZeroTiltOffset();

    /**
     * Determine the total zero-tilt offset of the device in millimeters at Listener.onZeroTiltOffset.
     * 
     * @return true if request was sent
     */
    public boolean sendGetZeroTiltOffset();

    /**
     * Set the total zero-tilt offset of the device in millimeters at Listener.onZeroTiltOffset.
     *
     * @param zeroTiltOffsetMm amount to set the total zero-tilt offset of in millimeters
     * @return true if request was sent
     */
    public boolean sendSetZeroTiltOffset(float zeroTiltOffsetMm);

    /**
     * Determine the in-memory cached wheel base of the device in millimeters.
     *
     * @return cached wheel base in millimeters, null if unknown
     */
    public Integer getWheelBase();

    /**
     * Determine the wheel base of the device in millimeters at Listener.onWheelBase.
     * 
     * @return true if request was sent
     */
    public boolean sendGetWheelBase();

    /**
     * Set the wheel base of the device in millimeters at Listener.onWheelBase.
     *
     * @param wheelBaseMm amount to set the wheel base of in millimeters
     * @return true if request was sent
     */
    public boolean sendSetWheelBase(int wheelBaseMm);

    /**
     * The set counterpart of sendGetHubHeight. The answer arrives at onHubHeight, the same
     * callback the get request uses.
     */
    public boolean sendSetHubHeight(int hubHeightMm);

    public void removeListener(Listener listener);
}
