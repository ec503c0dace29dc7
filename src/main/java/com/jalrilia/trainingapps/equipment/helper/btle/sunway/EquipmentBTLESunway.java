/*
 * Adapts a BLE fitness machine, driven through a vendor SDK, to the Equipment base class. The
 * constructor starts the SDK service and registers two callback objects. connect() retries every 3
 * seconds until the connection callback sets mIsConnected, and the running callbacks then move the
 * base-class lifecycle through ready, started, paused and stopped. Once the start countdown
 * reaches zero, a one-second poll reads speed, incline, calories and heart rate, adds up distance
 * and passes them to onTreadmillUpdate. Slope and level requests are clamped to the controller's
 * incline range and sent as whole numbers. onRemove cancels every task, shuts the schedulers down
 * and unregisters both callbacks.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.sunway;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.elrotor.sdk.ISWDeviceEvent;
import com.elrotor.sdk.ISWDeviceRunningEvent;
import com.elrotor.sdk.SWBLEDeviceManager;
import com.elrotor.sdk.SWBLEService;
import com.elrotor.sdk.SWDevice;
import com.elrotor.sdk.SWDeviceConnectionError;
import com.elrotor.sdk.SWDeviceController;
import com.elrotor.sdk.SWDeviceError;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBTLESunway extends Equipment {

    private String mDeviceAddress;
    private SWDevice mSWDevice;
    private SWBLEDeviceManager mSWBLEDeviceManager;
    private SWDeviceController mSWDeviceController;
    /**
     * Repeating connection-attempt task; it is replaced on each connect() and cancelled once
     * connected, on disconnect() or on onRemove().
     */
    private ScheduledFuture mConnectionFuture;

    protected boolean mIsConnecting;
    protected boolean mIsConnected;
    protected boolean mTrainingLaunched;
    private boolean mSWDeviceStarted;
    private ScheduledFuture mReconnectFuture;

    /**
     * Set by connect() and cleared by disconnect(); the disconnection callback reconnects only
     * while this is true.
     */
    private boolean mShouldReconnect;
    private ScheduledFuture mCheckConnectionFuture;
    /**
     * Default incline range, used until onSWDeviceStart reads the real range from the controller.
     */
    private float mMinResistance = 0.0f;
    private float mMaxResistance = 15.0f;
    private int mCurrentSpeed;
    private int mCurrentLevel;
    private int mCurrentRpm;
    private int mCurrentPulse;
    /**
     * Summed by getData on each poll tick and reset to zero by startTraining.
     */
    private float mCurrentDistance;
    private int mCurrentWatt;

    /**
     * Each task kind has its own single-thread scheduler; onRemove shuts all three down, so no
     * task can be scheduled on this instance afterwards.
     */
    private ScheduledExecutorService mConnectionTimer = Executors.newScheduledThreadPool(1);
    private ScheduledExecutorService dataTimer = Executors.newScheduledThreadPool(1);
    private ScheduledExecutorService mCheckConnectionTimer = Executors.newScheduledThreadPool(1);
    private ScheduledFuture dataFuture;
    /**
     * Holds the accumulated distance, truncated to int, at the moment startTraining ran.
     */
    private int mDistanceAtStart = 0;
    /**
     * Decided once in the constructor; when true, receive() drops slope commands instead of
     * calling setSlope.
     */
    private boolean doNotSendSlope;


    /**
     * Connection-level events from the device manager.
     */
    private ISWDeviceEvent mISWDeviceEvent = new ISWDeviceEvent() {
        @Override
        public void onSWBLEServiceStart() {
            Log.d("SWLOG", "onSWBLEServiceStart");

        }

        @Override
        public void onSWBLEServiceStop() {
            Log.d("SWLOG", "onSWBLEServiceStopStart");
        }

        @Override
        public void onSWDevicesDisconnected(SWDevice swDevice) {
            // The base class is told about the loss before the local flags are cleared.
            EquipmentBTLESunway.super.onEquipmentDisconnected();
            Log.d("SWLOG", "onSWDevicesDisconnected");
            mIsConnected = false;
            mIsStarted = false;
            // Reconnects automatically unless disconnect() cleared mShouldReconnect.
            if (mShouldReconnect && !mIsConnecting) {
                connect();
            }
        }

        @Override
        public void onSWDevicesListUpdate() {

        }

        @Override
        public void onSWDeviceErrorOccurred(SWDeviceConnectionError swDeviceConnectionError) {

        }

        @Override
        public void onSWDevicesConnected(SWDevice swDevice) {
            Log.d("SWLOG", "onSWDevicesConnected");
            // A null device leaves every flag unchanged, so the retry loop keeps trying.
            if (swDevice != null) {
                mSWDevice = swDevice;
                mIsConnected = true;
                mIsConnecting = false;

                // A fresh connection is not yet training; mIsStarted becomes true only when the
                // countdown finishes.
                mIsStarted = false;

                EquipmentBTLESunway.super.onEquipmentConnected();
            }

        }
    };
    /**
     * Machine running-state events from the controller; these drive the training lifecycle and the
     * data poll.
     */
    private ISWDeviceRunningEvent mISWDeviceRunningEvent = new ISWDeviceRunningEvent() {
        @Override
        public void onSWDeviceReady() {
            Log.d("SWLOG", "onSWDeviceReady");
            EquipmentBTLESunway.super.onEquipmentReadyToCommunicate();
        }

        @Override
        public void onSWDeviceStart() {
            Log.d("SWLOG", "onSWDeviceStart");
            mSWDeviceStarted = true;
            mCurrentSpeed = 0;
            EquipmentBTLESunway.super.onStartTraining();
            EquipmentBTLESunway.super.onEquipmentStarted();
            // The controller's incline range replaces the defaults and is copied into the base
            // min/max level, so setSlope and setLevel clamp to the machine's real limits.
            if (mSWDeviceController != null) {
                mMinResistance = mSWDeviceController.getMinIncline();
                mMaxResistance = mSWDeviceController.getMaxIncline();
            }

            mMinLevel = mMinResistance;
            mMaxLevel = mMaxResistance;

        }

        @Override
        public void onSWDeviceStartManually() {

        }

        @Override
        public void onSWDeviceCountingDown(long leftCount) {
            Log.d("SWLOG", "onSWDeviceCountingDown " + leftCount);

            // Launches only after onSWDeviceStart, and only once per run; stop, pause, lost safety
            // lock and readyToStart clear mTrainingLaunched so a later countdown can launch again.
            if (!mTrainingLaunched && mSWDeviceStarted) {
                if (leftCount == 0) {
                    mIsStarted = true;
                    mTrainingLaunched = true;
                    mTargetLevel = 0;
                    // Cancels any earlier poll so that only one polling task runs at a time.
                    if (dataFuture != null) {
                        dataFuture.cancel(true);
                        dataFuture = null;
                    }
                    // Polls at once and then every second; the distance sum in getData depends on
                    // this one-second period.
                    dataFuture = dataTimer.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 0, 1, TimeUnit.SECONDS);

                }
            }
        }

        @Override
        public void onSWDeviceStopping() {
            Log.d("SWLOG", "onSWDeviceStopping");
        }

        @Override
        public void onSWDeviceStopped() {
            Log.d("SWLOG", "onSWDeviceStopped");
            EquipmentBTLESunway.super.onEquipmentStopped();
            mSWDeviceStarted = false;
            mIsStarted = false;
            mTrainingLaunched = false;

            // Once polling stops, distance no longer accumulates.
            if (dataFuture != null) {
                dataFuture.cancel(true);
                dataFuture = null;
            }

        }

        @Override
        public void onSWDeviceError(SWDeviceError swDeviceError) {
            Log.d("SWLOG", "onSWDeviceError " + swDeviceError.name());
        }

        @Override
        public void onSWDevicePasue() {
            Log.d("SWLOG", "onSWDevicePasue");
            // A pause is reported to the base class as a stop and clears the launch flags.
            EquipmentBTLESunway.super.onEquipmentStopped();
            mSWDeviceStarted = false;
            mIsStarted = false;
            mTrainingLaunched = false;
        }

        @Override
        public void onSWDeviceResumeFromPause() {
            Log.d("SWLOG", "onSWDeviceResumeFromPause");
            EquipmentBTLESunway.super.onEquipmentResumed();
            mSWDeviceStarted = true;
        }

        @Override
        public void onLostConnectionWithSWDevice() {

        }

        @Override
        public void onCurrentModeNotSupport() {

        }

        @Override
        public void onSWDeviceFinishRunning(long totalSeconds, long totalDistances, long calories) {
        }

        @Override
        public void onSWDeviceDisplayerUpdate() {

        }

        @Override
        public void onSWDeviceLostSafeLock() {
            // Loss of the safety lock is handled like a pause.
            EquipmentBTLESunway.super.onEquipmentStopped();
            mSWDeviceStarted = false;
            mIsStarted = false;
            mTrainingLaunched = false;
        }
    };

    public EquipmentBTLESunway(Context pContext, String pAddress, int manufacturer) {
        this.mDeviceAddress = pAddress;

        Log.d("SWLOCALE", "manufacturer id " + manufacturer + "locale " + pContext.getResources().getConfiguration().locale.getCountry());
        // True only when manufacturer equals 0x66 and the locale country is "US"; for example,
        // 0x66 with country "FR" still sends slope.
        doNotSendSlope = manufacturer == 0x66 && pContext.getResources().getConfiguration().locale.getCountry().equals("US");


        // If either singleton is null, its callback is never registered and this instance gets
        // none of those events.
        mSWBLEDeviceManager = SWBLEDeviceManager.getInstance();
        if (mSWBLEDeviceManager != null) {
            mSWBLEDeviceManager.startService(pContext);
            mSWBLEDeviceManager.addDeviceCallback(mISWDeviceEvent);
        }

        mSWDeviceController = SWDeviceController.getInstance();
        if (mSWDeviceController != null) {
            mSWDeviceController.addDeviceCallback(mISWDeviceRunningEvent);
        }


    }

    @Override
    public void connect() {
        Log.d("SWLOG", "connect");
        super.connect();
        // Enables automatic reconnection and marks a connection as in progress.
        mShouldReconnect = true;
        mIsConnecting = true;
        if (mConnectionFuture != null) {
            mConnectionFuture.cancel(true);
            mConnectionFuture = null;
        }
        // Tries at once and then every 3 seconds; each tick cancels its own task once mIsConnected
        // is true.
        mConnectionFuture = mConnectionTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mIsConnected) {
                    mConnectionFuture.cancel(true);
                    return;
                }

                mIsConnecting = false;
                tryConnection();
            }
        }, 0, 3, TimeUnit.SECONDS);
    }

    /**
     * Does nothing when already connected or when the service is missing; connectWithDevice's
     * result is only logged, and success is learned from onSWDevicesConnected.
     */
    private void tryConnection() {
        Log.d("SWLOG", "tryConnection " + mShouldTryReconnect + " " + mIsConnected);

        if (mIsConnected)
            return;

        if (mSWBLEDeviceManager != null) {
            SWBLEService swbleService = mSWBLEDeviceManager.getSWbleService();
            Log.d("SWLOG", "connect swbleService " + swbleService);
            if (swbleService != null) {
               boolean isok =  swbleService.connectWithDevice(mDeviceAddress);
                Log.d("SWLOG", "connect mDeviceAddress " + mDeviceAddress + " is " + isok);
            }
        }


    }

    @Override
    public void disconnect() {
        super.disconnect();
        mIsConnecting = false;
        // Cleared before the device disconnect so that onSWDevicesDisconnected does not start
        // reconnecting.
        mShouldReconnect = false;
        if (mConnectionFuture != null) {
            mConnectionFuture.cancel(true);
            mConnectionFuture = null;
        }

        if (mCheckConnectionFuture != null) {
            mCheckConnectionFuture.cancel(true);
            mCheckConnectionFuture = null;
        }

        if (mReconnectFuture != null) {
            mReconnectFuture.cancel(true);
            mReconnectFuture = null;
        }


        if (mSWBLEDeviceManager != null) {
            if (mSWBLEDeviceManager.getSWbleService() != null) {
                mSWBLEDeviceManager.getSWbleService().disconnectWithDevice(mDeviceAddress);
            }
        }
    }


    @Override
    public void readyToStart() {
        // Clears the launch flag so that the next countdown reaching zero starts polling again.
        mTrainingLaunched = false;
    }

    @Override
    public void startTraining() {
        // Saves the distance reached so far and resets the sum, so reported distance counts from
        // the start of training.
        mDistanceAtStart = (int) mCurrentDistance;
        mCurrentDistance = 0;
    }

    @Override
    public void stop() {
        mIsStarted = false;
    }

    @Override
    public void onRemove() {
        Log.d("SWLOG", "onRemove");
        super.onRemove();

        if (mCheckConnectionFuture != null) {
            mCheckConnectionFuture.cancel(true);
            mCheckConnectionFuture = null;
        }

        if (mReconnectFuture != null) {
            mReconnectFuture.cancel(true);
            mReconnectFuture = null;
        }


        if (mConnectionFuture != null) {
            mConnectionFuture.cancel(true);
            mConnectionFuture = null;
        }

        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }

        // shutdownNow also interrupts running tasks; after this, scheduling throws
        // RejectedExecutionException, so connect() must not be called after onRemove.
        mConnectionTimer.shutdownNow();
        dataTimer.shutdownNow();
        mCheckConnectionTimer.shutdownNow();

        if (mSWDeviceController != null) {
            mSWDeviceController.removeDeviceCallback(mISWDeviceRunningEvent);
            // The callback fields are dropped only after they are unregistered.
            mISWDeviceRunningEvent = null;
        }

        if (mSWBLEDeviceManager != null) {
            mSWBLEDeviceManager.removeDeviceCallback(mISWDeviceEvent);
            mSWBLEDeviceManager.stopService();
            mISWDeviceEvent = null;
        }
    }


    @Override
    public void onTrainingStopped() {
        mIsStarted = false;
        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }
        if (mSWDeviceController != null) {
            // Polling is cancelled before the machine is told to stop, so no update follows the
            // stop request.
            mSWDeviceController.stopMachine();
        }
        super.onTrainingStopped();
    }


    @Override
    public void receive(EQUIPMENT_FEATURE pCommand, float pData) {
        super.receive(pCommand, pData);
        if (pCommand == EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            if (!doNotSendSlope) {
                setSlope();
            }
        }
    }

    private void setSlope() {
        Log.d("SWSLOPE", "current : " + mCurrentLevel + " target : " + mTargetLevel);

        // Sends only when the target slope changed since the last one, or when the device's polled
        // level differs from the rounded target. For example, a target of 20 with max 15 is
        // clamped to 15, -3 with min 0 becomes 0, and 4.6 is sent as 5.
        if (mLastTargetSlope != mTargetSlope ||
                mCurrentLevel != Math.round(mTargetLevel)) {
            mTargetLevel = mTargetSlope;
            Log.d("SWLOG", "mtargetlevel before " + mTargetLevel);
            if (mTargetLevel > mMaxResistance) {
                mTargetLevel = mMaxResistance;
            }
            if (mTargetLevel < mMinResistance) {
                mTargetLevel = mMinResistance;
            }
            Log.d("SWLOG", "mtargetlevel after " + mTargetLevel);
            if (mSWDeviceController != null) {
                mSWDeviceController.setIncline(Math.round(mTargetLevel));
                Log.d("SWSLOPE", "set level " + Math.round(mTargetLevel));

            }
        }
    }

    public void getData() {
        if (mSWDeviceController == null)
            return;

        // Every value is read fresh from the controller on each poll tick.
        float speed = mSWDeviceController.getSpeed();
        long incline = mSWDeviceController.getIncline();
        mSWDeviceController.getCurTime();
        long calorie = mSWDeviceController.getCurCalorie();
        mSWDeviceController.getCurDistance();
        long hr = mSWDeviceController.getHeartRate();

        // Speed is truncated for mCurrentSpeed (10.8 becomes 10), but distance uses the full
        // float: 10.8 / 3.6 adds 3 metres per tick.
        mCurrentSpeed = (int) speed;
        mCurrentLevel = (int) incline;
        // speed is in km/h and data is polled every second, so this adds metres
        mCurrentDistance += speed / 3.6f;
        mCurrentPulse = (int) hr;

        Log.i("SWLOG", "DATA " + "distance:" + mCurrentDistance + " incline:" + incline + " speed:" + speed);

        // Calories are narrowed to short, and distance is the sum since startTraining.
        super.onTreadmillUpdate((short) calorie, mCurrentDistance, incline, (int) hr, speed, -1);

    }

    @Override
    public void setLevel(float level) {
        // Truncates, then clamps: 7.9 becomes 7, and 20 becomes 15 with the default max.
        // mTargetLevel is shared with setSlope, so a request is sent only when it differs from the
        // last target either method wrote.
        long newLevel = (long) level;
        if (newLevel < mMinResistance) {
            newLevel = (long) mMinResistance;
        }
        if (newLevel > mMaxResistance) {
            newLevel = (long) mMaxResistance;
        }
        Log.w("swlevel", "Level = " + level + " and target level = " + mTargetLevel);

        if (mTargetLevel != newLevel) {
            mSWDeviceController.setIncline(newLevel);
        }
        mTargetLevel = newLevel;

    }

    /**
     * No action; resuming is reported through onSWDeviceResumeFromPause instead.
     */
    @Override
    public void resume() {

    }

}
