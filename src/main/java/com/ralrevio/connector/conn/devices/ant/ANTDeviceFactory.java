/*
 * Picks the ANTDevice subclass for a set of connection parameters. Crux-based parameters always
 * get ANTDeviceCrux; otherwise the sensor type chooses the class, with power using ANTDeviceCrux
 * or ANTDevicePower depending on feature 23. Unknown types trigger an assertion and fall back to
 * ANTDeviceCrux.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.util.Features;

public class ANTDeviceFactory {

    public static ANTDevice create(Context context, ANTConnectionParams antConnectionParams,
            BaseDevice.Observer observer) {
        final ANTSensorType sensorType = antConnectionParams.getANTSensorType();

        // Only the ANTDeviceCrux and Shimano Di2 constructors receive this flag; the other classes
        // are built without it.
        final boolean preDiscoveryEnabled = antConnectionParams.isPreDiscoveryEnabled();

        final ANTDevice antDevice;

        // This check comes before the sensor type, so a Crux-based parameter set of any type ends
        // up here.
        if (antConnectionParams.isCruxBased()) {

            antDevice = new ANTDeviceCrux(context, antConnectionParams, observer, antConnectionParams.getName(),
                    preDiscoveryEnabled);

        } else {

            switch (sensorType) {

            case ANTPLUS_HEART_RATE:
                antDevice = new ANTDeviceHeartrate(context, antConnectionParams, observer);
                break;

            case ANTPLUS_BIKE_SPEED:
                antDevice = new ANTDeviceSpeed(context, antConnectionParams, observer);
                break;

            case ANTPLUS_BIKE_CADENCE:
                antDevice = new ANTDeviceCadence(context, antConnectionParams, observer);
                break;

            case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:
                antDevice = new ANTDeviceSpeedCadence(context, antConnectionParams, observer);
                break;

            case ANTPLUS_BIKE_POWER:

                // The feature check runs each time a device is built, so toggling it changes only
                // power devices built afterwards.
                if (Features.isEnabled(23))
                    antDevice = new ANTDeviceCrux(context, antConnectionParams, observer,
                            antConnectionParams.getName(), preDiscoveryEnabled);
                else
                    antDevice = new ANTDevicePower(context, antConnectionParams, observer);
                break;

            case ANTPLUS_STRIDE:
                antDevice = new ANTDeviceStride(context, antConnectionParams, observer);
                break;

            case ANTPLUS_FITNESS_EQUIPMENT:
                antDevice = new ANTDeviceFEC(context, antConnectionParams, observer);
                break;

            case ANTPLUS_SHIFTING:
                antDevice = new ANTDeviceShifting(context, antConnectionParams, observer);
                break;

            case ANTPLUS_MUSCLE_OXYGEN:
                antDevice = new ANTDeviceMoxy(context, antConnectionParams, observer);
                break;

            // LEV and bike radar always use ANTDeviceCrux, which registers their helpers when the
            // sensor reports the matching capability.
            case ANTPLUS_LEV:
            case ANTPLUS_BIKE_RADAR:
                antDevice = new ANTDeviceCrux(context, antConnectionParams, observer, antConnectionParams.getName(),
                        preDiscoveryEnabled);
                break;

            case ANTPLUS_TYRE_PRESSURE:
                antDevice = new ANTDeviceTyrePressure(context, antConnectionParams, observer);
                break;

            // Pioneer left and right pedals use ANTDeviceCrux, which registers an initial
            // interrupt for these types and can add the Pioneer helper.
            case ANT_PIONEER_PM_L:
            case ANT_PIONEER_PM_R:
                antDevice = new ANTDeviceCrux(context, antConnectionParams, observer, antConnectionParams.getName(),
                        preDiscoveryEnabled);
                break;

            case SHIMANO_DI2:
                antDevice = new ANTDeviceShimanoDi2(context, antConnectionParams, observer, preDiscoveryEnabled);
                break;

            default:
                // After the assertion the method still returns a device: ANTDeviceCrux with
                // pre-discovery forced on, whatever the parameters ask for.
                Log.assert_(sensorType);
                antDevice = new ANTDeviceCrux(context, antConnectionParams, observer, antConnectionParams.getName(),
                        true);
                break;
            }
        }

        return antDevice;
    }

}
