/*
 * Represents a remote workout command event that carries one event-type byte. decodeEvent reads
 * that byte and wraps it, or logs and returns null if reading fails. toString shows the type
 * through BoltWorkout's naming helper.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.packets.Packet;

public class BRemoteWorkoutCmdEventPacket extends BWorkoutPacket {
    private static final String TAG = BRemoteWorkoutCmdEventPacket.class.getSimpleName();

    private final int mEventType;

    public BRemoteWorkoutCmdEventPacket(int eventType) {
        super(Packet.PacketType.BRemoteWorkoutCmdEventPacket);
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
    
    @Override
    public String toString() {
        return "BRemoteWorkoutCmdEventPacket [" + BoltWorkout.BRemoteWorkoutCmdEventType.toString(mEventType) + "]";
    }

    /**
     * Reads one unsigned byte, 0 to 255. It is not checked against known event types, so an
     * unknown code still produces a packet.
     */
    public static BRemoteWorkoutCmdEventPacket decodeEvent(Decoder decoder) {
        try {
            int eventType = decoder.uint8();
            return new BRemoteWorkoutCmdEventPacket(eventType);
        } catch (Exception e) {
            Log.e(TAG, "decodeEvent Exception", e);
            e.printStackTrace();
        }
        return null;
    }

}
