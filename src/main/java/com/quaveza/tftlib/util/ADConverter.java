/*
 * Formats bytes as uppercase hex, two digits per byte; for example {0x0A, (byte) 0xFF} gives
 * "0AFF".
 */
package com.quaveza.tftlib.util;

public class ADConverter {

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff stops negative bytes from sign-extending.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
