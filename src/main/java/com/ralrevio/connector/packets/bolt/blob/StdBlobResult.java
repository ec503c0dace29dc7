/*
 * Pairs a result code with optional custom bytes that StdBlobReceiver appends to its response. The
 * shared constants cover the common outcomes, which carry no payload.
 */
package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

/**
 * @see StdBlobReceiver
 */
public class StdBlobResult {
    
    public static final StdBlobResult SUCCESS = new StdBlobResult(StdBlobResultCode.SUCCESS);

    public static final StdBlobResult DECODING_ERROR = new StdBlobResult(StdBlobResultCode.DECODING_ERROR);

    public static final StdBlobResult OUT_OF_SEQUENCE = new StdBlobResult(StdBlobResultCode.OUT_OF_SEQUENCE);
    
    private final int blobResultCode;
    private final byte[] customBytes;
    
    /**
     * customBytes is left null, so encodeStdBlobRsp appends nothing after the result byte.
     */
    public StdBlobResult(int blobResultCode) {
        this.blobResultCode = blobResultCode;
        this.customBytes = null;
    }

    public StdBlobResult(@StdBlobResultCode.StdBlobResultCodeEnum int blobResultCode, byte[] customBytes) {
        this.blobResultCode = blobResultCode;
        this.customBytes = customBytes;
    }

    /**
     * Returns the stored array itself, so callers and the response encoder share it.
     */
    public byte[] getCustomBytes() {
        return customBytes;
    }

    public @StdBlobResultCode.StdBlobResultCodeEnum int getStdBlobResultCode() {
        return blobResultCode;
    }
    
    public boolean success() {
        return StdBlobResultCode.success(blobResultCode);
    }
    
    @Override
    public String toString() {
        // With no custom bytes this prints custom=null.
        return ("StdBlobResult [" + StdBlobResultCode.toString(blobResultCode) + " custom=" + Arrays.toString(customBytes) + "]");
    }
}
