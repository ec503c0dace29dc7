/*
 * Turns a ConnectionParams into the matching concrete BaseDevice by switching on its network type
 * and, for internal sensors, on its sensor type. ANT and SIM devices are built by their own
 * factories; the others are constructed directly. Unsupported types are logged as assertions and
 * answered with a StubDevice rather than null, so callers always get a usable object.
 */
package com.ralrevio.connector.conn.devices;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.connections.params.AccelConnectionParams;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.BaromConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.GPSConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.connections.params.TempConnectionParams;
import com.ralrevio.connector.conn.devices.ant.ANTDeviceFactory;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.devices.internal.AccelDevice;
import com.ralrevio.connector.conn.devices.internal.BaromDevice;
import com.ralrevio.connector.conn.devices.internal.GPSDevice;
import com.ralrevio.connector.conn.devices.internal.TempDevice;
import com.ralrevio.connector.conn.devices.sim.SIMDeviceFactory;

public abstract class BaseDeviceFactory {

    public static BaseDevice create(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        final HardwareConnectorTypes.NetworkType networkType = connectionParams.getNetworkType();
        // connectionParams and its network type must be non-null, since a switch on a null enum
        // throws NullPointerException. Each branch casts to a params subclass, so params of the
        // wrong class for their network type throw ClassCastException.
        switch (networkType) {
        case ANT:
        case ANT_SHIMANO:
        case ANT_PIONEER:
            // All three ANT network types share one entry point; ANTDeviceFactory chooses the
            // concrete ANT device.
            return ANTDeviceFactory.create(context, (ANTConnectionParams) connectionParams, observer);
        case BTLE:
            return new BTLEDevice(context, (BTLEConnectionParams) connectionParams, observer);
        case GPS:
            return new GPSDevice(context, (GPSConnectionParams) connectionParams, observer);
        case SIM:
            return SIMDeviceFactory.create(context, (SIMConnectionParams) connectionParams, observer);
        case INTERNAL:
            // Internal phone sensors share one network type, so the sensor type picks the device
            // class.
            final HardwareConnectorTypes.SensorType sensorType = connectionParams.getSensorType();
            switch (sensorType) {
            case BAROM:
                return new BaromDevice(context, (BaromConnectionParams) connectionParams, observer);
            case TEMP:
                return new TempDevice(context, (TempConnectionParams) connectionParams, observer);
            case ACCEL:
                return new AccelDevice(context, (AccelConnectionParams) connectionParams, observer);
            default:
                // Reached for an internal sensor type other than BAROM, TEMP or ACCEL, such as a
                // new enum value not yet handled here.
                Log.assert_("Invalid sensorType", sensorType);
                return new StubDevice(context, connectionParams, observer);
            }
        default:
            Log.assert_("Invalid networkType", networkType);
            return new StubDevice(context, connectionParams, observer);
        }
    }

    /**
     * Placeholder device returned for unsupported network or sensor types
     */
    private static class StubDevice extends BaseDevice {

        static final String TAG = "StubDevice";

        /**
         * Answers every helper query with a fixed value: never connected and no current
         * capabilities. StubDevice registers no helpers, so these answers are not consulted by
         * anything in this class.
         */
        final CharacteristicHelper.Observer mHelperObserver = new CharacteristicHelper.Observer() {

            @Override
            public boolean isConnected() {
                return false;
            }

            @Override
            public ProductType getProductType() {
                // Fixed value, independent of the params the stub was built with.
                return ProductType.GENERIC_HEARTRATE;
            }

            @Override
            public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {

            }

            @Override
            public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
                return null;
            }
        };

        StubDevice(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
            super(context, connectionParams, observer);
        }

        @Override
        protected String TAG() {
            return TAG;
        }

        @Override
        protected CharacteristicHelper.Observer getHelperObserver() {
            return mHelperObserver;
        }

        @Override
        public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
            // Always DISCONNECTED, so the inherited getRssi() returns 0 and registerHelper() never
            // pushes CONNECTED to a helper.
            return HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;
        }

        @Override
        public void init() { /* stub */ }

        @Override
        public void disconnect() { /* stub */ }

    }

}
