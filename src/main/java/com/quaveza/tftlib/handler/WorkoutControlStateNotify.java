/*
 * Handles the control-state change notification by posting its state byte to controlStateChanged
 * on the main thread. Unlike GetWorkoutControlStateCmd, it does not reset the shared Workout, even
 * for state 0.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;

/**
 * 運動控制狀態被改變通知
 */
public class WorkoutControlStateNotify extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        final byte state= data[3];
        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.controlStateChanged(state);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xd0;
    }
}
