/*
 * Scans with the Landavio library and reports devices whose library type suits the equipment type
 * set in the constructor. start() makes the activity both callback listeners. startDiscovery gates
 * the scan on the activity reference and the GPS provider, and doDiscovery then notifies the
 * listener, installs a delegate with the manager and starts scanning. The delegate's
 * didDiscoverDevice maps the reported type to an equipment type and builds a FoundDevice for
 * matches. stop() only clears the listeners, after which matches are still examined but forwarded
 * to no one.
 */
package com.jalrilia.trainingapps.equipment.helper.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.landavio.bluetooth.BLEDevice;
import com.landavio.bluetooth.BLEManager;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.btle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovers equipment with the Landavio BLE library and forwards only devices whose reported type
 * fits the equipment type given to the constructor.
 */
public class BLELandavioDiscovery extends EquipmentDiscovery {


	// Callback interfaces for Activities using this class
	private OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
	private OnDiscoveryListener mOnDiscoveryListener;

	/**
	 * Raw list that nothing in this class reads or fills.
	 */
	private List devicesList = new ArrayList<>();
	/**
	 * Fixed at construction and read by the delegate to accept or reject each device.
	 */
	private final Equipment.EQUIPMENT_TYPE equipmentType;
	/**
	 * Manager returned by the most recent doDiscovery; stopDiscovery stops scanning on it, and it
	 * stays null until a discovery starts.
	 */
	private BLEDevice.Manager bleManager;

	public BLELandavioDiscovery(Activity activity, Equipment.EQUIPMENT_TYPE equipmentType) {
		super(activity);
		this.equipmentType=equipmentType;
		Log.d("JSMITHFS","constructor discovery");
	}


	@Override
	public void start() {
		super.start();

		// With no activity the listeners are not assigned, so discovery results go unreported.
		if (mActivity.get() == null) {
			return;
		}

		// The activity must implement both listener interfaces, or a ClassCastException naming it
		// is thrown.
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
		Log.d("JSMITHFS","Landavio discovery stop");
		super.stop();
		// Only the listeners are cleared; the manager field is kept and no scan is stopped here.
		mOnDeviceDiscoveredListener = null;
		mOnDiscoveryListener = null;
	}

	@Override
	public void startDiscovery() {

		Log.d("JSMITHFS","startDiscovery");

		// Only the reference itself is checked; no Bluetooth-adapter check is made before the
		// scan.
		if (mActivity == null) {
			Log.d("JSMITHFS","!init or mactivity null " + mActivity);
			return;
		}

		LocationManager locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);
		// Without the GPS provider, a dialog that cannot be dismissed offers location settings,
		// and neither button resumes discovery.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Log.d("JSMITHFS","Wahoo discovery location not enabled");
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
			doDiscovery();
		}
	}


	private void doDiscovery() {
		if (mOnDiscoveryListener != null) {
			mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.BTLE);
		}

		Log.d("JSMITHFS","start discovery landavio");

		// Each call passes a new delegate to defaultManager and stores the manager it returns.
		bleManager=BLEDevice.Manager.defaultManager(new BLEManager.Delegate<BLEDevice>() {
			@Override
			public void didManagerState(BLEManager manager, BLEManager.State state) {
				// Only logs the state and the manager's device count; state changes start and stop
				// nothing here.
				Log.d("JSMITHFS","status changed "+state+" size list "+manager.devices.size());
			}
			@Override
			public void didDiscoverDevice(BLEManager manager, BLEDevice device) {

				Log.d("JSMITHFS","equipment discovered type "+device.type+ " type discovery "+equipmentType+ " connection string = "+device.module.getAddr());

				// Keep only devices whose Landavio type matches the requested equipment type
				boolean add=false;
				// Type 0 maps to treadmill, 1 to elliptical, 2 to bike or elliptical, and 3 to
				// rowing machine; other values never match. An elliptical discovery therefore
				// accepts types 1 and 2.
				switch(device.type) {
					case 0:
						if(equipmentType== Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
							add=true;
						}
						break;
					case 1:
						if(equipmentType== Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL) {
							add=true;
						}
						break;
					case 2:
						if(equipmentType== Equipment.EQUIPMENT_TYPE.TYPE_BIKE || equipmentType== Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL) {
							add=true;
						}
						break;
					case 3:
						if(equipmentType== Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
							add=true;
						}
						break;
				}

				// No list of seen devices is kept here, so every matching didDiscoverDevice call
				// is forwarded while a listener is set.
				if(add) {
					FoundDevice fd=new FoundDevice();
					// Name and connection string come from the device's module; unlike them, the
					// unique id is not taken from the device.
					fd.setName(device.module.getName());
					fd.setConnectionString(device.module.getAddr());
					fd.setNetworkType(Equipment.NETWORK_TYPE.BTLE);
					fd.setJalriliaEquipmentId(mJalriliaEquipmentId);
					fd.setUniqueId("");

					if (mOnDeviceDiscoveredListener != null) {
						mOnDeviceDiscoveredListener.onDeviceDiscovered(fd);
					}


				}

			}
			@Override
			public void didNearestDevice(BLEManager manager, BLEDevice device, int type) {
				// Only logs; nearest-device events are not forwarded.
				Log.d("JSMITHFS","nearest device ? ");
			}
			@Override
			public void didRemoveDevice(BLEManager manager, BLEDevice device, int type) {

			}

			@Override
			public boolean shouldRemoveDevice(BLEManager manager, BLEDevice device) {
				// Answers true for every device the library asks about.
				return true;
			}
		});

		// Start the scan
		bleManager.startScan();

	}


	@Override
	public void stopDiscovery() {
		// The listener hears of the stop even if no scan has started; a never-started discovery
		// leaves the manager null and skips stopScan.
		Log.d("JDOEDEV","WAHOO StopDiscovery");
		if (mOnDiscoveryListener != null) {
			mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.BTLE);
		}

		if(bleManager!=null) {
			bleManager.stopScan();
		}



	}



}
