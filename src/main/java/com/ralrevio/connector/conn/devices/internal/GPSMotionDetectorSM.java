/*
 * Turns a stream of GPS samples (speed, bearing, horizontal accuracy) into a moving or not-moving
 * verdict using a four-state machine. Each add call normalises the bearing, lets the current state
 * consume the sample and possibly replace itself through setState, then returns the verdict of
 * whatever state is current afterwards. Only STARTED reports moving. STOPPED goes to STARTING on
 * the first fast-enough sample, STARTING needs five more samples heading within 90 degrees of that
 * first bearing, STARTED drops to STOPPING when speed falls, and STOPPING returns to STARTED on
 * motion or to STOPPED after 120 seconds. All state reads and swaps happen under one lock object.
 */
package com.ralrevio.connector.conn.devices.internal;

import com.ralrevio.common.log.Logger;

public class GPSMotionDetectorSM {
	
	private static final Logger L = new Logger("GPSMotionDetectorSM");

    /**
     * Holds the current state and doubles as the monitor for add and setState. Keeping both in one
     * object means the reference is only read or replaced while that monitor is held.
     */
    private class MustLock {
        State state = new State_1_Stopped();
    }
    
    private final MustLock lock = new MustLock();
    private final double   mHorAccM_Good;           // the horizontal accuracy below which mMotionSpeedMps_Good applies
    private final double   mMotionSpeedMps_Good;    // the speed required to count as moving when the horizontal accuracy is good
    private final double   mMotionSpeedMps_Bad;     // the speed required to count as moving when the horizontal accuracy is not good enough
    
    /**
     * 
     * @param horAccM_Good - the horizontal accuracy below which motionSpeedMps_Good applies
     * @param motionSpeedMps_Good - the speed required to count as moving when the horizontal accuracy is good
     * @param motionSpeedMps_Bad - the speed required to count as moving when the horizontal accuracy is not good enough
     */
    public GPSMotionDetectorSM(double horAccM_Good, double motionSpeedMps_Good, double motionSpeedMps_Bad) {
        // Runs before the thresholds are assigned, which is harmless because only add reads them.
        // It replaces the field-initialised STOPPED state and logs the "init" transition.
        setState(new State_1_Stopped(), "init");
        mHorAccM_Good  = horAccM_Good;
        mMotionSpeedMps_Good = motionSpeedMps_Good;
        mMotionSpeedMps_Bad  = motionSpeedMps_Bad;
    }
    
    /**
     * @param speedMps
     * @param bearingDeg
     * @param horAccM !< the horizontal accuracy (as reported by location)
     * @return true IIF is moving
     */
    public boolean add(double speedMps, double bearingDeg, double horAccM) {
        // setState synchronizes on the same lock; Java monitors are reentrant, so a state calling
        // setState from inside add does not deadlock.
        synchronized (lock) {
            // Brings the bearing into range before any state compares it, e.g. -30 becomes 330 and
            // 370 becomes 10.
            bearingDeg = fixBearing(bearingDeg);
            lock.state.add(speedMps, bearingDeg, horAccM);
            // Reads the state after the transition, so the sample that completes STARTING already
            // returns true, and the sample that drops STARTED into STOPPING already returns false.
            return lock.state.isMoving();
        }
    }
    
    /**
     * Accuracy strictly below the limit selects the good threshold; an accuracy equal to the limit
     * uses the bad one. Speed must strictly exceed the threshold.
     */
    private boolean isMoving(double speedMps, double horAccM) {
        if (horAccM < mHorAccM_Good) {                   // if horAcc is good enough
            return speedMps > mMotionSpeedMps_Good;
        } else {
            return speedMps > mMotionSpeedMps_Bad;
        }
    }
    
    private abstract class State {
        final long startTimeSec;
        
        State() {
            // Whole seconds from the monotonic clock, so wall-clock changes do not affect state
            // timeouts.
            startTimeSec = System.nanoTime()/1000000000L;
        }
        
        long getStateTimeSec() {
            // Elapsed whole seconds since this state object was created; each transition builds a
            // new state, which restarts the count.
            return System.nanoTime()/1000000000L - startTimeSec;
        }
        
        abstract void add(double speedMps, double bearingDeg, double horAccM);
        abstract boolean isMoving();
    }
    
    private boolean setState(State state, String reason) {
        synchronized (lock) {
            L.i("setState", lock.state, "to", state, reason);
            lock.state = state;
            L.setPrefix(state.toString());
        }
        return true;
    }
    
    /**
     * Returns the shorter way round the circle. For A=350 and B=10: fixBearing(340)=340 and
     * fixBearing(-340)=20, so the result is 20.
     */
    private static double deltaBearing(double bearingA, double bearingB) {
        return Math.min(fixBearing(bearingA - bearingB), fixBearing(bearingB - bearingA));
    }
    
    private static double fixBearing(double bearing) {
        while (bearing > 360) bearing -= 360;
        while (bearing < 0 ) bearing += 360;
        return bearing;
    }
    
    private class State_1_Stopped extends State {
        @Override
        void add(double speedMps, double bearingDeg, double horAccM) {
            if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccM)) {
                setState(new State_2_Starting(bearingDeg), "moving");
            }
        }
        @Override
        boolean isMoving() {
            return false;
        }
        @Override
        public String toString() {
            return "STOPPED";
        }
    }
    
    private class State_2_Starting extends State {
        int validCount = 0;
        final double focusBearingDeg;
        
        public State_2_Starting(double bearingDeg) {
            focusBearingDeg = bearingDeg;
        }
        
        @Override
        void add(double speedMps, double bearingDeg, double horAccM) {
            if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccM)) {
                final double bearingError = deltaBearing(bearingDeg, focusBearingDeg);
                // A heading more than 90 degrees off restarts STARTING with the new bearing as
                // focus and the count back at zero.
                if (bearingError > 90) {
                    L.v("add bearing NOK", focusBearingDeg, bearingDeg, bearingError, validCount);
                    setState(new State_2_Starting(bearingDeg), "inconsistent bearing");
                } else if (++validCount >= 5) {
                    L.v("add bearing OK", focusBearingDeg, bearingDeg, bearingError, validCount, "DONE");
                    setState(new State_3_Started(), "consistent bearing");
                } else {
                    L.v("add bearing OK", focusBearingDeg, bearingDeg, bearingError, validCount);
                }
            } else {
                // Any slow sample abandons the start attempt and goes straight back to STOPPED.
                setState(new State_1_Stopped(), "not moving");
            }
        }
        
        @Override
        boolean isMoving() {
            return false;
        }
        
        @Override
        public String toString() {
            return "STARTING";
        }
    }
    
    private class State_3_Started extends State {
        @Override
        void add(double speedMps, double bearingDeg, double horAccM) {
            // Uses the good-accuracy threshold regardless of the sample's accuracy, unlike the
            // isMoving helper used by the other states.
            boolean moving = speedMps > mMotionSpeedMps_Good;
            if (!moving) {
                setState(new State_4_Stopping(), "not moving");
            }
        }
        
        @Override
        boolean isMoving() {
            return true;
        }
        
        @Override
        public String toString() {
            return "STARTED";
        }
    }
    
    private class State_4_Stopping extends State {
        private final long mMaxWaitTimeSecs = 120;
        
        @Override
        void add(double speedMps, double bearingDeg, double horAccM) {
            if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccM)) {
                setState(new State_3_Started(), "moving");
            } else {
                // The timeout is only checked when a slow sample arrives. For example, the first
                // slow sample at or after 120 seconds in this state moves the machine to STOPPED.
                if (mMaxWaitTimeSecs - getStateTimeSec() <= 0) {
                    setState(new State_1_Stopped(), "timeout");
                }
            }
        }
        
        @Override
        boolean isMoving() {
            return false;
        }
        
        @Override
        public String toString() {
            return "STOPPING";
        }
    }
}
