/*
 * Configures the base class for an elliptical with the same slope-to-level mapping as the bike,
 * round(8 + 1.5 × slope) clamped to the probed range, but without heart rate among the reported
 * readings.
 */
package com.jalrilia.trainingapps.equipment.helper.calromex.ble;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EquipmentCalromexBLEElliptical extends EquipmentCalromexBLE {


    public EquipmentCalromexBLEElliptical(Context context, String deviceAddress) {
        super(context, deviceAddress);

        mType = EQUIPMENT_TYPE.TYPE_ELLIPTICAL;

        // mReceiver makes receive() route slope changes to setSlope; mSender lists speed, slope,
        // power and cadence.
        mCanStaleData = true;
        mReceiver.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);

        isIntervalTrainingEnabled = true;
    }

    @Override
    public void setSlope() {
        // override pour envoyer la bonne commande :

        if ( mCalromexHwapi != null ) {

            Log.d("BETAPAFF","setSlope");
            Log.d("BETAPAFF","ftm isBRE " + mCalromexHwapi.isBRE());
            Log.d("BETAPAFF","ftm status is " + mCalromexHwapi.getFTMStatus());
            Log.d("BETAPAFF", "ftm level is " + mCalromexHwapi.getTrainingLevel());

            // Example: a slope of 3 gives 8 + 4.5 = 12.5, which Math.round turns into 13 before
            // clamping.
            float slopeLevel = 8;
            if ( mTargetSlope != 0 ){
                slopeLevel += (float) (1.5 * mTargetSlope);
            }

            slopeLevel = Math.round(slopeLevel);

            // The unclamped level is kept as the target; only the clamped value goes to the
            // device.
            mTargetLevel = slopeLevel;

            if ( slopeLevel > mMaxLevel ){
                slopeLevel = mMaxLevel;
            }

            if ( slopeLevel < mMinLevel){
                slopeLevel = mMinLevel;
            }
            // Skips a repeat unless the device level is above the maximum.
            if ( slopeLevel == lastSentLevel && mCalromexHwapi.getTrainingLevel() <= mMaxLevel ){
                return;
            }

            final float finalSlopeLevel = slopeLevel;
            final double slope = mTargetSlope;

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("BETAPAF","sending incline " + (int) finalSlopeLevel + " for slope " + slope );
                    mCalromexHwapi.setTargetLevel((int) finalSlopeLevel);
                    lastSentLevel = finalSlopeLevel;
                }
            });
        }
    }

    @Override
    public void setLevel(final float level) {
        // The level is sent as given, truncated by the int cast, without clamping or touching
        // lastSentLevel.
        super.setLevel(level);
        ((Activity) mContext).runOnUiThread( new Runnable() {
            @Override
            public void run() {
                mTargetLevel = level;
                Log.d("ALPHAPAF","SET LEVEL /// target level : " + level);
                mCalromexHwapi.setTargetLevel((int)level);
            }
        });

    }
}
