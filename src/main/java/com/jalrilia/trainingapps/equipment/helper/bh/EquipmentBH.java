/*
 * Drives fitness equipment through a FitnessHwApiDevice and turns its callbacks into the Equipment
 * superclass's connection, start, stop and update events. The constructor registers this object as
 * listener; once onDeviceBrand sees a live connection it reports readiness and schedules a quick
 * start one second later. Failed connects, and disconnects while started, retry after five seconds
 * on a single-thread scheduler unless disconnect() or onRemove() has set mDisconnected. Each
 * onDeviceUpdate converts feedback into calorie, distance, level, heart rate, cadence, speed and
 * power values, using -1 for any feature not enabled in mSender. Subclasses supply setSlope, which
 * runs whenever a slope value is received.
 */
package com.jalrilia.trainingapps.equipment.helper.bh;

import android.util.Log;

import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.R;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDevice;
import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDeviceFeedback;
import com.calromex.fitnesshwapi.lib.device.FitnessHwApiDeviceListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class EquipmentBH extends Equipment implements
        FitnessHwApiDeviceListener {

    private static final String TAG = EquipmentBH.class.getSimpleName();

    /**
     * Per-model constants: id, equipment type, product label, drawable and Jalrilia equipment id.
     */
    public enum BH_EQUIPMENT_TYPE {
        BH_BIKE(0, EQUIPMENT_TYPE.TYPE_BIKE, "BH Bike", R.drawable.veloappartement, 7),
        BH_TREADMILL(1, EQUIPMENT_TYPE.TYPE_TREADMILL, "BH Treadmill", R.drawable.equipment_treadmill, 9),
        BH_ROWING_MACHINE(2, EQUIPMENT_TYPE.TYPE_ROWING_MACHINE, "BH Rowing Machine", R.drawable.equipment_rowing_machine, 30);

        private int id;
        private EQUIPMENT_TYPE equipmentType;
        private String product;
        private int drawableResourceId;
        private int jalriliaEquipmentId;

        private BH_EQUIPMENT_TYPE(int id, EQUIPMENT_TYPE equipmentType, String product, int drawableResourceId, int jalriliaEquipmentId) {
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

        public int getJalriliaEquipmentId() { return jalriliaEquipmentId; }
    }

    protected FitnessHwApiDevice mFitnessHwApiDevice = null;

    protected String mDeviceAddress = "";
    protected boolean mIsImperial = false;

    /**
     * Last power value accepted; reused when a reading above 1000 W arrives, and -1 before any
     * reading.
     */
    private short mLastWatt = -1;
    /**
     * System.nanoTime of the previous update; -1 means there is none yet, so the first update
     * after a reset integrates no distance.
     */
    private long mLastTimeSpeed = -1;
    /**
     * Metres accumulated since the last connection or training start.
     */
    private double mCalculatedDistance = 0;

    /**
     * Speed in km/h that onDeviceUpdate turns into metres per update; for example 18 km/h adds 5 m
     * per call.
     */
    protected double mBHSpeed = 0;

    protected Runnable mLoopData;
    private long mLastTimeData = -1;
    /**
     * Volatile because the scheduled reconnect tasks read it on the executor thread while other
     * threads write it.
     */
    private volatile boolean mDisconnected = false;
    protected ScheduledFuture mScheduledFuture;
    /**
     * One thread runs the delayed quick starts and reconnect attempts, so they run one at a time.
     */
    protected ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);

    protected float currentIncline;
    protected float currentLevel;

    public EquipmentBH(String deviceAddress) {
        this(deviceAddress, new FitnessHwApiDevice());
    }

    public EquipmentBH(String deviceAddress, FitnessHwApiDevice fitnessHwApiDevice) {
        mDeviceAddress = deviceAddress;
        mFitnessHwApiDevice = fitnessHwApiDevice;
        // The listener must be registered before connect so the brand, connect and update
        // callbacks reach this object; disconnect() removes it again.
        mFitnessHwApiDevice.addListener(this);
        mIsStarted = false;
        mCanStaleData = true;
    }

    @Override
    public void connect() {
        // Cleared so that scheduled retries may reconnect again after an earlier disconnect().
        mDisconnected = false;
        try {
            mFitnessHwApiDevice.connect(mDeviceAddress);
        } catch (Exception e) {
            // Any exception from connect counts as a failed attempt, which schedules another try
            // five seconds later.
            onDeviceConnectFailed();
        }
    }

    @Override
    public void disconnect() {
        mIsStarted = false;
        // Set so that reconnect tasks already scheduled do nothing when they fire.
        mDisconnected = true;
        mFitnessHwApiDevice.removeListener(this);
        mFitnessHwApiDevice.disconnect();
    }

    @Override
    public void readyToStart() {

    }

    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);
        switch (feature) {
            case FEATURE_SLOPE:
                setSlope();
                break;
        }
    }

    public abstract void setSlope();

    /**
     * Skipped for treadmills and when the target equals mLastTargetSpeed; otherwise the value is
     * clamped to 0..10, so -2 sends 0 and 14 sends 10.
     */
    public void setSpeed() {

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) return;

        if (mLastTargetSpeed == mTargetSpeed)
            return;

        double speed = mTargetSpeed < 0 ? 0 : mTargetSpeed;
        if (speed > 10) speed = 10;

        mFitnessHwApiDevice.setTargetSpeed(speed);
    }

    @Override
    public void startTraining() {
        Log.d("BH", "Start Training Equipement BH");
        // Restarting the distance count and the timestamp makes the first update of a session
        // integrate nothing.
        mCalculatedDistance = 0;
        mLastTimeSpeed = -1;
    }

    @Override
    public void onRemove() {
        super.onRemove();
        mDisconnected = true;
        // Cancels with interruption any pending scheduled task and drops the handle.
        if (mScheduledExecutorService != null && mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    @Override
    public void resume() {
        mFitnessHwApiDevice.start();
    }

    @Override
    public void stop() {
        mFitnessHwApiDevice.stop();
    }

    public void startQuick() {
        // Sends the user's age, sex, height and weight from the superclass fields.
        mFitnessHwApiDevice.startQuick(mAge, mIsMale, mHeight, mWeight, true);
    }

    @Override
    public void onDeviceBrand(String brand) {
        Log.d(TAG, "onDeviceBrand: " + brand);
        // The brand callback serves as the sign that the connection is complete: when connected,
        // read the unit system, report readiness and quick-start after 1 s; otherwise try
        // connecting again in 5 s.
        if (mFitnessHwApiDevice.isConnected()) {
            mIsImperial = mFitnessHwApiDevice.isImperial();
            super.onEquipmentReadyToCommunicate();
            mScheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    startQuick();
                }
            }, 1000, TimeUnit.MILLISECONDS);
        } else {
            mScheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!mDisconnected) connect();
                }
            }, 5000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onDeviceConnectFailed() {
        Log.d(TAG, "onDeviceConnectFailed - Try to connect after 5 seconds");
        super.onEquipmentConnectFailed();
        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                if (!mDisconnected) connect();
            }
        }, 5000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDeviceConnected(String deviceName) {
        super.onEquipmentConnected();
        mCalculatedDistance = 0;
        mLastTimeSpeed = -1;
    }

    @Override
    public void onDeviceDisconnected() {
        super.onEquipmentDisconnected();
        // Reconnects only if a session was running; disconnect() clears mIsStarted first, so a
        // deliberate disconnect is not retried.
        if (mIsStarted) {
            mScheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!mDisconnected) connect();
                }
            }, 5000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onDeviceManufacturer(String manufacturer) {
        Log.d(TAG, "onDeviceManufacturer");
    }

    @Override
    public void onDevicePaused() {
        super.onEquipmentPaused();
        mIsStarted = false;
    }

    @Override
    public void onDeviceResumed() {
        super.onEquipmentResumed();
        mIsStarted = true;
    }

    @Override
    public void onDeviceSpeedLimit(double min, double max) {
        Log.d(TAG, "onDeviceSpeedLimit");
    }

    @Override
    public void onDeviceStarted() {
        mIsStarted = true;
        // The start is reported to the superclass only when the user has to start the equipment.
        if (mNeedUserActionToStart) {
            Log.d(TAG, "onDeviceStarted");
            super.onEquipmentStarted();
        }
    }

    @Override
    public void onDeviceStopped(boolean forced) {
        Log.d(TAG, "onDeviceStopped");
        super.onEquipmentStopped();
        mIsStarted = false;
        // Starts a new quick session straight after every stop.
        startQuick();
    }

    @Override
    public void onDeviceUpdate(FitnessHwApiDeviceFeedback feedback) {

        // Whole seconds.
        long now = System.nanoTime() / 1000000000L;


        // mLastTimeData only holds earlier values of now, so on non-treadmills a zero-watt reading
        // always flags power as stale, while a nonzero reading stores the second and leaves the
        // flag cleared.
        isStaleBikePower = false;
        if (feedback.watt != 0) {
            mLastTimeData = now;
        } else if (now >= mLastTimeData) {
            // force power 0
            if (mType != EQUIPMENT_TYPE.TYPE_TREADMILL){
                isStaleBikePower = true;
            }
        }

        short newCalorie = mSender.get(EQUIPMENT_FEATURE.FEATURE_CALORIE) ? feedback.calorie : -1;

        // Integrates speed over the time since the last update: 30 km/h over 0.5 s adds 30000/3600
        // × 0.5 ≈ 4.17 m, and gaps of 2 s or more add nothing.
        if (mSender.get(EQUIPMENT_FEATURE.FEATURE_DISTANCE) && mType != EQUIPMENT_TYPE.TYPE_TREADMILL) {

            double newSpeed = feedback.speed;
            if (mIsImperial) {
                newSpeed = UnitHelper.mphToKmh(newSpeed);
            }

            if (mLastTimeSpeed != -1) {

                double lastTime = (System.nanoTime() - mLastTimeSpeed) / 1000000000D;

                // only integrate distance over intervals shorter than 2 seconds
                if (lastTime < 2.0) {
                    mCalculatedDistance += (newSpeed * 1000) / 3600 * lastTime;
                }
            }
        }
        // Updated on every call, even for treadmills or when distance is not sent, so a gap is
        // always measured from the latest update.
        mLastTimeSpeed = System.nanoTime();

        // Mise à jour du level
        if (mSender.get(EQUIPMENT_FEATURE.FEATURE_SLOPE)) {
            currentLevel = feedback.incline;
        }

        int newheartRate = mSender.get(EQUIPMENT_FEATURE.FEATURE_HEART_RATE) ? feedback.pulse : -1;
        int newcadence = mSender.get(EQUIPMENT_FEATURE.FEATURE_CADENCE) ? feedback.rpm : -1;
        float newspeed = -1;
        if (mSender.get(EQUIPMENT_FEATURE.FEATURE_SPEED)) {
            double speed = feedback.speed;
            if (mIsImperial) {
                speed = UnitHelper.mphToKmh(speed);
            }
            // Imperial speeds are converted to km/h first, then passed through convertToRightUnit.
            newspeed = convertToRightUnit((float) speed);
        }

        double meters = (mBHSpeed * 1000) / 3600;
        mCalculatedDistance += meters;

        short newWatt = -1;
        if (mSender.get(EQUIPMENT_FEATURE.FEATURE_POWER)) {

            // Readings above 1000 W are treated as invalid and replaced by the last accepted
            // value, or -1 if there is none.
            if (feedback.watt > 1000) {
                newWatt = mLastWatt;
            } else {
                newWatt = feedback.watt;
            }

            mLastWatt = newWatt;
        }
        // Treadmills receive distance as a float and no cadence or power; other equipment gets
        // distance truncated to whole metres.
        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            super.onTreadmillUpdate(newCalorie, (float) mCalculatedDistance, currentLevel, newheartRate, newspeed, -1);
        } else {
            super.onEquipmentUpdate(newCalorie, (int) mCalculatedDistance, currentLevel, newheartRate, newcadence, newspeed, newWatt);
        }
    }

    private float getLevelToSend() {

        // Same mapping as the bike's slope handling: 4% gives round(8 + 6) = 14, and -6% gives -1,
        // which is raised to 1; results above 24 are capped.
        float tempIncline = Math.round(mTargetSlope != 0 ? 8 + (float) (mTargetSlope * 1.5) : 8);
        float level = tempIncline;


        if (level <= 0) {
            level = 1;
        }
        if (level > 24) {
            level = 24;
        }

        return level;
    }

    /**
     * Identity here; a subclass can override it to change the unit of the reported speed.
     */
    protected float convertToRightUnit(float value) {
        return value;
    }
}
