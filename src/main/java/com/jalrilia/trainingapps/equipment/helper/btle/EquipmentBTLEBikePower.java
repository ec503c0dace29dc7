/*
 * Specializes the BLE equipment for a bike power meter. It creates its own connector with itself
 * as the listener, flags distance, speed, cadence and power as sent, and selects the POWER
 * calculation method. When the connection reports CONNECTED it hands off to connectedSensor, and
 * when the BikePower capability appears it subscribes a listener, so each power sample runs
 * getData. Its getData first marks power stale when zero readings persist for a second or more,
 * then delegates to the base getData.
 */
package com.jalrilia.trainingapps.equipment.helper.btle;

import android.content.Context;
import android.util.Log;

import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.BikePower;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

public class EquipmentBTLEBikePower extends EquipmentBTLE implements HardwareConnector.Listener, SensorConnection.Listener {
    private static final String TAG = EquipmentBTLEBikePower.class.getSimpleName();

    /**
     * Each power sample clears the stale flag and builds a full update immediately.
     */
    BikePower.Listener mBikePowerListener = new BikePower.Listener() {
        @Override
        public void onBikePowerData(BikePower.Data data) {
            Log.d("KEV", "hasdata " + data);
            isStaleBikePower = false;
            getData();
        }
    };

    public EquipmentBTLEBikePower(Context context, ConnectionParams connectionParams) {
        super(context, connectionParams);
        Log.d("KEV", "bikepower");
        // Disables a connector feature by its identifier before the connector is created on the
        // next line.
        Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");

        // Must run here because the inherited connect and disconnect rely on the connector this
        // creates.
        setHardwareConnectorListener(this);
        mType = EQUIPMENT_TYPE.TYPE_BIKE;
        mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        // With POWER selected, the base getData skips wheel data and starts training on the first
        // change in instantaneous power.
        setCalculationMethod(EQUIPMENT_CALCULATION_METHOD.POWER);
        setIntervalTrainingEnabled(true);
        mCanStaleData = true;
    }

    @Override
    public void onHardwareConnectorStateChanged(HardwareConnectorTypes.NetworkType networkType, HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {

    }

    @Override
    public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType) {
        super.onNewCapabilityDetected(sensorConnection, capabilityType);
        Log.d("KEV", "capability " + capabilityType);
        // Only the power capability gets a listener; the other capabilities are read on demand by
        // getData.
        if (Capability.CapabilityType.BikePower == capabilityType) {
            BikePower cap = getBikePowerCapability();
            cap.addListener(mBikePowerListener);

        }
    }

    @Override
    public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState connectionState) {
        // Only CONNECTED is acted on, and unlike the base class the state is not recorded.
        if (connectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            super.connectedSensor(sensorConnection);
        }
    }

    @Override
    public void getData() {
        // Staleness is worked out again on every call.
        isStaleBikePower = false;
        BikePower bikePower = getBikePowerCapability();
        if (bikePower != null) {
            BikePower.Data bikePowerData = bikePower.getBikePowerData();
            if (bikePowerData != null) {
                // mLastDataTime holds the time of the first zero reading in a run. Example: a zero
                // at 5000 ms followed by a reading timed 6000 ms or later marks power stale.
                if (mLastDataTime != 0) {
                    if (bikePowerData.getTimeMs() >= mLastDataTime + 1000) {
                        Log.d("KEV", "STALE POWER");
                        isStaleBikePower = true;
                    }
                }

                // Starts the zero-power timer only when it is not already running.
                if (bikePowerData.getPowerWatts() == 0 && mLastDataTime == 0) {
                    Log.d("KEV", "POWER is 0 FOR THE FIRST TIME");
                    mLastDataTime = bikePowerData.getTimeMs();
                }

                // A positive reading clears the timer, so staleness then needs a fresh run of
                // zeros.
                if (mLastDataTime != 0 && bikePowerData.getPowerWatts() > 0) {
                    Log.d("KEV", "POWER IS not 0 anymore");
                    mLastDataTime = 0;
                }
            }
        }
        // When power is stale in POWER mode, the base class takes its model branch; speed is -1
        // there, so power is reported as -1.
        super.getData();
    }
}
