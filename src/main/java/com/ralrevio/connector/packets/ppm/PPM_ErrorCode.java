/*
 * Defines the error codes as plain int constants, with gaps at 0x05 and 0x09, and maps each one to
 * its name for logs.
 */
package com.ralrevio.connector.packets.ppm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PPM_ErrorCode {

    public static final int NO_ERROR        = 0x00;
    public static final int PARAMETER       = 0x01;
    public static final int BATTERY         = 0x02;
    public static final int ZERO            = 0x03;
    public static final int ZERO_RANGE      = 0x04;
    public static final int NOISE           = 0x06;
    public static final int LOAD_WITHOUT_ZERO   = 0x07;
    public static final int LOAD_OUT_OF_RANGE   = 0x08;
    public static final int NO_RSP_FROM_SUB    = 0x0A;
    public static final int NOT_SUPPORTED   = 0x0B;
    public static final int OTHER           = 0x0C;

    public static final int TEMP_RAPID_CHANGE  = 0x0D;

    /**
     * With SOURCE retention the compiler drops this annotation, so it only marks int fields and
     * parameters meant to hold these codes and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PPM_ErrorCodeEnum {}

    public static String toString(int errorCode) {
        switch (errorCode) {
            case NO_ERROR:                  return "NO_ERROR";
            case PARAMETER:                 return "PARAMETER";
            case BATTERY:                   return "BATTERY";
            case ZERO:                      return "ZERO";
            case ZERO_RANGE:                return "ZERO_RANGE";
            case NOISE:                     return "NOISE";
            case LOAD_WITHOUT_ZERO:         return "LOAD_WITHOUT_ZERO";
            case LOAD_OUT_OF_RANGE:         return "LOAD_OUT_OF_RANGE";
            case NO_RSP_FROM_SUB:           return "NO_RSP_FROM_SUB";
            case NOT_SUPPORTED:             return "NOT_SUPPORTED";
            case OTHER:                     return "OTHER";
            case TEMP_RAPID_CHANGE :        return "TEMP_RAPID_CHANGE";
            // An unlisted code such as 0x0E returns UNKNOWN_14, since the int is appended in
            // decimal.
            default:                        return "UNKNOWN_" + errorCode;
        }
    }
}
