/*
 * Connects to an iConsole-family console over the Bluetooth Serial Port Profile and sends it
 * framed commands. The start, client id and meter id bytes held here go into
 * IConsoleCommand.getCommand to build each frame. The frame is then passed to the inherited
 * byte-level sendCommand or setDefaultCommand. ICONSOLE_EQUIPMENT_TYPE lists the supported models,
 * with the list positions, labels, icons and equipment ids that the selection screen reads.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole.lib;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.LowLevelBluetoothHandler;
import com.jalrilia.trainingapps.equipment.helper.bh.R;

public class IConsole extends LowLevelBluetoothHandler {

	public enum ICONSOLE_EQUIPMENT_TYPE {

		/**
		 * The first value is the list position in the selection screen, the last the id passed to
		 * onJalriliaIdChoosed.
		 */
		ICONSOLE_PLUS_TYPE_BIKE(0, Equipment.EQUIPMENT_TYPE.TYPE_BIKE, "iConsole+", R.drawable.veloappartement, 18),
		ICONSOLE_PLUS_TYPE_ELLIPTICAL(1, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL, "iConsole+", R.drawable.equipment_elliptical,
				19),

		IBIKING_TYPE_BIKE(2, Equipment.EQUIPMENT_TYPE.TYPE_BIKE, "iBiking", R.drawable.veloappartement, 20),

		IRUNNING_TYPE_TREADMILL(3, Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL, "iRunning", R.drawable.equipment_treadmill, 21);

		private int id;
		private Equipment.EQUIPMENT_TYPE equipmentType;
		private String product;
		private int drawableResourceId;
		private int jalriliaEquipmentId;

		ICONSOLE_EQUIPMENT_TYPE(int id, Equipment.EQUIPMENT_TYPE equipmentType, String product,
				int drawableRessourceId, int jalriliaEquipementId) {
			this.id = id;
			this.equipmentType = equipmentType;
			this.product = product;
			this.drawableResourceId = drawableRessourceId;
			this.jalriliaEquipmentId = jalriliaEquipementId;
		}

		public int getId() {
			return id;
		}

		public Equipment.EQUIPMENT_TYPE getEquipmentType() {
			return equipmentType;
		}

		public String getProduct() {
			return product;
		}

		public int getDrawableResourceId() {
			return drawableResourceId;
		}

		public int getJalriliaEquipmentId() {
			return jalriliaEquipmentId;
		}
	}

	/**
	 * Standard Bluetooth Serial Port Profile service UUID, set as the service the parent must find
	 * on the device.
	 */
	private static final String SerialPortServiceClass_UUID = "00001101-0000-1000-8000-00805f9b34fb";

	/**
	 * Frame header bytes. They stay 0x00 unless set through the four-argument constructor or the
	 * setters, and they are read each time a frame is built, so a change affects the next command
	 * sent.
	 */
	private byte mStart = (byte) 0x00;
	private byte mClientId = (byte) 0x00;
	private byte mMeterId = (byte) 0x00;

	public IConsole(String deviceAddress, byte start, byte clientId, byte meterId) {
		super(deviceAddress);
		mDeviceAddress = deviceAddress;
		mNeededServiceUuid = SerialPortServiceClass_UUID;
		mStart = start;
		mClientId = clientId;
		mMeterId = meterId;

		mNeedBluetoothAvailable = true;
	}

	public IConsole(String deviceAddress) {
		super(deviceAddress);
		mDeviceAddress = deviceAddress;
		mNeededServiceUuid = SerialPortServiceClass_UUID;

		mNeedBluetoothAvailable = true;
	}

	public byte getStart() {
		return mStart;
	}

	public byte getClientId() {
		return mClientId;
	}

	public byte getMeterId() {
		return mMeterId;
	}

	public void setStart(byte start) {
		mStart = start;
	}

	public void setClientId(byte clientId) {
		mClientId = clientId;
	}

	public void setMeterId(byte meterId) {
		mMeterId = meterId;
	}

	public void sendCommand(IConsoleCommand command) {
		super.sendCommand(command.getCommand(mStart, mClientId, mMeterId));
	}

	public void setDefaultCommand(IConsoleCommand command) {
		// The NULL command has no frame of its own, so a single zero byte is stored as the default
		// instead.
		if (command.getName() == IConsoleCommand.COMMAND.NULL)
			super.setDefaultCommand(new byte[] { (byte) 0x00 });
		else super.setDefaultCommand(command.getCommand(mStart, mClientId, mMeterId));
	}

	@Override
	public void sendLastCommand() {
		super.sendLastCommand();
	}

	/**
	 * setParam adds the console's one-unit offset, e.g. resistance 5 goes out as 6.
	 * Resistance 255 wraps to 0 and then yields a frame with no parameter byte.
	 */
	public void changeResistance(IConsoleCommand command, int resistance) {
		// The offset value is written into the command object itself, so it stays on that command
		// for later getCommand calls.
		command.setParam((byte) resistance);
		super.sendCommand(command.getCommand(mStart, mClientId, mMeterId));
	}

	@Override
	public void onDetach() {
		// Only clears the connection flag, without delegating to the parent's onDetach.
		this.mConnectionSuccess = false;
	}

	public void setConnectionSuccess(boolean mConnectionSuccess) {
		this.mConnectionSuccess = mConnectionSuccess;
	}

	/**
	 * Subtracts the one-unit offset that setParam adds, so a reported 6 becomes 5; byte arithmetic
	 * wraps, so 0 becomes -1.
	 */
	public byte convertResponse(byte response) {
		return (byte) (response - 1);
	}
}
