package com.jalrilia.trainingapps.equipment.helper.btle;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Cadence and Wheel Sensor
 */
public class EquipmentBTLEBikeSpeedCadence extends EquipmentBTLE implements HardwareConnector.Listener, SensorConnection.Listener {
    private static final String TAG = EquipmentBTLEBikeSpeedCadence.class.getSimpleName();

    /**
     * One worker thread, so the periodic check-and-read task never overlaps with itself and runs
     * off the caller's thread.
     */
    private ScheduledExecutorService mDataTimer = Executors.newScheduledThreadPool(1);
    private ScheduledFuture mDataFuture;

    //region constructor
	public EquipmentBTLEBikeSpeedCadence(Context context, ConnectionParams connectionParams, Equipment.EQUIPMENT_CALCULATION_METHOD calculationMethod)
	{
		super(context, connectionParams);

		Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");

		setHardwareConnectorListener(this);

		mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;

		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);

        Log.d("KEV", "calculation method " + calculationMethod);
        setCalculationMethod(calculationMethod);
        mCanStaleData = true;
        setIntervalTrainingEnabled(true);
	}
    //endregion


	@Override
	public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType)
	{
        super.onNewCapabilityDetected(sensorConnection, capabilityType);

        // The listener objects are kept in fields so onTrainingStopped can remove the same
        // instances it added here.
        if(capabilityType== Capability.CapabilityType.CrankRevs) {
            getCrankRevsCapability().addListener(mCrankRevsListener);
        }

        if(capabilityType== Capability.CapabilityType.WheelRevs) {
            getWheelRevsCapability().addListener(mWheelRevsListener);
        }
	}

    private CrankRevs.Listener mCrankRevsListener = new  CrankRevs.Listener() {
        @Override
        public void onCrankRevsData(CrankRevs.Data crankRevsData) {

        }
    };

    private WheelRevs.Listener mWheelRevsListener = new WheelRevs.Listener() {
        @Override
        public void onWheelRevsData(WheelRevs.Data wheelRevsData) {

        }
    };

	@Override
	public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState)
	{
		if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED)
		{
			connectedSensor(sensorConnection);
		}
	}

    @Override
    public void readyToStart() {
        super.readyToStart();
        startDataTimer();
    }

    /**
     * Any running task is cancelled first, so calling readyToStart again leaves exactly one
     * 1-second task instead of two.
     */
    private void startDataTimer() {
        if (mDataTimer.isShutdown()) {
            mDataTimer = Executors.newScheduledThreadPool(1);
        }
        if (mDataFuture != null) {
            mDataFuture.cancel(true);
            mDataFuture = null;
        }

        Runnable runnable = new Runnable() {
            public void run() {
                // Stale flags are updated before the read so the read reports this tick's state.
                checkStale();
                getData();
            }
        };

        // The first run starts immediately, then repeats every 1000 ms at a fixed rate.
        mDataFuture = mDataTimer.scheduleAtFixedRate(runnable, 0, 1000, TimeUnit.MILLISECONDS);
    }

    // Called when training is stopped
    @Override
    public void onTrainingStopped() {
        super.onTrainingStopped();

        // The task is stopped and listeners are detached so nothing reads the sensor after
        // training stops. A capability may never have been detected, hence the null checks.
        if (mDataFuture != null) {
            mDataFuture.cancel(true);
            mDataFuture = null;
        }
        mDataTimer.shutdown();

        if (getCrankRevsCapability() != null)
            getCrankRevsCapability().removeListener(mCrankRevsListener);
        if (getWheelRevsCapability() != null)
            getWheelRevsCapability().removeListener(mWheelRevsListener);
    }

    @Override
    public void getData()
	{
		super.getData();
	}

	private void checkStale()
	{
        CrankRevs crank = getCrankRevsCapability();
        if (crank != null && crank.getCrankRevsData() != null) {
            CrankRevs.Data data = crank.getCrankRevsData();
            // Crank data is stale once the device time has not moved past the stored one for more
            // than MAX_TIME_COUNT reads in a row: a crank turning slower than once a second leaves
            // a read without a new revolution.
            mLastDataTimeCount = mLastDataTime >= data.getDeviceTimeMs() ? mLastDataTimeCount + 1 : 0;
            if (mLastDataTimeCount > MAX_TIME_COUNT) {
                isStaleCrankRevs = true;
            } else
                isStaleCrankRevs = false;

            mLastDataTime = data.getDeviceTimeMs();
        }
        WheelRevs wheel = getWheelRevsCapability();
        if (wheel != null && wheel.getWheelRevsData() != null) {
            WheelRevs.Data data = wheel.getWheelRevsData();
            // Unlike crank, wheel data has no margin: it is stale whenever the device time did not
            // move past the stored one.
            if (mLastAdditionalDataTime >= data.getDeviceTimeMs()) {
                isStaleWheelRevs = true;
            } else
                isStaleWheelRevs = false;

            mLastAdditionalDataTime = data.getDeviceTimeMs();
        }
	}

	@Override
	protected void checkDataStale() {
        super.checkDataStale();
    }

	@Override
	public void onHardwareConnectorStateChanged(HardwareConnectorTypes.NetworkType networkType, HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState)
	{
	}
}
