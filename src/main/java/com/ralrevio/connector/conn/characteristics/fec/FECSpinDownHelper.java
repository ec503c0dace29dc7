/*
 * Runs an FE-C spin-down calibration as a four-state machine, with the shared data it needs
 * guarded by one lock object. processPacket stores the latest general data, calibration progress
 * and spin-down result, then raises events. A start call moves READY to waiting for the target
 * speed, then to spin-up, then to spin-down; a calibration response, an abort or a timeout returns
 * the machine to READY. A poller runs only while the current state polls, and it feeds elapsed
 * time to each state's timeout check. Listeners hear of start, the spin-up to spin-down change,
 * completion and failure.
 */
package com.ralrevio.connector.conn.characteristics.fec;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.SpinDown;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECCalibrationInProgressPacket;
import com.ralrevio.connector.packets.fec.FECCalibrationRequestResponsePacket;
import com.ralrevio.connector.packets.fec.FECGeneralDataPacket;
import com.ralrevio.connector.packets.fec.FECSpecificTrainerDataPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class provides a SpinDown strategy implementation for capabilities that support ANT FE-C.
 */
public class FECSpinDownHelper extends ANTHelper implements SpinDown {
	
	private static final Logger L = new Logger("FECSpinDownHelper");
	
	/**
	 * Each limit is checked by exactly one polling state, against the elapsed milliseconds passed
	 * with poll events.
	 */
	private static final long MAX_TIME_WAIT_GET_TARGET_SPEED_MS = 1 * 60 * 1000; // 1m
	
	private static final long MAX_TIME_SPINUP_MS = 6 * 60 * 1000; // 6m
	
	private static final long MAX_TIME_SPINDOWN_MS = 3 * 60 * 1000; // 3m
	
	public FECSpinDownHelper(Observer observer) {
		super(observer);
	}

	/**
	 * start and abort come from the public API, top_speed_received from progress packets,
	 * response_received from spin-down responses, and poll from the poller; the current state
	 * decides what each event does.
	 */
	private enum Event {
		start, top_speed_received, response_received, abort, poll,
	}

	/**
	 * Every read and write of these fields in this class synchronizes on ML; state also decides
	 * whether the poller runs.
	 */
	private class MustLock {
		private State state = new State_1_READY();
		FECGeneralDataPacket lastKnownData;
		FECCalibrationInProgressPacket calibrationInfo;
		SpinDownResult lastResult;
	}
	
	/**
	 * Notification loops can iterate this set while other threads add or remove listeners, and the
	 * same listener is never registered twice.
	 */
	private final CopyOnWriteArraySet<SpinDown.Listener> mListeners = new CopyOnWriteArraySet<SpinDown.Listener>();

	private final MustLock ML = new MustLock();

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
	public boolean sendStartSpinDown()  {
		// The state changes before the request goes out, so a response that arrives quickly
		// already finds the wait-for-target-speed state; the result reports only whether the send
		// succeeded, even if the state rejected start.
		handleEvent(Event.start);
		boolean sent = sendStartSpinDownRequest();
		return sent;
	}
	
	@Override
	public boolean abortSpindown()  {
		// Returns true in every state, since each state either ignores the abort or changes state.
		return handleEvent(Event.abort);
	}

	@Override
	public boolean isSpindownInProgress() {
		synchronized (ML) {
			// True in states 2 to 4, which are the polling states.
			return ML.state.polls();
		}
	}

	@Override
	public SpinDownResult getLastSpinDownResult() {
		synchronized (ML) {
			return ML.lastResult;
		}
	}

	@Override
	public Speed getSpindownTargetSpeed() {
		synchronized (ML) {
			// Null until a progress packet carries a target speed; the abort and finish paths of
			// states 3 and 4 set it back to null.
			return ML.calibrationInfo != null && ML.calibrationInfo.getTargetSpeed() != null 
					? Speed.fromMetersPerSecond(ML.calibrationInfo.getTargetSpeed().doubleValue()) : null;
		}
	}

	@Override
	public Speed getSpindownSpeed() {
		synchronized (ML) {
			if (ML.lastKnownData == null || ML.lastKnownData.getSpeedMps() == null)
				return null;
			return Speed.fromMetersPerSecond(ML.lastKnownData.getSpeedMps());
		}
	}

	@Override
	public void processPacket(Packet packet) {
		switch (packet.getPacketType()) {
		case Packet.PacketType.FECGeneralDataPacket:
			FECGeneralDataPacket packet235 = (FECGeneralDataPacket) packet;
			synchronized (ML) {
				ML.lastKnownData = packet235;
			}
			break;
			
		case Packet.PacketType.FECCalibrationRequestResponsePacket:
			FECCalibrationRequestResponsePacket packet236 = (FECCalibrationRequestResponsePacket) packet;
			if (packet236.isSpinDownCalibration()) {
				// Missing fields become zero, and the spin-down time is divided by 1000, so 4500
				// becomes 4.5.
				int offset = packet236.getZeroOffset() != null ? packet236.getZeroOffset().intValue() : 0;
				float temp = packet236.getTemperature() != null ? packet236.getTemperature().floatValue() : 0f;
				float time = packet236.getSpinDownTime() != null ? packet236.getSpinDownTime().floatValue() / 1000f : 0f;
				synchronized (ML) {
					// The result is stored before the event is raised, so State 4's completion
					// handler can report it.
					ML.lastResult = new FECSpinDownResult(offset, temp, time, null, null);
					L.e("processPacket", ML.lastResult);
				}
				
				synchronized (ML) {
					// A zero time and a zero temperature during spin-down count as a failed run,
					// which is reported and then aborted to clear the run data; in any other state
					// the event goes through as a normal response.
					if (time == 0 && temp == 0 && ML.state instanceof State_4_SPIN_DOWN) {
						notifySpindownFailed(SpinDown.ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);
						handleEvent(Event.abort);
					} else {
						handleEvent(Event.response_received);
					}
				}
			}
			break;
			
		case Packet.PacketType.FECCalibrationInProgressPacket:
			FECCalibrationInProgressPacket packet237 = (FECCalibrationInProgressPacket) packet;
			synchronized (ML) {
				ML.calibrationInfo = packet237;
			
				// Only the wait-for-target-speed state acts on this event; later progress packets
				// only update calibrationInfo, and the other states log the event as unexpected.
				if (packet237.getTargetSpeed() != null && ML.calibrationInfo != null) {
					handleEvent(Event.top_speed_received, packet237.getTargetSpeed());
				}
			}
			break;
			
		case Packet.PacketType.FECSpecificTrainerDataPacket:
			FECSpecificTrainerDataPacket packet238 = (FECSpecificTrainerDataPacket) packet;
			// The SpinDown capability is registered each time a trainer data packet reports that
			// calibration is required.
			if (packet238.isResistanceCalibrationRequired()) {
				registerCapability(Capability.CapabilityType.SpinDown);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Every caller holds ML, so listeners run under the lock; because the monitor is reentrant, a
	 * listener may still call this helper's getters on the same thread.
	 */
	private void notifySpindownFailed(SpinDown.ErrorCode errorCode) {
		L.e("notifySpindownFailed", errorCode);
		for (SpinDown.Listener listener : mListeners) {
			listener.onSpindownFailed(errorCode);
		}
	}

	private void notifySpindownComplete(SpinDownResult result) {
		L.e("notifySpindownComplete", result);
		for (SpinDown.Listener listener : mListeners) {
			listener.onSpindownComplete(result);
		}
	}

	private void notifySpindownStarted() {
		L.e("notifySpindownStarted");
		for (SpinDown.Listener listener : mListeners) {
			listener.onSpindownStarted();
		}
	}

	private void notifySpindownStateChanged() {
		L.e("notifySpindownStateChanged");
		for (SpinDown.Listener listener : mListeners) {
			listener.onSpindownStateChanged();
		}
	}

	private boolean sendStartSpinDownRequest() {
		return sendAcknowledgedData("sendStartSpinDownRequest", FECCalibrationRequestResponsePacket.encode(false, true));
	}

	/**
	 * A handler returns true when it changes or ignores state and false when the event is
	 * unexpected.
	 */
	private abstract class State {

		@Override
		public abstract String toString();

		abstract boolean polls();

		abstract boolean handleEvent(Event event, Object... params);

		boolean unexpected(Event event) {
			L.e("handleEvent unexpected", event);
			return false;
		}

		boolean ignore(Event event) {
			L.e("handleEvent ignore", event);
			return true;
		}
	}

	private class State_1_READY extends State {

		@Override
		public String toString() {
			return "STATE 1: READY";
		}

		@Override
		boolean polls() {
			return false;
		}

		@Override
		boolean handleEvent(Event event, Object... params) {
			switch (event) {
			case start:
				return setState(new State_2_WAIT_GET_TOP_SPEED());
			case top_speed_received:
			case response_received:
				return unexpected(event);
			case abort:
			case poll:
				return ignore(event);
			}
			// Reached only if an Event constant is added without a case in the switch above.
			Log.assert_(event);
			return false;
		}
	}

	private class State_2_WAIT_GET_TOP_SPEED extends State {

		@Override
		public String toString() {
			return "STATE 2: WAIT GET TOP SPEED";
		}

		@Override
		boolean polls() {
			return true;
		}

		@Override
		boolean handleEvent(Event event, Object... params) {
			switch (event) {
			case start:
				return unexpected(event);
			case top_speed_received:
				notifySpindownStarted();
				return setState(new State_3_SPIN_UP());
			case response_received:
				// A spin-down response that arrives before the target speed is known is reported
				// as a connection error.
				notifySpindownFailed(SpinDown.ErrorCode.CONNECTION_ERROR);
				return setState(new State_1_READY());
			case abort:
				return setState(new State_1_READY());
			case poll:
				// params[0] holds elapsed milliseconds; for example, a value of 61000 exceeds
				// 60000 and ends the wait with a timeout.
				Long waitForTopSpeedTime = (Long) params[0];
				if (waitForTopSpeedTime != null && waitForTopSpeedTime > MAX_TIME_WAIT_GET_TARGET_SPEED_MS) {
					notifySpindownFailed(SpinDown.ErrorCode.WAIT_TARGET_SPEED_TIMEOUT);
					return setState(new State_1_READY());
				}
				return ignore(event);
			}
			Log.assert_(event);
			return false;
		}
	}

	private class State_3_SPIN_UP extends State {

		@Override
		public String toString() {
			return "STATE 3: SPIN UP";
		}

		@Override
		boolean polls() {
			return true;
		}

		@Override
		boolean handleEvent(Event event, Object... params) {
			switch (event) {
			case start:
				return unexpected(event);
			case response_received:
				notifySpindownFailed(SpinDown.ErrorCode.CONNECTION_ERROR);
				return setState(new State_1_READY());
			case top_speed_received:
				return unexpected(event);
			case abort:
				// Clearing the run data means a later run cannot compare against stale speeds, and
				// the speed getters return null.
				synchronized (ML) {
					ML.calibrationInfo = null;
					ML.lastKnownData = null;
				}
				return setState(new State_1_READY());
			case poll:
				Long spinUpTime = (Long) params[0];
				if (spinUpTime != null && spinUpTime > MAX_TIME_SPINUP_MS) {
					notifySpindownFailed(SpinDown.ErrorCode.SPIN_UP_TIMEOUT);
					return setState(new State_1_READY());
				}
				synchronized (ML) {
					// The switch to spin-down happens once the measured speed reaches the target;
					// for example, 12.0 m/s against a target of 11.5 m/s moves to State 4.
					if (ML.lastKnownData != null) {
						Double speedMps = ML.lastKnownData.getSpeedMps();
						Double targetSpeedMps = ML.calibrationInfo.getTargetSpeed();
						if (speedMps != null && targetSpeedMps != null && speedMps >= targetSpeedMps) {
							notifySpindownStateChanged();
							return setState(new State_4_SPIN_DOWN());
						}
					}
				}
				return ignore(event);
			}
			Log.assert_(event);
			return false;
		}
	}

	private class State_4_SPIN_DOWN extends State {

		@Override
		public String toString() {
			return "STATE 4: SPIN DOWN";
		}

		@Override
		boolean polls() {
			return true;
		}

		@Override
		boolean handleEvent(Event event, Object... params) {
			switch (event) {
			case start:
				return unexpected(event);
			case top_speed_received:
				return unexpected(event);
			case response_received:
				synchronized (ML) {
					// Reports the result that processPacket stored just before raising this event,
					// then clears the run data.
					SpinDownResult spinResult = ML.lastResult;
					notifySpindownComplete(spinResult);
					ML.calibrationInfo = null;
					ML.lastKnownData = null;
				}
				return setState(new State_1_READY());
			case abort:
				synchronized (ML) {
					ML.calibrationInfo = null;
					ML.lastKnownData = null;
				}
				return setState(new State_1_READY());
			case poll:
				Long spinDownTime = (Long) params[0];
				// The limit is 3 minutes, that is 180000 ms.
				if (spinDownTime != null && spinDownTime > MAX_TIME_SPINDOWN_MS) {
					notifySpindownFailed(SpinDown.ErrorCode.SPIN_DOWN_TIMEOUT);
					return setState(new State_1_READY());
				}
				return ignore(event);
			}
			Log.assert_(event);
			return false;
		}
	}
	
	/**
	 * setState starts this poller on entry to a polling state and stops it on entry to READY.
	 */
	private final Poller mPoller = new Poller(1000, "FECSpinDownHelper") {

		@Override
		protected void onPoll() {
			// The elapsed time in milliseconds is passed as params[0], and the polling states
			// compare it with their MAX_TIME constants.
			handleEvent(Event.poll, mPoller.getPollCountSec() * 1000L);
		}

	};

	/**
	 * Always returns true. The poller is restarted on every move into a polling state, including a
	 * move from one polling state to another.
	 */
	private boolean setState(State state) {
		synchronized (ML) {
			L.e("setState", ML.state, "to", state);
			ML.state = state;
			// The state name becomes the log prefix, so the log lines that follow show which state
			// produced them.
			L.setPrefix(state.toString());
			if (state.polls()) {
				mPoller.restart();
			} else {
				mPoller.stop();
			}
			return true;
		}
	}

	/**
	 * Events from the API, the packet path and the poller thread all pass through here under ML,
	 * so only one state transition runs at a time.
	 */
	private boolean handleEvent(Event event, Object... params) {
		synchronized (ML) {
			return ML.state.handleEvent(event, params);
		}
	}
	
	/**
	 * An immutable result; the instances built in processPacket always have a null version and
	 * serial.
	 */
	private static class FECSpinDownResult implements SpinDownResult {

		final int offset;
		final float temp;
		final float time;
		final String version;
		final String serial;
		
		private FECSpinDownResult(int offset, float temp, float time, String version, String serial) {
			this.offset = offset;
			this.temp = temp;
			this.time = time;
			this.version = version;
			this.serial = serial;
		}

		@Override
		public String getFirmwareVersion() {
			return version;
		}

		@Override
		public int getResultOffset() {
			return offset;
		}

		@Override
		public float getResultTemp() {
			return temp;
		}

		@Override
		public float getResultTime() {
			return time;
		}

		@Override
		public String getSerialNumber() {
			return serial;
		}

		@Override
		public String toString() {
			return "SpinDownResultImplem [offset=" + offset + " temp=" + temp + " time=" + time + " version=" + version + " serial=" + serial + "]";
		}
		
	}
}
