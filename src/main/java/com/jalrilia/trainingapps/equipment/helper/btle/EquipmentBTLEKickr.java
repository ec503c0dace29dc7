package com.jalrilia.trainingapps.equipment.helper.btle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.BikePower;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Kickr;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class EquipmentBTLEKickr extends EquipmentBTLE implements HardwareConnector.Listener, SensorConnection.Listener
{
    private static final String TAG = EquipmentBTLEKickr.class.getSimpleName();
	private static final int SET_SLOPE_PROGRESSIVE_PERIOD = 1000;

	private Timer mTimer;

    private SensorConnection	mBikePowerConnection;

    private boolean	mIsWheelRevs;
    /**
     * -1 keeps the first reading from matching, so it is never reported stale.
     */
    private long	mLastAccumulatedWheelRevs = -1;

	private double mCurrentSlope;

	//region constructor
	public EquipmentBTLEKickr(Context context, ConnectionParams connectionParams)
	{
		super(context, connectionParams);
        Log.d("KEV", "KICKR");
		Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");

		setHardwareConnectorListener(this);

		mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;

		mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        setCalculationMethod(Equipment.EQUIPMENT_CALCULATION_METHOD.POWER);
		mCanStaleData = true;
        setIntervalTrainingEnabled(true);
	}
    //endregion

	@Override
	public void receive(Equipment.EQUIPMENT_FEATURE feature, float value)
	{
		super.receive(feature, value);

		if ((feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE)) {
			setSlope();
		}
	}

	@Override
	public void connectedSensor(SensorConnection sensorConnection)
	{
		super.connectedSensor(sensorConnection);

		mBikePowerConnection = getSensorConnection();

		// Simulation parameters and wheel circumference are sent on every connect so the trainer
		// uses this object's current values.
		Kickr kickr = (Kickr)mSensorConnection.getCurrentCapability(Capability.CapabilityType.Kickr);
        if (kickr != null) {
			kickr.sendSetSimMode(mWeight, mRollingResistance, mWindResistance);
			kickr.sendSetWheelCircumference(mWheelCircumference);
        }
	}

    @Override
    public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType)
    {
        super.onNewCapabilityDetected(sensorConnection, capabilityType);
        Log.d("KEV", "capability " + capabilityType);
        // The listener pushes a read on each power notification.
        if(capabilityType== Capability.CapabilityType.BikePower)
            getBikePowerCapability().addListener(mBikePowerListener);

        if (capabilityType == Capability.CapabilityType.WheelRevs) {
            mIsWheelRevs = true;
        }
    }


    @Override
	public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState)
	{
		if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED)
		{
			connectedSensor(sensorConnection);
		}
	}


	//region slope
	private void stopTimer()
	{
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

    private BikePower.Listener mBikePowerListener = new BikePower.Listener() {
        @Override
        public void onBikePowerData(BikePower.Data bikePowerData) {
            Log.d("KEV", "hasdata " + bikePowerData);
            getData();
        }
    };

	private void receiveSlope()
	{
		// The slope is held in percent and the trainer takes a fraction: 5 becomes 0.05.
		float grade = (float) (mCurrentSlope/100);

		if (mSensorConnection != null)
		{
			Kickr kickr = (Kickr)mSensorConnection.getCurrentCapability(Capability.CapabilityType.Kickr);
			if (kickr != null)
            {
				// A failed send is only logged. No retry happens until the slope changes again.
				try
				{
					kickr.sendSetSimModeGrade(grade);

				} catch (Exception e)
				{
					Log.e("GREGKICK", "Can't send slope, value is" + grade);
				}
			}
		}
	}

	class slopeTimer extends TimerTask {
		@Override
		public void run() {
			// This runs on the Timer thread. The message moves the slope step onto the looper
			// thread of mHandler.
			mHandler.sendEmptyMessage(0);
		}
	}

	private void setSlope() {
		Log.d("GREGKICK", "KICKR SET SLOPE " + mTargetSlope);

		// Nothing is sent when the target equals the last target.
		if (mLastTargetSlope == mTargetSlope)
			return;

		// The trainer moves to the target in one step here. MyHandler is what steps it gradually.
		mCurrentSlope = mTargetSlope;

		receiveSlope();
	}
	//endregion

    @Override
    public void getData()
    {
        // The flag is recomputed from scratch on every read.
        isStaleBikePower = false;

        WheelRevs wheel = getWheelRevsCapability();
        if (wheel != null) {
            WheelRevs.Data data = wheel.getWheelRevsData();
            Log.d("KEVBTLE", "wheelrevs is " + data.getAccumWheelRevs() + " Last Accu : " + mLastAccumulatedWheelRevs);
            // Wheel data is stale when the accumulated revolution count has not changed since the
            // previous read.
            if (data.getAccumWheelRevs() == mLastAccumulatedWheelRevs) {
                Log.d("KEVBTLE", "Kickr is stale");
                isStaleBikePower = true;
            }
            mLastAccumulatedWheelRevs = data.getAccumWheelRevs();
        }

        BikePower bike = getBikePowerCapability();

        if (bike != null)
        {
            BikePower.Data data = bike.getBikePowerData();
            Log.d("KEV", "POWER IS " + data.getInstantaneousPower().asWatts() + " lastdatatime=" + mLastDataTime);
            // This path applies only without wheel revs. Power is stale once 1000 ms have passed
            // since the first zero reading: a zero at 10000 that is still in effect at 11000 is
            // stale.
            if (!mIsWheelRevs && mLastDataTime != 0 && data.getTime().asMs() >= mLastDataTime + 1000) {
                Log.d("KEV", "STALE POWER");
                isStaleBikePower = true;
            }

            // Records when power first read zero. A later positive reading resets this to 0 and
            // ends the stale window.
            if (!mIsWheelRevs && data.getInstantaneousPower().asWatts() == 0.0 && mLastDataTime == 0) {
                Log.d("KEV", "POWER is 0 FOR THE FIRST TIME");
                mLastDataTime = data.getTime().asMs();
            }

            if (!mIsWheelRevs && mLastDataTime != 0 && data.getInstantaneousPower().asWatts() > 0.0){
                Log.d("KEV", "POWER IS not 0 anymore");
                mLastDataTime = 0;
            }
        }

        super.getData();
    }

    @Override
    protected void checkDataStale() {

        WheelRevs wheel = getWheelRevsCapability();
        // Timestamps are compared only while fresh. The flag is cleared elsewhere, not here.
        if (wheel != null & !isStaleWheelRevs) {
            WheelRevs.Data data = wheel.getWheelRevsData();
            if (mLastAdditionalDataTime == data.getTime().asMs())
                isStaleWheelRevs = true;

            mLastAdditionalDataTime = data.getTime().asMs();
        }

        // While stale, polling is stopped and one read is pushed so the stale state is reported.
        if (mPoller != null && isStaleWheelRevs) {
            mPoller.stop();
            getData();
        }

        super.checkDataStale();
    }

	@Override
	public void setLevel(float level) {
		super.setLevel(level);

		Kickr kickr = getKickrCapability();
		if (kickr != null) {
			Log.d("KEVKICKR", "SENDING LEVEL " + level);

			kickr.sendSetResistanceMode(level);
		}
	}

	@Override
	public void setPowerTarget(float target) {
		super.setPowerTarget(target);

		Kickr kickr = getKickrCapability();
		if (kickr != null) {
			Log.d("KEVKICKR", "SENDING POWER TARGET " + target);
			// The ERG target is truncated to whole watts: 180.7 is sent as 180.
			kickr.sendSetErgMode((int) target);
		}
	}

	@Override
	public void onHardwareConnectorStateChanged(HardwareConnectorTypes.NetworkType networkType, HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState)
	{
	}

	/**
	 * A static handler holding a weak reference keeps pending messages from keeping this equipment
	 * alive.
	 */
	private Handler	mHandler = new MyHandler(this);

	private static class MyHandler extends Handler {
		private WeakReference<EquipmentBTLEKickr> mOwner;

		public MyHandler(EquipmentBTLEKickr owner) {
			mOwner = new WeakReference<EquipmentBTLEKickr>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			EquipmentBTLEKickr net = mOwner.get();
			// owner may already have been garbage collected
			if (net == null)
				return;

			// Each message moves the slope one percent toward the target and clamps so it never
			// overshoots. For example, from 0 to 3.5 it goes 1, 2, 3, 3.5.
			if (net.mTargetSlope < 0)
			{
				net.mCurrentSlope--;
				if (net.mCurrentSlope < net.mTargetSlope)
					net.mCurrentSlope = net.mTargetSlope;
			}
			else
			{
				net.mCurrentSlope++;
				if (net.mCurrentSlope > net.mTargetSlope)
					net.mCurrentSlope = net.mTargetSlope;
			}
			net.receiveSlope();

			// Ramping ends once the target is reached.
			if (net.mCurrentSlope == net.mTargetSlope)
				net.stopTimer();
		}
	}
}
