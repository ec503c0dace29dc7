/*
 * Holds one packet's id, sequence, last flag and data, all set in the constructor and returned
 * unchanged; the data array is kept and handed out without a copy.
 */
package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

/**
 * A decoded blob packet, built by the BlobUtils decoders.
 */
public class BlobPacket implements IBlobPacket {

    private final Integer blobId;

    private final int sequence;

    private final boolean last;

    private final byte[] data;

    public BlobPacket(Integer blobId, int sequence, boolean last, byte[] data) {
        this.blobId = blobId;
        this.sequence = sequence;
        this.last = last;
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
    public int getSequence() {
        return sequence;
    }

    @Override
    public boolean isLast() {
        return last;
    }

    @Override
    public String toString() {
        // " last " appears only for the final packet: id 3, seq 7, last, data [1, 2] give
        // "BlobPacket [id=3 seq=7 last [1, 2]]", and without the flag "BlobPacket [id=3 seq=7 [1,
        // 2]]".
        return "BlobPacket [id=" + blobId + " seq=" + sequence + (last ? " last " : " ") + Arrays.toString(data) + "]";
    }
}
