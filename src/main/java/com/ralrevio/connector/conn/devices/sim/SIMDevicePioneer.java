/*
 * Simulated pedal power monitor: on each slow poll it replays an 8-byte pedal monitor frame,
 * decodes it and passes it to a pedal monitor helper. Frames come from ppm_data.bin in the public
 * ppm storage directory when that file exists, and otherwise from a built-in table cycled in
 * order. For frames decoded as PPM_PayloadPacket0, torque, cadence and percentage are replaced by
 * generator values. Acknowledged commands for manual zero, magnet calibration and crank length set
 * flags, and the next slow poll answers the first pending one with a fixed response instead of a
 * frame. disconnect closes the file stream if one was opened.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;
import android.os.Environment;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Torque;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.pioneer.PioneerPedalMonitorHelper;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.ppm.PPM_CrankLengthCodec;
import com.ralrevio.connector.packets.ppm.PPM_MagnetCalibModeCodec;
import com.ralrevio.connector.packets.ppm.PPM_ManualZeroCodec;
import com.ralrevio.connector.packets.ppm.PPM_Packet;
import com.ralrevio.connector.packets.ppm.PPM_PedalMonitorCodec;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Simulates a Pioneer Pedal Monitor device.
 */
public class SIMDevicePioneer extends SIMDevice {

	private static final String TAG = "SIMDevicePioneer";

	public static final ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.BIKE_POWER, ProductType.PIONEER_PM, "PIONEER-PM-1");

	// ///////////////////////////////////////////////////
	// GENERATORS

	private final IValueGenerator mGeneratorPowerWatts = new SineWaveGenerator(100, 230, 60000);
	private final IValueGenerator mGeneratorEfficiency = new SineWaveGenerator(30, 70, 20000);
	private final IValueGenerator mGeneratorCadenceRps = new SineWaveGenerator(1, 1.166, 10000);

	// ///////////////////////////////////////////////////

	private PPMSimData mSimData = null;

	private PioneerPedalMonitorHelper mPioneerPedalMonitorHelper = null;

	/**
	 * Set by sendAcknowledgedData and cleared once the next slow poll answers them; at most one is
	 * answered per poll, in field order.
	 */
	private boolean isDoingManualZeroCalibration = false;
	private boolean isDoingMagnetCalibration = false;
	private boolean isRequestingCrankLength = false;

	public SIMDevicePioneer(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	@Override
	protected boolean sendAcknowledgedData(Object tag, byte[] data) {
		if (tag.equals("sendStartManualZeroCalibration")) {
			isDoingManualZeroCalibration = true;
			return true;
		}

		if (tag.equals("sendEnterMagnetCalibMode")) {
			isDoingMagnetCalibration = true;
			return true;
		}

		if (tag.equals("sendGetCrankLength")) {
			isRequestingCrankLength = true;
			return true;
		}

		return false;
	}

	@Override
	public void init() {
		super.init();

		// Created with ANT_PIONEER_PM_L as its sensor type and the inherited helper observer,
		// after super.init() has run.
		mPioneerPedalMonitorHelper = new PioneerPedalMonitorHelper(ANTSensorType.ANT_PIONEER_PM_L, mHelperObserver);

		registerHelper(mPioneerPedalMonitorHelper);
	}

	@Override
	public void disconnect() {
		super.disconnect();
		// The stream is closed only if the sim data and its file stream were both created.
		if ((mSimData != null) && (mSimData.mDataInputStream != null)) {
			PPMSimData.closeDataInputStream(mSimData.mDataInputStream);
		}
	}

	@Override
	protected String TAG() {
		return TAG;
	}

	@Override
	protected void onPollFast(long now, long sensorCurrentTime, long lastPoolTime) {}

	@Override
	protected void onPollSlow(long now, long sensorCurrentTime, long lastPoolTime) {
		simHelperPPM(sensorCurrentTime);
	}

	// /////////////////////////////////////////////////////////////////////////
	// SIMULATE HELPERS
	// /////////////////////////////////////////////////////////////////////////

	private void simHelperPPM(long sensorCurrentTime) {
		if (mPioneerPedalMonitorHelper == null) {
			Log.e(TAG, "simHelperPPM no helper");
			return;
		}

		// Sim data is created lazily on the first slow poll, which is when the data file is
		// opened.
		if (mSimData == null) {
			mSimData = new PPMSimData();
		}

		// Pending command replies take priority over pedal frames: each branch decodes a fixed
		// response, hands it on if decoding succeeds, clears its flag and returns, so that poll
		// sends no frame.
		if (isDoingManualZeroCalibration) {
			final byte[] manualZeroResponseData = mSimData.getManualZeroResponsePacket();
			final Decoder decoder = new Decoder(manualZeroResponseData);

			PPM_ManualZeroCodec.Rsp rsp = PPM_ManualZeroCodec.decodeRsp(decoder, true);

			if (rsp != null) {
				mPioneerPedalMonitorHelper.processPacket(rsp);
			}

			isDoingManualZeroCalibration = false;
			return;
		}

		if (isDoingMagnetCalibration) {
			final byte[] manualZeroResponseData = mSimData.getMagnetCalibrationResponsePacket();
			final Decoder decoder = new Decoder(manualZeroResponseData);

			PPM_Packet ppmRsp = PPM_MagnetCalibModeCodec.decodeRsp(decoder, true);

			if (ppmRsp != null) {
				mPioneerPedalMonitorHelper.processPacket(ppmRsp);
			}

			isDoingMagnetCalibration = false;
			return;
		}

		if (isRequestingCrankLength) {
			final byte[] manualZeroResponseData = mSimData.getCrankLengthResponsePacket();
			final Decoder decoder = new Decoder(manualZeroResponseData);

			PPM_Packet ppmRsp = PPM_CrankLengthCodec.decodeRsp(decoder);

			if (ppmRsp != null) {
				mPioneerPedalMonitorHelper.processPacket(ppmRsp);
			}

			isRequestingCrankLength = false;
			return;
		}

		// May be null when the data file cannot be read or has run out; nothing is processed then.
		final byte[] packetData = mSimData.getNextPPMPacketData();

		if (packetData != null) {
			final Decoder decoder = new Decoder(packetData);

			final PPM_Packet pevHrmPacket = PPM_PedalMonitorCodec.decode(decoder);

			if (pevHrmPacket != null) {
				// Only this payload type has its values overwritten; other decoded frames go to
				// the helper as decoded.
				if (pevHrmPacket instanceof PPM_PedalMonitorCodec.PPM_PayloadPacket0) {
					PPM_PedalMonitorCodec.PPM_PayloadPacket0 packet = (PPM_PedalMonitorCodec.PPM_PayloadPacket0) pevHrmPacket;

					final double powerWatts = mGeneratorPowerWatts.get(sensorCurrentTime);
					final double cadenceRps = mGeneratorCadenceRps.get(sensorCurrentTime);
					final int torquePct = (int) mGeneratorEfficiency.get(sensorCurrentTime);

					// Torque is derived from the generated power and cadence taken at the same
					// sensor time.
					final double torque = Torque.fromPowerWatts_rps(powerWatts, cadenceRps);
					// Converted from revolutions per second and truncated, e.g. 1.1 rps gives 66
					// rpm.
					final int cadenceRpm = (int) (cadenceRps * 60);

					packet.setValues(torque, cadenceRpm, torquePct);
				}

				mPioneerPedalMonitorHelper.processPacket(pevHrmPacket);
			}
		}
	}

	/**
	 * Frame source for the simulation: an optional file stream plus an index into the built-in
	 * table.
	 */
	private static class PPMSimData {

		private int mNextPPMPacketIndex = 0;

		private BufferedInputStream mDataInputStream = null;

		/**
		 * Nine fallback frames of eight bytes each, replayed in order and wrapped back to the
		 * first after the last.
		 */
		private final byte[][] PPM_SAMPLE_DATA = {
				{(byte) 0xF0, (byte) 0xD7, 0x0A, 0x59, 0x22, (byte) 0xBC, (byte) 0xB1, 0x55},
				{(byte) 0xF1, 0x54, 0x32, 0x09, (byte) 0x88, 0x41, (byte) 0x9B, (byte) 0xF6},
				{(byte) 0xF2, 0x27, (byte) 0x87, 0x42, (byte) 0x9D, 0x52, (byte) 0x84, (byte) 0xAE},
				{(byte) 0xF3, (byte) 0x94, 0x0B, 0x5A, 0x25, (byte) 0xAB, (byte) 0xA1, 0x55},
				{(byte) 0xF4, 0x43, 0x32, 0x09, 0x00, 0x45, (byte) 0x83, (byte) 0xF6},
				{(byte) 0xF5, 0x07, 0x05, (byte) 0x80, (byte) 0x97, 0x4E, (byte) 0x8C, (byte) 0x9E},
				{(byte) 0xF0, (byte) 0xD7, 0x0A, 0x59, 0x22, 0x77, 0x77, 0x77},
				{(byte) 0xF1, 0x77, 0x77, 0x77, 0x7E, (byte) 0xFD, (byte) 0xFB, (byte) 0xF7},
				{(byte) 0xF2, (byte) 0xEF, (byte) 0xDF, (byte) 0xBF, 0x7E, (byte) 0xFD, (byte) 0xFB, (byte) 0xF7}
		};

		public PPMSimData() {
			// A missing file is not an error: the stream stays null and the built-in table is
			// used.
			final File file = new File(Environment.getExternalStoragePublicDirectory("ppm"), "ppm_data.bin");

			if (file.exists()) {
				try {
					mDataInputStream = new BufferedInputStream(new FileInputStream(file));
				} catch (FileNotFoundException e) {
					// The file can vanish between the exists check and the open; the table is then
					// used instead.
					Log.e(TAG, "PPMSimData file exists but not found", file);
				}
			}
		}

		// /////////////////////////////////////////////////////////////////////////
		// Simulation data accessors
		// /////////////////////////////////////////////////////////////////////////

		private byte[] getNextPPMPacketData() {
			final BufferedInputStream inputStream = mDataInputStream;

			if (inputStream != null) {
				try {
					final byte[] data = new byte[8];

					final int cnt = inputStream.read(data, mNextPPMPacketIndex, 8);

					// On a short read the index is reset and a second read from offset zero is
					// tried; only end of stream on that read closes the file and returns null.
					if (cnt != 8) {
						mNextPPMPacketIndex = 0;
						if (inputStream.read(data, 0, 8) == -1) {
							Log.e(TAG, "getNextPPMPacketData unexpected EOF reading from PPM data file");
							closeDataInputStream(inputStream);
							return null;
						}
					}

					return data;
				} catch (IOException e) {
					Log.e(TAG, "getNextPPMPacketData could not read from PPM data file");
					return null;
				}
			}

			// Wraps after the last frame, e.g. index 9 goes back to 0, so table playback loops.
			if (mNextPPMPacketIndex == PPM_SAMPLE_DATA.length) {
				mNextPPMPacketIndex = 0;
			}

			return PPM_SAMPLE_DATA[mNextPPMPacketIndex++];
		}

		/**
		 * Close failures are only logged.
		 */
		private static void closeDataInputStream(BufferedInputStream inputStream) {
			try {
				inputStream.close();
			} catch (IOException e) {
				Log.e(TAG, "closeDataInputStream could not close PPM data file");
			}
		}

		/**
		 * Fixed replies are built fresh on each call and decoded by the matching codec in
		 * simHelperPPM.
		 */
		private byte[] getManualZeroResponsePacket() {
			return new byte[] {
					(byte) 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00
			};
		}

		private byte[] getMagnetCalibrationResponsePacket() {
			return new byte[] {
					(byte) 0x01, 0x4C, 0x06, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF
			};
		}

		private byte[] getCrankLengthResponsePacket() {
			return new byte[] {
					(byte) 0xAC, 0x02, (byte) 0xff, (byte) 0xff, 0, 0x69
			};
		}
	}
}
