/*
 * Describes a Bluetooth LE sensor connection by pairing a BluetoothDevice with the name and sensor
 * type passed to ConnectionParams. Product type, ANT device number and expected capabilities are
 * worked out again from the advertised name on every call. getProductType tries the name first and
 * then the sensor type, getAntId parses a trailing ID from the name according to that product
 * type, and getExpectedCapabilities asks BTLEProductCapabilityLookup for that product type. toJson
 * stores the device address and the JSON constructor rebuilds the device from it, while the latest
 * advertisement data is held apart under its own lock.
 */
package com.ralrevio.connector.conn.connections.params;

import android.bluetooth.BluetoothDevice;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.stacks.btle.BTLEAdvData;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality and hashing add the device to the ConnectionParams fields; advertisement data stays out
 * of equals, hashCode and toJson.
 */
public class BTLEConnectionParams extends ConnectionParams {

    private static final Logger L = new Logger("BTLEConnectionParams");

    // ---------------------------------------------------------------------------------------------
    //
    // Object Data
    //
    // ---------------------------------------------------------------------------------------------

    private final BluetoothDevice mBluetoothDevice;

    /**
     * Holds the fields guarded by the ML monitor; advData is read and written only inside
     * synchronized (ML), so a value written on one thread is seen by a read on another.
     */
    private static class MustLock {
        private BTLEAdvData advData;
    }

    private final MustLock ML = new MustLock();

    // ---------------------------------------------------------------------------------------------
    //
    // Temp function to reuse some ANT code
    //
    // ---------------------------------------------------------------------------------------------

    /**
     * Given the name of a BLE device, attempt to extract an ANT ID.
     *
     * @return ANT ID or -1 if unknown.
     */
    public static int parseAntDeviceNumber(String name, ProductType productType) {
        // Stays -1 when no branch assigns it or when parsing throws.
        int antDeviceNumber = -1;
        try {
            // Splits on spaces and underscores, and idStr is the last piece; an empty name gives
            // one empty field, which no branch can parse, so the result is -1.
            String[] fields = name.split("[ _]");
            String idStr = fields[fields.length - 1]; // assume id str is last field
            switch (productType) {
                case ASSIOMA_PM_LEFT:
                case ASSIOMA_PM_RIGHT:
                case ASSIOMA_PM_UNO:
                    // Keeps only digits and dots from the whole name, so "ASSIOMA12345L" gives
                    // 12345; a dot left among the digits makes parseInt throw, and the result
                    // stays -1.
                    antDeviceNumber = Integer.parseInt(name.replaceAll("[^\\d.]", ""));
                    break;
                case STAGES_POWER:
                case _2INPOWER:
                case POWER2MAX_NG:
                case TACX_NEO:
                    // The whole last field must be decimal: "Stages Power 12345" gives 12345,
                    // while a last field such as "L" throws and yields -1.
                    antDeviceNumber = Integer.parseInt(idStr);
                    break;
                case GARMIN_VECTOR_3:
                    final String[] subfields = idStr.split(":");
                    if (subfields.length > 1) {
                        // Uses the text after the first colon and keeps its low 16 bits:
                        // "VECTOR_ABC:70000" gives 70000 & 0xFFFF = 4464; with no colon the result
                        // stays -1.
                        antDeviceNumber = Integer.parseInt(subfields[1]) & 0xFFFF; // 16b only
                    }
                    break;
                default:
                    // If the name ends with 4 hex digits ...
                    if (idStr.matches("[0-9a-fA-F]{4}$")) {
                        antDeviceNumber = Integer.parseInt(idStr, 16);
                    }
                    break;
            }
        } catch (NumberFormatException NFE) {
            // Only number-format failures are logged and swallowed here; other exceptions reach
            // the caller.
            L.e("parseAntDeviceNumber NumberFormatException", NFE);
            NFE.printStackTrace();
        }
        return antDeviceNumber;
    }

    // ---------------------------------------------------------------------------------------------
    //
    // Construction
    //
    // ---------------------------------------------------------------------------------------------

    public BTLEConnectionParams(String btleName, BluetoothDevice bluetoothDevice,
                                SensorType sensorType) {
        super(NetworkType.BTLE, sensorType, btleName);
        mBluetoothDevice = bluetoothDevice;
    }

    public BTLEConnectionParams(BluetoothDevice btDevice, SensorType sensorType) {
        // Takes the BLE name from the device's own reported name.
        this(btDevice.getName(), btDevice, sensorType);
    }

    protected BTLEConnectionParams(JSONObject json) throws JSONException {
        super(json);
        // Reads back the address written by toJson; org.json's getString throws JSONException when
        // the key is absent.
        final String btAddr = json.getString(KEY_BLUETOOTHDEVICE);
        mBluetoothDevice = BTAdapter.getDefaultAdapter().getRemoteDevice(btAddr != null ? btAddr : "");
    }

    // ---------------------------------------------------------------------------------------------
    //
    // Temp function to reuse some ANT code
    //
    // ---------------------------------------------------------------------------------------------

    public ANTConnectionParams asANTConnectionParams() {
        // Parses the ANT number from the BLE name on each call; -1 means none was found, and the
        // method returns null.
        final int antid = getAntId();
        if (antid != -1) {
            final SensorType sensorType = getSensorType();
            L.i("asANTConnectionParams", this, sensorType);
            // A sensor type with no ANT equivalent also yields null.
            final ANTSensorType antSensorType = ANTSensorType.fromSensorType(fixSensorType(sensorType, getProductType()));
            if (antSensorType != null) {
                return new ANTConnectionParams(antSensorType, antid, 0);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    //
    // ConnectionParams Interface
    //
    // ---------------------------------------------------------------------------------------------

    @Override
    public String getId() {
        // Identity rests on the hardware address, not the name, so a device that is renamed keeps
        // the same id.
        return "BTLE-" + mBluetoothDevice.getAddress();
    }

    @Override
    public int getAntId() {
        // The parse rule depends on getProductType, so the same name can give a different number
        // if it resolves to another product type.
        return parseAntDeviceNumber(getName(), getProductType());
    }

    @Override
    protected Collection<CapabilityType> getExpectedCapabilities() {
        return BTLEProductCapabilityLookup.getCapabilities(getProductType());
    }

    @Override
    public ProductType getProductType() {
        // A match from the name wins; the sensor type is only the fallback when the name gives
        // none.
        ProductType productType = getProductTypeFromName();
        if (productType != null) return productType;

        return getProductTypeFromSensorType();
    }

    // ---------------------------------------------------------------------------------------------
    //
    // public
    //
    // ---------------------------------------------------------------------------------------------

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setAdvData(BTLEAdvData advData) {
        L.v("setAdvData", advData);
        // Changing advData does not affect equality, hashing or the JSON form.
        synchronized (ML) {
            ML.advData = advData;
        }
    }

    public BTLEAdvData getBTLEAdvData() {
        synchronized (ML) {
            return ML.advData;
        }
    }

    public String getBtleAdvName() {
        return getName();
    }

    // ---------------------------------------------------------------------------------------------
    //
    // toJson
    //
    // ---------------------------------------------------------------------------------------------

    private final static String KEY_BLUETOOTHDEVICE = "bluetoothDevice";

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put(KEY_BLUETOOTHDEVICE, mBluetoothDevice.getAddress());
        return json;
    }

    // ---------------------------------------------------------------------------------------------
    //
    // equals
    //
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // super.equals is checked first, so the base fields must match before the class and device
        // are compared.
        if (!super.equals(o)) return false;
        // An exact class check means a subclass instance never equals an instance of this class.
        if (getClass() != o.getClass()) return false;

        BTLEConnectionParams that = (BTLEConnectionParams) o;

        if (!mBluetoothDevice.equals(that.mBluetoothDevice)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes in the same device field that equals compares, so equal objects keep equal hashes.
        return super.hashCode() * 31 + mBluetoothDevice.hashCode();
    }

    // ---------------------------------------------------------------------------------------------
    //
    // toString
    //
    // ---------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        String address;
        // A failure while reading the address is printed and replaced by "ERR", so toString does
        // not throw.
        try {
            address = mBluetoothDevice.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
            address = "ERR";
        }

        return "BTLEConnectionParams [" + super.toString() + " " + address + "]";
    }
}
