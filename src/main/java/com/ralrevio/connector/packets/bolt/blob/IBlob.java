package com.ralrevio.connector.packets.bolt.blob;

/**
 * A chunk of data rebuilt from (or split into) BlobPackets.
 *
 * @see BlobUtils
 */
public interface IBlob {

    /** Null when the packets carry no blob id. */
    Integer getBlobId();

    byte[] getData();
}
