/*
 * Holds a blob's optional id and its bytes as given; the array is stored and returned without a
 * copy, so callers share it.
 */
package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

public class Blob implements IBlob {

    private final Integer blobId;

    private final byte[] data;

    public Blob(Integer blobId, byte[] data) {
        this.blobId = blobId;
        this.data = data;
    }

    @Override
    public Integer getBlobId() {
        return blobId;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // A blob without an id prints "id=null".
        return "Blob [id=" + blobId + " " + Arrays.toString(data) + "]";
    }
}
