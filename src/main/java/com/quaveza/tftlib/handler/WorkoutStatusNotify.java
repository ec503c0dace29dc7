/*
 * Decodes a workout status notification into timestamp, count, rmp and heart rate. It derives
 * speed, distance and watts through Workout, updates the shared calorie total and posts all of the
 * values to workoutStatusChanged.
 */
package com.quaveza.tftlib.handler;

import com.quaveza.tftlib.TFTManagerListener;
import com.quaveza.tftlib.Workout;

/**
 * 運動狀況通知
 */
public class WorkoutStatusNotify extends CommandHandler {

    @Override
    public void handleReceivedData(byte[] data,final TFTManagerListener listener) {
        super.handleReceivedData(data, listener);
        // Fields are unsigned big-endian: timestamp in bytes 3-4, count in 5-7, rmp in 8-9 and hr
        // in 10. The masks undo sign extension, so count bytes 0x00 0x01 0x00 give 256.
        final int timestamp = ((data[3] << 8 & 0xff00) | (data[4] << 0 & 0xff));
        final int count     = ((data[5] << 16 & 0xff0000) | (data[6] << 8 & 0xff00) | (data[7] << 0 & 0xff));
        final int rmp       = ((data[8] << 8 & 0xff00) | (data[9] << 0 & 0xff));
        final int hr        = ((data[10] << 0 & 0xff));
        final double speed = rmp * Workout.getSpeedMultiplier();
        final double distance = count * Workout.getDistancePerCount();
        final double watt = Workout.sharedInstance().getWatt(rmp);
        // A count below the previous one resets the workout before calories are added for this
        // count.
        if(Workout.sharedInstance().getPreviousCount() > count){
            Workout.sharedInstance().resetWorkout();
        }

        // 紀錄數據
        Workout.sharedInstance().addCaloriesWithCurrentCount(count);
        final double calories = Workout.sharedInstance().getCalories();
        if(listener != null) {
            CommandHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.workoutStatusChanged(timestamp, count, rmp, hr, speed, distance, calories, watt);
                }
            });
        }
    }

    @Override
    public byte getActionCode() {
        return (byte) 0xd1;
    }
}
