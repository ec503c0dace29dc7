package com.xm.fit.fsble.ble.utils;

public class ByteUtils {

    /**
     * Two upper-case hex digits per byte, separated by spaces: {0x02,0x41} gives "02 41".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
