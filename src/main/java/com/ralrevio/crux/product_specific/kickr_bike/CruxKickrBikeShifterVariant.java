/*
 * Integer codes for a shifter's side, plus UNKNOWN and DISCONNECTED, with a toString mapping for
 * logging. Any other value is passed to Log.assert_ and rendered as "UNKNOWN_" followed by the
 * number.
 */
package com.ralrevio.crux.product_specific.kickr_bike;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxKickrBikeShifterVariant {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * UNKNOWN (0xFFFF, 65535) and DISCONNECTED (0xFF, 255) are separate codes.
     */
    public static final int UNKNOWN = 0xFFFF;
    public static final int DISCONNECTED = 0xFF;

    public static String toString(int variant) {
        switch (variant) {
            case LEFT:
                return "LEFT";
            case RIGHT:
                return "RIGHT";
            case UNKNOWN:
                return "UNKNOWN";
            case DISCONNECTED:
                return "DISCONNECTED";
            default:
                Log.assert_(variant);
                return "UNKNOWN_" + variant;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxKickrBikeShifterVariantEnum {
    }
}
