/*
 * Turns footpod packets into treadmill readings. Distance is summed from the instant speed instead
 * of read from the device, and speed passes through as parsed. Distance restarts at zero on
 * reconnect, readiness and training start. A zero speed marks the data stale through
 * isStaleBikePower, and a non-zero speed records the time in mLastTimeData.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.footpod;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBTLEFootpodTreadmillMode extends EquipmentBTLEFootpodGeneric {

	private static final String TAG = EquipmentBTLEFootpodTreadmillMode.class.getSimpleName();

	private double  mAccumDistance = 0;
	private boolean mTrainingLaunched = false;
	
	public EquipmentBTLEFootpodTreadmillMode(Context c, String mac){
		super(c, mac);
		mType = Equipment.EQUIPMENT_TYPE.TYPE_STRIDE;

		mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);

        mCanStaleData = true;
	}
    
    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
    
        //Reset Distance count on each time the hardware is reconnected
        mAccumDistance = 0;
    }
    
    @Override
    public void readyToStart() {
	    mTrainingLaunched = false;
	    mAccumDistance = 0;
    }
    
    @Override
    public void startTraining() {
	    mAccumDistance = 0;
    }
	
	@Override
	public void onDeviceData(byte[] datas) {
        super.onDeviceData(datas);
        // Whole seconds from the monotonic clock, comparable only with mLastTimeData.
        long curTime = System.nanoTime() / 1000000000;

        // Cleared on every packet, so it stays set only while the speed reads zero.
        isStaleBikePower = false;

		double kmhSpeed = mFootpodSensorData.getInstantSpeedKMH();
		Log.d("KEVBITGYMTR", "instant speed is "+kmhSpeed);
		
		//compute distance from the instant speed
		mAccumDistance += kmhSpeed / 3.6;

        //Launch a training when cadence is sent
        if (mFootpodSensorData.getInstantCadence() > 0 && !mTrainingLaunched) {
            mTrainingLaunched = true;
            onStartTraining();
        }

        /*
		 *  Manage the stale datas parser 
		 */
        if(kmhSpeed == 0){
			if(curTime >= mLastTimeData){
                isStaleBikePower = true;
			}
		} else {
			mLastTimeData = curTime;
		}

		super.onTreadmillUpdate((short) -11, (float) mAccumDistance, -1, -1, (float) kmhSpeed, -1);
	}

}
