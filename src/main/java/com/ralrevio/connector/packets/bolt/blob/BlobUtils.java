package com.ralrevio.connector.packets.bolt.blob;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

/**
 * Helper methods for sending and receiving BlobPackets.
 */
public abstract class BlobUtils {
    private static final Logger L = new Logger("BlobUtils");
    
    /**
     * Encode blob into a set of one or more packets whose combined data represents the blob.
     * 
     * @param blob
     * @param blobId
     * @param startSeq
     * @param packetType
     * @param lastPacketType
     */
    public static Array<byte[]> encodeBlobToPackets(IBlob blob,
            Integer blobId, 
            int startSeq, 
            int packetType, 
            int lastPacketType) {
        
        // Defaults to 20-byte packets, header included.
        return encodeBlobToPackets(blob.getData(), blobId, startSeq, packetType, lastPacketType, 20);
    }
    
    /**
     * Encode blob into a set of one or more packets whose combined data represents the blob.
     * 
     * @param blob
     * @param blobId
     * @param startSeq
     * @param packetType
     * @param lastPacketType
     * @param maxPacketSize In bytes, includes the encoded typeCode & optional blobid & sequence.
     */
    public static Array<byte[]> encodeBlobToPackets(IBlob blob,
            Integer blobId, 
            int startSeq, 
            int packetType, 
            int lastPacketType,
            int maxPacketSize) {

        return encodeBlobToPackets(blob.getData(), blobId, startSeq, packetType, lastPacketType, maxPacketSize);
    }
    
    /**
     * Encode blob data into a set of one or more packets whose combined data represents the blob.
     * 
     * @param blobData
     * @param blobId
     * @param startSeq
     * @param packetType
     * @param lastPacketType
     * @param maxPacketSize In bytes, includes the encoded typeCode & optional blobid & sequence.
     */
    public static Array<byte[]> encodeBlobToPackets(byte[] blobData,
            Integer blobId, 
            int startSeq, 
            int packetType, 
            int lastPacketType,
            int maxPacketSize) {
        
        final Decoder dec = new Decoder(blobData);
        
        // Worked example: with a blobId the header is 3 bytes, so a 20-byte packet carries 17 data
        // bytes.
        final int headerLen = (blobId != null ? 3 : 2);       // uint8 typeCode, [uint8 blobId], uint8 seq
        final int maxDataLen = maxPacketSize-headerLen;
        
        // A header that fills the whole packet leaves no room for data, so an empty list is
        // returned. For example, maxPacketSize 3 with a blobId gives maxDataLen 0.
        if (maxDataLen <= 0) {
            L.e("encodeBlobToPackets invalid maxPacketSize="+maxPacketSize, "headerLen="+headerLen);
            return new Array<byte[]>();
        }
        
        final Array<byte[]> packets = new Array<byte[]>();
        
        int sequence = startSeq;
        
        // Empty blobData produces no packets at all, not a single empty last packet.
        while (dec.remaining() > 0) {
            // Worked example: 45 bytes with maxDataLen 17 split into 17, 17 and 11 bytes, sent as
            // sequences startSeq, startSeq+1 and startSeq+2.
            final int dataLen = Math.min(maxDataLen, dec.remaining());
            final byte[] data = dec.bytes(dataLen);
            
            final Encoder enc = new Encoder();
            {
                // Tested after the slice is read, so only the packet that drains the decoder is
                // marked with lastPacketType.
                if (dec.remaining() == 0) {
                    enc.uint8(lastPacketType);
                } else {
                    enc.uint8(packetType);
                }
                if (blobId != null) {
                    enc.uint8(blobId);
                }
                // Only the low byte is written, so sequences wrap after 255 even though the
                // counter keeps growing.
                enc.uint8(sequence & 0x000000FF);
                sequence++;
                enc.bytes(data);
            }
            
            packets.add(enc.toByteArray());
        }

        return packets;
    }
    
    /**
     * Decode a blob from a set of blob packets.
     * 
     * @param blobPackets
     * 
     * @return null if unable to decode the blob, likely because the packets were not valid.
     */
    public static IBlob decodeBlobFromPackets(Array<? extends IBlobPacket> blobPackets) {
        // Any exception while reading packet data gives null, the same as a validation failure.
        try {
            final Encoder enc = new Encoder();
            {
                final IBlobPacket first = blobPackets.getFirst();
                
                if (first == null) {
                    L.e("decodeBlobFromPackets blobPackets empty");
                    return null;
                }
                
                final Integer blobId2b = first.getBlobId();
                int sequence2b = first.getSequence();
                
                for (final IBlobPacket bp : blobPackets) {
                    final Integer blobId = bp.getBlobId();
                    
                    // Ids must be both null or both equal. Mixing a null id with a non-null one
                    // fails.
                    if ((blobId != null || blobId2b != null) && (blobId == null || blobId2b == null || !blobId.equals(blobId2b))) {
                        L.e("decodeBlob different ids", blobId, blobId2b);
                        return null;
                    }
                    
                    int actSeq = bp.getSequence();
                    // Counting starts from the first packet's own sequence, so any start value is
                    // accepted. Only consecutive order matters, and it wraps after 255.
                    if (actSeq != sequence2b) {
                        L.e("decodeBlob out-of-sequence expSeq=", sequence2b, "actSeq=", actSeq);
                        return null;
                    }
                    
                    sequence2b++;
                    sequence2b &= 0x000000FF;
                    
                    final byte[] data = bp.getData();
                    enc.bytes(data);
                }
                
                return new Blob(blobId2b, enc.toByteArray());
            }
        } catch (Exception e) {
            L.e("decodeBlob Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
        
    }
    
    /**
     * Decode a packet containing a null terminated string like so: "uk-label 0" 
     * 
     * @param decoder
     * @param hasBlobId if true the first byte of the packet is the blobId
     * @return the BlobPacket or null
     */
    public static IBlobPacket decodeNullTerminatedPacket(Decoder decoder, boolean hasBlobId) {
        try {
            final Integer blobId = hasBlobId ? Integer.valueOf(decoder.uint8()) : null;
            final int sequence = decoder.uint8();
            // A zero from decoder.last() marks the final packet. The one terminator byte is then
            // left out of the data.
            final boolean last = decoder.last() == 0;
            final int remaining = decoder.remaining();
            final byte[] data = decoder.bytes(last ? remaining - 1 : remaining);
            
            return new BlobPacket(blobId, sequence, last, data);
        } catch (Exception e) {
            L.e("decodeBlobPacketStr Exception", e.getMessage());
            e.printStackTrace();
            return null;
         }
    }
    
    /**
     * Decode a packet whose remaining bytes after the header are the data.
     * 
     * @param decoder
     * @param hasBlobId if true the first byte of the packet is the blobId
     * @param isLastPacket if true the packet is marked as the last one of the blob
     * @return the BlobPacket or null
     */
    public static IBlobPacket decodePacketFromRaw(Decoder decoder, boolean hasBlobId, boolean isLastPacket) {
        try {
            final Integer blobId = hasBlobId ? Integer.valueOf(decoder.uint8()) : null;
            final int sequence = decoder.uint8();
            // Whether the packet is last comes from the caller, not from the packet bytes.
            final boolean last = isLastPacket;
            final byte[] data = decoder.copyRemaining();
            
            return new BlobPacket(blobId, sequence, last, data);
        } catch (Exception e) {
            L.e("decodeBlobPacket Exception", e.getMessage());
            e.printStackTrace();
            return null;
         }
    }
}
