package com.xm.fit.fsble.ble.model;

/**
 * Advertising data of one scan result, as handed to BleScanCallback.onParsedData.
 */
public class ScanRecord {
    private final byte[] bytes;

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
