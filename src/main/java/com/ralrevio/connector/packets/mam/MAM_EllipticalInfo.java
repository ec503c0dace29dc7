/*
 * Reads the elliptical-specific tail of a motion packet from the shared decoder: a flag byte, then
 * an optional 16-bit speed.
 */
package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

public class MAM_EllipticalInfo extends MAM_ActivityInfo {

    private final double speedMps;
    private final boolean hasSpeed;

    public MAM_EllipticalInfo(ActivityType activityType, Decoder decoder) {
        super(activityType);

        int bitmask = decoder.uint8();

        hasSpeed = (bitmask & 0b00000001) > 0;

        if (hasSpeed) {
            // The raw value is in 1/256 steps, so raw 640 becomes 2.5.
            this.speedMps = decoder.uint16() / 256.0;
        } else {
            // -1 marks an absent speed; check hasSpeed() before using the value.
            this.speedMps = -1;
        }
    }

    public double getSpeedMps() {
        return speedMps;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    @Override
    public String toString() {
        return "MAM_EllipticalInfo [speedMps=" + speedMps + "]";
    }
}
