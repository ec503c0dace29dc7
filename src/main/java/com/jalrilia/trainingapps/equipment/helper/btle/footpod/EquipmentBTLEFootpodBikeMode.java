/*
 * Turns a footpod's packets into bike readings. Distance is counted from a baseline reset at
 * connect and at training start, speed and cadence pass through as sent, and power is derived from
 * cadence with the selected slope coefficient. On connect it sends the bike calibration command
 * after a delay. The first non-zero cadence starts a training, once per readiness cycle. The
 * parent parses each packet before these steps read the parsed values.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.footpod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;
import com.jalrilia.trainingapps.equipment.helper.btle.footpod.lib.Footpod;

public class EquipmentBTLEFootpodBikeMode extends EquipmentBTLEFootpodGeneric {
    
    /**
     * Keeps onStartTraining to one call until readyToStart clears this flag again.
     */
    private boolean mTrainingLaunched = false;
    /**
     * Footpod distance captured at the first packet after a reset; -1 means not yet captured, so
     * the next packet fills it in.
     */
    private double  mAccumDistanceAtStart = -1;
    
    public EquipmentBTLEFootpodBikeMode(Context context, String deviceAddress) {
        super(context, deviceAddress);
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
    }
    
    @Override
    public void readyToStart() {
        mTrainingLaunched = false;
    }
    
    @Override
    public void onDeviceConnected() {
        mAccumDistanceAtStart = -1;
        // Runs on the main thread 2000 ms later; the parent's connected callback below is not
        // delayed by it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mFootpod.setCalibrationCommand(Footpod.getBIKE());
            }
        }, 2000);
        
        super.onDeviceConnected();
    }
    
    @Override
    public void startTraining() {
        mAccumDistanceAtStart = -1;
    }
    
    
    @Override
    public void onDeviceData(byte[] data) {
        super.onDeviceData(data);
        
        // Checked after super.onDeviceData so the baseline comes from the packet that has just
        // been parsed.
        if (mAccumDistanceAtStart == -1) {
            //Count distance from the start of the training (relative distance), not from the start of the footpod
            mAccumDistanceAtStart = mFootpodSensorData.getDistance();
        }
        // Example: the footpod reports 1500 against a baseline of 1200, so 300 is sent.
        int accumulatedDistance = (int) (mFootpodSensorData.getDistance() - mAccumDistanceAtStart);
        
        
        short power = 0;
        if (mSlopeCoefficient != null) {
            SlopeCoefficient coeff = mSlopeCoefficient.get(mCurrentSlopeCoefficient);
            // Quadratic in cadence: with A 0.01, B 1 and cadence 80, 0.01*6400 + 80 gives 144.
            // Power stays 0 when no coefficients are set.
            power = (short) (coeff.getA() * Math.pow(mFootpodSensorData.getInstantCadence(), 2) + coeff.getB() * mFootpodSensorData.getInstantCadence());
        }
        
        //Launch a training when cadence is sent
        if (mFootpodSensorData.getInstantCadence() > 0 && !mTrainingLaunched) {
            onStartTraining();
            mTrainingLaunched = true;
        }
        
        Log.d("KEVEUNS", "onDeviceData d:" + accumulatedDistance + " r:" + mFootpodSensorData.getInstantCadence() + " s:" + mFootpodSensorData.getInstantSpeedKMH() + " w:" + power);
        
        // -1 fills the values this mode does not provide.
        super.onEquipmentUpdate(
                (short) -1,
                accumulatedDistance,
                -1f,
                -1,
                mFootpodSensorData.getInstantCadence(),
                (float) mFootpodSensorData.getInstantSpeedKMH(),
                power);
    }
}
