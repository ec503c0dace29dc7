package com.xm.fit.fsble.ble.callback;

import com.xm.fit.fsble.ble.model.ScanRecord;

/**
 * Scan events, given to Ble.startScan.
 */
public abstract class BleScanCallback<T> {

    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    public void onStart() {
    }

    public void onStop() {
    }

    public void onScanFailed(int errorCode) {
    }

    /**
     * Follows every onLeScan with the same advertising data.
     */
    public void onParsedData(T device, ScanRecord scanRecord) {
    }
}
