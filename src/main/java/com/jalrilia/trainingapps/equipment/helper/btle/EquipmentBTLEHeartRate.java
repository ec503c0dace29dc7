package com.jalrilia.trainingapps.equipment.helper.btle;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

/**
 * Heart Rate Sensor
 */
public class EquipmentBTLEHeartRate extends EquipmentBTLE implements HardwareConnector.Listener, SensorConnection.Listener {
    private static final String TAG = EquipmentBTLEHeartRate.class.getSimpleName();

	//region constructor
	public EquipmentBTLEHeartRate(Context context, ConnectionParams connectionParams)
	{
		super(context, connectionParams);

		Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");

		setHardwareConnectorListener(this);

		mType = Equipment.EQUIPMENT_TYPE.TYPE_NONE;

		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
	}
	//endregion

	@Override
	public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType)
	{
        super.onNewCapabilityDetected(sensorConnection, capabilityType);

        Log.d("KEV", "capability detected " + capabilityType);
		if(capabilityType== Capability.CapabilityType.Heartrate) {
			getHeartRateCapability().addListener(mHeartRateListener);
		}
	}

	Heartrate.Listener mHeartRateListener = new Heartrate.Listener()
	{
		@Override
		public void onHeartrateData(Heartrate.Data heartrateData)
		{
			// Every notification marks the data fresh and pushes a read at once.
			isStaleHeartRate = false;
			getData();
		}

		@Override
		public void onHeartrateDataReset() {

		}
	};

    @Override
    public void getData()
    {
        // Restarts polling if a stale check stopped it, so polling resumes once notifications
        // arrive again.
        if((mPoller != null) && !mPoller.isPolling()) {
            mPoller.start();
        }
        super.getData();
    }

	@Override
	protected void checkDataStale() {

		Heartrate heart = getHeartRateCapability();
		// Timestamps are compared only while the data is fresh. Once stale, only a new heart rate
		// notification clears the flag.
		if (heart != null & !isStaleHeartRate) {
			Heartrate.Data data = heart.getHeartrateData();
			// An unchanged timestamp since the previous check means no new sample arrived.
			if (mLastDataTime == data.getTime().asMs())
				isStaleHeartRate = true;

			mLastDataTime = data.getTime().asMs();
		}

        // While stale, polling is stopped and one read is pushed so the stale state is still
        // reported.
        if (mPoller != null && isStaleHeartRate) {
            mPoller.stop();
            super.getData();
        }

		super.checkDataStale();
	}

	@Override
	public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState)
	{
		if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED)
		{
			super.connectedSensor(sensorConnection);
		}
	}

	@Override
	public void onHardwareConnectorStateChanged(HardwareConnectorTypes.NetworkType networkType, HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState)
	{
	}
}
