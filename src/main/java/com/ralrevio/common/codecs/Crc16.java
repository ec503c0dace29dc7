/*
 * addBytes can be chained over several buffers, and finish reads the value without resetting it,
 * so each message needs a new Crc16. For example, ASCII "123456789" gives 0x29B1.
 */
package com.ralrevio.common.codecs;

/**
 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF, no reflection).
 */
public class Crc16 {
    private int crc = 0xFFFF;

    public Crc16 addBytes(byte[] buffer) {
        for (byte b : buffer) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Shifting an int lets bits grow past bit 15, so this mask keeps the register at 16
            // bits.
            crc &= 0xFFFF;
        }
        return this;
    }

    public int finish() {
        return crc;
    }
}
