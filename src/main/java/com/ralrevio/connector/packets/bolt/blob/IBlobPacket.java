package com.ralrevio.connector.packets.bolt.blob;

/**
 * One packet of a blob: the optional blob id, a one-byte wrapping sequence and the data it
 * carries.
 *
 * @see BlobUtils
 */
public interface IBlobPacket {

    /** Null when the packet carries no blob id. */
    Integer getBlobId();

    byte[] getData();

    int getSequence();

    /** True for the packet that completes the blob. */
    boolean isLast();
}
