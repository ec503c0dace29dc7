package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * Cycling trailer. Nothing reads its fields and their layout is not in the tree, so no bytes are
 * read.
 */
public class MAM_CyclingInfo extends MAM_ActivityInfo {

    public MAM_CyclingInfo(ActivityType activityType, Decoder decoder) {
        super(activityType);
    }

    @Override
    public String toString() {
        return "MAM_CyclingInfo []";
    }
}
