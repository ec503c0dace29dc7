/*
 * Computes and checks an 8-bit additive checksum, where the last byte of a packet holds the sum of
 * the bytes before it.
 */
package com.quaveza.tftlib.util;

public class ChecksumUtil {

    public static byte calcChecksum(byte[] bytes) {

        return calcChecksum(bytes, bytes.length);
    }

    public static byte calcChecksum(byte[] bytes, int count) {
        int sum = 0;

        if (count > bytes.length) {
            count = bytes.length;
        }

        for (int i = 0; i < count; i++) {
            sum += bytes[i];
        }

        // Signed bytes still give the right low byte: 0x80 plus 0x90 sums to -240, which masks to
        // 0x10.
        return (byte) (sum & 0xff);
    }

    public static boolean verifyChecksum(byte[] bytes) {

        int checksum = ChecksumUtil.calcChecksum(bytes, bytes.length - 1);

        return checksum == bytes[bytes.length - 1];
    }
}
