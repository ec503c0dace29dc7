/*
 * Sets up the TFT console as a bike, marking which features it takes and which it reports.
 */
package com.jalrilia.equipmentbrandtft;

import android.content.Context;

/**
 * TFT bike (id 100).
 */
public class EquipmentTFTBike extends EquipmentTft {

    public EquipmentTFTBike(Context context) {
        super(context);
        mType = EQUIPMENT_TYPE.TYPE_BIKE;

        // Slope targets go through EquipmentTft.receive, which turns them into resistance levels.
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        // These match the values workoutStatusChanged passes on: rpm, calories, distance, heart
        // rate, speed and watts.
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CALORIE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
    }
}
