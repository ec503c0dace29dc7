package com.xm.fit.fsble.ble.utils;

public class UuidUtils {

    /**
     * Expands a 16-bit uuid on the Bluetooth base uuid: "fff0" gives
     * "0000fff0-0000-1000-8000-00805f9b34fb".
     */
    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16 + "-0000-1000-8000-00805f9b34fb";
    }
}
