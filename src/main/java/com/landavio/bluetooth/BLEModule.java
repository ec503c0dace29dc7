/*
 * Holds what is known about one peripheral: fields parsed from its advertisement,
 * device-information strings read over GATT, and a stepped signal level. The manager's scan
 * callback creates one per BluetoothDevice and feeds each reading to updateRssi. connect must
 * succeed before setupCharacteristics, which queues a command per matching characteristic on the
 * given object. characteristicHandler stores each returned string value under its characteristic's
 * UUID string, where the getters read it.
 */
package com.landavio.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class BLEModule {

	public static final String CBManufacturerDataKey = "manufacturerData", CBLocalNameKey = "localName";

	private static final UUID deviceInfoService = BLEManager.UUID("180a"),
			manufacturerNameUuid = BLEManager.UUID("2a29"),
			modelNumberUuid = BLEManager.UUID("2a24"),
			hardwareRevisionUuid = BLEManager.UUID("2a27"),
			softwareRevisionUuid = BLEManager.UUID("2a26");

	private static final UUID[] infoCharacteristics = { manufacturerNameUuid, modelNumberUuid, hardwareRevisionUuid, softwareRevisionUuid };

	private static final int[] rssiThresholds = new int[] { -95, -88, -78, -67, -55, -42 };


	public BLEObject.State state = BLEObject.State.Disconnected;

	private final HashMap<String, Object> data = new HashMap<String, Object>();


	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattService gattService;
	/**
	 * Refresh ticks since the last reading; the manager drops the module at 8.
	 */
	int missedScans;

	private boolean servicesDiscovered = false;

	private BLEObject.Command.Handler characteristicHandler = new BLEObject.Command.Handler() {
		@Override
		public void run(Object tag) {
			if(tag instanceof BluetoothGattCharacteristic) {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) tag;
				setData(characteristic.getUuid().toString(), characteristic.getStringValue(0));
			}
		}
	};

	/**
	 * An exception stops parsing. The local name may already be stored, but service UUIDs and
	 * manufacturer data are saved only after the whole walk, so they are lost, e.g. when
	 * manufacturer bytes exceed the 48-byte buffer.
	 */
	BLEModule(BluetoothDevice device, byte[] scanRecord) {
		this.device = device;

		try {
			parseAdvertisement(scanRecord);
		}catch(Exception e) { }
	}

	private int rssi = -80, rssiLevel = 1;

	/**
	 * Walks length-prefixed structures: the first byte is the length including the type byte, the
	 * second is the type, and the rest is payload. A zero length or reaching 62 bytes ends the
	 * walk.
	 */
	private void parseAdvertisement(byte[] advData) {
		List<UUID> uuids = new ArrayList<UUID>();
		ByteBuffer manufacturer = ByteBuffer.allocate(48);
		int index = 0;

		while (index < 62 && advData[index] != 0) {
			switch (advData[index + 1] & 0xFF) {
				case 2:
				case 3:
					// Bytes 2 and 3 of this template receive each 16-bit id, swapped because the
					// record stores it low byte first.
					ByteBuffer bb = ByteBuffer.wrap(new byte[] {0, 0, 0, 0, 0, 0, 0x10, 0, (byte) 0x80, 0, 0, (byte) 0x80, 0x5F, (byte) 0x9B, 0x34, (byte) 0xFB});
					for (int i = 0; i < advData[index] - 1; i += 2) {
						bb.put(2, advData[i + index + 3]);
						bb.put(3, advData[i + index + 2]);
						uuids.add(new UUID(bb.getLong(0), bb.getLong(8)));
					}
					break;
				case 6:
				case 7:
					// 128-bit ids are stored least significant byte first, so the low half is read
					// at payload offset 0 and the high half at offset 8.
					bb = ByteBuffer.wrap(advData);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					for (int i = 0; i < advData[index] - 1; i += 16)
						uuids.add(new UUID(bb.getLong(index + i + 10), bb.getLong(index + i + 2)));
					break;
				case 0x9: setData(CBLocalNameKey, new String(advData, index + 2, advData[index] - 1)); break;
				case 0xff: manufacturer.put(advData, index + 2, advData[index] - 1); break;
			}

			index += advData[index] + 1;
		}

		if(uuids.size() > 0) data.put("serviceUUIDs", uuids);
		((Buffer) manufacturer).flip();
		if (manufacturer.limit() > 0) {
			byte[] mData = new byte[manufacturer.limit()];
			System.arraycopy(manufacturer.array(), 0, mData, 0, mData.length);
			setData(CBManufacturerDataKey, mData);
		}
	}

	BluetoothDevice getDevice() {
		return device;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	final BluetoothGatt connect (BluetoothGattCallback callback) {
		try {
			Class clazz = Class.forName("android.app.AppGlobals");
			Method method = clazz.getMethod("getInitialApplication");
			Application app = (Application) method.invoke(null);
			gatt = device.connectGatt(app, false, callback);
		}catch(Exception e){ return null; }
		return gatt;
	}

	/**
	 * Needs a connected gatt whose services are already discovered. Commands are queued only once
	 * per module; if the service is absent nothing is marked, so a later call tries again.
	 */
	final void setupCharacteristics(BLEObject module) {
		gattService = gatt.getService(deviceInfoService);
		if(gattService == null || servicesDiscovered) return;

		for(BluetoothGattCharacteristic characteristic: gattService.getCharacteristics()) {
			for(UUID uuid: infoCharacteristics) {
				if(uuid.equals(characteristic.getUuid())) {
					module.sendCommand(BLEObject.Command.obtain(characteristic, null, characteristicHandler));
					break;
				}
			}
		}

		servicesDiscovered = true;
	}

	/**
	 * Ignores non-negative readings and moves the level by at most one step, from 0 to 4. From
	 * level 1 (starting at -80), a reading of -78 or stronger raises it to 2, and only -95 or
	 * weaker lowers it to 0. Returns whether the value changed; every call clears the missed-scan
	 * count.
	 */
	boolean updateRssi(int value) {
		boolean changed = false;
		missedScans = 0;
		if(rssi != value && value < 0) {
			changed = true;
			if(value > rssi && rssiLevel < 4 && value >= rssiThresholds[rssiLevel + 1]) rssiLevel++;
			else
				if(value < rssi && rssiLevel > 0 && value <= rssiThresholds[rssiLevel - 1]) rssiLevel--;

			rssi = value;
		}
		return changed;
	}

	public String getAddr() {
		return device != null ? device.getAddress() : "00:00:00:00:00:00";
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public String getHardware () {
		// Gives the text "null" when the value was never read.
		return String.valueOf(data.get(hardwareRevisionUuid.toString()));
	}

	public String getManufacturer () {
		return String.valueOf(data.get(manufacturerNameUuid.toString()));
	}

	public byte[] getManufacturerData() {
		return (byte[]) data.get(CBManufacturerDataKey);
	}

	public String getModel () {
		return String.valueOf(data.get(modelNumberUuid.toString()));
	}

	public String getName() {
		String name = device != null ? device.getName() : null;
		// Prefers the system's device name, falling back to the advertised local name.
		return name != null ? name : (String) data.get(CBLocalNameKey);
	}

	public int getRssi() {
		return rssi;
	}

	public int getRssiLevel() {
		return rssiLevel;
	}

	@SuppressWarnings("unchecked")
	public List<UUID> getServices() {
		return (List<UUID>) data.get("serviceUUIDs");
	}

	public String getSoftware () {
		return String.valueOf(data.get(softwareRevisionUuid.toString()));
	}

	public boolean isConnected() {
		return state != BLEObject.State.Disconnected;
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

}
