/*
 * Handles the control-state reply: the state byte is posted on the main thread to
 * onGetControlStateResponse and then to controlStateChanged.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.Workout;

/**
 * 取得運動控制狀態(0xa4)
 */
public class GetWorkoutControlStateCmd extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        final byte state = data[3];
        // A state of 0 clears the shared Workout data here, before the listener hears of it.
        if(state == 0) Workout.sharedInstance().resetWorkout();
        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetControlStateResponse(state);
                    listener.controlStateChanged(state);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xa4;
    }
}
