/*
 * Turns streams of cadence and effort samples into equipment updates once per second. onCadence
 * and onEffort may be called from any thread. They append to bounded lists, each guarded by a lock
 * on the list itself. A single-thread scheduler started by connect and cancelled by disconnect
 * calls onData. onData drains both lists into averages and derives speed, distance and power from
 * them. It detects the start of training when cadence rises, and reports either a treadmill update
 * or a general update. readyToStart resets the per-session state, and startTraining sets the time
 * base for distance.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBitGym extends Equipment implements EquipmentBitGymDataInterface {

    /**
     * Tag for logging
     */
    private static final String LOG_TAG = "KINOBITGYM";

    protected float mCurrentCadence = -1;

    /**
     * Multiplies the average effort to give km/h: effort 0.5 gives 10.5 km/h. The treadmill
     * subclass can change it.
     */
    protected int mStrideEffortCoefficient = 21;

    /**
     * Fractional seconds from nanoTime. startTraining sets it, and so does each tick that has
     * efforts, so distance uses the time since then.
     */
    private double mLastTimeSec;

    private ScheduledFuture mDataFuture;

    /**
     * Lock this list while reading or writing it, because samples arrive on another thread than
     * the data tick.
     */
    private List<Float> mLastCadences = new ArrayList<>();

    private List<Float> mLastEfforts = new ArrayList<>();

    /**
     * -1 means no baseline yet. The first tick stores its average cadence here.
     */
    private float mAccumCadenceAtStart = -1;

    private boolean mTrainingLaunched = false;

    /**
     * Cumulative metres for the session. Only readyToStart resets it.
     */
    private int  mLastDistance = 0;

    /**
     * A single thread, so one onData run never overlaps another.
     */
    private ScheduledExecutorService mDataTimer = Executors.newScheduledThreadPool(1);

    /**
     * Whole seconds of the last tick on which the bike produced non-zero power.
     */
    private long mLastTimeData = -1;

    /**
     * Creates a new instance of EquipmentBitGym
     */
    public EquipmentBitGym() {
        super();
        Log.v(LOG_TAG, "EquipmentBitGym");

        mCanStaleData = true;
    }

    @Override
    public void connect() {
        Log.v(LOG_TAG, "connect");

        // Marks connected and notifies before the loop starts, so the first tick sees a connected
        // equipment.
        setIsConnected();

        super.onEquipmentConnected();

        startLoop();
    }

    @Override
    public void disconnect() {
        Log.v(LOG_TAG, "disconnect");
        super.disconnect();

        super.onEquipmentDisconnected();

        stopLoop();
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void readyToStart() {
        Log.v(LOG_TAG, "readyToStart");
        mTrainingLaunched = false;
        mAccumCadenceAtStart = -1;
        mCurrentCadence = -1;
        // Cleared under the lock because a sensor callback may be appending at the same time.
        synchronized (mLastCadences) {
            mLastCadences.clear();
        }
        synchronized (mLastEfforts) {
            mLastEfforts.clear();
        }
        mLastDistance = 0;
    }

    @Override
    public void startTraining() {
        Log.v(LOG_TAG, "startTraining");
        mLastTimeSec = System.nanoTime() / (double)1000000000;
    }

    @Override
    public void onCadence(float cadence) {

        // Keep the buffer bounded until the next data tick
        synchronized (mLastCadences) {
            // Once the list holds 51 samples, the next sample first empties it, so a tick averages
            // at most 51 values.
            if (mLastCadences.size() > 50) {
                mLastCadences.clear();
            }

            mLastCadences.add(cadence);
        }
    }

    @Override
    public void onEffort(float effort) {

        // Keep the buffer bounded until the next data tick
        synchronized (mLastEfforts) {
            if (mLastEfforts.size() > 50) {
                mLastEfforts.clear();
            }

            mLastEfforts.add(effort);
        }
    }

    private void onData() {

        Log.d(LOG_TAG, "ON DATA");

        // Integer division keeps whole seconds only, unlike mLastTimeSec.
        long time = System.nanoTime() / 1000000000;

        // Reset on every tick. It is set again below when speed is 0 or when a bike shows no
        // power.
        isStaleBikePower = false;

        int cadence = calculateAverageRpm();

        float slope = mTargetSlope;

        // The return value is not used. The coefficient is looked up below by
        // mCurrentSlopeCoefficient.
        getCurrentSlopeCoefficient(slope);

        SlopeCoefficient coeff = null;
        if (mSlopeCoefficient != null) {
            coeff = mSlopeCoefficient.get(mCurrentSlopeCoefficient);
        }

        // Calculate average of all efforts sent since the last tick
        float speedKmh = -1;
        Log.d(LOG_TAG, "last effort size = " + mLastEfforts.size());
        short watts = -1;
        // Only treadmill, rowing and elliptical derive speed. A bike keeps speedKmh at -1. The
        // list is copied and cleared under the lock, so samples added during the tick count toward
        // the next one.
        if ((mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL || mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE || mType == Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL) && !mLastEfforts.isEmpty()) {

            List<Float> clone;
            synchronized (mLastEfforts) {
                clone = new ArrayList<>(mLastEfforts);
                mLastEfforts.clear();
            }

            float speed = 0;
            for(Float effort : clone) {
                speed += effort;
            }

            speed /= clone.size();

            speedKmh = mStrideEffortCoefficient * speed;

            double time2 = System.nanoTime() / (double)(1000000000);
            double elapsedTime = time2 - mLastTimeSec;
            mLastTimeSec = time2;

            // 10.5 km/h over 1.0 s is 2.92 m, stored as 2. The fraction is lost on every tick.
            int distanceMeters = (int)((speedKmh / 3.6 * elapsedTime));

            mLastDistance += distanceMeters;

            if (speedKmh == 0) {
                isStaleBikePower = true;
            }
        }

        // Training starts the first time the average cadence goes above the baseline. It happens
        // at most once until readyToStart.
        if (mAccumCadenceAtStart == -1) {
            mAccumCadenceAtStart = cadence;
        } else if (mAccumCadenceAtStart < cadence) {
            if (!mTrainingLaunched) {
                super.onStartTraining();
                mTrainingLaunched = true;
            }
        }

        if (coeff != null) {

            // Power is A·cadence² + B·cadence. With A 0.01, B 1 and cadence 80, that is 64 + 80 =
            // 144 W, and the short cast truncates.
            watts = (short) (coeff.getA()*(Math.pow(cadence, 2)) + coeff.getB()*cadence);
            Log.d(LOG_TAG, "watts ok " + watts);
        }

        // For a bike, non-zero power records the time, and zero power marks the data stale.
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE) {
            if (watts != 0) {
                mLastTimeData = time;
            } else if (time >= mLastTimeData) {
                if (mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL){
                    isStaleBikePower = true;
                }
            }
        }

        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE && speedKmh != 0) {

            // The value is seconds per 500 m, equal to 1800 / speedKmh: 9 km/h gives 200.
            float paceKmh = 500 * 3600f / (1000f * speedKmh);

            // Rowing replaces any slope-based power: 2.8 / (200/500)³ = 2.8 / 0.064 = 43.75, sent
            // as 43 W.
            watts = (short)(2.8f / Math.pow( paceKmh / 500f, 3));
        }

        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // A treadmill update carries distance and speed but no cadence or power.
            super.onTreadmillUpdate((short) -1, mLastDistance, -1, -1, speedKmh, -1);
        } else {

            Log.d(LOG_TAG, "calculated watts : " + watts);

            super.onEquipmentUpdate((short) -1, mLastDistance, -1, -1, cadence, speedKmh, watts);
        }
    }

    private int calculateAverageRpm() {

        float rpm = 0;
        // Returns 0 when no samples arrived since the last tick. The average is truncated, so 72.9
        // becomes 72.
        if (!mLastCadences.isEmpty()) {
            List<Float> clone;
            synchronized (mLastCadences) {
                clone = new ArrayList<>(mLastCadences);
                mLastCadences.clear();
            }

            for(Float cadence : clone) {
                rpm += cadence;
            }

            rpm /= clone.size();
        }

        return (int)rpm;
    }


    private void startLoop() {
        if (mDataTimer != null) {
            // The null check means a second connect does not add a second schedule. The first run
            // happens immediately.
            if (mDataFuture == null) {
                mDataFuture = mDataTimer.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        onData();
                    }

                }, 0L, 1, TimeUnit.SECONDS);
            }
        }
    }

    private void stopLoop() {
        if(mDataFuture != null) {
            // cancel(true) may interrupt a run in progress. Clearing the handle lets a later
            // connect schedule again.
            mDataFuture.cancel(true);
            mDataFuture = null;
        }
    }
}
