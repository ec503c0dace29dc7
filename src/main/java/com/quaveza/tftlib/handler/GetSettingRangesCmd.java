/*
 * Parses the settings-range reply: one-byte maximum and minimum resistance levels, then two-byte
 * minimum and maximum watts. It stores both ranges on the shared Workout and then posts one
 * callback per range.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.Workout;

/**
 * 取得阻力級別與瓦數範圍(0xa3)
 */
public class GetSettingRangesCmd extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        final int maxLevel = toInteger(data[3]);
        final int minLevel = toInteger(data[4]);
        // Watts are big-endian byte pairs: 0x01 and 0x2C give 300.
        final int minWatt = toInteger(data[5], data[6]);
        final int maxWatt = toInteger(data[7], data[8]);

        Workout.sharedInstance().setResistanceLevelRange(maxLevel, minLevel);
        Workout.sharedInstance().setWattRange(minWatt, maxWatt);

        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetResistanceLevelRangeResponse(maxLevel, minLevel);
                }
            });
            // Posted separately after the level callback, and the main-thread Handler runs the two
            // in that order.
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetWattRangeResponse(minWatt, maxWatt);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xa3;
    }
}
