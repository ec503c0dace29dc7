/*
 * Holds the result codes that are written as a single byte in blob responses, plus helpers that
 * classify them and name them for logs.
 */
package com.ralrevio.connector.packets.bolt.blob;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @see StdBlobReceiver
 */
public class StdBlobResultCode {

    public static final int SUCCESS                 = 0x00;     // Decoded & processed OK
    public static final int PACKET_RCVD             = 0x01;     // Waiting for more packets in this packet set
    public static final int OUT_OF_SEQUENCE         = 0x02;     // Bad sequence numbers. Bad BP ordering
    public static final int DECODING_ERROR          = 0x03;     // Exception or similar during conversion
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface StdBlobResultCodeEnum {}

    public static boolean success(@StdBlobResultCodeEnum int resultCode) {
        return resultCode == SUCCESS;
    }

    /**
     * Every code except PACKET_RCVD counts as finished, including unknown ones, so complete(0x07)
     * is true.
     */
    public static boolean complete(@StdBlobResultCodeEnum int resultCode) {
        return resultCode != PACKET_RCVD;
    }
    
    /**
     * An unlisted code, such as 7, goes to Log.assert_ and then prints as ERROR_7.
     */
    public static String toString(@StdBlobResultCodeEnum int resultCode) {
        switch (resultCode) {
        case SUCCESS:           return "SUCCESS";           
        case PACKET_RCVD:       return "PACKET_RCVD";       
        case OUT_OF_SEQUENCE:   return "OUT_OF_SEQUENCE";   
        case DECODING_ERROR:    return "DECODING_ERROR";    
        default:
            Log.assert_(resultCode);
            return "ERROR_"+resultCode;
        }
    }
}
