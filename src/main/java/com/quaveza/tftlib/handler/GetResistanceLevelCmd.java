/*
 * Handles the resistance-level reply by storing the level in the shared Workout before any
 * callback is posted.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.Workout;

/**
 * 取得阻力級數(0xa5)
 */
public class GetResistanceLevelCmd extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        final byte level = data[3];
        Workout.sharedInstance().setResistanceLevel(level);

        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both callbacks share one Runnable, so the response always comes before
                    // resistanceLevelChanged for the same value.
                    listener.onGetResistanceLevelResponse(level);
                    listener.resistanceLevelChanged(level);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xa5;
    }
}
