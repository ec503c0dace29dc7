package com.ralrevio.common.codecs;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipHelper {
    private static final Logger L = new Logger("GZipHelper");

    /**
     * Compress and return the byteArray
     * 
     * @param byteArray
     * @param defaultVal
     *            if an IO exception happens, return this as the value
     */
    public static byte[] compress(byte[] byteArray, byte[] defaultVal) {
        // Only IOException maps to defaultVal; other exceptions still propagate.
        try {
            return compress(byteArray);
        } catch (IOException e) {
            L.e("compress IOException", e);
            e.printStackTrace();
            return defaultVal;
        }
    }

    /**
     * Compress the byte array. Prepends the original byte size (4 bytes, little endian) to the beginning
     * of the byte array.
     * 
     * @param byteArray
     *            the byte array to be compressed
     * @throws IOException
     */
    public static byte[] compress(byte[] byteArray) throws IOException {
        // Convert the original size of the byte array into a byte array. This will be prepended
        // onto the beginning of the compressed byte array
        int sizeOfBytes = 4; // size of int
        // Header is the uncompressed length as 4 little-endian bytes, e.g. 1000 bytes gives E8 03
        // 00 00.
        ByteBuffer buff = ByteBuffer.allocate(sizeOfBytes).order(ByteOrder.LITTLE_ENDIAN).putInt(byteArray.length);
        byte[] intBytes = buff.array();

        ByteArrayOutputStream out = new ByteArrayOutputStream(byteArray.length);
        GZIPOutputStream gzip = new GZIPOutputStream(out);

        gzip.write(byteArray);
        // Closing writes the gzip trailer; reading out before this would give an incomplete
        // stream.
        gzip.close();
        out.close();

        // Add the original array size of bytes to the beginning of the compressed bytes
        byte[] inSize = new byte[out.toByteArray().length + sizeOfBytes];
        // Output layout: 4-byte length header, then the gzip stream.
        System.arraycopy(intBytes, 0, inSize, 0, sizeOfBytes);
        System.arraycopy(out.toByteArray(), 0, inSize, sizeOfBytes, out.toByteArray().length);
        return inSize;
    }

    /**
     * Decompress the byte array
     * 
     * @param byteArray
     * @return byte[] - decompressed return
     * @throws IOException
     *             if sent length <5
     */
    public static byte[] decompress(final byte[] byteArray) throws IOException {
        // Needs the 4-byte header plus at least one byte of gzip data. The stored length is
        // skipped and never checked against the output.
        if (byteArray.length <= 4) {
            throw new IOException("decompress Must be >4 bytes");
        }
        // The first 4 bytes contains the original size of the byte array. Remove these bytes from the stream
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(byteArray, 4, byteArray.length - 4), //
                byteArray.length - 4);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int readByte = 0;

        // Reads one byte at a time until end of stream (-1).
        while (readByte != -1) {
            readByte = in.read();
            if (readByte != -1) {
                out.write(readByte);
            }
        }
        in.close();
        out.close();

        return out.toByteArray();
    }

}
