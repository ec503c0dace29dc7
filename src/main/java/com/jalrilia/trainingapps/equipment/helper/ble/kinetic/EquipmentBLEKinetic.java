/*
 * Polls the latest parsed Kinetic power reading once a second on a single-thread scheduler and
 * turns it into equipment updates. Subclasses fill mSystemId and one of the two power-data fields
 * from Bluetooth callbacks, then call startData. Each tick reads whichever field is set, flags
 * stale power, adds distance and forwards the values to onEquipmentUpdate.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kinetic;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kinetic2.inride.PowerData;

public class EquipmentBLEKinetic extends EquipmentBLE {

	/**
	 * Handle of the repeating tick, or null when no loop runs, so stopData can be called at any
	 * time.
	 */
	private ScheduledFuture mDataFuture;
    private ScheduledExecutorService mDataLoop;
    private long mLastTimeData = -1;
    private int mCalculatedDistance;
    /**
     * Running distance kept as a double so fractions of a metre carry between ticks;
     * mCalculatedDistance is its truncated value.
     */
    private double mDistanceMeters;
	protected byte[] mSystemId;
	protected com.obsavel.sdk.smartcontrol.PowerData mSmartPowerData;
	protected PowerData mSensorPowerData;

	public EquipmentBLEKinetic(Context iAppContext, String iCurrentMac) {
		super(iAppContext, iCurrentMac);
        mDataLoop = Executors.newScheduledThreadPool(1);
	}
	@Override
	public void readyToStart() {
		super.readyToStart();
		mCalculatedDistance = 0;
		mDistanceMeters = 0;
	}
	@Override
	public void onRemove() {
		// The tick is cancelled before the scheduler shuts down. After shutdownNow the scheduler
		// rejects new tasks, so startData cannot be used again on this instance.
		stopData();
		mDataLoop.shutdownNow();
		super.onRemove();
	}

	protected void startData() {
		mDataFuture = mDataLoop.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				onDataLoop();
			}
		}, 0, 1, TimeUnit.SECONDS);
	}
	
	private void stopData() {
		if (mDataFuture != null) {
			mDataFuture.cancel(true);
			mDataFuture = null;
		}
	}
	
	public void onDataLoop() {
        // Whole seconds from the monotonic clock, only compared with mLastTimeData.
        long now = System.nanoTime() / 1000000000;
		int power = 0;
        isStaleBikePower = false;
		// The smart-trainer reading wins when both fields are set, matching the update branch
		// below.
		if(mSmartPowerData != null)
			power = mSmartPowerData.power;
		else if(mSensorPowerData != null)
			power = mSensorPowerData.getPower();
		
        if (power > 0) {
            mLastTimeData = now;
        } else if (now >= mLastTimeData) {
            if(mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL)  // treadmill data can't be stale
                isStaleBikePower = true;
        }
		if(mSmartPowerData != null){
			// One tick per second, so km/h divided by 3.6 adds metres: 18 km/h adds 5. The sum is
			// kept as a double, so 20 km/h adds 5.55.
			mDistanceMeters += (mSmartPowerData.speedKPH/3.6);
			mCalculatedDistance = (int) mDistanceMeters;
			super.onEquipmentUpdate((short) -1, mCalculatedDistance, -1.0f, -1, (int)mSmartPowerData.cadenceRPM, (float) mSmartPowerData.speedKPH, (short) mSmartPowerData.power);
		}
		else if (mSensorPowerData != null){
			mDistanceMeters += (mSensorPowerData.getSpeedKPH()/3.6);
			mCalculatedDistance = (int) mDistanceMeters;
			super.onEquipmentUpdate((short) -1, mCalculatedDistance, -1.0f, -1, (int)mSensorPowerData.getCadenceRPM(), (float) mSensorPowerData.getSpeedKPH(), (short) mSensorPowerData.getPower());
		}
	}
}
