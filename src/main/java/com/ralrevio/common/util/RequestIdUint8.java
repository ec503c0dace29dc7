/*
 * Yields ids 1 to 255, then 0, and repeats; the lock makes each increment and read atomic across
 * threads.
 */
package com.ralrevio.common.util;

public class RequestIdUint8 {
    
    private final MustLock ML = new MustLock();
    
    private static class MustLock {
        int nextRequestId;
    }
    
    public int next() {
        synchronized (ML) {
            ML.nextRequestId += 1;
            ML.nextRequestId &= 0xff; // wraps uint8
            return ML.nextRequestId;
        }
    }
    
}
