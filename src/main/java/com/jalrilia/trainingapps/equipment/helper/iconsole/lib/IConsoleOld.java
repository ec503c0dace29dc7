/*
 * Deprecated console link built on LowLevelConnection, with its own command tables. The start,
 * client id and meter id header bytes are static, so every instance and every COMMAND_SEND
 * constant shares them, and getCommand reads them when building each frame. COMMAND_SEND pairs a
 * command byte with a parameter byte and produces a checksummed frame. COMMAND_RESPONSE and
 * COMMAND_ERROR hold reply and error codes, and ICONSOLE_EQUIPMENT_TYPE lists two selectable
 * models. changeResistance shows the usual path: set the parameter on a constant, then send the
 * frame it builds.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole.lib;

import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.bh.R;
import com.jalrilia.trainingapps.equipment.helper.lowlevelconnection.LowLevelConnection;

@Deprecated
public class IConsoleOld extends LowLevelConnection {

	private static final String SerialPortServiceClass_UUID = "00001101-0000-1000-8000-00805f9b34fb";

	/**
	 * Static, so calling setClientId or setMeterId on any instance changes the frames that all
	 * instances and all COMMAND_SEND constants build.
	 */
	private static byte mStart = (byte) 0xF0;
	private static byte mClientId = (byte) 0x01;
	private static byte mMeterId = (byte) 0x01;

	public IConsoleOld(String address, Context context) {
		super(address, context);
		neededServiceUuid = SerialPortServiceClass_UUID;
	}

	public void sendCommand(COMMAND_SEND command) {
		super.sendCommand(command.getCommand());
	}

	public void setDefaultCommand(COMMAND_SEND command) {
		// NULL has no real frame, so a single zero byte is stored as the default command instead.
		if (command == COMMAND_SEND.NULL) {
			super.setDefaultCommand(new byte[] { (byte) 0x00 });
		} else super.setDefaultCommand(command.getCommand());
	}
	
	public static byte getClientId() {
		return mClientId;
	}
	public void setClientId(byte clientId) {
		mClientId = clientId;
	}

	public static byte getMeterId() {
		return mMeterId;
	}
	public void setMeterId(byte meterId) {
		mMeterId = meterId;
	}

	/**
	 * Each constant holds a command byte and a parameter byte. A zero parameter yields a five-byte
	 * frame; any other value is inserted before the checksum, giving six bytes.
	 */
	public static enum COMMAND_SEND {
		NULL((byte) 0x00, (byte) 0x00),

		// TYPE COMMANDE
		CONNECT((byte) 0xA0, (byte) 0x00), RESET((byte) 0xA5, (byte) 0x04), STOP((byte) 0xA5, (byte) 0x03), START((byte) 0xA5, (byte) 0x02), GET_DATA(
				(byte) 0xA2, (byte) 0x00), GET_MAX_LOAD((byte) 0xA1, (byte) 0x00), SET_RESISTANCE((byte) 0xA6, (byte) 0x00);

		private byte command;
		private byte param;

		private COMMAND_SEND(byte command, byte param) {
			this.command = command;
			this.param = param;
		}

		/**
		 * With the default header, CONNECT builds F0 A0 01 01 92, where 0x92 is the low byte of
		 * the sum 0x192.
		 */
		public byte[] getCommand() {
			if (param == 0x00) {
				byte checksum = (byte) ((mStart + command + IConsoleOld.getClientId() + IConsoleOld.getMeterId()) & 0xFF);
				return new byte[] { mStart, command, IConsoleOld.getClientId(), IConsoleOld.getMeterId(), checksum };
			}
			byte checksum = (byte) ((mStart + command + IConsoleOld.getClientId() + IConsoleOld.getMeterId() + param) & 0xFF);
			return new byte[] { mStart, command, IConsoleOld.getClientId(), IConsoleOld.getMeterId(), param, checksum };
		}
		
		/**
		 * Changes the enum constant itself, which exists once per process, so the new parameter
		 * stays for every later getCommand on that constant.
		 */
		public void addParam(byte param){
			this.param = (byte) (param+1);
		}
	}

	public static enum COMMAND_RESPONSE {

		CONNECT((byte) 0xB0),

		// -----RESPONSE CONSTANCE---------------------------------
		SPECIAL((byte) 0xB7),
		GET_DATA((byte) 0xB2),
		GET_MAX_LOAD((byte) 0xB1),
		SET_KEY_COMMAND_RESPONSE((byte) 0xB5),
		SET_RESISTANCE_RESPONSE((byte) 0xB6);

		private byte code;

		private COMMAND_RESPONSE(byte code) {
			this.code = code;
		}

		public byte getCode() {
			return code;
		}
	}

	public static enum COMMAND_ERROR {

		// -----ERROR CONSTANCE---------------------------------
		E2((byte) 0x02),
		E5((byte) 0x03),
		ID((byte) 0x04);

		private byte code;

		private COMMAND_ERROR(byte code) {
			this.code = code;
		}

		public byte getCode() {
			return code;
		}
	}

	/**
	 * Holds the same first two models, positions and equipment ids as
	 * IConsole.ICONSOLE_EQUIPMENT_TYPE, with getDrawableRessourceId as the icon getter.
	 */
	public enum ICONSOLE_EQUIPMENT_TYPE {

		ICONSOLE_PLUS_TYPE_BIKE(0, Equipment.EQUIPMENT_TYPE.TYPE_BIKE, "iConsole+", R.drawable.veloappartement, 18),
		ICONSOLE_PLUS_TYPE_ELLIPTICAL(1, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL, "iConsole+", R.drawable.equipment_elliptical, 19);

		private int id;
		private Equipment.EQUIPMENT_TYPE equipmentType;
		private String product;
		private int drawableRessourceId;
		private int jalriliaEquipmentId;

		ICONSOLE_EQUIPMENT_TYPE(int id, Equipment.EQUIPMENT_TYPE equipmentType, String product, int drawableRessourceId, int jalriliaEquipementId) {
			this.id = id;
			this.equipmentType = equipmentType;
			this.product = product;
			this.drawableRessourceId = drawableRessourceId;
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
		
		public int getDrawableRessourceId() {
			return drawableRessourceId;
		}

		public int getJalriliaEquipmentId() {
			return jalriliaEquipmentId;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * With the default header, resistance 5 is stored as 6 and gives F0 A6 01 01 06 9E, where 0x9E
	 * is the low byte of 0x19E. Resistance 255 wraps to a zero parameter and yields the five-byte
	 * frame instead.
	 */
	public void changeResistance(int resistance) {
		COMMAND_SEND.SET_RESISTANCE.addParam((byte) resistance);
		super.sendCommand(COMMAND_SEND.SET_RESISTANCE.getCommand());
	}
}
