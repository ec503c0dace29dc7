/*
 * Holds a decoded blob response: which request it answers, the last sequence, the result code and
 * any custom bytes.
 */
package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

public class StdBlobRsp {
    
    private final int requestId;
    private final int sequence;
    private final int blobResultCode;
    private final byte[] customBytes;

    /**
     * This constructor is package-private, so only code in this package can build one.
     */
    StdBlobRsp(int requestId, int sequence, int blobResultCode, byte[] customBytes) {
        this.requestId = requestId;
        this.sequence = sequence;
        this.blobResultCode = blobResultCode;
        this.customBytes = customBytes;
    }
    

    public byte[] getCustomBytes() {
        return customBytes;
    }

    public int getRequestId() {
        return requestId;
    }

    public @StdBlobResultCode.StdBlobResultCodeEnum int getBlobResultCode() {
        return blobResultCode;
    }
    
    @Override
    public String toString() {
        return ("StdBlobRsp [reqId="+requestId+" seq="+sequence+" " + StdBlobResultCode.toString(blobResultCode) + " custom=" + Arrays.toString(customBytes) + "]");
    }
}
