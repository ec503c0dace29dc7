package com.jalrilia.api.helper.util;

/**
 * CRC-16/Kermit: CCITT polynomial 0x1021 taken bit-reversed (0x8408), initial value 0, no final
 * XOR. "123456789" gives 0x2189.
 */
public class CRCCCITTKermit16b {

    public static int crcb(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return crc;
    }
}
