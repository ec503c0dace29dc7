package com.calromex.fitnesshwapi.lib.device;

/**
 * Builds the workout from the current speed, pulse and incline the machine reports: while running,
 * each step adds the time since the last step and the distance covered at that speed, and hands
 * the listener a feedback. Distance is in the unit of the speed (km at km/h, miles at mph).
 */
public class FitnessHwApiDeviceSimulator {

	private FitnessHwApiDeviceListener mListener;
	private boolean mRunning;
	private long mLastStep = -1;
	private double mTime;
	private double mDistance;

	public FitnessHwApiDeviceSimulator(FitnessHwApiDevice device) {
	}

	public void setListener(FitnessHwApiDeviceListener listener) {
		mListener = listener;
	}

	public synchronized void start() {
		reset();
		mRunning = true;
	}

	public synchronized void resume() {
		mLastStep = -1;
		mRunning = true;
	}

	public synchronized void pause() {
		mRunning = false;
	}

	public synchronized void stop() {
		mRunning = false;
	}

	public synchronized void reset() {
		mTime = 0;
		mDistance = 0;
		mLastStep = -1;
	}

	public void step(double speed, int pulse, byte incline) {
		FitnessHwApiDeviceFeedback feedback = new FitnessHwApiDeviceFeedback();
		synchronized (this) {
			if (!mRunning) return;
			long now = System.currentTimeMillis();
			// The first step after a start or resume only marks the time.
			if (mLastStep != -1) {
				double seconds = (now - mLastStep) / 1000d;
				mTime += seconds;
				mDistance += speed * seconds / 3600;
			}
			mLastStep = now;
			feedback.time = (short) mTime;
			feedback.distance = mDistance;
		}
		feedback.speed = speed;
		feedback.pulse = pulse;
		feedback.incline = incline;
		if (mListener != null) mListener.onDeviceUpdate(feedback);
	}
}
