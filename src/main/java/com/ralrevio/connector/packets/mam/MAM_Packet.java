/*
 * Parses a motion packet from one Decoder whose read position moves on with each call, so the
 * fields must be read in exactly this order: flag byte, activity type, an optional skipped byte,
 * motion count and event time, tap counter, four optional skipped fields, then an
 * activity-specific block. The activity type decides which MAM_ActivityInfo subclass reads the
 * rest of the same decoder. Absent optional fields are stored as -1.
 */
package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class MAM_Packet extends Packet {

    private static final String TAG = "MAM_Packet";
    private static final Logger L = new Logger(TAG);

    private final ActivityType activityType;
    private final int motionCount;
    private final int motionCountRollover;
    private final int lastMotionEventTime_1024s;
    private final int tapDetectEventCounter;
    private final MAM_ActivityInfo activityInfo;
    private final boolean hasMotionCountInfo;
    private final boolean hasTapDetectEventCounter;

    public MAM_Packet(Decoder decoder) {
        super(Packet.PacketType.MAM_Packet);

        // Flags
        int bitmask = decoder.uint8();
        // Bits 0 and 4 to 7 flag fields that are read only to move past them; their values are
        // dropped.
        boolean unused_I = (bitmask & 0b00000001) > 0;

        this.hasMotionCountInfo = (bitmask & 0b00000010) > 0;
        boolean isMotionCount8Bit = (bitmask & 0b00000100) > 0;
        this.hasTapDetectEventCounter = (bitmask & 0b00001000) > 0;
        boolean unused_IV = (bitmask & 0b00010000) > 0;
        boolean unused_V = (bitmask & 0b00100000) > 0;
        boolean unused_VI = (bitmask & 0b01000000) > 0;
        boolean unused_VII = (bitmask & 0b10000000) > 0;

        activityType = ActivityType.fromCode(decoder.uint8());

        // This skip must come right after the activity type, or every later field would be read
        // from the wrong offset.
        if (unused_I) {
            decoder.uint8();
        }

        if (hasMotionCountInfo) {
            // Bit 2 picks the count width, and the rollover is the largest value that width holds.
            // For example, flags 0x06 read one count byte with rollover 255, then the 16-bit event
            // time.
            if (isMotionCount8Bit) {
                motionCount = decoder.uint8();
                motionCountRollover = 0xFF;
            } else {
                motionCount = decoder.uint16();
                motionCountRollover = 0xFFFF;
            }
            lastMotionEventTime_1024s = decoder.uint16();
        } else {
            // All three stay -1 together when bit 1 is clear, so test hasMotionCountInfo() rather
            // than the values.
            motionCount = -1;
            lastMotionEventTime_1024s = -1;
            motionCountRollover = -1;
        }

        if (hasTapDetectEventCounter) {
            tapDetectEventCounter = decoder.uint8();
        } else {
            tapDetectEventCounter = -1;
        }

        if (unused_IV) {
            decoder.uint8();
        }

        if (unused_V) {
            decoder.uint8();
        }

        // Bits 6 and 7 each skip a 16-bit field, unlike bits 4 and 5, which skip one byte each.
        if (unused_VI) {
            decoder.uint16();
        }

        if (unused_VII) {
            decoder.uint16();
        }

        // A local is used because the switch may leave it unassigned, and the final field must be
        // set exactly once.
        MAM_ActivityInfo activityInfo = null;

        switch (activityType) {
            case CYCLING:
            case INDOOR_CYCLING:
                activityInfo = new MAM_CyclingInfo(activityType, decoder);
                break;
            case RUNNING:
                activityInfo = new MAM_RunningInfo(activityType, decoder);
                break;
            case X_COUNTING:
                activityInfo = new MAM_XCountInfo(activityType, decoder);
                break;
            case ELLIPTICAL:
                activityInfo = new MAM_EllipticalInfo(activityType, decoder);
                break;
            // For NONE, RUNNING_FILTERED and SWIMMING only an error is logged; activityInfo stays
            // null and any remaining bytes are not read.
            case NONE:
                L.e("Unexpected activityType", activityType);
                break;
            case RUNNING_FILTERED:
            case SWIMMING:
                L.e("Unsupported activityType", activityType);
                break;
        }

        this.activityInfo = activityInfo;
    }

    public MAM_ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public int getLastMotionEventTime_1024s() {
        return lastMotionEventTime_1024s;
    }

    public int getMotionCount() {
        return motionCount;
    }

    public int getTapDetectEventCounter() {
        return tapDetectEventCounter;
    }

    public boolean hasMotionCountInfo() {
        return hasMotionCountInfo;
    }

    public boolean hasTapDetectEventCounter() {
        return hasTapDetectEventCounter;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public int getMotionCountRollover() {
        return motionCountRollover;
    }

    @Override
    public String toString() {
        return "MAM_Packet [activityInfo=" + activityInfo + ", lastMotionEventTime=" + lastMotionEventTime_1024s + ", motionCount="
                + motionCount + ", tapDetectEventCounter=" + tapDetectEventCounter + "]";
    }
}
