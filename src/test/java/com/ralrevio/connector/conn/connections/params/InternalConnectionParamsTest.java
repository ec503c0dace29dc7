/*
 * Checks that internal-sensor connection parameters saved as JSON come back with their settings. A
 * saved parameter set missing a required field is refused. GPS parameters cannot be created where
 * no GPS receiver is present.
 */
package com.ralrevio.connector.conn.connections.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Sensor;

import com.ralrevio.connector.capabilities.Capability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalConnectionParamsTest {

    @Test
    public void savedInternalSensorsComeBackWithTheirSettings() {
        // The sensor type code comes from the Android Sensor constant, so the saved text matches
        // what the device reports.
        String saved = "{\"networkType\":\"INTERNAL\",\"sensorType\":\"TEMP\",\"deviceName\":\"Temperature\","
                + "\"samplePeriod\":3,\"tempSensorType\":" + Sensor.TYPE_AMBIENT_TEMPERATURE + "}";
        TempConnectionParams temp = (TempConnectionParams) ConnectionParams.deserialize(saved);
        // A second round trip through serialize shows that nothing is lost or renamed when saving
        // again.
        TempConnectionParams again = (TempConnectionParams) ConnectionParams.deserialize(temp.serialize());
        assertEquals(Sensor.TYPE_AMBIENT_TEMPERATURE, again.getTempSensorType());
        assertEquals(3, again.getSamplePeriod());
        assertEquals(temp.getId(), again.getId());
        assertEquals(ProductType.INTERNAL_TEMPERATURE, again.getProductType());

        ConnectionParams barom = ConnectionParams.deserialize(
                "{\"networkType\":\"INTERNAL\",\"sensorType\":\"BAROM\",\"deviceName\":\"Barometer\",\"samplePeriod\":3}");
        // A barometer restores with pressure as its first expected capability.
        assertEquals(Capability.CapabilityType.PressureCapability, barom.getExpectedCapabilities().iterator().next());

        // a temperature sensor saved without its sensor type is not restored
        assertNull(ConnectionParams.deserialize(saved.replace(",\"tempSensorType\":" + Sensor.TYPE_AMBIENT_TEMPERATURE, "")));
    }

    @Test
    public void gpsParamsNeedAGpsReceiver() {
        // The Robolectric application has no GPS receiver set up, so create returns null instead
        // of parameters.
        assertNull(GPSConnectionParams.create(RuntimeEnvironment.getApplication(), 1000, 5, 20, 4, true));
    }
}
