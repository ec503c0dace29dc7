/*
 * Declares firmware upgrade control. upgradeFirmware starts an upgrade, either without arguments
 * or from a file path, and returns a FirmwareUpgradeResult at once. Download and flash progress
 * are reported separately to Listeners as a percent with a completion flag, and a failure arrives
 * with its result code. The progress getters, isFirmwareUpgradeInProgress and
 * getLastFirmwareUpgradeResult let callers poll the same state instead, and cancelFirmwareUpgrade
 * asks for a stop.
 */
package com.ralrevio.connector.capabilities;

public interface FirmwareUpgrade extends Capability {

    public interface Listener {
        public void onFirmwareDownloadProgressChanged(int progressPercent, boolean isComplete);
        
        public void onFirmwareFlashProgressChanged(int progressPercent, boolean isComplete);
        
        public void onFirmwareUpgradeFailed(FirmwareUpgradeResult errorMessage);
    }
    
    /**
     * Each constant's key equals its own name, so getKey gives the same text as name().
     */
    public enum FirmwareUpgradeResult {
        BUSY("BUSY"),
        DEVICE_CONNECTION_ERROR("DEVICE_CONNECTION_ERROR"),
        DEVICE_CRC_ERROR("DEVICE_CRC_ERROR"),
        DEVICE_ERROR("DEVICE_ERROR"),
        DEVICE_NO_DFU_MODE("DEVICE_NO_DFU_MODE"),
        DEVICE_TIMEOUT("DEVICE_TIMEOUT"),
        DOWNLOAD_CONNECTION_ERROR("DOWNLOAD_CONNECTION_ERROR"),
        DOWNLOAD_SERVER_ERROR("DOWNLOAD_SERVER_ERROR"),
        ENCRYPTED_NOT_SUPPORTED("ENCRYPTED_NOT_SUPPORTED"),
        FIRMWARE_MISSING_ERROR("FIRMWARE_MISSING_ERROR"),
        FIRMWARE_PARSE_ERROR("FIRMWARE_PARSE_ERROR"),
        FIRMWARE_UPGRADE_NOT_SUPPORTED("FIRMWARE_UPGRADE_NOT_SUPPORTED"),
        INVALID_TARGET_LOCATION_AB("INVALID_TARGET_LOCATION_AB"),
        NOT_READY("NOT_READY"),
        SUCCESS("SUCCESS"),
        UNRECOGNIZED_DEVICE("UNRECOGNIZED_DEVICE"),
        UPGRADE_ALREADY_IN_PROGRESS("UPGRADE_ALREADY_IN_PROGRESS"),
        USER_CANCELLED("USER_CANCELLED"),
        FILE_ERROR("FILE_ERROR"),
        INSUFFICIENT_BATTERY("INSUFFICIENT_BATTERY"),
        ;
        
        private final String key;
        
        private FirmwareUpgradeResult(String key) {
            this.key = key;
        }
        
        public String getKey() {
            return key;
        }
        
        /**
         * Only SUCCESS passes; every other constant, including BUSY and NOT_READY, gives false.
         */
        public boolean success() {
            return this == SUCCESS;
        }
    }

    public void addListener(FirmwareUpgrade.Listener listener);
    
    public FirmwareUpgradeResult upgradeFirmware();
    
    /**
     * Variant given an absolute path to a firmware file.
     */
    public FirmwareUpgradeResult upgradeFirmware(String absoluteFilePath);
    
    public void removeListener(FirmwareUpgrade.Listener listener);
    
    public boolean isFirmwareUpgradeInProgress();

    public int getFirmwareDownloadProgess();
    
    public int getFirmwareFlashProgess();
    
    public FirmwareUpgradeResult getLastFirmwareUpgradeResult();
    
    public void cancelFirmwareUpgrade();
}
