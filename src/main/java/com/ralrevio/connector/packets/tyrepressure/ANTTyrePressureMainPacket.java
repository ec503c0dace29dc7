/*
 * Parses the main tyre pressure page into a sensor location, an alarm state and a pressure in
 * N/m². The status byte is split into two nibbles, and each nibble is mapped to a fixed code. A
 * signed raw pressure is then converted, with negative values replaced by -1. Parsing errors are
 * logged and turned into a null result, so callers must check for null.
 */
package com.ralrevio.connector.packets.tyrepressure;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Pressure;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.TyrePressure;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.sensor.CruxSensorLocation;
import com.ralrevio.crux.sensor.CruxTyrePressureAlarmState;

/**
 * Main Data Page (Page 1): sensor location, alarm state and tyre pressure.
 */
public class ANTTyrePressureMainPacket extends ANTTyrePressurePacket implements TyrePressure.Data {

	/**
	 * Log tag, used only when parsing fails.
	 */
	private static final String TAG = ANTTyrePressureMainPacket.class.getSimpleName();

	// Data

	private final int mLocation;
	private final int mAlarm;
	/**
	 * Holds -1 when the raw reading was negative, and otherwise a converted value that is 0 or
	 * more.
	 */
	private final double mPressure_N_m2;

	public ANTTyrePressureMainPacket(int location, int alarm, double pressure_N_m2) {
		super(Packet.PacketType.ANTTyrePressureMainPacket);
		mLocation = location;
		mAlarm = alarm;
		mPressure_N_m2 = pressure_N_m2;
	}

	@Override
	public double getPressure() {
		return mPressure_N_m2;
	}

	@Override
	public String toString() {
		return "ANTTyrePressureMainPacket [" + CruxSensorLocation.toString(mLocation) + " " +
				CruxTyrePressureAlarmState.toString(mAlarm) + " " + mPressure_N_m2 + "]";
	}

	/**
	 * Expects the decoder to sit just after the page number, as ANTTyrePressurePacket.create
	 * leaves it. Any exception, such as running out of bytes, is logged, and the method returns
	 * null instead of throwing.
	 */
	public static ANTTyrePressureMainPacket create(Decoder decoder) {

		try {
			// Bit [0:3]: sensor location, Bit [4:7]: alarm status
			final int status = decoder.uint8();
			// These four bytes are read and thrown away, so that the pressure is read from the
			// right offset.
			decoder.uint8();
			decoder.uint8();
			decoder.uint8();
			decoder.uint8();

			int pressure = decoder.sint16();

			final int locationNibble = status & 0x0F;
			// status is an unsigned byte, so the shift gives 0..15. For status 0x21 the location
			// nibble is 1 and the alarm nibble is 2.
			final int alarmNibble = status >> 4;

			final int location;
			// Location nibble 1 maps to 4, 2 maps to 12, and every other nibble maps to 255.
			switch (locationNibble) {
				case 0x01:
					location = 4;
					break;
				case 0x02:
					location = 12;
					break;
				default:
					location = 255;
					break;
			}

			final int alarm;
			// Alarm nibbles 0 to 2 keep their value, and any higher nibble becomes 3.
			switch (alarmNibble) {
				case 0x00:
					alarm = 0;
					break;
				case 0x01:
					alarm = 1;
					break;
				case 0x02:
					alarm = 2;
					break;
				default:
					alarm = 3;
					break;
			}

			// Convert pressure to N/m2, negative values are invalid
			double pressure_N_m2;
			// Zero is a valid reading and is converted; only values below zero get the -1 marker.
			if (pressure >= 0) {
				pressure_N_m2 = Pressure.millibar_to_NpM2(pressure);
			} else {
				pressure_N_m2 = -1;
			}

			return new ANTTyrePressureMainPacket(location, alarm, pressure_N_m2);
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
			return null;
		}
	}
}
