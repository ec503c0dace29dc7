/*
 * Connects to one BLE treadmill or bike chosen by connectionString and passes its readings to the
 * Equipment base class. When Bluetooth powers on, the manager delegate connects a known device
 * with that address, or scans and connects when a match is discovered. The device listener then
 * sets the level range and starts the data loop. didUpdateData stores readings in volatile fields
 * that the executor thread reads and forwards. Slope requests from receive become incline or level
 * commands, and disconnect stops the loop and the device before closing the link.
 */
package com.jalrilia.equipmentbrandfitshow;

import android.os.Handler;
import android.util.Log;

import com.landavio.bluetooth.BLEDevice;
import com.landavio.bluetooth.BLEManager;
import com.landavio.bluetooth.BLEObject;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * LandaVio equipment over BLE. It connects to the device whose address equals connectionString and
 * pushes the latest values to the app once per second.
 */
public class EquipmentBLELandaVio extends Equipment {

    /**
     * Compared with module.getAddr() in both manager callbacks; it must be set before the manager
     * reports PoweredOn or finds a device, or nothing is connected.
     */
    protected String connectionString;

    // DATA

    private BLEDevice bleDevice;

    /**
     * Written by didUpdateData from BLE callbacks and read by onDataLoop on the executor thread,
     * hence volatile.
     */
    private volatile float currentSpeed;
    private volatile int currentCadence;
    private volatile short currentCalories;
    private volatile float currentDistance;
    private volatile int currentHeartRate;
    private volatile short currentPower;
    private volatile float currentIncline;

    /**
     * Running distance built in didUpdateData from positive speeds; treadmills report it in place
     * of the device distance.
     */
    private volatile float calculatedDistance;

    // Data loop
    private ScheduledExecutorService mDataLoop = Executors.newScheduledThreadPool(1);
    private ScheduledFuture mDataFuture;
    /**
     * Keeps a second didConnected from scheduling a second loop; stopData resets it.
     */
    private boolean looping = false;

    public EquipmentBLELandaVio() {
        super();

        // Runs after the field and instance initializers, so bleManager is already set.
        bleManager.devices.clear();

        startDiscovery();
    }

    @Override
    public void readyToStart() {
        if(bleDevice != null){
            bleDevice.start();
        }
    }



    private void startDiscovery() {
    }

    /*
     * DeviceListener
     */

    private BLEObject.Delegate deviceListener = new BLEDevice.Delegate() {
        @Override
        public void didConnected(Object sender, BLEObject.State state) {
            super.didConnected(sender, state);

            Log.i("GREGFS", "connected");


            onEquipmentConnected();

            // Treadmills take their range from the incline bounds and other types from the level
            // bounds; setSlope clamps and converts against this range.
            if(mType == EQUIPMENT_TYPE.TYPE_TREADMILL){
                mMinLevel = bleDevice.param.minIncline;
                mMaxLevel = bleDevice.param.maxIncline;
            } else {
                mMinLevel = bleDevice.param.minLevel;
                mMaxLevel = bleDevice.param.maxLevel;
                Log.d("GREGFS", "min "+mMinLevel+" / max "+mMaxLevel);
            }

            if(!looping) {
                looping = true;
                startData();
            }

        }

        @Override
        public void didChangeState(BLEDevice device, int toState, int fromState) {
            Log.d("GREGFS", "did change state"+device.state);
        }

        @Override
        public void didDisconnected(Object sender, BLEObject.Event event) {
            Log.d("GREGFS", "did disconnect");

            onEquipmentDisconnected();
        }

        @Override
        public void didUpdateData(BLEDevice device) {
            super.didUpdateData(device);

            Log.d("GREGFS", "did update data speed " + device.speed);

            currentSpeed = device.speed;
            currentCadence = (int) device.freq;
            currentCalories = (short) device.calories;
            currentDistance = device.distance;
            currentHeartRate = device.heart;
            currentIncline = device.incline;
            short power = (short) device.power;

            Log.d("GREGFITSHOW", "speed " + currentSpeed + " last calculated distance : " + currentDistance);

            if (currentSpeed > 0.0f) { // on ajoute la distance uniquement si la vitesse est positive
                // Each update adds speed / 3.6, the km/h to m/s factor; at 10 it adds about 2.78.
                calculatedDistance += (currentSpeed/3.6f);
            }
            Log.d("GREGFS", "new calculated distance : "+calculatedDistance);

            /**
             * For bikes the power is computed from the cadence and the slope calibration.
             */
            if(mType == EQUIPMENT_TYPE.TYPE_BIKE) {
                Log.d("GREGFIIT", "AVANT IFFF CADENCE " + currentCadence);
                // Bike power becomes a*cadence² + b*cadence using the coefficient at
                // mCurrentSlopeCoefficient, read after getCurrentSlopeCoefficient(mTargetSlope);
                // with a = 0.01, b = 1 and cadence 80 that is 64 + 80 = 144. With no map or entry,
                // the device's power is kept.
                getCurrentSlopeCoefficient(mTargetSlope);
                SlopeCoefficient mCoeff = null;
                if(mSlopeCoefficient != null)
                    mCoeff = mSlopeCoefficient.get(mCurrentSlopeCoefficient);
                if(mCoeff != null){
                    power = (short)(mCoeff.getA() * Math.pow(currentCadence,2) + mCoeff.getB() * currentCadence);
                }
            }
            currentPower = power;
        }
    };

    private BLEManager.Delegate delegate = new BLEManager.Delegate<BLEDevice>() {
        @Override
        public boolean shouldRemoveDevice(BLEManager manager, BLEDevice device) {
            return true;
        }

        @Override
        public void didManagerState(BLEManager manager, BLEManager.State state) {

            // Only PoweredOn acts. A listed device with a matching address is connected; otherwise
            // a scan starts and didDiscoverDevice does the matching. An item that is not a
            // BLEDevice, or any other exception before connect succeeds, leaves connecting false,
            // so a scan starts.
            if (state == BLEManager.State.PoweredOn) {
                boolean connecting = false;
                if (manager != null) {
                    if (manager.devices != null) {
                        try {
                            for (Object item : manager.devices) {
                                BLEDevice device = (BLEDevice) item;
                                if (device.module.getAddr().equals(connectionString)) {
                                    bleDevice = device;
                                    device.connect(deviceListener);
                                    connecting = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("GREGFS", "Cast to BLEDevice impossible");
                        }
                    }
                }
                if (!connecting) {
                    if (manager != null)
                        manager.startScan();
                }
            }

        }

        @Override
        public void didDiscoverDevice(BLEManager manager, BLEDevice device) {

            Log.d("GREGFS", "discovered conenction string stored "+connectionString+" / discovered : "+device.module.getAddr());

            // Non-matching devices are only logged.
            if (device.module.getAddr().equals(connectionString)) {
                bleDevice = device;
                device.connect(deviceListener);
            }
        }

        @Override
        public void didRemoveDevice(BLEManager blManager, BLEDevice blDevice, int index) {

        }

        @Override
        public void didNearestDevice(BLEManager blManager, BLEDevice blDevice, int rssi) {

        }
    };


    private BLEDevice.Manager bleManager;

    {
        // Runs in textual order after the delegate field initializer, so defaultManager gets a
        // non-null delegate.
        bleManager = BLEDevice.Manager.defaultManager(delegate);
    }

    protected void startData() {
        // onRemove shuts the executor down, so a fresh single-thread pool is built before
        // scheduling again.
        if (mDataLoop.isShutdown()) {
            mDataLoop = Executors.newScheduledThreadPool(1);
        }
        // The first run is immediate, then one per second at a fixed rate until stopData cancels
        // it.
        mDataFuture = mDataLoop.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                onDataLoop();
            }
        },0,1, TimeUnit.SECONDS);
    }

    private void onDataLoop() {
        // Treadmills report calculatedDistance with no cadence or power; other types report the
        // device distance plus cadence, speed and power.
        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
            onTreadmillUpdate(currentCalories,calculatedDistance, currentIncline, currentHeartRate, currentSpeed, -1);
        }
        else {
            onEquipmentUpdate(currentCalories, currentDistance, currentIncline, currentHeartRate, currentCadence, currentSpeed, currentPower);
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The future is cancelled before shutdown; startData can still rebuild the executor later.
        stopData();
        mDataLoop.shutdown();
    }

    @Override
    public void startTraining() {
    }

    @Override
    public void stop() {
        if(bleDevice != null) {
            bleDevice.stop();
        }
    }

    private void stopData() {
        Log.wtf("KEVSITUS", "stopData " + mDataFuture);
        // cancel(true) interrupts a run in progress; looping is reset only when a loop was
        // scheduled, so the next didConnected can start it again.
        if (mDataFuture != null) {
            mDataFuture.cancel(true);
            mDataFuture = null;
            looping = false;
        }
    }

    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);
        Log.e("GREGFS", "receive " + feature + " / " + value);
        // Only slope requests are handled here; other features reach only the base class.
        if (feature == EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope(value);
        }
    }

    private void setSlope(float slope) {
        // Skipped when there is no device or the value equals mLastTargetSlope. mTargetSlope keeps
        // the unclamped value, which the bike power lookup uses.
        if (bleDevice != null && slope != mLastTargetSlope) {
            mTargetSlope = slope;

            Log.e("GREGFS", "set incline "+slope);

            if(mType == EQUIPMENT_TYPE.TYPE_TREADMILL) {
                // Clamped to the range set in didConnected, then truncated: with 0 to 15, a slope
                // of 17.8 sends 15 and 3.7 sends 3.
                if(slope < mMinLevel) {
                    slope = mMinLevel;
                }
                if(slope > mMaxLevel) {
                    slope = mMaxLevel;
                }
                bleDevice.setIncline((int) slope);
                Log.d("GREGFS", "SEND INCLINE TRADMILL "+slope);
            } else {
                // Other types map the slope to a level with slopeToLevel, using the range bounds
                // truncated to int.
                bleDevice.setLevel(slopeToLevel(slope,(int)mMinLevel,(int)mMaxLevel));
                Log.i("GREGFS", "SEND SLOPE "+slope+" TO LEVEL");
                return;
            }
        } else {
            Log.i("GREGFS", "RETURNNNN "+String.valueOf(slope == mLastTargetSlope));
        }
    }

    /**
     * Needs a connected bleDevice. The value is clamped to the device's level bounds and
     * truncated: with bounds 1 to 24, a value of 30.5 sends 24.
     */
    public void setResistanceLevel(float newValue){

        Log.w("landavio", "set level to "+newValue);

        if (newValue > bleDevice.param.maxLevel)
            newValue = bleDevice.param.maxLevel;
        if (newValue < bleDevice.param.minLevel)
            newValue = bleDevice.param.minLevel;

        float slope = newValue;

        bleDevice.setLevel((int) slope);
    }

    /**
     * Works like setResistanceLevel, but against the incline bounds and sent with setIncline.
     */
    public void setInclineLevel(float newValue) {
        Log.w("landavio", "set level to "+newValue);

        if (newValue > bleDevice.param.maxIncline)
            newValue = bleDevice.param.maxIncline;
        if (newValue < bleDevice.param.minIncline)
            newValue = bleDevice.param.minIncline;

        float slope = newValue;

        bleDevice.setIncline((int) slope);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        stopData();
        stop();
        // The device and manager links close 500 ms after the loop is cancelled and the device
        // stopped. new Handler() binds to the calling thread's Looper, so disconnect must be
        // called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bleDevice != null) {
                    bleDevice.disconnect();
                }
                if(bleManager != null) {
                    bleManager.disconnect();
                }
            }
        }, 500);
    }

    @Override
    public void resume() {}
}
