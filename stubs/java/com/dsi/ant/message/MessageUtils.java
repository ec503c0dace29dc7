// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: bit and byte helpers (little-endian, as ANT sends).
package com.dsi.ant.message;

public class MessageUtils {
    public static long numberFromBytes(byte[] data, int offset, int length) {
        long result = 0;
        for (int i = length - 1; i >= 0; i--) {
            result = (result << 8) | (data[offset + i] & 0xFF);
        }
        return result;
    }

    public static int numberFromBits(int number, int mask, int shift) {
        return (number & mask) >>> shift;
    }

    public static boolean booleanFromNumber(int number) {
        return number != 0;
    }

    public static boolean inRange(long value, long min, long max) {
        return value >= min && value <= max;
    }
}
