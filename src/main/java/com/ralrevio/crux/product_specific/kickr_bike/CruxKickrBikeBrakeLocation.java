/*
 * Defines the brake-location codes and turns one into a name for logs.
 */
package com.ralrevio.crux.product_specific.kickr_bike;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxKickrBikeBrakeLocation {

    public static final int FRONT_ON_LEFT   = 0;
    public static final int FRONT_ON_RIGHT  = 1;
    /**
     * 0xFF is 255, so the known codes are 0, 1 and 255 with nothing in between.
     */
    public static final int UNKNOWN         = 0xFF;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxKickrBikeBrakeLocationEnum {}

    /**
     * Any other code fires Log.assert_ but still returns a readable name, e.g. 7 gives
     * "UNKNOWN_7".
     */
    public static String toString(@CruxKickrBikeBrakeLocationEnum int brakeLocation) {
        switch (brakeLocation) {
            case FRONT_ON_LEFT:     return "FRONT_ON_LEFT";
            case FRONT_ON_RIGHT:    return "FRONT_ON_RIGHT";
            case UNKNOWN:           return "UNKNOWN";
            default:
                Log.assert_(brakeLocation);
                return "UNKNOWN_" + brakeLocation;
        }
    }

}
