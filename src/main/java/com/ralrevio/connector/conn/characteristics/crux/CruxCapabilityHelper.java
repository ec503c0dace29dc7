/*
 * Bridges a CruxSensor and CruxCapability listeners in both directions. Incoming delta and instant
 * packets are unpacked in processPacket and handed to each listener synchronously on the calling
 * thread, not posted to mCallbackHandler as the other notify methods in this package are. Calls
 * from the app side (callback, sensor configuration, workout state) are forwarded unchanged to the
 * sensor.
 */
package com.ralrevio.connector.conn.characteristics.crux;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CruxCapability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.sensor.CruxSensor;
import com.ralrevio.crux.track.CruxDataType;

import java.util.concurrent.CopyOnWriteArraySet;

public class CruxCapabilityHelper extends CruxHelper implements CruxCapability {

	private final static String TAG = "CruxCapabilityHelper";

	private final CopyOnWriteArraySet<CruxCapability.Listener> mListeners = new CopyOnWriteArraySet<CruxCapability.Listener>();

	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------

	public CruxCapabilityHelper(CruxSensor cruxSensor, CharacteristicHelper.Observer observer) {
		super(cruxSensor, observer);
	}

	// ------------------------------------------------------------------------
	// Listener methods
	// ------------------------------------------------------------------------

	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	@Override
	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	@Override
	protected void clearListeners() {
		mListeners.clear();
	}


	@Override
	protected void onDeviceConnected() {
		super.onDeviceConnected();
		// Registration happens only after the superclass connect handling has run.
		registerCapability(Capability.CapabilityType.CruxCapability);
	}

	@Override
	public void processPacket(final Packet packet) {

		// Each case casts to the packet class its type tag names; any other packet type is
		// ignored.
		switch (packet.getPacketType()) {
			case Packet.PacketType.CruxDeltaPacket: // delta data packet
				notifyCruxDeltaData((CruxDeltaData) packet);
				break;
			case Packet.PacketType.CruxInstantPacket: // instant data packet
				notifyCruxInstantData((CruxInstantData) packet);
				break;
		}
	}

	@Override
	public void setCruxCapabilityCallback(CruxCapabilityCallback callback) {
		// Passed straight through; this helper keeps no reference to the callback.
		getCruxSensor().setCruxCapabilityCallback(callback);
	}

	@Override
	public void onSensorCfgChanged(int sensorCfg) {
		getCruxSensor().onSensorCfgChanged(sensorCfg);
	}

	@Override
	public void onWorkoutStateChanged(int workoutType, int workoutState, int workoutDetail) {
		getCruxSensor().onWorkoutStateChanged(workoutType, workoutState, workoutDetail);
	}

	private void notifyCruxDeltaData(final CruxDeltaData packet) {
		Log.v(TAG, "notifyCruxDeltaData", packet);
		// Fields are read once before the loop so every listener gets identical values, delivered
		// in the set's insertion order.
		final long timeMs = packet.getTimeMs();
		final CruxDataType cdt = packet.getDataType();
		final long deltaMs = packet.getDeltaMs();
		final double deltaValue = packet.getDeltaValue();

		for (final CruxCapability.Listener listener : mListeners) {
			listener.onCruxDeltaData(timeMs, cdt, deltaMs, deltaValue);
		}
	}

	private void notifyCruxInstantData(final CruxInstantData packet) {
		Log.v(TAG, "notifyCruxInstantData", packet);
		final long timeMs = packet.getTimeMs();
		final CruxDataType cdt = packet.getDataType();
		final double value = packet.getValue();

		for (final CruxCapability.Listener listener : mListeners) {
			listener.onCruxInstantData(timeMs, cdt, value);
		}
	}

	@Override
	public String toString() {
		return "CruxCapabilityHelper []";
	}
}
