package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.utility.CruxPrefs;

/**
 * Used to configure sensors on the home.
 * 
 * @see com.ralrevio.connector.capabilities.bolt.BoltCfg
 */
public class BSensorCfgPacket extends BCfgPacket {

	private final static Logger L = new Logger("BSensorCfgPacket");
	
	private final BoltCfg.BSensorCfg mSensorCfg;
	private final int mSensorId;
	/**
	 * Null for a 'get' packet. Otherwise its boxed type depends on mSensorCfg, as laid out in the
	 * switches below.
	 */
	private final Object mValue;
	
	/**
	 * 
	 * @param cfgType - The sensor configuration type associated with the packet
	 * @param value - The value whose type is associated with the cfg type. Can be null if
	 * the value is unknown. 
	 */
	private BSensorCfgPacket(BoltCfg.BSensorCfg cfgType, int sensorId, Object value) {
		super(Packet.PacketType.BSensorCfgPacket);
		mSensorCfg = cfgType;
		mSensorId = sensorId;
		mValue = value;
	}

	/**
	 * Get the associated sensor configuration type.
	 * 
	 * @return The sensor configuration type - see {@link BoltCfg.BSensorCfg}
	 */
	public BoltCfg.BSensorCfg getCfgType() {
		return mSensorCfg;
	}

	/**
	 * Get the sensor id associated with the configuration type.
	 * @return the sensor id.
	 */
	public int getSensorId() {
		return mSensorId;
	}
	
	/**
	 * Get the value associated with the configuration type. The type of value depends on
	 * the associated configuration type.
	 * 
	 *  @see #getCfgType()
	 */
	public Object getValue() {
		return mValue;
	}
	
	@Override
	public String toString() {
		return "BSensorCfgPacket [" + mSensorCfg + " " + mValue + "]";
	}
	
	/**
	 * Converts a value associated with an SRM setting, stored as a {@link CruxPrefs} setting, to
	 * an appropriate Java type.
	 * 
	 * @param cruxPrefs -Preferences containing the user's sensor settings.
	 * @param sensorSetting -A setting associated with an SRM.
	 * @return The fetched settings value or null on error.
	 */
	public static Object decodeFromCruxPrefs(CruxPrefs cruxPrefs, BoltCfg.BSensorCfg sensorSetting) {
		// The setting's wire code doubles as its preference key.
		int prefID = sensorSetting.getCode();
		Object value = null;
		// The value types in this switch must match encodeToCruxPrefs and encodeReqRspV1, or
		// values will not round-trip.
		switch (sensorSetting) {
		//The following types are strings.
		case DISPLAY_NAME:
			value = cruxPrefs.getStr(prefID);
			break;
		//The following types have values that are uint8.
		case SENSOR_LOCATION:
			value = cruxPrefs.getUint8(prefID);
			break;
		//The following types have values that are uint16.
		case WHEEL_CIRC_MM:
		case CTF_OFFSET_HZ:
		case CHARGE_COUNT:
			value = cruxPrefs.getUint16(prefID);
			break;
		//The following types have values that are uint32.
		case ODOMETER_M:
			value = cruxPrefs.getUint32(prefID);
			break;
		//These types have values that are booleans
		case WHEEL_CIRC_AUTO_CAL:
			value = cruxPrefs.getBool(prefID);
			break;
		//These types have values that are byte arrays.
		case FRONT_GEAR_CFG:
		case REAR_GEAR_CFG:
			value =  cruxPrefs.getBytes(prefID);
			break;
		//The following types are floats.
		case CRANK_LENGTH_M:
			value = cruxPrefs.getFloat(prefID);
			break;
		// Any setting not listed asserts and returns null.
		default: 
			//Should never get here.
			Log.assert_(sensorSetting);
			value = null;
			break;
		}
		return value;
	}

	/**
	 * Decode a sensor configuration packet.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link BSensorCfgPacket}.
	 * @return The associated sensor configuration packet or null on error
	 * 
	 * @see #encodeReqRspV1(BoltCfg.BSensorCfg, int, Object)
	 */
	public static BSensorCfgPacket decodeReqRspV1(Decoder decoder) {
		try {
			// The decoder must already be past the leading 2 that encodeReqRspV1 writes.
			int sensorCfgCode = decoder.uint8();
			BoltCfg.BSensorCfg sensorCfg = BoltCfg.BSensorCfg.fromCode(sensorCfgCode);
			// An unknown setting code rejects the packet.
			if (sensorCfg == null)  {
				L.e("decodeReqRspV1 failed to decode sensorCfgCode", sensorCfgCode);
				return null;
			}
			
			int sensorId = decoder.uint16();
			Object value = null;
			
			// With no bytes after the sensor id this is a 'get' packet, and the value stays null.
			if (decoder.remaining() > 0) {
				
				switch (sensorCfg) {
				
				case DISPLAY_NAME:
					value = decoder.stringWithLen();
					break;
				case SENSOR_LOCATION:
					value = decoder.uint8();
					break;
				case WHEEL_CIRC_MM:
				case CTF_OFFSET_HZ:
				case CHARGE_COUNT:
					value = decoder.uint16();
					break;
				case ODOMETER_M:
					value = decoder.uint32();
					break;
				case WHEEL_CIRC_AUTO_CAL:
					value = decoder.bool();
					break;
				case FRONT_GEAR_CFG:
				case REAR_GEAR_CFG:
					// Gear configs take every remaining byte, so they can only be the last field.
					value = decoder.bytes(decoder.remaining());
					break;
				case CRANK_LENGTH_M:
					value = decoder.float4();
					break;
				// Settings with no data keep a null value even when bytes remain.
				default:
					break;
				}
				
			} 
			
			return new BSensorCfgPacket(sensorCfg, sensorId, value);
		} catch (Exception e) {
			L.e("decodeReqRspV1 Exception", e);
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Encode the sensor configuration, sensor id and value into a byte array suitable for sending to the Home 
	 * for version 1 of the packet structure.
	 *    
	 * @param type -The SRM sensor configuration to be encoded.
	 * @param sensorId -The associated sensor id.
	 * @param value -The value associated with the sensor configuration setting. The associated value type depends on the 
	 * setting type. I.e. For {@link BoltCfg.BSensorCfg#CTF_OFFSET_HZ} the value type is an int. For
	 * {@link BoltCfg.BSensorCfg#FRONT_GEAR_CFG} the value type is a byte array. If null only the first part of the packet will be encoded for
	 * a 'get' request.
	 * 
	 * @return Encoded byte array representing the sensor configuration packet.
	 * 
	 * @see #decodeReqRspV1(Decoder)
	 */
	public static byte[] encodeReqRspV1(BoltCfg.BSensorCfg type, int sensorId, Object value) {
		Encoder encoder = new Encoder();
		encoder.uint8(BCfgOpCode.SENSOR_CFG_V1);
		encoder.uint8(type.getCode());
		// The header is 4 bytes: the leading 2, the setting code, then a 16-bit sensor id.
		encoder.uint16(sensorId);
		
		//If 'get' request.
		if (value == null) return encoder.toByteArray();
		
		//If 'set' request with data.
		switch (type) {
		case DISPLAY_NAME:
			//Limit the name to 13 characters.
			String sensorName = (String)value;
			// Truncation counts characters, not encoded bytes. A 16-character name keeps its first
			// 13.
			if (sensorName.length() > 13) 
				sensorName = sensorName.substring(0, 13);			
			encoder.stringWithLen(sensorName);
			break;
		case SENSOR_LOCATION:
			// The casts below unbox, so the value must be the exact boxed type: Integer here, Long
			// for ODOMETER_M, Float for CRANK_LENGTH_M. Any other type throws ClassCastException.
			encoder.uint8((int)value);
			break;
		case WHEEL_CIRC_MM:
		case CTF_OFFSET_HZ:
		case CHARGE_COUNT:
			encoder.uint16((int)value);
			break;
		case ODOMETER_M:
			encoder.uint32((long)value);
			break;
		case WHEEL_CIRC_AUTO_CAL:
			encoder.bool((boolean)value);
			break;
		case FRONT_GEAR_CFG:
		case REAR_GEAR_CFG:
			encoder.bytes((byte[])value);
			break;
		case CRANK_LENGTH_M:
			encoder.float4((float)value);
			break;
		// A value given for a setting not listed here is dropped, and only the header is sent.
		default: 
			//Can't have data with a non-data setting.
			break;
		}
	
		return encoder.toByteArray();
	}

	/**
	 * Saves a SRM setting value taken from a received sensor configuration packet.
	 *  
	 * @param cruxPrefs -Preferences containing the user's sensor settings.
	 * @param sensorSetting -An SRM sensor setting.
	 * @param value -The value associated with the SRM sensor setting.
 	 */
	public static void encodeToCruxPrefs(CruxPrefs cruxPrefs, BoltCfg.BSensorCfg sensorSetting, Object value) {
		// Value must be non-null and of the boxed type its case casts to. A null for the numeric
		// or boolean settings throws on unboxing.
		int prefID = sensorSetting.getCode();
		switch (sensorSetting) {
		//These types are CRUX_PREF_Str type.
		case DISPLAY_NAME:
			cruxPrefs.putStr(prefID, (String)value);
			break;
		//These types are CRUX_PREF_Int8u type.
		case SENSOR_LOCATION:
			cruxPrefs.putInt8(prefID, (int)value);
			break;
		//These types are CRUX_PREF_Int16u type.
		case WHEEL_CIRC_MM:
		case CTF_OFFSET_HZ:
		case CHARGE_COUNT:
			cruxPrefs.putInt16(prefID, (int)value);
			break;
		//These types are CRUX_PREF_Int32u type.
		case ODOMETER_M:
			cruxPrefs.putInt32(prefID, (long)value);
			break;
		//These types are CRUX_PREF_Bool type.
		case WHEEL_CIRC_AUTO_CAL:
			cruxPrefs.putBool(prefID, (boolean)value);
			break;
		//These types are CRUX_PREF_Binary type.
		case FRONT_GEAR_CFG:
		case REAR_GEAR_CFG:
			cruxPrefs.putBytes(prefID, (byte[])value);
			break;
		//These types are CRUX_PREF_Float type.
		case CRANK_LENGTH_M:
			cruxPrefs.putFloat(prefID, (float)value);
			break;
		// Settings not listed here assert and store nothing.
		default: {
			//Should never get here.
			Log.assert_(sensorSetting);
		}
	
		} //End switch
	}
	
}
