/*
 * Defines integer codes for the six button positions; apart from FRONT at 0, each is a distinct
 * power of two.
 */
package com.ralrevio.common.display;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DisplayButtonPosition {

    public final static int FRONT      = 0;
    public final static int NORTH_EAST = 1;
    public final static int NORTH_WEST = 2;
    public final static int SOUTH_EAST = 4;
    public final static int SOUTH_WEST = 8;
    public final static int SCREEN     = 16;
    
    /**
     * Lists every position once, north row before south and west before east within a row, then
     * SCREEN and FRONT, not in numeric order.
     */
    public static final int[] VALUES = {
        NORTH_WEST, // 2
        NORTH_EAST, // 1
        SOUTH_WEST, // 8
        SOUTH_EAST, // 4
        SCREEN,     // 16
        FRONT,      // 0
    };
    
    @Retention(RetentionPolicy.SOURCE) 
    public @interface DisplayButtonPositionEnum {}
}
