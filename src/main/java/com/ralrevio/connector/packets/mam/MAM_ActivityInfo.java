package com.ralrevio.connector.packets.mam;

import com.ralrevio.connector.capabilities.ActivityType;

/**
 * The activity-specific trailer of a MAM_Packet. Each subclass reads its own flags byte and the
 * fields it announces; the packet itself keeps the activity type.
 */
public abstract class MAM_ActivityInfo {

    protected MAM_ActivityInfo(ActivityType activityType) {
    }
}
