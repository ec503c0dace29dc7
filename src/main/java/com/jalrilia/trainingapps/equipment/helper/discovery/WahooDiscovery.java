/*
 * Finds Bluetooth LE sensors through the connector library's HardwareConnector and reports each
 * matching one to the host activity as a FoundDevice. start() takes both listeners from the
 * activity, which must implement both interfaces. startDiscovery() then checks Bluetooth and the
 * GPS location provider, creates the connector and hands it mDiscoveryListener, whose
 * onDeviceDiscovered filters each result by sensor and product type for the chosen equipmentID.
 * mFoundDevicesIds is cleared at each new scan and keeps a device from being reported twice.
 * stop() drops the listeners and the connector, so devices found later are reported only after
 * start() runs again.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import static com.jalrilia.trainingapps.equipment.helper.Equipment.NETWORK_TYPE.BTLE;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentManufacturerAndModelHelper.SENSOR_TYPE;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.btle.R;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WahooDiscovery extends EquipmentDiscovery {
    private static final String TAG = WahooDiscovery.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult when asking the user to turn Bluetooth on; the
     * activity receives the same code in its result callback.
     */
    private static final int REQUEST_CODE_PROFILE_ENABLE_BT = 4;
    /**
     * Created lazily by initForDiscovery and set back to null by stop(); doDiscovery and
     * stopDiscovery both check for null before using it.
     */
    private HardwareConnector mHardwareConnector = null;
    /**
     * Both listeners are cast from the activity in start() and cleared in stop(); each callback to
     * them is skipped while the field is null.
     */
    private OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    private OnDiscoveryListener mOnDiscoveryListener;
    /**
     * Chooses which sensor and product types onDeviceDiscovered accepts; an ID that matches no
     * case in its switch leaves every device rejected.
     */
    private int equipmentID;
    /**
     * Unique IDs already reported in the current scan; doDiscovery clears it before each new scan
     * starts.
     */
    private List<String> mFoundDevicesIds = new ArrayList<>();
    /**
     * When true, onDeviceDiscovered rewrites names beginning with TMS10- and drops devices whose
     * names begin with the other two prefixes it tests.
     */
    private boolean mShouldRenameForBTWIN;

    public WahooDiscovery(Activity activity, int equipmentID) {
        super(activity);
        this.equipmentID = equipmentID;
    }

    /**
     * Receives each scan result from the connector and turns the accepted ones into FoundDevice
     * objects for the activity.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            Log.d(TAG, "onDeviceDiscovered " + connectionParams.getName());
            // The equipment ID stored on the FoundDevice comes from the base class field
            // mJalriliaEquipmentId, while the filtering below uses this class's equipmentID.
            int jalriliaEquipmentId = mJalriliaEquipmentId;
            String uniqueId = "";
            try {
                // The serialized connection parameters are parsed as JSON to read the
                // bluetoothDevice entry, which becomes the key for duplicate checks; if parsing
                // fails the error is logged and the ID keeps its initial value.
                JSONObject object = new JSONObject(connectionParams.serialize());
                if (object.has("bluetoothDevice")) {
                    uniqueId = object.getString("bluetoothDevice");
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
            }

            String deviceName = connectionParams.getName();

            // Example: with renaming on, TMS10-1234 is reported under the replacement prefix as
            // SPD-1234 with its suffix kept, while a name starting with TMC10- returns here and is
            // never reported. With renaming off, names pass through unchanged.
            if (mShouldRenameForBTWIN) {
                if (deviceName.startsWith("TMS10-")) {
                    deviceName = deviceName.replace("TMS10-", "BTWIN SPD-");
                } else if (deviceName.startsWith("TMC10-") || deviceName.startsWith("BTWIN CAD-")) {
                    return;
                }
            }

            HardwareConnectorTypes.SensorType sensorType = connectionParams.getSensorType();
            
            ProductType productType = connectionParams.getProductType();
            
            // Keep only the sensors matching the selected equipment
            boolean validDevice = false;
            // The three trainer IDs also require a specific product type, and their product sets
            // do not overlap, so a BIKE_POWER or FITNESS_EQUIP sensor is accepted under at most
            // one of them.
            switch (equipmentID) {
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR:
                    validDevice =
                    	 (
                    		(sensorType == SensorType.BIKE_POWER || sensorType == SensorType.FITNESS_EQUIP)
                    		&&
                    		(productType == ProductType.WAHOO_KICKR || productType == ProductType.WAHOO_KICKR_BIKE)
                    	);
                    break;
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR_CORE:
                     validDevice = 
                    	(
                        	(sensorType == SensorType.BIKE_POWER || sensorType == SensorType.FITNESS_EQUIP)
                        	&&
                        	(productType == ProductType.WAHOO_KICKR_CORE)
            	        );
                    break;
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR_SNAP:
                    validDevice =
                    	(
	                		(sensorType == SensorType.BIKE_POWER || sensorType == SensorType.FITNESS_EQUIP)
	                		&&
	                		(productType == ProductType.WAHOO_KICKR_SNAP)
	                	);
                    break;
                // Accepts any fitness-equipment sensor, whatever its product type.
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_KICKR_LIKE:
                    validDevice = sensorType == SensorType.FITNESS_EQUIP;
                    break;
                // The four footpod IDs share one rule, which also admits heart-rate and bike-power
                // sensors.
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_FOOTPOD_GENERIC:
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_FOOTPOD_TREADMILL:
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_TREADMILL:
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_SPECIFIC_FOOTPOD_BIKE:
                    validDevice =
                        sensorType == SensorType.FOOTPOD
                            || sensorType == SensorType.HEARTRATE
                            || sensorType == SensorType.BIKE_POWER;
                    break;
                // A combined speed-cadence sensor is accepted by the cadence-only ID, the
                // speed-only ID and both speed-cadence IDs.
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_CADENCE:
                    validDevice = sensorType == SensorType.BIKE_CADENCE
                        || sensorType == SensorType.BIKE_SPEED_CADENCE;
                    break;
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED:
                    validDevice = sensorType == SensorType.BIKE_SPEED
                        || sensorType == SensorType.BIKE_SPEED_CADENCE;
                    break;
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_SPEED_CADENCE:
                case Equipment.JALRILIA_EQUIPMENT_ID_BLE_BIKE_SPEED_CADENCE:
                    validDevice = sensorType == SensorType.BIKE_SPEED_CADENCE;
                    break;
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_HEARTRATE:
                    validDevice = sensorType == SensorType.HEARTRATE;
                    break;
                case Equipment.JALRILIA_EQUIPMENT_ID_BTLE_BIKE_POWER:
                    // Every sensor type is accepted for this ID.
                    validDevice = true;
                    break;
            }

            // Only devices that pass the filter and report a BTLE network are recorded, so a later
            // result with the same ID is ignored until doDiscovery clears the list; rejected
            // results are not recorded and are checked again each time they arrive.
            if (validDevice && !mFoundDevicesIds.contains(uniqueId)) {
                if (connectionParams.getNetworkType().isBtle()) {
                    mFoundDevicesIds.add(uniqueId);
                    final FoundDevice device = new FoundDevice();
                    device.setConnectionString(connectionParams.serialize());
                    device.setName(deviceName);
                    device.setNetworkType(BTLE);
                    device.setJalriliaEquipmentId(jalriliaEquipmentId);
                    device.setUniqueId(uniqueId);

                    // Cadence-only sensors, and combined speed-cadence sensors when
                    // mIgnoreEquipmentSpeed is set, are tagged CADENCE; any other sensor type is
                    // not set here.
                    if (connectionParams.getSensorType() == SensorType.BIKE_CADENCE) {
                        device.setSensorType(SENSOR_TYPE.CADENCE);
                    }
                    if (connectionParams.getSensorType() == SensorType.BIKE_SPEED_CADENCE && mIgnoreEquipmentSpeed) {
                        device.setSensorType(SENSOR_TYPE.CADENCE);
                    }
                    if (mOnDeviceDiscoveredListener != null) {
                        mOnDeviceDiscoveredListener.onDeviceDiscovered(device);
                    }
                    
                }
            }
        }

        // RSSI changes and lost devices are ignored, so a device found once stays in
        // mFoundDevicesIds for the rest of the scan.
        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {

        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {

        }
    };



    @Override
    public void start() {
        // Runs the base start() first; a null activity returns before any listener is set, and an
        // activity lacking either interface raises ClassCastException naming the activity.
        Log.d("KEVWAHOO", "Wahoo discovery start");
        super.start();
        if (mActivity.get() == null) {
            return;
        }
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) mActivity.get();
        } catch (ClassCastException e) {
            throw new ClassCastException(mActivity.get().toString()
                + " must implement OnDeviceDiscoveredListener");
        }
        try {
            mOnDiscoveryListener = (OnDiscoveryListener) mActivity.get();
        } catch (ClassCastException e) {
            throw new ClassCastException(mActivity.get().toString()
                + " must implement OnDiscoveryListener");
        }
    }


    @Override
    public void stop() {
        // Runs the base stop(), then clears both listeners and drops the connector reference, so
        // the next startDiscovery builds a fresh connector through initForDiscovery.
        Log.d("KEVWAHOO", "Wahoo discovery stop");
        super.stop();
        mOnDeviceDiscoveredListener = null;
        mOnDiscoveryListener = null;
        mHardwareConnector = null;
    }

    /**
     * Connector-level callbacks; both bodies are empty, so firmware notices and connector state
     * changes have no effect on discovery.
     */
    private HardwareConnector.Listener mHardwareConnectorListener = new HardwareConnector.Listener() {

        @Override
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentFirmwareVersion, String recommendedFirmwareVersion) {
            
        }

        @Override
        public void onHardwareConnectorStateChanged(NetworkType networkType, HardwareConnectorState hardwareConnectorState) {
        }

    };

    private enum BTLE_SUPPORTED {
        YES, NO, ANDROID_VERSION
    }

    public boolean isBleSupported() {
        // True only when the package manager reports the Bluetooth LE system feature for the
        // current activity.
        return btleSupported() == BTLE_SUPPORTED.YES;
    }

    private BTLE_SUPPORTED btleSupported() {
        if (mActivity.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return BTLE_SUPPORTED.YES;
        }
        return BTLE_SUPPORTED.NO;
    }

    /**
     * When Bluetooth is off, this requests enabling it under REQUEST_CODE_PROFILE_ENABLE_BT and
     * returns false without creating a connector. Discovery then has to be started again once
     * Bluetooth is on. A successful call creates the connector only when none exists yet.
     */
    private boolean initForDiscovery() {
        
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Log.d("KEVWAHOO","Wahoo discovery BT not enabled");
            // Ensures Bluetooth is enabled. If not,
            // displays a dialog requesting user permission to enable Bluetooth.
            if (mActivity.get() != null) {
                Log.d("KEVWAHOO","Wahoo discovery start intent request bt");
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.get().startActivityForResult(enableBtIntent, REQUEST_CODE_PROFILE_ENABLE_BT);
            }
            return false;
        }

        if (mHardwareConnector == null) {
            mHardwareConnector = new HardwareConnector(mActivity.get(), mHardwareConnectorListener);
        }
        return true;
    }

    @Override
    public void startDiscovery() {
        Log.d("KEVWAHOO", "startDiscovery");
        // Returns without scanning when there is no activity or Bluetooth is off; in the latter
        // case initForDiscovery has already asked the user to enable it.
        if (mActivity == null || mActivity.get() == null || !initForDiscovery()) {
            Log.d("KEVATEL", "!init or mactivity null " + mActivity);
            return;
        }

        final LocationManager manager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);
        // Scanning goes ahead only when the GPS location provider is enabled. Otherwise a
        // non-cancelable dialog offers the location settings screen, and neither button starts a
        // scan, so startDiscovery must be called again once location is on.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d("KEVWAHOO","Wahoo discovery location not enabled");
            new AlertDialog.Builder(mActivity.get()).setCancelable(false).
                setTitle(mActivity.get().getString(R.string.dialog_gps_required_title))
                .setMessage(mActivity.get().getString(R.string.dialog_gps_required_message))
                .setPositiveButton(mActivity.get().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.get().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(mActivity.get().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
        } else {
            doDiscovery();
        }

    }

    private void doDiscovery() {
        Log.d("KEVATEL", "doDiscovery");
        Log.d("KEVWAHOO","Wahoo discovery doDiscovery");
        // A missing connector is shown to the user as a short Toast, posted through runOnUiThread,
        // and no scan starts.
        if (mHardwareConnector == null) {
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity.get(), "Error: could not discover Bluetooth Smart devices", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // The listener hears that the scan started, then the found-ID list is cleared and any
        // earlier scan on mDiscoveryListener is stopped, so a restart begins empty and reports
        // every device again.
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStarted(BTLE);
        }
        mFoundDevicesIds.clear();
        mHardwareConnector.stopDiscovery(mDiscoveryListener);
        Log.d("KEVATEL", "WAHOO startDiscovery");
        mHardwareConnector.startDiscovery(mDiscoveryListener);
    }

    @Override
    public void stopDiscovery() {
        Log.d("KEVATEL", "WAHOO StopDiscovery");
        // Tells the listener that discovery stopped even when no scan is running, then stops the
        // connector only if it exists and is currently scanning.
        if (mOnDiscoveryListener != null) {
            mOnDiscoveryListener.onDiscoveryIsStopped(BTLE);
        }
        if (mHardwareConnector != null && mHardwareConnector.isDiscovering()) {
            mHardwareConnector.stopDiscovery(mDiscoveryListener);
        }
    }

    public void onStopDiscovery() {
        // Forwards to stopDiscovery with no extra steps.
        stopDiscovery();
    }

	public boolean isShouldRenameForBTWIN() {
		return mShouldRenameForBTWIN;
	}

	public void setShouldRenameForBTWIN(boolean mShouldRenameForBTWIN) {
		// onDeviceDiscovered reads this flag for each result, so a change applies to results
		// received after the call, including during a running scan.
		this.mShouldRenameForBTWIN = mShouldRenameForBTWIN;
	}
}
