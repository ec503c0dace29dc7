package com.ralrevio.connector.capabilities.bolt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.connector.capabilities.Capability;

import java.util.Map;

/**
 * Information and control of a Bolt's Wifi.
 */
public interface BoltWifi extends Capability {

    // @off
    public interface Listener {
        /** On Wifi scan result */
        public void onWifiScanResult(@NonNull BWifiNetwork network);
        /**
         * Called with the status reply; the latest one is also what getWifiStatus returns.
         */
        public void onWifiStatus(@NonNull BWifiStatus rsp);
        
        public void onConnectWifiRsp(@NonNull BWifiNetwork network, @NonNull BConnectResult result);
        public void onAllowWifiRsp(boolean bAllowed);
        public void onStartWifiScanRsp(@NonNull BStartScanResult result);
        public void onStopWifiScanRsp(@NonNull BStopScanResult result);
        public void onForgetWifiRsp(@NonNull BWifiNetwork network, @NonNull BForgetResult result);
        /**
         * The security type is a raw int here, not a BSecurityType, so it can carry codes that
         * BSecurityType.fromCode maps to null.
         */
        public void onConnectHiddenWifiRsp(int securityType, @NonNull String ssid, @NonNull BConnectResult result);
    }
    // @on
    
    public void addListener(@NonNull Listener listener);

    public void removeListener(@NonNull Listener listener);

    /**
     * Return the last known Map^[networkId, WifiNetwork] results from Bolt.
     * 
     * @return the last known results.
     */
    @NonNull
    public Map<Integer, BoltWifi.BWifiNetwork> getWifiNetworks();

    /**
     * Return the last known WifiStatus received from Bolt. Or null if none received.
     * 
     * @return the last known WifiStatus, or null if none received.
     */
    @Nullable
    public BWifiStatus getWifiStatus();

    /**
     * Ask Bolt to respond with Bolt's WiFi status.
     * 
     * @see Listener#onWifiStatus(BWifiStatus)
     * @return true if the request was transmitted successfully.
     */
    public boolean sendGetWifiStatus();

    /**
     * Ask Bolt to initiate a wifi network scan.
     * 
     * @see Listener#onWifiScanResult
     * @return true if the request was transmitted successfully.
     */
    public boolean sendStartWifiScan();

    /**
     * Ask Bolt to stop a wifi network scan.
     * 
     * @see Listener#onStopWifiScanRsp
     * @return true if the request was transmitted successfully.
     */
    public boolean sendStopWifiScan();

    /**
     * Ask Bolt to use the specified network.
     * 
     * @param network network to connect to
     * @param password network password, may be null
     * @return true if the request was transmitted successfully.
     */
    public boolean sendConnectWifi(@NonNull BoltWifi.BWifiNetwork network, @Nullable String password);

    /**
     * Ask Bolt to allow or disallow the use of Wifi.
     * 
     * @param bAllowed allow bolt to use Wifi
     * @return true if the request was transmitted successfully.
     */
    public boolean sendAllowWifi(boolean bAllowed);

    /**
     * Ask Bolt to forget the specified network.
     * 
     * @param network network to forget
     * @return true if the request was transmitted successfully.
     */
    public boolean sendForgetWifi(@NonNull BoltWifi.BWifiNetwork network);

    /**
     * Ask Bolt to connect to the specified hidden network.
     * 
     * @param securityType security type code of the network
     * @param ssid network SSID
     * @param password network password, may be null
     * @return true if the request was transmitted successfully.
     */
    public boolean sendConnectHiddenWifi(int securityType, @NonNull String ssid, @Nullable String password);

    /**
     * Only OK is defined, so every other stop-scan code decodes to null rather than to a failure
     * constant.
     */
    public static enum BStopScanResult {
        OK(0);

        /**
         * Cached because values() returns a fresh array copy on each call; fromCode scans this
         * copy instead.
         */
        private final static BStopScanResult[] VALUES = values();

        private final byte code;

        private BStopScanResult(int code) {
            // Stored as a byte. Every code declared here fits, but a constructor argument above
            // 127 would wrap to a negative value.
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public boolean success() {
            return this == OK;
        }

        /**
         * Returns null for any code without a constant. The byte field is widened to int for the
         * comparison, so 256 does not match OK(0). Callers must handle null.
         */
        public static BStopScanResult fromCode(int code) {
            for (BStopScanResult result : VALUES) {
                if (result.code == code) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * Declaration order differs from code order; lookup goes by code, so only ordinal() depends on
     * the order of the constants.
     */
    public static enum BStartScanResult {
        FAILED(1),
        OK(0);

        private final static BStartScanResult[] VALUES = values();

        private final byte code;

        private BStartScanResult(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public boolean success() {
            return this == OK;
        }

        public static BStartScanResult fromCode(int code) {
            for (BStartScanResult result : VALUES) {
                if (result.code == code) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * Unlike the scan results there is no success(); compare against OK directly.
     */
    public static enum BConnectResult {
        DECODING_ERROR(5),
        FAILED(3),
        NOT_FOUND(2),
        NOT_SCANNING(1),
        OK(0),
        /**
         * Codes 4 and 6 have no constant and decode to null.
         */
        OUT_OF_SEQUENCE(7);

        public static final BConnectResult[] VALUES = values();

        private final byte code;

        private BConnectResult(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Linear scan over six constants; null for unknown codes.
         */
        public static BConnectResult fromCode(int code) {
            for (BConnectResult result : VALUES) {
                if (result.code == code) {
                    return result;
                }
            }
            return null;
        }
    }

    public static enum BForgetResult {
        FAILED(3),
        NOT_FOUND(2),
        NOT_SCANNING(1),
        OK(0);

        public static final BForgetResult[] VALUES = values();

        private final byte code;

        private BForgetResult(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Same null-on-unknown rule as the other result enums.
         */
        public static BForgetResult fromCode(int code) {
            for (BForgetResult result : VALUES) {
                if (result.code == code) {
                    return result;
                }
            }
            return null;
        }
    }

    public static enum BSecurityType {
        OPEN(0),
        WEP(1),
        WPA(2);

        private final static BSecurityType[] VALUES = values();

        private final byte code;

        private BSecurityType(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public boolean isOpen() {
            return this == OPEN;
        }

        public boolean isWep() {
            return this == WEP;
        }

        public boolean isWpa() {
            return this == WPA;
        }

        /**
         * Null for any code other than 0, 1 or 2.
         */
        public static BSecurityType fromCode(int code) {
            for (BSecurityType type : VALUES) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    public static interface BWifiNetwork {

        public boolean isAvailable();

        public boolean isConnected();

        public boolean isSaved();

        public boolean hasAuthError();

        public int getId();

        public int getSignalLevel();

        @NonNull
        public BSecurityType getSecurityType();

        @NonNull
        public String getSsid();

        /**
         * Raw bytes, not a formatted string.
         */
        @NonNull
        public byte[] getBssid(); // MAC

    }

    // @off
    public static interface BWifiStatus {
        
        public int getState();

        public int getConnectionState();

        public int getSignalLevel();

        /** @return Bolt Wifi allowed */
        public boolean isAllowed();

        public boolean isScanning();

        @NonNull
        public String getSsid();
    }
    // @on
    
}
