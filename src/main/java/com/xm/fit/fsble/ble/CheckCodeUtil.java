/*
 * Builds a framed packet by appending an XOR checksum byte and a final byte 3 to the input.
 */
package com.xm.fit.fsble.ble;

public class CheckCodeUtil {

    /**
     *    BCC 异或模式
     */
    public static byte[] getXor(byte[] bytes) {
        // The XOR skips byte 0 and needs at least two bytes; {0x02,0x10,0x20} gives 0x30,
        // producing {0x02,0x10,0x20,0x30,0x03}.
        byte checksum = bytes[1];
        for (int i = 2; i < bytes.length; i++) {
            checksum ^= bytes[i];
        }

        byte[] tail = {checksum, (byte) 3};

        return byteMerger(bytes, tail);
    }

    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
