package com.ralrevio.connector.capabilities;

import java.util.Map;

/**
 * Firmware version of the device and whether a newer recommended version exists.
 */
public interface FirmwareVersion extends Capability {

    public interface Listener {
        public void onFirmwareUpgradeRequired(String currentVersion, String recommendedVersion);

        public void onFirmwareVersion(String version);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * Description of the given version, or null when none is known.
     */
    public String getFirmwareDescription(String firmwareVersion);

    public String getFirmwareVersion();

    public String getFirmwareVersion(SensorComponent sensorComponent);

    public Map<SensorComponent, String> getFirmwareVersions();

    public String getRecommendedFirmwareVersion();

    public boolean isFirmwareUpgradeRequired();
}
