/*
 * Formats byte arrays as uppercase hexadecimal text, two digits per byte.
 */
package com.elrotor.sdk;

public class SWHelper {
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // The mask drops sign extension, so byte 0xF0 becomes 240, giving F then 0; an empty
            // array yields an empty string.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
