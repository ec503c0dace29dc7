/*
 * Tracks Bluetooth LE peripherals found by one shared scan and hands them to per-class managers.
 * The adapter, scan flag, module cache keyed by BluetoothDevice and manager registry keyed by
 * class name are all static, so every manager shares one hardware scan. The scan callback updates
 * a cached BLEModule and offers it to each manager that requested scanning. A one-second timer
 * posts to the main-thread handler, which ages out silent modules and picks each manager's nearest
 * device. setDelegate must run before startScan, because it loads the adapter and state that
 * startScan checks.
 */
package com.landavio.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BLEManager<T extends BLEObject> {

	public enum State {
		Unsupported,
		PoweredOff,
		PoweredOn
	}

	/**
	 * Callbacks a manager raises; all but didDiscoverDevice have defaults, and the default state
	 * callback starts scanning as soon as Bluetooth is on.
	 */
	public static abstract class Delegate<T extends BLEObject> {
		public abstract void didDiscoverDevice(BLEManager manager, T device);
		public boolean shouldDiscoverDevice(BLEManager manager, T device) { return true; }

		/**
		 * Turns a module that no listed device matched into a device object; returning null keeps
		 * it out of the manager.
		 */
		public T didUnknownModule(BLEManager manager, BLEModule module) { return null; }

		public boolean shouldRemoveDevice(BLEManager manager, T device) { return false; }
		public void didRemoveDevice(BLEManager manager, T device, int index) { }

		public void didManagerState(BLEManager manager, State state) {
			if(state == State.PoweredOn)
				manager.startScan();
		}

		public void didDeviceRssi(BLEManager manager, T device, int rssi) { }
		public void didNearestDevice(BLEManager manager, T device, int index) { }
	}

	protected static final String TAG = "BLEManager";
	private static  BluetoothAdapter adapter;
	public static State state = State.Unsupported;
	private static final HashMap<String, BLEManager> managers = new HashMap<String, BLEManager>();
	private static final HashMap<BluetoothDevice, BLEModule> modules = new HashMap<BluetoothDevice, BLEModule>();
	private static Timer scanTimer;
	/**
	 * Runs on the main looper so timer and receiver work reaches delegates on the main thread.
	 * Message 1 reports the shared state, 2 runs the periodic refresh and carries no manager, and
	 * 3 tells each device it is disconnected and empties the list.
	 */
	protected static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BLEManager manager = (BLEManager) msg.obj;
			switch (msg.what) {
				case 1: if (manager.delegate != null) manager.delegate.didManagerState(manager, state); break;
				case 2: refreshDevices(); break;
				case 3: for(Object device : manager.devices) ((BLEObject) device).handleDisconnected(); manager.devices.clear(); break;
			}
		}
	};

	private static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// Only the final on and off states act; transitional states return before the
				// cache is cleared.
				switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
					case BluetoothAdapter.STATE_ON: state = State.PoweredOn; break;
					case BluetoothAdapter.STATE_OFF: state = State.PoweredOff; break;
					default: return;
				}

				modules.clear();
				for(BLEManager manager : managers.values()) {
					if(state == State.PoweredOff) {
						manager.stopScan();
						manager.nearestDevice = null;
						// Message 3 is queued before message 1, so the list is already empty when
						// the delegate hears of the power-off.
						Message.obtain(handler, 3, manager).sendToTarget();
					}
					Message.obtain(handler, 1, manager).sendToTarget();
				}
			}
		}
	};

	private static BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Non-negative readings and records shorter than the 62 bytes that parseAdvertisement
			// walks are dropped.
			if(rssi < 0 && scanRecord.length >= 62) {
				BLEModule module = modules.get(device);
				if(module == null) {
					module = new BLEModule(device, scanRecord);
					modules.put(device, module);
				}

				module.updateRssi(rssi);

				BLEObject object;
				for(BLEManager manager : managers.values()) {
					// A manager sees a reading only while it requests scanning and the reading
					// reaches its filter; with the default -90, a -92 reading is ignored.
					if(manager.scanRequested && rssi >= manager.filter) {
						object = manager.obtainDevice(module);
						if(object == null) continue;

						manager.delegate.didDeviceRssi(manager, object, rssi);
					}
				}
			}
		}
	};

	private boolean scanRequested;

	public Delegate delegate;
	public int filter = -90;
	public final List<T> devices = new ArrayList<T>();
	/**
	 * When non-empty, only modules advertising at least one of these UUIDs become new devices.
	 */
	public final List<UUID> services = new ArrayList<UUID>();
	private T nearestDevice;

	public BLEManager() {

	}

	public static UUID UUID(String uuid) {
		// A four-character short id is padded to the full form, e.g. "180a" becomes
		// "0000180a-0000-1000-8000-00805f9b34fb"; any other length is parsed as given.
		return UUID.fromString(uuid.length() == 4 ? "0000" + uuid + "-0000-1000-8000-00805f9b34fb" : uuid);
	}

	/**
	 * Returns the listed device with the same BluetoothDevice, swapping in the newest module, or
	 * builds one through discoverModule after the service filter. A new object that
	 * shouldDiscoverDevice rejects is still returned, so its RSSI is reported, but it is not
	 * listed and is rebuilt on the next scan.
	 */
	private T obtainDevice(BLEModule module) {
		T object = null;
		for(T device : devices) {
			if(module.getDevice().equals(device.module.getDevice())) {
				object = device;
				break;
			}
		}

		if(object != null) {
			object.module = module;
			return object;
		}

		if(services.size() > 0) {
			boolean service = false;
			List<UUID> uuids = module.getServices();
			// A module that advertised no service UUIDs never passes a non-empty filter.
			if(uuids == null) return null;
			for(UUID uuid : uuids) {
				if(services.contains(uuid)) {
					service = true;
					break;
				}
			}
			if(!service) return null;
		}

		object = discoverModule(module);
		if(object != null) {
			object.mManager = this;
			if(delegate != null ? delegate.shouldDiscoverDevice(this, object) : true) {
				devices.add(object);
				if(delegate != null) delegate.didDiscoverDevice(this, object);
			}
		}

		return object;
	}

	/**
	 * Runs once per timer tick; each unconnected module counts ticks since its last reading, which
	 * updateRssi and startScan reset.
	 */
	private static void refreshDevices() {
		BLEModule bleModule;
		BLEObject device, currDevice;
		for(Iterator<Map.Entry<BluetoothDevice, BLEModule>> modulesIt = modules.entrySet().iterator(); modulesIt.hasNext();) {
			bleModule = modulesIt.next().getValue();
			if(bleModule.isConnected()) continue;

			// After 8 silent ticks, about eight seconds, the module leaves the cache and its
			// device is set to -200 dBm; only a scanning manager whose delegate agrees removes it
			// from the list.
			if(++bleModule.missedScans == 8) {
				for(BLEManager manager: managers.values()) {
					device = null;
					for(Iterator<BLEObject> devicesIt = manager.devices.iterator(); devicesIt.hasNext();) {
						currDevice = devicesIt.next();
						if(currDevice.module.getDevice().equals(bleModule.getDevice())) device = currDevice;
					}

					if(device == null) continue;

					device.module.updateRssi(-200);

					if(manager.scanRequested && manager.delegate != null && manager.delegate.shouldRemoveDevice(manager, device)) {
						int index = manager.devices.indexOf(device);
						manager.devices.remove(device);
						manager.delegate.didRemoveDevice(manager, device, index);
					}
				}
				modulesIt.remove();
			}
		}

		for(BLEManager manager: managers.values()) {
			BLEObject nearest = null;
			for(Iterator<BLEObject> devicesIt = manager.devices.iterator(); devicesIt.hasNext();) {
				currDevice = devicesIt.next();
				// Keeps the strongest device; on a tie the earlier one in the list wins.
				if(nearest != null && nearest.module.getRssi() >= currDevice.module.getRssi()) continue;
				nearest = currDevice;
			}
			int currRssi = -100;
			int nearestRssi = nearest != null ? nearest.module.getRssi() : -100;
			if(manager.nearestDevice != null) currRssi = manager.nearestDevice.module.getRssi();
			// A current nearest weaker than -95 is dropped, but its reading still sets the bar
			// below.
			if(currRssi < -95) manager.nearestDevice = null;
			// A new nearest must beat the current one by more than 7 dBm and be stronger than -80:
			// current -70 against candidate -62 switches (8 > 7), against -65 it does not (5).
			if(nearest != manager.nearestDevice && nearestRssi - currRssi > 7 && nearestRssi > -80) {
				manager.nearestDevice = nearest;
				if(manager.delegate != null) manager.delegate.didNearestDevice(manager, nearest, manager.devices.indexOf(nearest));
			}
		}
	}

	public static BLEManager defaultManager(Delegate delegate) {
		return manager(BLEManager.class.getName(), delegate);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	protected static BLEManager manager(String name, Delegate delegate) {
		BLEManager manager = managers.get(name);
		try {
			if(manager == null && delegate != null) {
				manager = (BLEManager) Class.forName(name).newInstance();
				managers.put(name, manager);
			}
		}catch(Exception e) { }

		if(manager != null && delegate != null) manager.setDelegate(delegate);

		return manager;
	}

	public void clean() {
		stopScan();

		for(Iterator<T> items = devices.iterator(); items.hasNext();)
			if(items.next().module.state == BLEObject.State.Disconnected) items.remove();
	}

	public T connectedDevice() {
		for(T item : devices)
			if(item.module.state != BLEObject.State.Disconnected) return item;
		return null;
	}

	/**
	 * Empties the list, disconnecting connected devices and detaching the delegate from the rest,
	 * then reports a null state and unregisters, so the next lookup builds a fresh instance.
	 */
	public void disconnect() {
		stopScan();
		BLEObject object;
		for(Iterator<T> items = devices.iterator(); items.hasNext();) {
			object = items.next();
			items.remove();
			if(object.module.state != BLEObject.State.Disconnected)
				object.disconnect();
			else
				object.setDelegate(null);
		}

		if(delegate != null) delegate.didManagerState(this, null);
		managers.remove(this.getClass().getName());
	}

	public void disconnectAndClean() {
		clean();
		disconnect();
	}

	@SuppressWarnings("unchecked")
	protected T discoverModule(BLEModule module) {
		T object = null;
		if(delegate != null) object = (T) delegate.didUnknownModule(this, module);
		return object;
	}

	public T getNearest() {
		return nearestDevice;
	}

	public int getNearestIndex() {
		// Gives -1 when there is no nearest device.
		return devices.indexOf(nearestDevice);
	}

	/**
	 * Resets the shared state and calls enable on the adapter. The delegate hears the state at
	 * once only if Bluetooth was already on or enable failed; otherwise the receiver reports it
	 * when the adapter turns on. The delegate is notified before it is stored in the field.
	 */
	public void setDelegate(Delegate delegate) {
		try {
			state = State.Unsupported;
			adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				boolean initState = adapter.isEnabled();
				if (!adapter.enable())
					state = State.PoweredOff;
				else if (adapter.getState() == BluetoothAdapter.STATE_ON)
					state = State.PoweredOn;
				if(delegate != null && (initState || state == State.PoweredOff)) delegate.didManagerState(this, state);
			}
			else
			if(delegate != null)
				delegate.didManagerState(this, state);
		}catch(Exception e){
			if(adapter != null) state = State.PoweredOff;
			if(delegate != null) delegate.didManagerState(this, state);
		}

		try {
			// Registers the receiver on the application obtained by reflection
			Class<?> clazz = Class.forName("android.app.AppGlobals");
			Method method = clazz.getMethod("getInitialApplication");
			Application app = (Application) method.invoke(null);
			app.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		}catch(Exception e){}

		this.delegate = delegate;
	}

	/**
	 * Returns -1 unless the adapter exists and is on. If any manager already requests scanning,
	 * the hardware scan is running, so this one only joins it.
	 */
	public int startScan() {
		if(adapter != null && state == State.PoweredOn) {
			for(BLEManager manager: managers.values()) {
				if(manager.scanRequested) {
					scanRequested = true;
					return 0;
				}
			}
			scanRequested = true;
			if(!scanning) {
				scanning = true;
				// Fresh counts keep modules cached before the scan from being aged out early.
				for(BLEModule module: modules.values())
					module.missedScans = 0;

				adapter.startLeScan(scanCallback);

				scanTimer = new Timer();
				scanTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message.obtain(handler, 2).sendToTarget();
					}
				}, 1000, 1000);
			}
			return 0;
		}

		return -1;
	}

	private static boolean scanning;
	/**
	 * Withdraws this manager's request; the hardware scan and timer stop only once no registered
	 * manager still requests scanning.
	 */
	public void stopScan() {
		scanRequested = false;
		for(BLEManager manager: managers.values())
			if(manager.scanRequested) return;
		if(adapter != null && scanning) {
			adapter.stopLeScan(scanCallback);
			scanTimer.cancel();
			scanTimer = null;
			scanning = false;
		}
	}
}
