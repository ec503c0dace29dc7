/*
 * Turns incoming DWE packets into environment data (temperature and pressure) and derives
 * elevation from the pressure, measured against a standard pressure. calibrateElevation sets that
 * standard pressure and keeps it in SharedPreferences; until then a stored or default value is
 * used. ML guards the latest environment data, the latest elevation data and the cached standard
 * pressure. Each update is handed to the matching listeners through mCallbackHandler. Calibration
 * only succeeds after a packet with a pressure reading has been processed.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.ElevationHelper;
import com.ralrevio.common.datatypes.Pressure;
import com.ralrevio.common.datatypes.Temperature;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.Elevation;
import com.ralrevio.connector.capabilities.Environment;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dwe.DWE_Packet;

import java.util.concurrent.CopyOnWriteArraySet;

public class DWE_Helper extends CharacteristicHelper implements Elevation, Environment {

	private static final Logger L = new Logger("DWE_Helper");

	static class ElevationData extends CapabilityData implements Elevation.Data {

		private final Distance elevation;

		public ElevationData(long time, Distance elevation) {
			super(time);
			this.elevation = elevation;
		}

		@Override
		public Distance getElevation() {
			return elevation;
		}

		@Override
		public String toString() {
			return "ElevationData [" + elevation + " " + getTimeMs() + "]";
		}

	}

	static class EnvironmentData extends CapabilityData implements Environment.Data {

		private final Temperature temperature;
		private final Pressure pressure;

		public EnvironmentData(long time, Temperature temperature, Pressure pressure) {
			super(time);
			this.temperature = temperature;
			this.pressure = pressure;
		}

		@Override
		public Temperature getTemperature() {
			return temperature;
		}

		@Override
		public Pressure getPressure() {
			return pressure;
		}

		@Override
		public String toString() {
			return "EnvironmentData [tempe=" + temperature + " pressure=" + pressure + " " + getTimeMs() + "]";
		}

	}

	/**
	 * CopyOnWriteArraySet allows listeners to be added or removed while a posted delivery is
	 * iterating. Each loop sees the set as it was when the loop began, and a listener added twice
	 * is kept once.
	 */
	private final CopyOnWriteArraySet<Elevation.Listener> mElevListeners = new CopyOnWriteArraySet<Elevation.Listener>();

	private final CopyOnWriteArraySet<Environment.Listener> mEnvListeners = new CopyOnWriteArraySet<Environment.Listener>();

	/**
	 * Fields guarded by ML. savedStandardPressure stays null until calibrateElevation sets it or
	 * getSavedStandardPressure first loads it.
	 */
	static class MustLock {
		Environment.Data envData;
		Elevation.Data elevData;

		Pressure savedStandardPressure;

		private MustLock() {
		}
	}

	private final DWE_Helper.MustLock ML = new DWE_Helper.MustLock();

	protected final Handler mCallbackHandler = Handler.main("DWE_Helper");

	private final SharedPreferences mPrefs;

	public DWE_Helper(Context context, CharacteristicHelper.Observer observer) {
		super(observer);
		this.mPrefs = context.getSharedPreferences("DWE_Helper", Context.MODE_PRIVATE);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/// ELEVATION
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void addListener(Elevation.Listener listener) {
		mElevListeners.add(listener);
	}

	@Override
	public void removeListener(Elevation.Listener listener) {
		mElevListeners.remove(listener);
	}

	@Override
	public Elevation.Data getElevationData() {
		synchronized (ML) {
			return ML.elevData;
		}
	}

	@Override
	public boolean calibrateElevation(Distance currentElevation) {
		if (currentElevation == null) {
			throw new IllegalArgumentException("currentElevation cannot be null");
		}

		L.i("calibrateElevation currentElevation=", currentElevation);

		boolean success = true;

		// Calibration needs a pressure that has already arrived in a packet. Before the first DWE
		// packet, or when that packet had no pressure, this returns false and leaves the saved
		// value unchanged.
		Environment.Data envData = getEnvironmentData();

		if (envData != null) {
			Pressure atmosphericPressure = envData.getPressure();

			if (atmosphericPressure != null) {
				synchronized (ML) {
					// The value is kept in memory and, as a decimal string in N/m², in the
					// preferences; for example, 101325.0 is stored as "101325.0". apply updates
					// the preferences in memory and writes to disk asynchronously, so the lock is
					// not held for disk I/O.
					ML.savedStandardPressure = ElevationHelper.calcStandardPressure(atmosphericPressure,
							currentElevation);

					mPrefs.edit().putString("standardPressure",
							Double.toString(ML.savedStandardPressure.asNewtonPerMeterSquared())).apply();

					L.i("calibrateElevation new standardPressure=", ML.savedStandardPressure);
				}
			}
			else {
				L.w("calibrateElevation cannot calibrate at this time (no pressure)");
				success = false;
			}
		}
		else {
			L.w("calibrateElevation cannot calibrate at this time (no env data)");
			success = false;
		}

		return success;
	}

	private Pressure getSavedStandardPressure() {
		synchronized (ML) {
			// The first call reads the stored string, falling back to the default standard
			// pressure when none was saved. Later calls return the cached value.
			if (ML.savedStandardPressure == null) {
				// not yet initialized
				String def = Double.toString(ElevationHelper.DEFAULT_STD_PRESSURE.asNewtonPerMeterSquared());
				String val = mPrefs.getString("standardPressure", def);
				// Throws NumberFormatException if the stored string is not a number.
				double valN = Double.parseDouble(val);
				ML.savedStandardPressure = Pressure.fromNewtonPerMeterSquared(valN);
			}
			return ML.savedStandardPressure;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/// ENVIRONMENT
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void addListener(Environment.Listener listener) {
		mEnvListeners.add(listener);
	}

	@Override
	public void removeListener(Environment.Listener listener) {
		mEnvListeners.remove(listener);
	}

	@Override
	public Environment.Data getEnvironmentData() {
		synchronized (ML) {
			return ML.envData;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/// PACKET PROCESSING
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void processPacket(Packet p) {
		// Packet types other than DWE_Packet are ignored.
		switch (p.getPacketType()) {
		case Packet.PacketType.DWE_Packet: // DWE_Packet
			// Holding ML for the whole update keeps envData and elevData from one packet
			// consistent for readers. getSavedStandardPressure takes ML again, which Java's
			// reentrant monitors allow.
			synchronized (ML) {
				DWE_Packet packet = (DWE_Packet) p;

				Double tempC = packet.getTemperatureDegC();
				// A missing temperature or pressure stays null in the stored EnvironmentData; the
				// packet is still kept.
				Temperature temperature = tempC != null ? Temperature.fromDegreesCelsius(tempC) : null;

				Double pressureNm = packet.getPressureNpM2();
				Pressure pressure = pressureNm != null ? Pressure.fromNewtonPerMeterSquared(pressureNm) : null;

				long timeMs = p.getTimeMs();

				ML.envData = new EnvironmentData(timeMs, temperature, pressure);
				notifyEnvironmentData(ML.envData);
				registerCapability(Capability.CapabilityType.Environment);

				// Elevation is derived only when pressure is present. After a packet without
				// pressure, elevData keeps its previous value, which may be null.
				if (pressure != null) {
					Pressure standardPressure = getSavedStandardPressure();
					Distance elevation = ElevationHelper.calcElevationFromPressure(pressure, standardPressure);
					ML.elevData = new ElevationData(timeMs, elevation);
					notifyElevationData(ML.elevData);
					registerCapability(Capability.CapabilityType.Elevation);
				}
			}
			break;

		default:
			break;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/// PRIVATE
	///////////////////////////////////////////////////////////////////////////////////////////////

	private void notifyElevationData(final Elevation.Data data) {
		L.v("notifyElevationData", data);
		// No Runnable is posted when no listener is registered. The set is read again when the
		// Runnable runs, so a listener added or removed in between is reflected then.
		if (!mElevListeners.isEmpty()) {
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (Elevation.Listener listener : mElevListeners) {
						listener.onElevationData(data);
					}
				}
			});
		}
	}

	private void notifyEnvironmentData(final Environment.Data data) {
		L.v("notifyEnvironmentData", data);
		if (!mEnvListeners.isEmpty()) {
			mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (Environment.Listener listener : mEnvListeners) {
						listener.onEnvironmentData(data);
					}
				}
			});
		}
	}

	@Override
	protected void clearListeners() {
		// A delivery that was already posted but has not yet run will then iterate an empty set
		// and reach no listener.
		mEnvListeners.clear();
		mElevListeners.clear();
	}
}
