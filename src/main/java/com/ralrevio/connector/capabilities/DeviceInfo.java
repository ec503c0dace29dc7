package com.ralrevio.connector.capabilities;

/**
 * Text fields describing the device (Device Information service, device name, ANT+ common pages).
 */
public interface DeviceInfo extends Capability {

    public enum Type {
        DEVICE_NAME,
        FIRMWARE_REVISION,
        HARDWARE_REVISION,
        MANUFACTURER_NAME,
        MODEL_NUMBER,
        SERIAL_NUMBER,
        SOFTWARE_REVISION,
        SYSTEM_ID;
    }

    public interface Listener {
        public void onDeviceInfo(Type type, String value);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * Last value saved for this device, or null.
     */
    public String getDeviceInfo(Type type);

    /**
     * The value arrives later through Listener.onDeviceInfo.
     */
    public boolean sendReadDeviceInfo(Type type);
}
