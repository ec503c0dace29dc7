/*
 * Formats bytes as uppercase hex and decodes unsigned little-endian integers of one to four bytes.
 * In each decoder the first argument is the least significant byte.
 */
package com.jalrilia.trainingapps.equipment.helper.utils;

public class ByteToDataConverter {
    public static String byteToHexString(byte value) {
        return String.format("%02X", value);
    }

    public static String bytesToHexString(byte[] values) {
        if (values != null) {
            StringBuilder builderSender = new StringBuilder();
            for (byte value : values) {
                // Every byte is followed by a comma, including the last, so {0x0A, 0xFF} gives
                // "0A,FF,".
                builderSender.append(byteToHexString(value)).append(",");
            }
            return builderSender.toString();
        }
        return "null";
    }

    public static int decode1Byte(byte iByte) {
        int result = 0;
        // Masking drops sign extension, so the byte 0xFF decodes to 255 instead of -1.
        result = iByte & 0xff;
        return result;
    }

    public static int decode2Bytes(byte iByte1, byte iByte2) {
        int result = 0;
        // Bytes 0x34, 0x12 decode to 0x1234 = 4660.
        result = iByte1 & 0xff | (iByte2 & 0xff) << 8;
        return result;
    }

    public static long decode3Bytes(byte iByte1, byte iByte2, byte iByte3) {
        long result = 0;
        result = iByte1 & 0xff | (iByte2 & 0xff) << 8 | (iByte3 & 0xff) << 16;
        return result;
    }

    public static long decode4Bytes(byte iByte1, byte iByte2, byte iByte3, byte iByte4) {
        long result = 0;
        // The top byte is masked with a long, so its shift by 24 is done in long arithmetic and
        // 0x80 in that position gives a positive value.
        result = iByte1 & 0xff | (iByte2 & 0xff) << 8 | (iByte3 & 0xff) << 16 | (iByte4 & 0xffL) << 24;
        return result;
    }
}
