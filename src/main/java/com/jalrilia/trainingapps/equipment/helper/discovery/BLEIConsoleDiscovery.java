/*
 * Discovers Bluetooth LE equipment through BLEManager, either with a general scan or with one
 * limited to the UUID given to the constructor, and reports each address once per scan to the
 * hosting activity. start() makes the activity both callback listeners and replaces any BLEManager
 * with a new one. startDiscovery checks the activity, Bluetooth and the GPS provider, then makes
 * sure a manager exists before doDiscovery clears the seen addresses and starts the scan. Results
 * come through onDeviceFound, which skips repeated addresses. stop() clears the listeners and
 * shuts the manager down; a later startDiscovery builds a new manager, but without start() no
 * listener hears about it.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.jalrilia.api.helper.PermissionManager;
import com.jalrilia.trainingapps.equipment.helper.BLEManager;
import com.jalrilia.trainingapps.equipment.helper.BLEManagerInterface;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.btle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BLEIConsoleDiscovery extends EquipmentDiscovery {

	private static final String TAG = BLEIConsoleDiscovery.class.getSimpleName();

	private static final int REQUEST_CODE_ENABLE_BT = 1;
	private PermissionManager mPermissionManager;
	/**
	 * Optional scan filter; null or empty selects the general scan in doDiscovery.
	 */
	private String discoveryUUID;

	// Callback interfaces for Activities using this class
	OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
	OnDiscoveryListener mOnDiscoveryListener;

	/**
	 * Addresses reported in the current scan; doDiscovery clears it so each scan reports every
	 * device once.
	 */
	private List<String> mFoundDevicesIds = new ArrayList<>();
	private BLEManager mBLEManager;

	private enum BTLE_SUPPORTED { YES, NO, ANDROID_VERSION }

	public BLEIConsoleDiscovery(Activity activity) {
		super(activity);
	}

	/**
	 * Supplying a UUID here narrows later scans to startScanningWithUUID.
	 */
	public BLEIConsoleDiscovery(Activity activity, String uuid) {
		super(activity);
		this.discoveryUUID = uuid;
	}

	@Override
	public void start() {
		super.start();
		// With no activity, nothing is set up, and the listeners stay as they were.
		if (mActivity.get() == null) {
			return;
		}

		// The old manager is stopped and shut down before being replaced, so repeated start()
		// calls leave no earlier scanner running.
		if (mBLEManager != null) {
			mBLEManager.stopScanning();
			mBLEManager.shutdown();
			mBLEManager = null;
		}

		mPermissionManager = new PermissionManager(mActivity.get());
		mBLEManager = new BLEManager(mActivity.get(), mBLEManagerInterface);

		// The activity must implement both listener interfaces, or a ClassCastException naming it
		// is thrown after the manager has been built.
		try {
			mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener)mActivity.get();
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.get().toString() + " must implement OnDeviceDiscoveredListener");
		}

		try {
			mOnDiscoveryListener = (OnDiscoveryListener)mActivity.get();
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.get().toString() + " must implement OnDiscoveryListener");
		}
	}

	@Override
	public void stop() {
		super.stop();
		// With the listeners null, no start, stop or found-device notifications are sent until
		// start() runs again.
		mOnDeviceDiscoveredListener = null;
		mOnDiscoveryListener = null;
		if (mBLEManager != null) {
			mBLEManager.shutdown();
			mBLEManager = null;
		}
	}


	/**
	 * Asks the user to enable Bluetooth when it is off or missing; returns true when it is already on.
	 */
	private boolean initForDiscovery() {
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// A missing or disabled adapter opens the system enable-Bluetooth screen and ends this
		// attempt with false; the caller must retry after the user answers.
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mActivity.get().startActivityForResult(enableBTIntent, REQUEST_CODE_ENABLE_BT);

			return false;
		}

		return true;
	}

	@Override
	public void startDiscovery() {
		// The activity is checked before initForDiscovery, which uses it to launch the
		// enable-Bluetooth screen.
		if (mActivity == null || mActivity.get() == null || !initForDiscovery()) {
			Log.d("JDOEDEV","!init or mactivity null " + mActivity);
			return;
		}

		LocationManager locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);
		// Without the GPS provider, a dialog that cannot be dismissed offers location settings;
		// neither button resumes discovery, so startDiscovery must be called again.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// Build the alert dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.get())
					.setCancelable(false)
					.setTitle(mActivity.get().getString(R.string.dialog_gps_required_title))
					.setMessage(mActivity.get().getString(R.string.dialog_gps_required_message))
					.setPositiveButton(mActivity.get().getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Show location settings when the user acknowledges the alert dialog
									Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									mActivity.get().startActivity(intent);
								}
							}
					)
					.setNegativeButton(mActivity.get().getString(android.R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {}
							}
					);
			builder.show();
		} else {
				// The manager is rebuilt here when stop() has cleared it, so discovery can scan
				// again without a new start().
				if(mBLEManager == null)
				mBLEManager = new BLEManager(mActivity.get(), mBLEManagerInterface);
				doDiscovery();
		}
	}





	private void doDiscovery() {
		if (mOnDiscoveryListener != null) {
			mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE);
		}
		// Clearing before the scan starts stops addresses from the previous scan from hiding
		// devices now.
		mFoundDevicesIds.clear();

		if (mBLEManager != null) {
			// The filtered scan runs only with a non-empty UUID; a null or empty one falls back to
			// startScanning.
			if (discoveryUUID != null && !discoveryUUID.isEmpty()) {
				mBLEManager.startScanningWithUUID(discoveryUUID);
			} else {
				mBLEManager.startScanning();
			}
		}

	}


	@Override
	public void stopDiscovery() {
		if (mOnDiscoveryListener != null) {
			mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE);
		}
		if (mBLEManager != null) {
			mBLEManager.stopScanning();
		}
	}


	/**
	 * Same as stopDiscovery, which notifies the listener even when no scan is active.
	 */
	public void onStopDiscovery() {
		stopDiscovery();
	}


	/**
	 * Only onDeviceFound does any work; the remaining callbacks ignore connection, data and
	 * Bluetooth-state events.
	 */
	private BLEManagerInterface mBLEManagerInterface = new BLEManagerInterface() {
		@Override
		public void onDataChanged(UUID characteristicUUID, byte[] value) { }

		@Override
		public void onDeviceBonded(BluetoothDevice device) { }

		@Override
		public void onDeviceConnected(BluetoothDevice device) { }

		@Override
		public void onDeviceDisconnected() { }

		@Override
		public void onDeviceFound(BluetoothDevice device) {
			String deviceAddress = device.getAddress();
			// Filters by address, so repeated advertisements from one address in a scan give one
			// FoundDevice; the address serves as connection string and unique id.
			if (!mFoundDevicesIds.contains(deviceAddress)) {

				mFoundDevicesIds.add(deviceAddress);

				FoundDevice foundDevice = new FoundDevice();
				foundDevice.setConnectionString(device.getAddress());
				foundDevice.setName(device.getName());
				foundDevice.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
				// The base-class equipment id current at callback time is copied onto each device
				// found.
				foundDevice.setJalriliaEquipmentId(mJalriliaEquipmentId);
				foundDevice.setUniqueId(deviceAddress);

				if (mOnDeviceDiscoveredListener != null) {
					mOnDeviceDiscoveredListener.onDeviceDiscovered(foundDevice);
				}

			}
		}

		@Override
		public void onServicesDiscovered(List<BluetoothGattService> gattServices) { }

		@Override
		public void onDataRead(UUID characteristicUUID, byte[] value) { }

		@Override
		public void onDescriptorRead(UUID characteristicUUID, UUID descriptorUUID, byte[] value) { }

		@Override
		public void onDataWrite(UUID characteristicUUID, boolean status) {}

		@Override
		public void onBluetoothEnabled() { }

		@Override
		public void onBluetoothDisabled() { }
	};

}
