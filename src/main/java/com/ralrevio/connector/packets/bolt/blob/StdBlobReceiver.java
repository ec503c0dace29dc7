/*
 * Routes raw blob packets to one BlobReceiver per blob id, kept in a map that is guarded by
 * locking ML. That receiver reassembles the packets in sequence and hands the finished blob to the
 * subclass's onBlob. On success, failure or out-of-sequence input, onComplete sends the optional
 * response and drops the per-id receiver. A later blob with the same id therefore starts again
 * from sequence 0.
 */
package com.ralrevio.connector.packets.bolt.blob;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;

/**
 * Used to receive Blob Packets of a specific type and react/act upon the incoming blobs.
 * Packets are grouped by their blob id; when a blob is complete (or fails) onComplete is called
 * and, if a response op code was given, a response is passed to sendRsp.
 */
public abstract class StdBlobReceiver {
    
    private static final String TAG = "StdBlobReceiver";
    
    protected abstract String TAG(); 
    
    /**
     * Returning null skips onComplete, so no response is sent and the receiver for this id stays
     * in the map. Its expected sequence then keeps counting from the last packet instead of
     * restarting at 0.
     */
    protected abstract StdBlobResult onBlob(int requestId, int sequence, IBlob blob);

    /**
     * Subclasses that override this must call super. Otherwise no response is sent and the per-id
     * receiver stays registered.
     */
    protected void onComplete(int requestId, int sequence, StdBlobResult result) {
        checkSendRsp(requestId, sequence, result);
        {
            synchronized (ML) {
                ML.receivers.remove(requestId);
            }
        }
    }

    protected void onPacket(int requestId) {
    }

    /**
     * Does nothing by default, so responses go nowhere unless a subclass overrides this.
     */
    protected void sendRsp(byte[] rspBytes) {
    }
    
    private class MyBlobReceiver extends BlobReceiver {
        final int requestId;
        
        MyBlobReceiver(int requestId) {
            this.requestId = requestId;
        }
        
        @Override
        protected String TAG() {
            return StdBlobReceiver.this.TAG();
        }

        @Override
        protected void onPacket(IBlobPacket packet, boolean last) {
            StdBlobReceiver.this.onPacket(requestId);   
        }
        
        @Override
        protected void onBlob(IBlob blob) {
            // The sequence reported is the one from the final packet of the blob.
            final int sequence = getLastSeq();
            try {
                final Integer blobId = blob.getBlobId();
                if (blobId != null && blobId.intValue() == requestId) {
                    final StdBlobResult stdBlobResult = StdBlobReceiver.this.onBlob(blobId, sequence, blob);
                    if (stdBlobResult != null) {
                        StdBlobReceiver.this.onComplete(blobId, sequence, stdBlobResult);
                    }
                } else {
                    Log.e(TAG(), "onBlob unexpected blob id", blobId, requestId);
                    StdBlobReceiver.this.onComplete(requestId, sequence, StdBlobResult.DECODING_ERROR);
                }
            } catch (Exception e) {
                Log.e(TAG(), "onBlob Exception", e);
                e.printStackTrace();
                StdBlobReceiver.this.onComplete(requestId, sequence, StdBlobResult.DECODING_ERROR);
            }
        }
        
        @Override
        protected final void onBlobDecodeFailed() {
            StdBlobReceiver.this.onComplete(requestId, getLastSeq(), StdBlobResult.DECODING_ERROR);
        }
        
        /**
         * Completing here removes this receiver, so the next packet for the same id gets a new
         * receiver that expects sequence 0. Duplicates are not handled here, so they are ignored.
         */
        @Override
        protected final void onOutOfSequence(IBlobPacket packet, int expSeq) {
            StdBlobReceiver.this.onComplete(requestId, getLastSeq(), StdBlobResult.OUT_OF_SEQUENCE);
        }
    }

    private static class MustLock {
        final SparseArray<MyBlobReceiver> receivers = new SparseArray<StdBlobReceiver.MyBlobReceiver>();
    }
    
    /**
     * Every read and write of receivers happens while holding this object's monitor.
     */
    private final MustLock ML = new MustLock();

    /**
     * When this is null, checkSendRsp sends nothing.
     */
    private final Integer mRspOpCode;
    
    protected StdBlobReceiver() {
        mRspOpCode = null;
    }
    
    protected StdBlobReceiver(int rspOpCode) {
        mRspOpCode = rspOpCode;
    }
    
    /**
     * The decoder must be positioned at the blob id byte, followed by the sequence byte and then
     * the data. It returns false only when decoding fails.
     */
    public boolean addPacket(Decoder decoder, boolean last) {
        final IBlobPacket blobPacket = BlobUtils.decodePacketFromRaw(decoder, true, last);
        if (blobPacket == null) {
            Log.e(TAG(), "addPacket decodePacketFromRaw FAILED");
            return false;
        }
        return addPacket(blobPacket);
    }
    
    /**
     * True means the packet was handed to a receiver, not that it was in sequence. The lock is
     * released before addPacket runs, so callbacks such as onComplete run outside it and can take
     * it again.
     */
    public boolean addPacket(IBlobPacket blobPacket) {
        final Integer blobId = blobPacket.getBlobId();
        if (blobId == null) {
            Log.e(TAG(), "addPacket id null");
            return false;
        }
        final MyBlobReceiver blobReceiver;
        {
            synchronized (ML) {
                MyBlobReceiver tmp = ML.receivers.get(blobId);
                if (tmp == null) {
                    tmp = new MyBlobReceiver(blobId);
                    ML.receivers.put(blobId, tmp);
                }
                blobReceiver = tmp;
            }
        }
        
        blobReceiver.addPacket(blobPacket);
        return true;
    }
    
    private void checkSendRsp(int requestId, int sequence, StdBlobResult stdBlobResult) {
        final Integer mRspOpCode = this.mRspOpCode;
        if (mRspOpCode != null) {
            final int resultCode = stdBlobResult.getStdBlobResultCode();
            final byte[] custom = stdBlobResult.getCustomBytes();
            // For example, op code 0x05, request 7, sequence 3, SUCCESS and no custom bytes encode
            // as 05 07 03 00.
            sendRsp(encodeStdBlobRsp(mRspOpCode, requestId, sequence, resultCode, custom));
        }
    }
    
    /**
     * Unlike encodeStdBlobRsp, this reads no op code byte, so the decoder must already be past it.
     * Input that is too short ends up in the catch and returns null.
     */
    public static StdBlobRsp decodeStdBlobRsp(Decoder dec) {
        try {
            // uint8  requestId
            // uint8  Sequence
            // uint8  Result
            // byte[] Custom
            final int requestId = dec.uint8();
            final int sequence = dec.uint8();
            final int blobResultCode = dec.uint8();
            final byte[] custom = dec.copyRemaining();
            return new StdBlobRsp(requestId, sequence, blobResultCode, custom);
        } catch (Exception e) {
            Log.e(TAG, "decodeStdBlobRsp Exception", e.getMessage());
            e.printStackTrace();
            return null;
         }        
    }
    
    private static byte[] encodeStdBlobRsp(int opCode, int requestId, int sequence, int resultCode, byte[] custom) {
        final Encoder enc = new Encoder();
        enc.uint8(opCode);
        enc.uint8(requestId);
        enc.uint8(sequence);
        enc.uint8(resultCode);
        if (custom != null) {
            enc.bytes(custom);
        }
        return enc.toByteArray();
    }
}
