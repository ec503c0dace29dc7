/*
 * Exposes a platform temperature sensor as an always-connected device. init looks up the default
 * sensor for the type code in the connection params, registers the TempHelper and subscribes a
 * listener. The listener forwards the first value and timestamp of each event to the helper, and
 * disconnect unsubscribes it. Capabilities that the helper detects come back through this object
 * as its observer and are passed on to the BaseDevice observer.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.TempHelper;
import com.ralrevio.connector.conn.connections.params.TempConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

/**
 * A TemperatureSensor accessed via hardware sensor manager.
 */
public class TempDevice extends BaseDevice implements CharacteristicHelper.Observer {

    private static final String TAG = "TempDevice";

    private final TempHelper mHelper;

    private final SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent == null) return;
            if (sensorEvent.values == null) return;

            // Takes the first value as degrees Celsius; the event timestamp is passed on
            // unchanged.
            final double temperatureCelsius = sensorEvent.values[0];

            mHelper.onTempChanged(temperatureCelsius, sensorEvent.timestamp);
        }
    };

    public TempDevice(Context context, TempConnectionParams tcp, BaseDevice.Observer observer) {
        super(context, tcp, observer);
        mHelper = new TempHelper(this);
    }

    @Override
    public void disconnect() {
        Log.i(TAG, "disconnect");
        final Context context = getContext();

        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return; // unexpected
        // Unregistering by listener alone removes it from every sensor it was registered for.
        sensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        // Returns a fixed value, so isConnected is always true and disconnect does not change it.
        return HardwareConnectorEnums.SensorConnectionState.CONNECTED; // i.e. can never be disconnected
    }

    @Override
    public void init() {
        final Context context = getContext();

        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return; // unexpected

        final TempConnectionParams tcp = (TempConnectionParams) getConnectionParams();
        final int hwSensorCode = tcp.getTempSensorType();

        // The type code comes from the connection params, so the same class serves whichever
        // temperature sensor type those params select.
        final Sensor hwSensor = sensorManager.getDefaultSensor(hwSensorCode);

        // The helper is registered before the listener so it exists when the first events arrive.
        registerHelper(mHelper);

        final TempConnectionParams hsp = (TempConnectionParams) getConnectionParams();
        // The sample period from the params is passed as registerListener's sampling-period
        // argument, which the platform treats as microseconds.
        sensorManager.registerListener(mSensorEventListener, hwSensor, hsp.getSamplePeriod());
    }

    @Override
    public boolean isConnected() {
        return getConnectionState().isConnected(); // i.e. can never be disconnected
    }

    @Override
    public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
        getObserver().onNewCapabilityDetected(this, capabilityType);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected CharacteristicHelper.Observer getHelperObserver() {
        // Helper callbacks arrive here, so onNewCapabilityDetected above is the path by which the
        // helper's capability reports reach the device observer.
        return this;
    }

}
