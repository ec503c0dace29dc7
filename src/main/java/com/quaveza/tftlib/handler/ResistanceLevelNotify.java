/*
 * Handles the resistance-change notification: stores the new level in the shared Workout and posts
 * only resistanceLevelChanged, without the response callback that GetResistanceLevelCmd also
 * fires.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.Workout;

/**
 * 阻力級數被改變通知
 */
public class ResistanceLevelNotify extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        final byte level = data[3];
        // Stored before posting, so listener code that reads Workout sees the new level.
        Workout.sharedInstance().setResistanceLevel(level);
        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.resistanceLevelChanged(level);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xd2;
    }
}
