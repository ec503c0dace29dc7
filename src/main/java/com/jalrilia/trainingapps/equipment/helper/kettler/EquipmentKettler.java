/*
 * Adapts a Bluetooth Kettler device to the shared Equipment model. The Kettler object reports
 * readings through callbacks such as onRpm, onPowerCurrent and onSpeed, which only store the
 * latest value in fields. onData turns that stored state into accumulated distance, a stale flag,
 * a training-start trigger and one update to the base class. Connecting runs connect, then
 * onDeviceConnected sends an authentication read, then onAuthenticationSuccess starts the data
 * timer; a 2-second check and a 5-second reconnect timer handle failures. Slope targets received
 * through receive become brake-level writes to the device.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.bluetoothlistener.BluetoothConnectionListener;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.Kettler;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerEquipmentInterface;
import com.jalrilia.trainingapps.equipment.helper.kettler.lib.KettlerMessageHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentKettler extends Equipment implements BluetoothConnectionListener, KettlerEquipmentInterface {
    private static final String TAG = EquipmentKettler.class.getSimpleName();
    /**
     * Set true only by onAuthenticationSuccess; the 2-second check scheduled in onDeviceConnected
     * treats false as a failed connection.
     */
    protected boolean mIsAuthentified;
    protected Kettler mKettler;
    protected String mDeviceAddress = "";
    /**
     * Range passed to slopeToLevel. The defaults 1..5 are replaced by onBrakeLevelMin/Max or
     * onInclinationMin/Max, and resetBrakeLevel sets both ends to -1.
     */
    protected int mResistanceLevelMin = 1;
    protected int mResistanceLevelMax = 5;
    protected final int mResistanceLevelSlopeMin = -10;
    protected final int mResistanceLevelSlopeMax = 10;
    protected final int mResistanceLevelFlatRoad = 5;
    protected float mResistanceLevelMultiplier = 0;
    /**
     * Records that a connection is wanted, not that the link is up: connect sets it before the
     * link exists and disconnect clears it. onDeviceConnected and reconnection both require it.
     */
    protected boolean mDeviceIsConnected = false;
    private ScheduledFuture mReconnectFuture;
    private ScheduledFuture mConnectionCheckFuture;
    /**
     * There is one executor each for the data loop, reconnects and the connection check. onRemove
     * shuts all three down and nulls them; only startTimer recreates one.
     */
    private ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);
    private ScheduledFuture mScheduledFuture = null;
    protected Runnable mLoopData = null;
    protected int mLastDistance = 0;
    protected float mDistanceAtStart = 0.0f;
    /**
     * A value of -1 means no reading has arrived yet.
     */
    private int mCurrentDistance = -1;
    protected int mCurrentWatt = -1;
    private float mCurrentSpeed = -1.0f;
    protected float mCurrentIncline = -1.0f;
    private int mCurrentSpeedTarget = -1;
    private int mCurrentSpeedMax = -1;
    private int mCurrentRpm = -1;
    private int mCurrentPulse = -1;
    protected boolean mTrainingLaunched = false;
    private ScheduledExecutorService mReconnectTimer = Executors.newScheduledThreadPool(1);
    private ScheduledExecutorService mConnectionCheckTimer = Executors.newScheduledThreadPool(1);
    /**
     * Holds the first power value seen. onData starts training once a later power value differs
     * from it.
     */
    private int mAccumPowerAtStart = -1;
    int pulseAtZero = 0;
    /**
     * Accumulated by onData from speed and reset to 0 by readyToStart.
     */
    private float calculatedDistance;
    public EquipmentKettler(String deviceAddress) {
        mDeviceAddress = deviceAddress;
        mKettler = new Kettler(deviceAddress, this);
        mKettler.setBluetoothConnectionListener(this);
        mIsStarted = false;
        mCanStaleData = true;
        setIntervalTrainingEnabled(true);
    }

    @Override
    public void connect() {
        // A disabled device tears down instead of connecting.
        if (mIsEnabled) {
            // The flag is set before mKettler.connect so that the onDeviceConnected callback sees
            // it set.
            mDeviceIsConnected = true;
            mKettler.connect();
        } else {
            disconnect();
        }
    }

    @Override
    public void disconnect() {
        // cancel(false) lets a reconnect attempt that is already running finish, but stops one
        // that is still pending.
        if (mReconnectFuture != null) {
            mReconnectFuture.cancel(false);
            mReconnectFuture = null;
        }
        mIsStarted = false;
        stopTreadmill();
        stopTimer();
        mDeviceIsConnected = false;
        mIsAuthentified = false;
        mKettler.disconnect();
    }

    @Override
    public void readyToStart() {
        mTrainingLaunched = false;
        calculatedDistance = 0;
    }

    @Override
    public void startTraining() {
        mDistanceAtStart = -1;
        mTargetSlope = 0;
        // Takes a snapshot of the distance accumulated so far as the baseline for this training.
        mDistanceAtStart = calculatedDistance;
    }

    @Override
    public void stop() {
        mIsStarted = false;
    }

    public void onDeviceConnected() {
        if (mDeviceIsConnected && mIsEnabled) {
            mDistanceAtStart = -1;

            // The reply arrives through onAuthenticationSuccess or onAuthenticationError.
            mKettler.sendCommand(KettlerMessageHelper.MESSAGE_ID.AUTHENTIFICATION, KettlerMessageHelper.SUBFUNCTION.READ, null);

            // Drops any earlier pending check, so only the latest connection is judged.
            if (mConnectionCheckFuture != null) {
                mConnectionCheckFuture.cancel(true);
                mConnectionCheckFuture = null;
            }

            // If authentication has not succeeded within 2 seconds, this is treated as a failed
            // connect, which schedules a reconnect.
            mConnectionCheckFuture = mConnectionCheckTimer.schedule(new Runnable(){
                @Override
                public void run() {
                    if (!mIsAuthentified) {
                        onDeviceConnectFailed();
                    }
                }
            }, 2, TimeUnit.SECONDS);
        } else {
            // A connect callback that arrives after disconnect, or while the device is disabled,
            // closes the link again.
            disconnect();
        }
    }

    public void onDeviceConnectFailed() {
        super.onEquipmentConnectFailed();
        mIsAuthentified = false;
        reconnection();
    }

    public void onDeviceDisconnected() {
        super.onEquipmentDisconnected();
        mIsAuthentified = false;
        stopTimer();
        reconnection();
    }

    public void onDevicePairFailed() {
        Log.d(TAG, "onDevicePairFailed - Try to connect after 5 seconds");
        super.onEquipmentConnectFailed();
        mIsAuthentified = false;
        reconnection();
    }

    private void reconnection() {
        // Retries only when the base class allows it, a connection is still wanted and the device
        // is enabled. After disconnect the flag is false, so failures stop causing retries.
        if (mShouldTryReconnect && mDeviceIsConnected && mIsEnabled) {
            // Replaces any pending retry, so repeated failures still give a single attempt 5
            // seconds after the latest one.
            if (mReconnectFuture != null) {
                mReconnectFuture.cancel(true);
                mReconnectFuture = null;
            }

            mReconnectFuture = mReconnectTimer.schedule(new Runnable(){
                @Override
                public void run() {
                    connect();
                }
            }, 5, TimeUnit.SECONDS);
        }
    }

    @Override
    public void receive(EQUIPMENT_FEATURE type, float value) {
        super.receive(type, value);

        // Only slope changes produce a device command; the other features are handled by super
        // alone.
        if (type == EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }

    protected void setSlope() {
        // Skips the write when the target has not changed, so repeated updates do not resend the
        // same level.
        if (mLastTargetSlope == mTargetSlope) {
            return;
        }
        int targetResistance = super.slopeToLevel(mTargetSlope, mResistanceLevelMin, mResistanceLevelMax);

        mKettler.sendCommandUInt8(KettlerMessageHelper.MESSAGE_ID.BRAKE_LEVEL, KettlerMessageHelper.SUBFUNCTION.WRITE, targetResistance);

        mLastTargetSlope = mTargetSlope;
    }

    public void onDetach() {
        mKettler.onDetach();
        mIsStarted = false;
    }

    /**
     * Builds one update from the latest stored readings. A feature that mSender does not enable
     * keeps -1.
     */
    protected void onData() {
        Double speed = -1.0;
        short power = -1;
        if (mSender.get(EQUIPMENT_FEATURE.FEATURE_SPEED)) {
            speed = ((double) mCurrentSpeed);
        }

        if (mSender.get(EQUIPMENT_FEATURE.FEATURE_POWER)) {
            power = (short)mCurrentWatt;

            // Training starts on the first change in power. For example, a first reading of 40
            // becomes the baseline, and a later 45 calls onStartTraining once, guarded by
            // mTrainingLaunched. A reading of -1 is ignored.
            if (mCurrentWatt > -1) {
                if (mAccumPowerAtStart == -1) {
                    mAccumPowerAtStart = power;
                } else if (mAccumPowerAtStart != power){
                    if(!mTrainingLaunched){
                        super.onStartTraining();
                        mTrainingLaunched = true;
                    }
                }
            }
        }

        // Treats speed as km/h: dividing by 3.6 gives metres per second, so each call adds one
        // second of travel. For example, 18 km/h adds 5.0.
        if (speed > 0) {
            calculatedDistance += (speed/3.6);
        }

        // Marked stale when a treadmill has moved but now reports speed 0, or when any other type
        // reports power of 5 or less, which includes -1 when power is not sent.
        isStaleBikePower = (mType == EQUIPMENT_TYPE.TYPE_TREADMILL && calculatedDistance > 0 && mCurrentSpeed == 0) || (mType != EQUIPMENT_TYPE.TYPE_TREADMILL && power <= 5);
        // Whole seconds, from integer division of the nanosecond clock.
        lastTimeSpeed = System.nanoTime() / 1000000000;

        float distance = -1;
        float slope = mCurrentIncline;
        int pulse = mCurrentPulse;
        int cadence = mCurrentRpm;

        // Without a speed value, derive it from cadence and wheel circumference
        if (mSender.get(EQUIPMENT_FEATURE.FEATURE_CADENCE) && !mSender.get(EQUIPMENT_FEATURE.FEATURE_SPEED)) {
            // This runs after the distance step, so a derived speed never adds to
            // calculatedDistance. Example: 90 rpm × 2100 × 0.00006 = 11.34.
            speed = (cadence * mWheelCircumference * (double) 0.000060f);
        }

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            super.onTreadmillUpdate((short)-1, calculatedDistance, slope, pulse, (float)((double)speed), -1);
        } else {
            if (calculatedDistance > -1) {
                distance = calculatedDistance;
            }

            Log.w("KEVKETTMAPS", "onData distance:"+distance+" | rpm:"+cadence+" | watt:"+power+" | speed:"+speed+" | accumatstart: "+mAccumPowerAtStart);
            super.onEquipmentUpdate((short)-1, distance, slope, pulse, cadence, (float)((double)speed), power);
        }
    }

    @Override
    public void onAuthenticationSuccess() {
        mIsAuthentified = true;
        super.onEquipmentConnected();

        // An authentication reply that arrives after disconnect still reports the device as
        // connected but starts no timer.
        if (mDeviceIsConnected)
            startTimer();
    }

    @Override
    public void onAuthenticationError() {
        mIsAuthentified = false;
        super.onEquipmentConnectFailed();
    }

    @Override
    public void onDistance(int distance) {
        Log.d("KEVINTERVAL", "super.onDistance "+distance);
        mCurrentDistance = distance;
    }

    @Override
    public void onDeviceData(byte[] data) {

    }

    @Override
    public void onRpm(int rpm) {
        Log.d("KEVINTERVAL", "super.onRpm: "+rpm);
        mCurrentRpm = rpm;
    }

    @Override
    public void onPowerTarget(int powerTarget) {

    }

    @Override
    public void onPowerCurrent(int powerCurrent) {
        Log.d("KEVINTERVAL", "super.onPowerCurrent: "+powerCurrent);
        mCurrentWatt = powerCurrent;
    }

    @Override
    public void onPulse(int pulse) {
        Log.d("KEVINTERVAL", "onPulse "+pulse);
        mCurrentPulse = pulse;
    }

    @Override
    public void onSpeedCurrent(float speedCurrent) {
        mCurrentSpeed = speedCurrent;
    }

    @Override
    public void onSpeedTarget(int speedTarget) {
        mCurrentSpeedTarget = speedTarget;
    }

    @Override
    public void onSpeedMax(int speedMax) {
        mCurrentSpeedMax = speedMax;
    }

    @Override
    public void onSpeedMin(int value) {

    }

    @Override
    public void onSpeed(int speed) {
        mCurrentSpeed = speed;
    }

    @Override
    public void onBrakeLevel(int brakeLevel) {
        // The brake level is reported through the incline field.
        mCurrentIncline = brakeLevel;
    }

    @Override
    public void onBrakeLevelMin(int minBrakeLevel) {
        mResistanceLevelMin = minBrakeLevel;
        mMinLevel = minBrakeLevel;
        Log.d("KEVINCL", "min is "+mResistanceLevelMin);
        Log.e("KEVINTAD", "min is "+mResistanceLevelMin);
    }

    @Override
    public void onBrakeLevelMax(int maxBrakeLevel) {
        mResistanceLevelMax = maxBrakeLevel;
        mMaxLevel = maxBrakeLevel;
        Log.d("KEVINCL", "max is "+mResistanceLevelMax);
        Log.e("KEVINTAD", "max is "+mResistanceLevelMax);
    }

    @Override
    public void onInclinationCurrent(int val) {
        // Inclination arrives in tenths, so 25 becomes 2.5.
        mCurrentIncline = val/10.0f;
    }

    @Override
    public void onInclinationMin(int val) {
        // Integer division truncates toward zero: -15 gives -1 for the resistance range but -1.5
        // for mMinLevel.
        mResistanceLevelMin = val/10;
        mMinLevel = val/10.0f;
        Log.e("KEVINTAD", "incl min is "+val);
        Log.d("KEVINCL", "min is "+mResistanceLevelMin);
    }

    @Override
    public void onInclinationMax(int val) {
        mResistanceLevelMax = val/10;
        mMaxLevel = val/10.0f;
        Log.e("KEVINTAD", "incl max is "+val);
        Log.d("KEVINCL", "max is "+mResistanceLevelMax);
    }

    @Override
    public void onPowerMin(int minPower) {
        mMinPower = minPower;
    }

    @Override
    public void onPowerMax(int maxPower) {
        mMaxPower = maxPower;
        Log.d("KEVINTAD", "maxPower is "+mMaxPower);
    }

    protected void resetBrakeLevel() {
        mResistanceLevelMin = -1;
        mResistanceLevelMax = -1;
        mMinLevel = -1.0f;
        mMaxLevel = -1.0f;
    }

    @Override
    public void onRowerStatus(int powerTarget) {
        Log.d("KEVINTERVAL", "super.onRowerStatus: "+powerTarget);
    }

    @Override
    public void onRowerAuxValues(int wiegtKg) {
    }

    @Override
    public void onInPowerRange(int inPowerRange) {
        Log.i("KEVKETTBLE", "onInPowerRange "+inPowerRange);
        // Only code 1 counts as in range. Codes 0, 1 and 2 map to BELOW, INSIDE and ABOVE, and any
        // other code maps to NONE.
        mIsInPowerRange = (inPowerRange == 1);

        switch(inPowerRange) {
            case 0:
                mPowerRangeValue = IN_POWER_RANGE.BELOW;
                break;
            case 1:
                mPowerRangeValue = IN_POWER_RANGE.INSIDE;
                break;
            case 2:
                mPowerRangeValue = IN_POWER_RANGE.ABOVE;
                break;
            default:
                mPowerRangeValue = IN_POWER_RANGE.NONE;
                break;
        }
    }

    @Override
    public void onStartStop(int value) {
        // A start/stop value of 0 starts training only once. It shares mTrainingLaunched with the
        // power-change start in onData, so whichever comes first wins.
        if (!mTrainingLaunched) {
            if (value == 0) {
                mIsStarted = true;

                super.onEquipmentStarted();
                mTrainingLaunched = true;
            }
        }
    }

    @Override
    public void onEnergy(int value) {

    }

    @Override
    public void onStrokes(int value) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setPowerTarget(float power) {

    }

    @Override
    public void setLevel(float level) {

    }

    @Override
    public void onConnectionTimeout() {

    }

    protected void startTimer() {
        Log.d("KEVINTERVAL", "startTimer");
        // The executor is recreated after onRemove has nulled it.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }

        makeLoopData();

        // makeLoopData is empty in this class, so nothing is scheduled unless mLoopData has been
        // set.
        if (mLoopData != null) {
            // Runs once immediately and then every second.
            mScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mLoopData, 0, 1, TimeUnit.SECONDS);
        }
    }

    protected void stopTimer() {
        Log.d("KEVINTERVAL", "stopTimer");

        // cancel(true) may interrupt a tick that is already running.
        if (mScheduledExecutorService != null && mScheduledFuture != null) mScheduledFuture.cancel(true);
    }

    protected void stopTreadmill() {

    }

    protected void makeLoopData() {

    }
    /**
     * Cancels pending work with interruption before shutting down each executor. After this only
     * startTimer can create an executor again.
     */
    @Override
    public void onRemove() {
        super.onRemove();

        if (mReconnectFuture != null) {
            mReconnectFuture.cancel(true);
            mReconnectFuture = null;
        }

        mReconnectTimer.shutdownNow();
        mReconnectTimer = null;

        if (mConnectionCheckFuture != null) {
            mConnectionCheckFuture.cancel(true);
            mConnectionCheckFuture = null;
        }

        mConnectionCheckTimer.shutdownNow();
        mConnectionCheckTimer = null;

        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }

        mScheduledExecutorService.shutdownNow();
        mScheduledExecutorService = null;
    }

    /**
     * Sends two bytes: the first is always 0, and the second is 0 for TARGET_POWER and 1 for any
     * other mode.
     */
    public void sendDeviceBrakeMode(DEVICE_MODE mode) {
        Log.d("KEVINTAD", "sendDeviceBrakeMode " + mode);

        byte[] data = new byte[2];

        data[0] = (byte)0;
        data[1] = (byte)(mode == DEVICE_MODE.TARGET_POWER ? 0 : 1);

        mKettler.sendCommand(KettlerMessageHelper.MESSAGE_ID.DEVICE_BRAKE_MODE, KettlerMessageHelper.SUBFUNCTION.WRITE, data);
    }
}
