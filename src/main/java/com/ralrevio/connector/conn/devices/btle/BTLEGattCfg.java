package com.ralrevio.connector.conn.devices.btle;

/**
 * This provides some hardware specific mechanism to be provided to the
 * BLE.
 */
public interface BTLEGattCfg {

    /**
     * Specifies when the gatt should be refreshed once a disconnect occurs.
     */
    public BTLEGattCfgGattRefreshMode getBtleGattRefreshMode();

    /**
     * The delay between a successful connect callback and its delivery.
     */
    public int getBtleConnectionEventDelayMs();

    /**
     * The autoConnect setting used when doing a connect.
     */
    public boolean isBtleAutoConnect();

    /**
     * Whether pre-discovery is required.
     */
    public boolean isBtlePreDiscoveryRequired();

    /**
     * Whether the notifications are toggled on the subscribed characteristic when a change is imminent.
     */
    public boolean isBtleToggleOnCharChangeImminent();

    /**
     * The packet size to use with the large MTU feature.
     */
    public int getBtleLargeMtuPacketSize();

    /**
     * Each mode carries an explicit code, and fromCode matches that code, not the ordinal.
     * Constants can be reordered without changing lookups, but editing a code changes which mode a
     * stored value resolves to.
     */
    public static enum BTLEGattCfgGattRefreshMode {
        NEVER(0),
        REFRESH_ON_DFU_IMMINENT_DISCONNECT(1),
        REFRESH_EVERY_DISCONNECT(2);

        /**
         * Cached once, so fromCode does not copy the values() array on every call.
         */
        public final static BTLEGattCfgGattRefreshMode [] VALUES = BTLEGattCfgGattRefreshMode.values();
        
        private final int code;
        
        private BTLEGattCfgGattRefreshMode(int code) {
            this.code = code;
        }
        
        public int getCode() {
            return code;
        }
        
        /**
         * Falls back to defaultVal for any code other than 0, 1 or 2; defaultVal itself may be
         * null.
         */
        public static BTLEGattCfgGattRefreshMode fromCode(int code, BTLEGattCfgGattRefreshMode defaultVal) {
            BTLEGattCfgGattRefreshMode rc = fromCode(code);
            if(rc==null) {
                rc=defaultVal;
            }
            return rc;
        }
        
        /**
         * Linear scan that returns null for unknown codes.
         */
        public static BTLEGattCfgGattRefreshMode fromCode(int code) {
            for (BTLEGattCfgGattRefreshMode v : VALUES) {
                if (v.code == code) {
                    return v;
                }
            }
            return null;
        }
    }
}
