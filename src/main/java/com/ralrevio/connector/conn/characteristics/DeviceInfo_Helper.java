/*
 * Collects device identity strings from ANT, BLE and firmware packets and stores each one in a
 * Prefs store named after the device string, keyed by the Type name. Each stored value is also
 * reported to listeners. processPacket maps each packet kind to a Type and calls save, which
 * writes the value and then posts a notification; getDeviceInfo reads back from the same store.
 * The serial number is handled separately: BLE serial and hardware revision packets are held in ML
 * until checkSaveSerialNumber can derive a product-specific serial. On connect, both
 * characteristics are read so that this derivation can complete. Reads are possible only when a
 * BTLEDevice was supplied.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.android.Prefs;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.LocaleUtils;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.DeviceInfo;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.device.SoftwareRevisionPacket;
import com.ralrevio.connector.packets.device.SystemIdPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_ReadIdInfoPacket;
import com.ralrevio.connector.packets.general.ANTManufacturerIdentificationPacket;
import com.ralrevio.connector.packets.general.DeviceNamePacket;
import com.ralrevio.crux.sensor.CruxWahooProductTypeDevice;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A facade for retrieving this connection's DeviceInfo.
 */
public class DeviceInfo_Helper extends CharacteristicHelper implements DeviceInfo {

	private final String TAG;

	private final BTLEDevice mBTLEDevice;

	private final Prefs mPrefs;

	private final CopyOnWriteArraySet<Listener> mDeviceInfoListeners = new CopyOnWriteArraySet<Listener>();

	private final MustLock ML = new MustLock();

	public DeviceInfo_Helper(Context context, String uniqueDeviceStr, Observer observer) {
		// Without a BTLEDevice, sendReadDeviceInfo always returns false and values arrive only
		// through processPacket.
		this(context, uniqueDeviceStr, observer, null); // BTLEDevice is null
	}

	public DeviceInfo_Helper(Context context, String uniqueDeviceStr, Observer observer, BTLEDevice btleDevice) {
		super(observer);

		mPrefs = new Prefs(context, "DeviceInfo_Helper-" + uniqueDeviceStr);
		mBTLEDevice = btleDevice;
		TAG = "DeviceInfo_Helper-" + uniqueDeviceStr;
	}

	@Override
	public void addListener(Listener dicListener) {
		mDeviceInfoListeners.add(dicListener);
	}

	@Override
	public String getDeviceInfo(Type dit) {
		String key = dit.name();
		// Returns whatever the store holds under the Type name, as written by save from any
		// earlier packet.
		return mPrefs.getString(key);
	}

	@Override
	public void processPacket(Packet pkt) {
		switch (pkt.getPacketType()) {
		case Packet.PacketType.ANTManufacturerIdentificationPacket:
			ANTManufacturerIdentificationPacket antPacket = (ANTManufacturerIdentificationPacket) pkt;
			// ANT numeric fields are turned into strings with "" + so they share the string store
			// with BLE values.
			save(Type.MODEL_NUMBER, "" + antPacket.getModelNumber());
			save(Type.HARDWARE_REVISION, "" + antPacket.getHardwareRevision());
			save(Type.MANUFACTURER_NAME, antPacket.getAntPlusManufacturer().getKey());
			break;

		case Packet.PacketType.DeviceNamePacket:
			DeviceNamePacket deviceNamePacket = (DeviceNamePacket) pkt;
			save(Type.DEVICE_NAME, deviceNamePacket.getDeviceName());
			break;
		case Packet.PacketType.FCPR_ReadIdInfoPacket:
			// Only for this product type is the firmware id response turned into a serial number;
			// other products ignore the packet.
			if (getObserver().getProductType() == ProductType.WAHOO_ELEMNT_MINI) {
				FCPR_ReadIdInfoPacket response = (FCPR_ReadIdInfoPacket) pkt;
				Long intLongSerialNumber = response.getSerialNumber();

				if (intLongSerialNumber != null) {
					String strSerialNumber;
					Integer intPanelId = response.getPanelId();
					if (intPanelId != null) {
						// The serial is split at five decimal digits and the panel id is inserted
						// as two digits after a "30" prefix. For example, serial 1234567 with
						// panel id 7 gives a = 12 and b = 34567, which produces "30120734567".
						long a = intLongSerialNumber / 100000L;
						long b = intLongSerialNumber - (100000L * a);
						strSerialNumber = String.format(LocaleUtils.US, "30%d%02d%d", a, intPanelId, b);
					} else {
						// Without a panel id the serial is only prefixed with "30", so 1234567
						// becomes "301234567".
						strSerialNumber = "30" + intLongSerialNumber;
					}
					save(Type.SERIAL_NUMBER, strSerialNumber);
				}

			}
			break;

		case Packet.PacketType.FirmwareRevisionPacket:
			FirmwareRevisionPacket firmwareRevisionPacket = (FirmwareRevisionPacket) pkt;
			save(Type.FIRMWARE_REVISION, firmwareRevisionPacket.getFirmwareRevisionName());
			break;
		case Packet.PacketType.HardwareRevisionPacket:
			HardwareRevisionPacket hardwareRevisionPacket = (HardwareRevisionPacket) pkt;
			save(Type.HARDWARE_REVISION, hardwareRevisionPacket.getHardwareRevision());
			// The hardware revision is saved directly and also kept for checkSaveSerialNumber,
			// because some product codes need it to choose the serial format.
			synchronized (ML) {
				ML.hardwareRevisionPacket = hardwareRevisionPacket;
			}
			checkSaveSerialNumber();
			break;
		case Packet.PacketType.ManufacturerNamePacket:
			ManufacturerNamePacket manufacturerNamePacket = (ManufacturerNamePacket) pkt;
			save(Type.MANUFACTURER_NAME, manufacturerNamePacket.getManufacturerName());
			break;
		case Packet.PacketType.ModelNumberPacket:
			ModelNumberPacket modelNumberPacket = (ModelNumberPacket) pkt;
			save(Type.MODEL_NUMBER, modelNumberPacket.getModelNumber());
			break;
		case Packet.PacketType.SerialNumberPacket:
			SerialNumberPacket serialNumberPacket = (SerialNumberPacket) pkt;
			// The raw serial is not saved here; checkSaveSerialNumber decides the stored form once
			// enough is known.
			synchronized (ML) {
				ML.serialNumberPacket = serialNumberPacket;
			}
			checkSaveSerialNumber();
			break;
		case Packet.PacketType.SoftwareRevisionPacket:
			SoftwareRevisionPacket softwareRevisionPacket = (SoftwareRevisionPacket) pkt;
			save(Type.SOFTWARE_REVISION, softwareRevisionPacket.getSoftwareRevision());
			break;
		case Packet.PacketType.SystemIdPacket:
			SystemIdPacket systemIdPacket = (SystemIdPacket) pkt;
			// The byte array is decoded with the platform default charset.
			save(Type.SYSTEM_ID, new String(systemIdPacket.getSystemId()));
			break;
		default:
			break;
		}
	}

	private void checkSaveSerialNumber() {
		final SerialNumberPacket serialNumberPacket;
		final HardwareRevisionPacket hardwareRevisionPacket;
		synchronized (ML) {
			// Nothing is saved until a serial packet has arrived; the hardware revision may still
			// be null at this point.
			if (ML.serialNumberPacket == null)
				return;

			// Both references are copied under the lock and the derivation runs outside it, so the
			// product-type lookup and save do not hold ML.
			serialNumberPacket = ML.serialNumberPacket;
			hardwareRevisionPacket = ML.hardwareRevisionPacket;
		}

		ProductType productType = getObserver().getProductType();

		String serialNumber = getCorrectedSerialNumber(productType, serialNumberPacket, hardwareRevisionPacket);
		// Null means the hardware revision is still needed; the later HardwareRevisionPacket calls
		// this method again.
		if (serialNumber == null)
			return;

		Log.v(TAG, "checkSaveSerialNumber", productType, serialNumberPacket, hardwareRevisionPacket, serialNumber);
		save(Type.SERIAL_NUMBER, serialNumber);
	}

	@Override
	public void removeListener(Listener dicListener) {
		mDeviceInfoListeners.remove(dicListener);
	}

	@Override
	public boolean sendReadDeviceInfo(Type dit) {
		// Returns false both without a BTLEDevice and for types with no characteristic, such as
		// SYSTEM_ID.
		if (mBTLEDevice == null) {
			return false;
		}

		BTLECharacteristic.Type btleType = getCharType(dit);

		if (btleType != null) {
			return mBTLEDevice.queueRead(btleType).success();
		}

		return false;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// CharacteristicHelper
	// ////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void clearListeners() {
		mDeviceInfoListeners.clear();
	}

	@Override
	protected void onDeviceConnected() {
		super.onDeviceConnected();
		registerCapability(Capability.CapabilityType.DeviceInfo);

		// These two reads request the characteristics whose packets checkSaveSerialNumber
		// combines.
		sendReadDeviceInfo(Type.HARDWARE_REVISION);
		sendReadDeviceInfo(Type.SERIAL_NUMBER);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Private
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private static String getCorrectedSerialNumber(ProductType productType, SerialNumberPacket serialNumberPacket,
			HardwareRevisionPacket hardwareRevisionPacket) {
		// A null code keeps the raw serial, and codes 1 and 16 depend on the hardware revision.
		// Other codes below 32 keep the raw serial, and codes of 32 and above get the code
		// prefixed.
		Integer intProductTypeValue = CruxWahooProductTypeDevice.fromProductType(productType);
		if (intProductTypeValue == null) {
			return serialNumberPacket.getSerialNumber();
		} else if ((intProductTypeValue == 1) || (intProductTypeValue == 16)) {
			if (hardwareRevisionPacket != null) {
				String hardwareRevision = hardwareRevisionPacket.getHardwareRevision();
				if (hardwareRevision.equals("DX") || hardwareRevision.equals("1") || hardwareRevision.equals("2")
						|| hardwareRevision.equals("3") || hardwareRevision.equals("4")) {
					return serialNumberPacket.getSerialNumber();
				} else {
					// On hardware revisions other than DX and 1 to 4, code 1 is prefixed as "01"
					// and code 16 as "16". Serial "12345" therefore becomes "0112345" or
					// "1612345".
					String pre = (intProductTypeValue == 1) ? "0" : "";
					return pre + intProductTypeValue + serialNumberPacket.getSerialNumber();
				}
			} else {
				// too early
				return null;
			}
		} else if (intProductTypeValue < 32) {
			return serialNumberPacket.getSerialNumber();
		} else {
			String sn = serialNumberPacket.getSerialNumber();

			// A serial of nine characters or fewer is always prefixed, even if it already starts
			// with the code; a longer one is prefixed only when it does not. With code 40,
			// "123456789" becomes "40123456789", "40123456789" stays as it is, and "5012345678"
			// becomes "405012345678".
			if (sn.length() <= 9) {
				sn = intProductTypeValue.intValue() + sn;
			} else if (!sn.startsWith(intProductTypeValue.toString())) {
				sn = intProductTypeValue.intValue() + sn;
			}

			return sn;
		}
	}

	private void notifyDeviceInfoData(final Type dit, final String value) {
		Log.v(TAG, "notifyDeviceInfoData", dit, value);

		if (mDeviceInfoListeners.isEmpty()) {
			return;
		}

		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener l : mDeviceInfoListeners) {
					l.onDeviceInfo(dit, value);
				}
			}
		});
	}

	private void save(Type dit, String value) {
		// Null values are dropped, so listeners never receive null. A non-null value is stored and
		// notified every time, even if it is unchanged.
		if (dit == null || value == null)
			return;

		String key = dit.name();
		mPrefs.putString(key, value);
		notifyDeviceInfoData(dit, value);
	}

	private static BTLECharacteristic.Type getCharType(Type dit) {
		switch (dit) {
		case DEVICE_NAME:
			return BTLECharacteristic.Type.GENERAL_DEVICE_NAME;
		case FIRMWARE_REVISION:
			return BTLECharacteristic.Type.DEVICE_FIRMWARE_REV;
		case HARDWARE_REVISION:
			return BTLECharacteristic.Type.DEVICE_HARDWARE_REV;
		case MANUFACTURER_NAME:
			return BTLECharacteristic.Type.DEVICE_MANUFACTURER_NAME;
		case MODEL_NUMBER:
			return BTLECharacteristic.Type.DEVICE_MODEL_NUMBER;
		case SERIAL_NUMBER:
			return BTLECharacteristic.Type.DEVICE_SERIAL_NUMBER;
		case SOFTWARE_REVISION:
			return BTLECharacteristic.Type.DEVICE_SOFTWARE_REV;
		case SYSTEM_ID:
			return null;
		default:
			// Reached only for Type values not listed above.
			Log.assert_(dit);
			return null;
		}
	}

	private class MustLock {

		/**
		 * Both fields are guarded by synchronizing on ML, and serialNumberPacket being non-null
		 * gates checkSaveSerialNumber.
		 */
		SerialNumberPacket serialNumberPacket;

		HardwareRevisionPacket hardwareRevisionPacket;

	}

	@Override
	public String toString() {
		return "DeviceInfo_Helper []";
	}

}
