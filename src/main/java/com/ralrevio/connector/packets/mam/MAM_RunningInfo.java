package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * Running trailer, laid out like the elliptical one: a flags byte, then for bit 0 the accumulated
 * ground contact time (uint16 ms, wrapping at 0xFFFF).
 */
public class MAM_RunningInfo extends MAM_ActivityInfo {

    private final int accumGroundContactTimeMs;

    public MAM_RunningInfo(ActivityType activityType, Decoder decoder) {
        super(activityType);

        int bitmask = decoder.uint8();

        // 0 when no ground contact time was sent, as TXMAC_Packet.getGctMs.
        accumGroundContactTimeMs = (bitmask & 0b00000001) > 0 ? decoder.uint16() : 0;
    }

    public int getAccumGroundContactTimeMs() {
        return accumGroundContactTimeMs;
    }

    @Override
    public String toString() {
        return "MAM_RunningInfo [accumGroundContactTimeMs=" + accumGroundContactTimeMs + "]";
    }
}
