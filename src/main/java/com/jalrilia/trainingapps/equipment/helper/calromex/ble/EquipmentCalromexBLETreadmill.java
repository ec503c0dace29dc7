/*
 * Configures a treadmill that takes a level from 0 to 15, reports slope, and accepts speed, slope
 * and power targets, with interval training enabled. Slope and level changes are passed to the
 * hardware interface as whole-number inclines. Those calls are posted to the UI thread, so the
 * context must be an Activity.
 */
package com.jalrilia.trainingapps.equipment.helper.calromex.ble;

import android.app.Activity;
import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

/*
    Calromex BLE treadmill
*/
public class EquipmentCalromexBLETreadmill extends EquipmentCalromexBLE {

    public EquipmentCalromexBLETreadmill(final Context iContext, final String iEquipmentName) {
        super(iContext, iEquipmentName);
        //init variable
        mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
        mMinLevel = 0f;
        mMaxLevel = 15f;
        mCanStaleData = true;
        mNeedUserActionToStart = true;
        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        isIntervalTrainingEnabled = true;
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
    }

    @Override
    public void setSlope() {
        float slope = mTargetSlope;
        // The target is clamped to 0–15 before comparing, so 18.5 is sent as 15 and -2 as 0.
        if (slope < 0) slope = 0f;
        if (slope > 15f) slope = 15f;
        if (mCalromexHwapi == null) return;
        // Only a clamped value that differs from the last one sent is pushed, so repeated calls
        // with the same target send nothing.
        if (slope != mLastTargetSlope) {
            final float finalSlope = slope;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast truncates, so a slope of 7.8 is sent as 7.
                    mCalromexHwapi.setTargetIncline((int) finalSlope);
                }
            });
            mLastTargetSlope = slope;
        }
    }

    @Override
    public void setLevel(final float level) {
        super.setLevel(level);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The level is sent as the incline, truncated to an int, with no clamping in this
                // method.
                mCalromexHwapi.setTargetIncline((int) level);
            }
        });
    }
}
