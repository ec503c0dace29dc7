/*
 * Drives one BLE treadmill, bike or elliptical through SoleProtocol and feeds its readings to the
 * Equipment base class once per second. The constructor starts a single-thread data loop and
 * registers a connection listener. That listener tracks connection state, reconnects after a
 * disconnect while shouldReconnect is set, detects treadmill pause and resume, and copies speed,
 * distance and incline from workout results into fields. onDataLoop reads those fields, derives
 * power from cadence and the active slope coefficient, adds up distance from speed and pushes an
 * update. Slope targets sent by the base class become single incline up or down steps, and
 * onRemove shuts the loop thread down.
 */
package com.jalrilia.equipmentbranddyaco.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tw.com.valtedor.dyacojar.EndWorkoutData;
import tw.com.valtedor.dyacojar.SoleProtocol;
import tw.com.valtedor.dyacojar.WorkoutData;

public class EquipmentBLEDyaco extends Equipment {


    private ScheduledExecutorService connectTimer;
    private ScheduledFuture connectFuture;
    /**
     * Set by connect() and by a connect timeout, cleared by disconnect(); it decides whether a
     * Disconnect event calls connect() again.
     */
    private boolean shouldReconnect;
    /**
     * Last incline reported by onWorkoutResult, compared against the target in sendSlope.
     */
    private int currentSlope;
    private String deviceAddress;
    private SoleProtocol soleProtocol;

    /**
     * Whole second of the last loop tick that had power (bike) or speed (other types); stays -1
     * until such a tick.
     */
    private long lastTimeData = -1;
    protected int currentCadence;
    protected volatile float currentSpeed;
    /**
     * Metres added up by the data loop; both the addition and the reset in readyToStart hold the
     * lock on this.
     */
    protected volatile float calculatedDistance;
    protected int currentDistance;
    protected int currentPower;
    private ScheduledExecutorService dataLoop = Executors.newScheduledThreadPool(1);
    private ScheduledFuture dataFuture;
    protected boolean isConnecting;
    protected boolean isConnected;

    private SoleProtocol.OnConnectStateListener onConnectStateListener = new SoleProtocol.OnConnectStateListener() {
        // Remembers that a pause was seen, so a resume is reported only after a pause.
        private boolean paused;

        @Override
        public void onBtStateChanged(boolean connected) {
            Log.v("KINODYACO", "onBtStateChanged " + connected);
        }

        @Override
        public void onScanResult(String deviceAddress, String deviceName, int rssi) {
            Log.v("KINODYACO", "onScanResult mac " + deviceAddress + " | name " + deviceName + " | rssi " + rssi);
        }

        @Override
        public void onScanResult(BluetoothDevice bluetoothDevice) {
            Log.v("KINODYACO", "onScanResult " + bluetoothDevice);
        }

        @Override
        public void onConnectionState(SoleProtocol.ConnectState connectState) {
            Log.wtf("KINODYACO", "onConnectionState " + connectState);
            if (connectState == SoleProtocol.ConnectState.Connected) {
                isConnected = true;
                onEquipmentConnected();
            } else if (connectState == SoleProtocol.ConnectState.Disconnect) {
                isConnected = false;
                // Zeroing speed makes the data loop report 0 and stop adding distance while
                // disconnected.
                currentSpeed = 0;
                onEquipmentDisconnected();
                Log.e("KINODYACO", "disconnect");
                if (shouldReconnect) {
                    connect();

                }
            } else if (connectState == SoleProtocol.ConnectState.ConnectTimeout) {
                isConnected = false;
                // A timeout marks the device for reconnection but does not call connect itself;
                // only a later Disconnect event, or an explicit connect(), retries.
                shouldReconnect = true;
                onEquipmentConnectFailed();
            }
        }

        @Override
        public void onDataResult(int command, boolean successful, ArrayList<Number> dataList) {
            Log.v("KINODYACO", "onDataResult cmd " + command + " isSuccess " + successful + " messages " + dataList.size());

            for (int index = 0; index < dataList.size(); index++) {
                // On a treadmill, a command 3 entry equal to 6 reports a pause; an entry equal to
                // 4 reports a resume only if a pause came first, so a 4 seen before any pause is
                // ignored.
                if (command == 3 && mType == EQUIPMENT_TYPE.TYPE_TREADMILL && dataList.get(index).equals(6)) {
                    treadmillPaused();
                    paused = true;
                }
                else if (command == 3 && mType == EQUIPMENT_TYPE.TYPE_TREADMILL && dataList.get(index).equals(4) && paused) {
                    Log.e("KINODYACO", "tradmill RESUMED");
                    treadmillResumed();
                    paused = false;
                }
                Log.i("KINODYACO", "message is " + String.valueOf(dataList.get(index)));
            }
        }

        @Override
        public void onWorkoutResult(WorkoutData workoutData) {
            Log.v("KINODYACO", "onWorkoutResult " + workoutData.toString());

            // Speed is picked up by the data loop on its next tick, and the incline feeds
            // sendSlope.
            currentSpeed = (float) workoutData.getSpeed();
            currentDistance = (int) workoutData.getDistance();
            currentSlope = workoutData.getNowIncline();
        }

        @Override
        public void onEndWorkoutResult(EndWorkoutData endWorkoutData) {
            Log.v("KINODYACO", "onEndWorkoutResult " + endWorkoutData);

            soleProtocol.stopWorkout();
        }
    };

    public EquipmentBLEDyaco(Context context, String address) {
        Log.v("KINODYACO", "new EquipmentBLEDyaco");

        deviceAddress = address;
        soleProtocol = SoleProtocol.getBleInstance(context, 1, false, true);

        connectTimer = Executors.newScheduledThreadPool(1);
        // The loop starts at once, before connecting, so until data arrives it pushes updates with
        // zero speed and power.
        startData();
        soleProtocol.setOnConnectStateListener(onConnectStateListener);

    }

    @Override
    public void connect(){
        Log.v("KINODYACO", "connect");

        shouldReconnect = true;
        isConnecting = true;
        soleProtocol.connect(deviceAddress);
    }

    @Override
    public void startTraining() {
    }

    @Override
    public void disconnect() {
        Log.e("KINODYACO", "disconnect");

        super.disconnect();

        isConnecting = false;
        shouldReconnect = false;

        if (connectFuture != null) {
            // Cancelling with interruption stops any pending connect task; the field is then
            // cleared so a second disconnect skips it.
            connectFuture.cancel(true);
            connectFuture = null;
        }

        if (soleProtocol != null)
            soleProtocol.disconnect();
    }

    @Override
    public void readyToStart() {
        Log.d("KINODYACO", "READY TO START");
        // Reset under the same lock the data loop uses, so a tick cannot add to the old total
        // while it is being cleared.
        synchronized (this) {
            calculatedDistance = 0;
        }
        soleProtocol.setProgram(0);
        soleProtocol.setWorkoutTime(0);
        soleProtocol.startWorkout();
    }

    @Override
    public void resume() {
        Log.d("KINODYACO", "RESUME TRAINING");
    }

    @Override
    public void stop() {
        Log.d("KINODYACO", "STOP TRAINING on stoooooooooooop");
        soleProtocol.stopWorkout();
    }

    @Override
    public void onRemove() {
        Log.d("KINODYACO", "on remove");

        soleProtocol.stopWorkout();
        stopData();
        dataLoop.shutdownNow();
        super.onRemove();
    }


    private void startData() {
        // Runs immediately and then every second at a fixed rate, which is what lets each tick
        // count as one second of distance; if onDataLoop throws, the executor suppresses all later
        // runs.
        dataFuture = dataLoop.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                onDataLoop();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void stopData() {
        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }
    }

    public void onDataLoop() {
        Log.d("KINODYACO", "on data loop?");
        // System.nanoTime divided by 10^9 gives whole seconds from an arbitrary origin, so only
        // comparisons between ticks mean anything.
        long time = System.nanoTime() / 1000000000;
        // Cleared on every tick and set again below, so the flag reflects only the current second.
        isStaleBikePower = false;

        SlopeCoefficient slopeCoefficient = null;
        if (mSlopeCoefficient != null) {
            slopeCoefficient = mSlopeCoefficient.get(mCurrentSlopeCoefficient);
        }

        short power = 0;
        if (slopeCoefficient != null) {
            // Power is A·cadence² + B·cadence, truncated to a short; for example A=0.5, B=2 and
            // cadence 60 give 1800 + 120 = 1920.
            power = (short) ((slopeCoefficient.getA() * Math.pow(currentCadence, 2)) + (slopeCoefficient.getB() * currentCadence));
        }
        currentPower = power;

        // mark the data as stale when no power (bike) or no speed (other types) is received
        if (mType == EQUIPMENT_TYPE.TYPE_BIKE) {
            if (power > 0) {
                lastTimeData = time;
            } else if (time >= lastTimeData) {
                isStaleBikePower = true;
            }
        } else {
            if (currentSpeed > 0) {
                lastTimeData = time;
            } else if (time >= lastTimeData) {
                isStaleBikePower = true;
            }
        }

        //check distance: speed is in km/h, it need to be converted in m/s
        synchronized (this) {
            // One tick at 18 km/h adds 18 / 3.6 = 5 metres.
            if (currentSpeed > 0)
                calculatedDistance += currentSpeed / 3.6f;
        }

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            Log.d("KINODYACO", "update current speed " + currentSpeed);
            // Treadmills report only the distance and speed; the other positions are passed as -1.
            super.onTreadmillUpdate((short) -1, calculatedDistance, -1, -1, currentSpeed, -1);
        } else {
            // Bikes and ellipticals also send the cadence and the power derived above.
            super.onEquipmentUpdate((short) -1, calculatedDistance, -1, -1, currentCadence, currentSpeed, (short) currentPower);
        }

    }

    /*
    *
    * CHECK SHOULD SLOPE UP OR DOWN
    * */
    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);
        Log.d("KINODYACO", "receive " + feature.name() + " value " + value);

        // Only slope changes reach the device; other features are handled by the base class alone.
        if (feature == EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }

    private void setSlope() {
        Log.d("KINODYACO", "set slope " + mTargetSlope);

        sendSlope(mTargetSlope);
    }

    @Override
    public void onTrainingStopped() {
        super.onTrainingStopped();
        soleProtocol.stopWorkout();
    }

    private void sendSlope(float slope) {
        // The target is rounded first, so a current incline of 2 with a target of 4.6 compares
        // against 5 and sends one step up; each received slope sends at most one step, and steps
        // down only happen while the incline is above 0.
        if (currentSlope < Math.round(slope)) {
            soleProtocol.setInclineUp();
        } else if (currentSlope > Math.round(slope) && currentSlope > 0) {
            soleProtocol.setInclineDown();
        }
    }

    /**
     * Clearing mIsStarted while paused and setting it again on resume keeps the base class's
     * started state in line with the treadmill.
     */
    private void treadmillPaused() {
        super.onEquipmentPaused();
        mIsStarted = false;
    }
    private void treadmillResumed() {
        super.onEquipmentResumed();
        mIsStarted = true;
    }
}
