package com.ralrevio.connector.packets.bolt.blob;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;

/**
 * Used to decode a chunk of data sent in BlobPackets.
 * 
 * @see BlobUtils
 * @see BlobPacket
 */
public abstract class BlobReceiver {
    
    protected abstract String TAG();
    
    protected abstract void onBlob(IBlob blob);
    
    protected abstract void onOutOfSequence(IBlobPacket packet, int expSeq);
    
    protected abstract void onBlobDecodeFailed();
    
    protected void onDuplicate(IBlobPacket packet) {
    }
    
    protected void onPacket(IBlobPacket packet, boolean last) {
    }

    /**
     * Packets accepted so far for the current blob, in arrival order.
     */
    private final Array<IBlobPacket> blobPackets = new Array<IBlobPacket>();
    
    private int expSeq = 0;
    
    private int lastSeq = -1;
    
    /**
     * Add a packet that's been received.
     * 
     * @param blobPacket
     */
    public void addPacket(IBlobPacket blobPacket) {
        final int actSeq = blobPacket.getSequence();
        
        // A repeat of the last sequence is tested first, so a resent packet is dropped instead of
        // being reported as out of sequence.
        if (actSeq == lastSeq) {
            Log.w(TAG(), "addPacket duplicate sequence rcvd", actSeq);
            
            onDuplicate(blobPacket);
        } else if (expSeq == actSeq) {
            lastSeq = actSeq;
            {
                blobPackets.add(blobPacket);
                expSeq++;
                // The sequence is one byte on the wire, so it wraps: 255 is followed by 0.
                expSeq &= 0x000000FF;
            }
            final boolean last = blobPacket.isLast();
            {
                onPacket(blobPacket, last);
            }
            if (last) {
                final IBlob blob = BlobUtils.decodeBlobFromPackets(blobPackets);
                {
                    // Cleared before any callback runs, so the next blob starts empty even when
                    // decoding failed.
                    blobPackets.clear();
                }
                if (blob != null) {
                    onBlob(blob);
                } else {
                    Log.e(TAG(), "addPacket decodeBlobFromPackets FAILED");
                    onBlobDecodeFailed();
                }
            }
        } else {
            // expSeq and the buffered packets are left unchanged. Only the expected sequence
            // arriving next, or reset(), lets the blob continue.
            lastSeq = actSeq;
            Log.e(TAG(), "addPacket out-of-sequence expSeq=" + expSeq, "actSeq=" + actSeq);
            onOutOfSequence(blobPacket, expSeq);
        }
    }
    
    /**
     * Returns the sequence of the last received packet.
     * 
     * @return -1 if no rcv packets have been rcvd, else the sequence of the last rcvd packet.
     */
    public int getLastSeq() {
        return lastSeq;
    }

    /**
     * Reset to initial state.
     */
    public void reset() {
        blobPackets.clear();
        expSeq = 0;
        lastSeq = -1;
    }
}
