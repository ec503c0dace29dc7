package com.ralrevio.connector.util.btle;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A simple utility that facilitates the checking for bluetooth, and the specific case of 'Bluetooth-Smart' (BTLE).
 */
public class BTLEChecker {

	// FOR LOGGING
	private static final Logger L = new Logger("BTLEChecker");

	public static void checkEnableBtle(Activity activity, int reqCode) {
		// Only prompts when an adapter exists and LE is supported but off; unsupported states are
		// left to the caller.
		if (checkStatus(activity).isNotEnabled()) {
			// An intent is created and started to ask the user to turn on
			// bluetooth.
			Intent enableBtIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
			activity.startActivityForResult(enableBtIntent, reqCode);
		}
	}

	public static BTLEStatus checkStatus(Context context) {
		try {
			BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
			if (btAdapter == null) {
				return BTLEStatus.BT_NOT_SUPPORTED;
			}

			// Checked after the adapter, so a device without Bluetooth reports BT_NOT_SUPPORTED,
			// not BTLE_NOT_SUPPORTED.
			if (!(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))) {
				return BTLEStatus.BTLE_NOT_SUPPORTED;
			}

			return btAdapter.isEnabled() ? BTLEStatus.BTLE_ENABLED : BTLEStatus.BTLE_NOT_ENABLED;
		} catch (Exception e) {
			return BTLEStatus.BTLE_NOT_SUPPORTED;
		}
	}

	/**
	 * @see #enable()
	 */
	@Deprecated
	public static boolean disable() {
		BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			return false;
		}
		return btAdapter.disable();
	}

	/**
	 * @return false if there is no adapter, else the result of enabling it
	 */
	public static boolean enable() {
		BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			return false;
		}
		return btAdapter.enable();
	}

	@Deprecated
	public static BTAdapter getBluetoothAdapter() {
		return BTAdapter.getDefaultAdapter();
	}

	/**
	 * @param context
	 * @return
	 */
	public static BluetoothManager getBluetoothManager(Context context) {
		return (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
	}

	/**
	 * @param connected
	 *            if true then only return connected devices
	 */
	public static Set<BluetoothDevice> getBondedDevices(Context context, boolean connected) {
		BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			return new HashSet<>();
		}
		Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
		// Only devices that are both bonded and GATT-connected are kept.
		if (connected) {
			Set<BluetoothDevice> connectedDevices = new HashSet<>();
			for (BluetoothDevice device : getConnectedDevices(context)) {
				if (devices.contains(device)) {
					connectedDevices.add(device);
				}
			}
			return connectedDevices;
		} else {
			return devices;
		}
	}

	/**
	 * @return -1 if there is no adapter, else the BTLE state of the adapter
	 */
	public static int getBtleState() {
		BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
		// -1 stands for no adapter.
		return btAdapter != null ? btAdapter.getBtleState() : -1;
	}

	/**
	 * @param context
	 * @return the connected GATT devices, empty if disabled or on error
	 */
	public static Set<BluetoothDevice> getConnectedDevices(Context context) {
		// A disabled or missing adapter gives an empty set, never null.
		if (isEnabled()) {
			BluetoothManager bluetoothManager = getBluetoothManager(context);
			if (bluetoothManager == null) {
				return new HashSet<>();
			}
			List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
			if (devices == null) {
				return new HashSet<>();
			}

			Set<BluetoothDevice> connectedDevices = new HashSet<>();
			for (BluetoothDevice device : devices) {
				connectedDevices.add(device);
			}
			return connectedDevices;
		} else {
			return new HashSet<>();
		}
	}

	public static boolean isEnabled() {
		BTAdapter btAdapter = BTAdapter.getDefaultAdapter();
		return (btAdapter != null) && btAdapter.isEnabled();
	}

	/**
	 * @return true if the GPS or network location provider is enabled
	 */
	public static boolean isLocationServiceForBtleOk(Context context) {
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			L.e("isLocationServiceForBtleOk no LocationManager");
			return false;
		}
		try {
			// Either provider is enough; a failure querying one is logged and the other is still
			// tried.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				return true;
			}
		} catch (Exception e) {
			L.e("isLocationServiceForBtleOk Exception (GPS)", e);
			e.printStackTrace();
		}
		try {
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				return true;
			}
		} catch (Exception e) {
			L.e("isLocationServiceForBtleOk Exception (NETWORK)", e);
			e.printStackTrace();
		}
		return false;
	}

	public enum BTLEStatus {
		BT_NOT_SUPPORTED,
		BTLE_ENABLED,
		BTLE_NOT_ENABLED,
		BTLE_NOT_SUPPORTED;

		public boolean isEnabled() {
			return this == BTLE_ENABLED;
		}

		public boolean isNotEnabled() {
			return this == BTLE_NOT_ENABLED;
		}

		public boolean isSupported() {
			// Only the two states with an LE-capable adapter return true.
			return (this == BTLE_ENABLED) || (this == BTLE_NOT_ENABLED);
		}
	}

}
