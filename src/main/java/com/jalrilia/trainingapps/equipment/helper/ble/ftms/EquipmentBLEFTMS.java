/*
 * Base class for FTMS fitness machines over BLE. It holds the latest speed, cadence, power, heart
 * rate and requested slope, which subclasses decode from notifications or set through
 * sendTrackResistance. When services are discovered it selects the control point, writes the
 * request-control op code and starts a one-thread loop that runs every second. Each tick adds
 * distance from speed, zeroes rowing values after six idle seconds and passes everything to the
 * parent's treadmill or equipment update. Removing the equipment cancels the loop.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ftms;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBLEFTMS extends EquipmentBLE {

    final UUID CHARACTERISTIC_ROWING_MACHINE_DATA = UUID.fromString("");
    final UUID CHARACTERISTIC_INDOOR_BIKE_DATA = UUID.fromString("");
    final UUID CHARACTERISTIC_TREADMILL_DATA = UUID.fromString("");
    final UUID CHARACTERISTIC_ELLIPTICAL_DATA = UUID.fromString("");
    final UUID CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT = UUID.fromString("");
    final UUID CHARACTERISTIC_MACHINE_STATUS = UUID.fromString("");
    final UUID CHARACTERISTIC_SUPPORTED_INCLINATION_RANGE = UUID.fromString("");
    final UUID CHARACTERISTIC_RSC_MEASUREMENT = UUID.fromString("");

    final byte OP_CODE_REQUEST_CONTROL = 0;
    final byte OP_CODE_START_OR_RESUME_TRAINING = 7;
    final byte OP_CODE_STOP_OR_PAUSE_TRAINING = 8;
    final byte OP_CODE_TRACK_RESISTANCE = 17;
    final byte OP_CODE_SEND_INCLINE = 3;
    final byte OP_CODE_PARAM_STOP = 1;
    /**
     * Control point responses begin with this byte, followed by the request op code and a result
     * byte, which the subclasses check in that order.
     */
    final byte OP_CODE_RESPONSE_OP_CODE = (byte) 0x80;

    final byte OP_CODE_RESULT_RESERVED = 0;
    final byte OP_CODE_RESULT_SUCCESS = 1;
    final byte OP_CODE_RESULT_NOT_SUPPORTED = 2;
    final byte OP_CODE_RESULT_INVALID_PARAMETER = 3;
    final byte OP_CODE_RESULT_OPERATION_FAILED = 4;
    final byte OP_CODE_RESULT_NOT_PERMITTED = 5;

    private final UUID SERVICE_FTMS = UUID.fromString("");
    private final UUID SERVICE_SPEED_CADENCE = UUID.fromString("");
    private final byte OP_CODE_TARGET_POWER = 5;
    private final byte OP_CODE_PARAM_PAUSE = 2;
    /**
     * Metres added by onDataLoop and reset to zero by readyToStart.
     */
    private float mCalculatedDistance;
    protected float mCurrentSpeed;
    /**
     * Stays -1 until a subclass decodes a cadence or the rowing idle check zeroes it.
     */
    int mCurrentCadence = -1;
    float mCurrentIncline;
    int mCurrentPower;
    int mCurrentHeartRate;
    float minIncline;
    float maxIncline;
    /**
     * Handle to the repeating tick. It is null whenever no loop is scheduled.
     */
    private ScheduledFuture mDataFuture;
    private ScheduledExecutorService mDataLoop;
    /**
     * Whole seconds at the last tick that saw positive power, or -1 before the first.
     */
    private long mLastTimeData = -1;
    /**
     * Set when a start must be retried once a stop has succeeded. The subclass stop-success
     * handler clears it.
     */
    boolean mShouldStartAfterStop;

    int previousStrokes = 0;
    /**
     * Written by the rowing decoder and compared with previousStrokes on each tick.
     */
    int currentStrokes = 0;
    int secondsWith0Strokes = 0;

    EquipmentBLEFTMS (Context context, String address) {
        super(context, address);
        // A single thread means ticks run one at a time on the same thread.
        mDataLoop = Executors.newScheduledThreadPool(1);
    }

    @Override
    public void readyToStart() {
        super.readyToStart();
        mCalculatedDistance = 0;
    }

    @Override
    public void onRemove() {
        // The loop is stopped before the parent teardown so no tick runs against a removed device.
        stopData();
        super.onRemove();
    }


    protected void startData() {
        // Cancelling first means repeated service discovery replaces the loop instead of adding a
        // second one.
        stopData();
        mDataFuture = mDataLoop.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                onDataLoop();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void stopData() {
        if (mDataFuture != null) {
            // Passing true interrupts a tick that is already running.
            mDataFuture.cancel(true);
            mDataFuture = null;
        }
    }

    public void onDataLoop() {
        Log.w("", "onDataLoop");
        // nanoTime is monotonic, so dividing by 10^9 gives whole seconds that never go backwards.
        long newTime = System.nanoTime() / 1000000000;
        isStaleBikePower = false;
        // Treadmills substitute -1, so they never count as having power. On a bike, zero power on
        // a tick raises isStaleBikePower.
        if ((mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL ? -1 : mCurrentPower) > 0) {
            mLastTimeData = newTime;
        } else if (newTime >= mLastTimeData) {
            if (mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                isStaleBikePower = true;
            }
        }

        // speed is in km/h and the loop runs once per second, so this adds metres
        if (mCurrentSpeed > 0) {
            // Example: 36 km/h adds 10 m per tick.
            mCalculatedDistance += mCurrentSpeed / 3.6f;
        }

        // The stroke count staying unchanged for six ticks in a row zeroes the values on the sixth
        // tick. Any change in the count resets the counter.
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
            if(currentStrokes == previousStrokes) {
                secondsWith0Strokes++;
                if(secondsWith0Strokes >= 6) {
                    mCurrentCadence = 0;
                    mCurrentSpeed = 0;
                    mCurrentPower = 0;
                }
            } else {
                secondsWith0Strokes = 0;
            }
            previousStrokes = currentStrokes;
        }



        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // Treadmills get the last requested slope in this call. The other type passes -1.0f in
            // the slope slot.
            super.onTreadmillUpdate((short)-1, mCalculatedDistance, setSlope, mCurrentHeartRate, mCurrentSpeed, mCurrentCadence);
        } else {
            super.onEquipmentUpdate((short) -1, mCalculatedDistance, -1.0f, mCurrentHeartRate,mCurrentCadence, mCurrentSpeed, (short) mCurrentPower);
        }
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        super.onServicesDiscovered(gattServices);

        Log.d("", "onServicesDiscovered");

        mBLEManager.setCommunicationService(SERVICE_SPEED_CADENCE);
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_RSC_MEASUREMENT);

        mBLEManager.setCommunicationService(SERVICE_FTMS);
        // The FTMS control point is selected last, before the request-control byte is written. The
        // subclasses handle the response to that byte.
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
        mBLEManager.writeData(new byte[] {0x00});

        // The loop starts only after discovery, so ticks run once a device is connected.
        startData();



    }

    @Override
    public void onDataChanged(UUID characteristic, byte[] data) {
        super.onDataChanged(characteristic, data);
    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);

        if (feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }


    private void setSlope() {
        // An unchanged target is skipped, so repeated slope messages do not resend the same
        // command.
        if (mTargetSlope == mLastTargetSlope) {
            return;
        }
        sendTrackResistance(mTargetSlope);
    }


    /**
     * The last slope passed to sendTrackResistance. It is reported on every treadmill tick.
     */
    private float setSlope;

    /**
     * The base method only records the slope. The subclasses call it and then write the command to
     * the device.
     */
    public void sendTrackResistance(float slope) {
        setSlope = slope;
    }

    @Override
    public void setLevel(float level) {
        Log.d("GREGFTMS", "level sent : " + level);
        super.setLevel(level);
        // Example: level 0.5 gives slope 8, which is sent only if it differs from the last target.
        float slope = level*16;

        if (slope != mLastTargetSlope) {
            Log.d("GREGFTMS", "level grade : " + slope);
            sendTrackResistance(slope);
        }
    }


    @Override
    public void setPowerTarget(float powerTarget) {
        super.setPowerTarget(powerTarget);
        int perc = (int)powerTarget;
        // The power is truncated and split little-endian. For example, 300 W gives low byte 44 and
        // high byte 1, sent after op code 5.
        int perc_low = perc%256;
        int perc_high = (perc-perc_low)/256;
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FITNESS_MACHINE_CONTROL_POINT);
        mBLEManager.writeData(new byte[] {OP_CODE_TARGET_POWER, (byte)perc_low, (byte)perc_high});
    }

    @Override
    public void onTrainingStopped() {
        super.onTrainingStopped();
        if (mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // In brake mode, every type except treadmills gets the default slope 5 when training
            // stops.
            if (mDeviceMode == Equipment.DEVICE_MODE.BRAKE) {
                sendTrackResistance(5);
            }
        }
    }

    public float getmCurrentIncline() {
        return mCurrentIncline;
    }
}
