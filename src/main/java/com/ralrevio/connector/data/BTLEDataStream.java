package com.ralrevio.connector.data;

import com.ralrevio.common.codecs.Crc16;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks for data sent to a display in a data transfer: the CRC16 sent at the end of the transfer
 * and the 16-byte hash sent ahead of the data.
 */
public class BTLEDataStream {

    public static int computeCRC16(byte[] data) {
        return new Crc16().addBytes(data).finish();
    }

    /** The MD5 digest of data. */
    public static byte[] computeHash(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(data);
    }
}
