/*
 * Adapts the hwapi callback interface to the Equipment base class for one machine at a stored
 * address. connect builds a hwapi object and asks it to connect, and the library's callbacks then
 * set the link flags, cache each training reading in fields, and react to status changes such as
 * WAIT and STOPPED. Once the FTM link is up, a one-second timer runs onData, which tracks stale
 * power or speed and forwards the cached values to onTreadmillUpdate or onEquipmentUpdate.
 * Subclasses set mType and the feature maps in their constructors and override setSlope, and each
 * treadmill-specific branch here depends on that mType.
 */
package com.jalrilia.trainingapps.equipment.helper.calromex.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.btle.R;
import com.calromex.pafershwapi.CalromexHwapi;
import com.calromex.pafershwapi.CalromexHwapiUiCallbacks;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Drives a Calromex machine through CalromexHwapi. The library reports link, status and training data
 * through these callbacks, and a one-second timer forwards the latest cached readings upward.
 */
public class EquipmentCalromexBLE extends Equipment implements CalromexHwapiUiCallbacks {

    @SuppressWarnings("unused")
    public enum CALROMEX_BLE_EQUIPMENT_TYPE
    {
        /**
         * Maps each Calromex product to its equipment type, display name, drawable and numeric
         * equipment id.
         */
        BH_BIKE(0, Equipment.EQUIPMENT_TYPE.TYPE_BIKE, "Calromex Bike", R.drawable.veloappartement, 44),
        BH_TREADMILL(1, Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL, "Calromex Treadmill", R.drawable.equipment_treadmill, 46),
        BH_ROWING_MACHINE(2, Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, "Calromex Rowing Machine", R.drawable.equipment_rowing_machine, 47),
        BH_ELLIPTICAL(3, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL, "Calromex Elliptical", R.drawable.equipment_elliptical, 45);

        private int id;
        private EQUIPMENT_TYPE equipmentType;
        private String product;
        private int drawableResourceId;
        private int jalriliaEquipmentId;

        /**
         * Stores each product's fields once; id runs 0 to 3 in declaration order, while the last
         * argument is a separate equipment id in the range 44 to 47.
         */
        CALROMEX_BLE_EQUIPMENT_TYPE(int id, EQUIPMENT_TYPE equipmentType, String product, int drawableResourceId, int jalriliaEquipmentId) {
            this.id = id;
            this.equipmentType = equipmentType;
            this.product = product;
            this.drawableResourceId = drawableResourceId;
            this.jalriliaEquipmentId = jalriliaEquipmentId;
        }

        public int getId() {
            return id;
        }

        public EQUIPMENT_TYPE getEquipmentType() {
            return equipmentType;
        }

        public String getProduct() {
            return product;
        }

        public int getDrawableResourceId() {
            return drawableResourceId;
        }

        public int getJalriliaEquipmentId() {
            return jalriliaEquipmentId;
        }
    }

    final protected String logTag = "KINOPAFERSBLE";
    protected boolean mIsConnecting;

    protected boolean mIsConnected;
    protected boolean mDeviceNeedAction;
    /**
     * Set by uiDeviceConnected and cleared on disconnect; uiFTMOnStatusChange ignores every status
     * change while it is false.
     */
    private boolean mDeviceConnected;
    private boolean mFTMConnected;
    /**
     * Makes setMaxLevel probe the level range only once; nothing in this class resets it, so a
     * reconnect keeps the first probed maximum.
     */
    private boolean hasReceivedMaxLevel;

    private boolean mQuickstartSent;
    
    private ScheduledFuture connectFuture;
    @SuppressWarnings("FieldCanBeLocal")
    private ScheduledExecutorService connectTimer = Executors.newScheduledThreadPool(1);

    /**
     * Non-null only while the onData task is scheduled; startDataTimer checks it so repeated
     * starts never stack a second task.
     */
    private ScheduledFuture mDataFuture;
    private ScheduledExecutorService mDataTimer = Executors.newScheduledThreadPool(1);

    protected Context mContext;

    // BLE
    private String mDeviceAddress;
    /**
     * True from connect until disconnect; uiDeviceDisconnected reconnects only while it is set.
     */
    private boolean mShouldReconnect;

    /**
     * Latest readings written by uiTrainingDataUpdated and read by onData on the timer thread; -1
     * means no reading has arrived yet.
     */
    private int mCurrentRpm;
    private int mCurrentPulse;
    private double mCurrentSpeed;
    private int mCurrentDistance;
    private short mCurrentWatt;
    private float mCurrentIncline;
    private float currentLevel;

    private boolean mTrainingLaunched;
    protected CalromexHwapi mCalromexHwapi;

    // Utilisé quand quelques Watts/Speed == 0 alors qu'on devrait en avoir
    private int mDataStaleTimes = 0;

    /**
     * Distance snapshot taken in startTraining; onStartTraining fires only after distance passes
     * it.
     */
    private int mDistanceOffsetAtStart;
    private CalromexHwapi.FTMStatusCode mFTMStatusCode;
    private int mFTMType;

    private boolean isTreadmillPaused;

    /**
     * Grows by mCurrentSpeed/3.6 on every treadmill tick, e.g. a speed of 10.8 adds 3;
     * startTraining resets it to 0.
     */
    private float mCalculatedDistance; // pour treadmill uniquement

    /**
     * Readings start at -1, and mMaxLevel holds 24 until setMaxLevel probes the device on the
     * first training update.
     */
    public EquipmentCalromexBLE(Context context, String deviceAddress) {
        super();

        mContext = context;
        mDeviceAddress = deviceAddress;
        mIsStarted = false;
        mCurrentRpm = -1;
        mCurrentPulse = -1;
        mCurrentSpeed = -1;
        mCurrentDistance = -1;
        mCurrentWatt = -1;
        mCurrentIncline = -1;
        currentLevel = -1;

        // valeur de départ arbitraire
        mMaxLevel = 24;
        mDistanceOffsetAtStart = 0;
    }

    @Override
    public void connect(){
        super.connect();

        // A new CalromexHwapi is built on every connect, including reconnects started from
        // uiDeviceDisconnected. The context must be an Activity, or this cast throws
        // ClassCastException.
        mCalromexHwapi = new CalromexHwapi((Activity) mContext, this);

        // Both flags are set before tryConnection, so a disconnect reported while this attempt is
        // under way clears mIsConnecting instead of starting another connect.
        mShouldReconnect = true;
        mIsConnecting = true;

        if (!mIsConnected) {
            tryConnection();
        }
    }

    /**
     * Clears the per-link flags, then connects only if initialize() returns true; on false nothing
     * is sent and no retry is scheduled here.
     */
    private void tryConnection() {
        if (mIsConnected) return;
        
        mQuickstartSent = false;
        mDeviceConnected = false;
        mFTMConnected = false;

        if (mCalromexHwapi != null && mCalromexHwapi.initialize()) {
            mCalromexHwapi.connect(mDeviceAddress);
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();

        // mShouldReconnect is cleared before the library disconnect, so the uiDeviceDisconnected
        // that follows returns without reconnecting.
        mIsConnecting = false;
        mShouldReconnect = false;

        stopDataTimer();

        if (mCalromexHwapi != null) {
            mCalromexHwapi.disconnect();
        }

        mQuickstartSent = false;
        mDeviceConnected = false;
        mFTMConnected = false;
    }

    @Override
    public void startTraining() {
        // Before any reading the offset is -1, so the first update with a distance of 0 or more
        // already counts as started.
        mDistanceOffsetAtStart = mCurrentDistance;
        mTrainingLaunched = false;

        mCalculatedDistance = 0;
    }

    @Override
    public void stop() {
        // Only treadmills are sent a STOPPED status; other types receive no command here.
        if (mCalromexHwapi != null && mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            mCalromexHwapi.setFTMStatus(CalromexHwapi.FTMStatusCode.STOPPED);
        }
    }

    @Override
    public void readyToStart() {
        // nothing here
    }

    @Override
    public void resume() {
        // nothing here
    }

    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);

        // Only a slope change triggers a device command, through setSlope, which is empty here and
        // overridden by the slope-capable subclasses.
        switch (feature) {
            case FEATURE_SLOPE:
                setSlope();
                break;
        }
    }

    public void setSlope() {
        // override for slope-able equipments
    }

    //region Callbacks CALROMEX
    @Override
    public void uiDeviceConnected(BluetoothGatt bluetoothGatt, BluetoothDevice device) {
        // The GATT link is up but mIsConnected stays false until uiFTMConnected reports the FTM
        // link.
        mIsStarted = false;
        mDeviceConnected = true;
        mIsConnecting = false;
    }

    @Override
    public void uiDeviceDisconnecting(BluetoothGatt bluetoothGatt, BluetoothDevice device) {
        mIsConnecting = false;
    }

    @Override
    public void uiDeviceDisconnected(BluetoothGatt bluetoothGatt, BluetoothDevice device) {
        super.onEquipmentDisconnected();

        mIsConnected = false;
        mDeviceConnected = false;
        mIsStarted = false;

        stopDataTimer();

        // Example: after disconnect() mShouldReconnect is false, so this returns; during an
        // attempt started by connect, mIsConnecting is true and is simply cleared.
        if (!mShouldReconnect || mIsConnecting) {
            mIsConnecting = false;
            return;
        }

        // connect() builds a fresh hwapi object and retries the stored address, but only while the
        // equipment is enabled.
        if (mIsEnabled) {
            connect();
        }
    }

    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void uiFTMConnecting() {

    }

    @Override
    public void uiFTMConnected() {
        mIsConnected = true;
        mIsConnecting = false;
        mFTMConnected = true;

        super.onEquipmentConnected();

        // Treadmills report readiness later, from uiTrainingInitReady; other types are ready as
        // soon as FTM is up.
        if (mType != EQUIPMENT_TYPE.TYPE_TREADMILL) {
            super.onEquipmentReadyToCommunicate();
        }

        if (mCalromexHwapi != null) {
            mFTMType = mCalromexHwapi.getFTMtype();
            // The timer starts here so readings flow before a training begins; for treadmills
            // onData still returns early until mIsStarted is set.
            startDataTimer();
        }
    }

    @Override
    public void uiTrainingDataUpdated() {
        if (mCalromexHwapi != null)
        {
            // Probes the level range on the first update only, so it must run before the level
            // comparison below.
            setMaxLevel();
            mCurrentRpm = mCalromexHwapi.getTrainingRpm();

            // Rowing machines keep mCurrentPulse at its previous value, -1 if never set.
            if (mType != EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {

                mCurrentPulse = mCalromexHwapi.getTrainingPulse();
            }

            mCurrentSpeed = mCalromexHwapi.getTrainingSpeed();
            // The library distance times 1000, truncated to an int, e.g. 1.2345 becomes 1234.
            mCurrentDistance = (int) (mCalromexHwapi.getTrainingDistance() * 1000);
            mCurrentWatt = mCalromexHwapi.getTrainingWatt().shortValue();
            mCurrentIncline = mCalromexHwapi.getTrainingIncline().intValue();
            // A level above the probed maximum is not cached; for a bike the target is pushed
            // again through setSlope instead.
            if ( mCalromexHwapi.getTrainingLevel() <= mMaxLevel ){
                currentLevel = mCalromexHwapi.getTrainingLevel().intValue();
            }else if (mType == EQUIPMENT_TYPE.TYPE_BIKE) {
                Log.e("ALPHAPAF","BUG 85 LOL");
                setSlope();
            }

            Log.d("ALPHAPAF","RECEIVE " + "incline : " + mCalromexHwapi.getTrainingIncline() + " / level : " + mCalromexHwapi.getTrainingLevel() );
            // Fires once per training, on the first update where distance exceeds the offset taken
            // in startTraining.
            if (!mTrainingLaunched && mCurrentDistance > mDistanceOffsetAtStart) {
                mTrainingLaunched = true;
                super.onStartTraining();
            }
        }
    }

    @Override
    public void uiTrainingCountDown(Integer currentCount) {

    }

    @Override
    public void uiTrainingInitReady() {
        // Treadmills signal readiness here instead of in uiFTMConnected.
        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            super.onEquipmentReadyToCommunicate();
        }
    }

    @Override
    public void uiTrainingOnStartOrResume() {
        super.onEquipmentResumed();

        // Setting mIsStarted lets treadmill ticks pass the early return in onData; startDataTimer
        // does nothing if the task is already running.
        mIsStarted = true;
        startDataTimer();
    }

    @Override
    public void uiTrainingOnPause() {
        super.onEquipmentPaused();
        mIsStarted = false;
        // With the timer stopped, no updates go upward until a start or resume callback.
        stopDataTimer();
    }

    @Override
    public void uiTrainingOnStop() {
        super.onEquipmentStopped();
        mIsStarted = false;
        stopDataTimer();
    }

    @Override
    public void uiFTMOnError(CalromexHwapi.FTMErrorCode ftmErrorCode) {

    }

    private void startDataTimer() {
        if (mDataTimer != null) {
            if (mDataFuture == null) {
                // Runs onData immediately and then every second on the executor's thread, not the
                // UI thread.
                mDataFuture = mDataTimer.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        onData();
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    private void stopDataTimer() {
        if (mDataFuture != null) {
            // Cancelling with true interrupts a tick that is mid-run; clearing the field lets
            // startDataTimer schedule again.
            mDataFuture.cancel(true);
            mDataFuture = null;
        }
    }


    private void onData() {
        // Cleared on every tick and raised below only after repeated stale readings.
        isStaleBikePower = false;
        
        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL && !mIsStarted) {
            return;
        }

        if (mCalromexHwapi != null) {
            Log.i("CALROMEX", "onData: " + mCalromexHwapi.getFTMStatus());
        }

        // CHECK DATA STALE POWER
        if ((mTrainingLaunched && mCurrentWatt <= 0 && mType != EQUIPMENT_TYPE.TYPE_TREADMILL) || (mCurrentSpeed <= 0 && mType == EQUIPMENT_TYPE.TYPE_TREADMILL)) {
            mDataStaleTimes++;
        } else if (mDataStaleTimes > 0) {
            mDataStaleTimes = 0;
        }

        // Two stale ticks bring the counter to 2, which raises the flag and drops it to 1, so each
        // further stale tick raises it again; one good tick resets the counter to 0.
        if (mDataStaleTimes > 1) {
            mDataStaleTimes = 1;
            isStaleBikePower = true;
        }

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // Distance is added from the cached speed before the status check below can zero that
            // speed.
            mCalculatedDistance += (mCurrentSpeed/3.6);
        }

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            if (mCalromexHwapi != null) {
                // Speed reported while the machine is not RUNNING is 0; it stays 0 until the next
                // training update refreshes it.
                if (mCalromexHwapi.getFTMStatus() != CalromexHwapi.FTMStatusCode.RUNNING) {
                    mCurrentSpeed = 0.0;
                }
            }
            super.onTreadmillUpdate((short) -1, mCalculatedDistance, mCurrentIncline, mCurrentPulse, (float) mCurrentSpeed, -1);
        } else {
            // Non-treadmills report the library distance, not the computed one, and pass the
            // cached level in place of incline.
            super.onEquipmentUpdate((short) -1, mCurrentDistance, currentLevel, mCurrentPulse, mCurrentRpm, (float) mCurrentSpeed, mCurrentWatt);
        }

    }


    /**
     * Counts up from 1 while isWithinRangeLevel accepts the value, then steps back one: if levels
     * 1 to 16 are accepted the loop stops at 17 and mMaxLevel becomes 16. The caller has already
     * checked mCalromexHwapi for null.
     */
    private void setMaxLevel() {
        if ( !hasReceivedMaxLevel ){

            mMaxLevel = 1;

            // probe the device for the highest accepted level
            while (mCalromexHwapi.isWithinRangeLevel((int)mMaxLevel)){
                mMaxLevel++;
            }

            mMaxLevel--;
            hasReceivedMaxLevel  = true;
            // Treadmills discard the probed result and always use the range 0 to 15.
            if ( mType == EQUIPMENT_TYPE.TYPE_TREADMILL ){
                mMinLevel = 0;
                mMaxLevel = 15;
            }
        }
    }

    private float getLevelToSend() {
        float newSlope = 8;
        if ( mTargetSlope != 0 ) {
            newSlope += (float) (mTargetSlope * 1.5);
        }

        newSlope = Math.round(newSlope);

        if (newSlope == 12) {
            newSlope = 13;
        }

        if ( newSlope <= 0 ) { newSlope = 1; }
        if ( newSlope > 24 ) { newSlope = 24; }

        return newSlope;
    }
    //endregion

    public int getFTMType() {return mFTMType;}
    /**
     * The last status received while the device link was up; null before the first one.
     */
    public CalromexHwapi.FTMStatusCode getFTMStatusCode() {return mFTMStatusCode;}

    @Override
    public void uiFTMOnStatusChange(CalromexHwapi.FTMStatusCode ftmStatusCode) {

        Log.w("CALROMEX", "uiFTMOnStatusChange: " + ftmStatusCode);

        // Reports arriving before uiDeviceConnected, or after a disconnect, change nothing.
        if (!mDeviceConnected)
            return;

        CalromexHwapi.FTMStatusCode lastStatus = CalromexHwapi.FTMStatusCode.RECOVERY_OR_WARMUP;

        mFTMStatusCode = ftmStatusCode;

        // A machine in WAIT is started at once with a quick start.
        if (mFTMStatusCode == CalromexHwapi.FTMStatusCode.WAIT) {
            mQuickstartSent = true;
            mCalromexHwapi.FTMQuickstart();
        }

        if ((mFTMStatusCode == CalromexHwapi.FTMStatusCode.PAUSED) && mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            isTreadmillPaused = true;
        }

        if ( mFTMStatusCode == CalromexHwapi.FTMStatusCode.STOPPED  ){

            isTreadmillPaused = true;
            mQuickstartSent = false;
            // One last tick pushes the final values upward before the hard reset.
            onData();

            // new Handler() binds to the calling thread's Looper, so this callback has to arrive
            // on a thread that has one.
            mCalromexHwapi.TrainingHardReset();
            // reset again if the device is still stopped after 2 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( mCalromexHwapi.getFTMStatus() == CalromexHwapi.FTMStatusCode.STOPPED ){
                        mCalromexHwapi.TrainingHardReset();
                    }
                }
            },2000);

        }

        // Only RUNNING clears the pause flag that PAUSED or STOPPED set.
        if ((mFTMStatusCode == CalromexHwapi.FTMStatusCode.RUNNING) && mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            isTreadmillPaused = false;
        }
    }
}
