/*
 * Turns notifications from a cycling power sensor, a speed-cadence sensor and a heart-rate sensor
 * into one equipment update per second. onServicesDiscovered registers the three measurement
 * characteristics and starts a single-thread scheduled loop. onDataChanged routes each
 * notification to a parser that updates shared fields: speed, power, cadence, heart rate and the
 * last wheel and crank counters. Every second, onDataLoop reads those fields, adds to the
 * distance, flags stale power and pushes the values through onEquipmentUpdate. The power packet
 * supplies speed and cadence only until a speed-cadence packet sets isSpeed or isCadence.
 * Disconnect, device loss and removal each cancel the loop.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kettler;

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

public class EquipmentBLEKettlerPowerSensorOpt extends EquipmentBLE {

    protected final UUID SERVICE_CYCLING_POWER = UUID.fromString("00001818-0000-1000-8000-00805F9B34FB");
    protected final UUID CHARACTERISTIC_POWER_MEASUREMENT = UUID.fromString("00002A63-0000-1000-8000-00805F9B34FB");
    protected final UUID SERVICE_CYCLING_SPEED_CADENCE= UUID.fromString("00001816-0000-1000-8000-00805F9B34FB");
    protected final UUID CHARACTERISTIC_CSC_MEASUREMENT = UUID.fromString("00002A5B-0000-1000-8000-00805F9B34FB");
    protected final UUID SERVICE_HEART_RATE = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    protected final UUID CHARACTERISTIC_HR_MEASUREMENT = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB");

    /**
     * Single-thread scheduler that drives onDataLoop; onRemove shuts it down, after which
     * startData can no longer schedule on it.
     */
    private ScheduledExecutorService mDataLoop;
    private ScheduledFuture mDataFuture;

    /**
     * Speed in km/h, derived from wheel counters; it is -1 when the latest packet gave no usable
     * time difference.
     */
    private float mCurrentSpeed;
    private int mCurrentPower;
    private int mCurrentCadence;
    private int mCurrentHeartRate;

    /**
     * Distance since readyToStart; only onDataLoop advances it.
     */
    private int mCalculatedDistance;
    private float mCalculatedDistanceExact;

    /**
     * Previous counter and event time, so that each packet's speed or cadence is its difference
     * from the packet before; the speed-cadence parser and the power parser share them.
     */
    private int mLastCrankRevolutionData;
    private int mLastCrankRevolutionEventTime;
    private int mLastWheelRevolutionData;
    private int mLastWheelRevolutionEventTime;

    /**
     * Set once a speed-cadence packet carries wheel or crank data; from then on handlePower stops
     * deriving that value, and nothing in this class clears the flags.
     */
    private boolean isSpeed;
    private boolean isCadence;
    /**
     * False until a first wheel sample exists, so the first packet after service discovery yields
     * speed -1 instead of a difference against old counters.
     */
    private boolean mHasWheelSample;

    /**
     * Second of the last positive power reading; it starts at -1.
     */
    private long mLastTimeData = -1;

    /**
     * Instantiates a new power sensor equipment.
     *
     * @param appContext the app context
     * @param address    the address
     */
    public EquipmentBLEKettlerPowerSensorOpt(Context appContext, String address) {
        super(appContext, address);
        mDataLoop = Executors.newScheduledThreadPool(1);
    }

    @Override
    public void readyToStart() {
        super.readyToStart();
        // Distance restarts at zero for each new start.
        mCalculatedDistance = 0;
        mCalculatedDistanceExact = 0;
    }

    @Override
    public void onRemove() {
        // The loop is cancelled before the executor is shut down and the parent removes the
        // device.
        stopData();
        mDataLoop.shutdownNow();
        super.onRemove();
    }

    protected void startData() {
        // Runs onDataLoop at once and then every second, until stopData cancels the future kept
        // here.
        mDataFuture = mDataLoop.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                onDataLoop();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public void disconnect() {
        Log.w("KEVSITUS", "DISCONNECT");
        stopData();
        super.disconnect();
    }

    private void stopData() {
        Log.wtf("KEVSITUS", "stopData " + mDataFuture);
        // The null check makes repeated calls from disconnect, onDeviceDisconnected and onRemove
        // harmless.
        if (mDataFuture != null) {
            mDataFuture.cancel(true);
            mDataFuture = null;
        }
    }

    public void onDataLoop() {
        // Whole seconds from the monotonic clock.
        long ts = System.nanoTime() / 1000000000;
        isStaleBikePower = false;
        // Power above zero refreshes mLastTimeData. Otherwise mLastTimeData holds an earlier
        // second or -1, so the comparison holds and every type except treadmill is flagged stale
        // for this tick.
        if (mCurrentPower > 0) {
            mLastTimeData = ts;
        } else {
            if (ts >= mLastTimeData && mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                isStaleBikePower = true;
            }
        }

        if (mCurrentSpeed > 0) {
            // This converts km/h to m/s, which over a 1 s tick gives metres; 18 km/h adds 5. The
            // fraction is kept in a float and the reported distance is its whole part.
            mCalculatedDistanceExact += (mCurrentSpeed/3.6f);
            mCalculatedDistance = (int) mCalculatedDistanceExact;
        }
        Log.i("KEVSITUS", "Data is d:" + mCalculatedDistance + " | c:" + mCurrentCadence + " | s:" + mCurrentSpeed + " | p:" + mCurrentPower + " | stale: " + isStaleBikePower);
        // Pushes the latest field values on every tick, whether or not a new packet arrived; the
        // first and third arguments are fixed at -1.
        super.onEquipmentUpdate((short) -1, mCalculatedDistance,-1f, mCurrentHeartRate, mCurrentCadence, mCurrentSpeed, (short) mCurrentPower);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> service) {
        super.onServicesDiscovered(service);
        // Each service is paired with its measurement characteristic in turn: power, then
        // speed-cadence, then heart rate.
        mBLEManager.setCommunicationService(SERVICE_CYCLING_POWER);
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_POWER_MEASUREMENT);

        mBLEManager.setCommunicationService(SERVICE_CYCLING_SPEED_CADENCE);
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_CSC_MEASUREMENT);

        mBLEManager.setCommunicationService(SERVICE_HEART_RATE);
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_HR_MEASUREMENT);

        // Wheel history is dropped on each discovery, and the data loop starts only once services
        // are known.
        mHasWheelSample = false;
        startData();
    }

    @Override
    public void onDataChanged(UUID characteristic, byte[] data) {
        super.onDataChanged(characteristic, data);
        // Routes by characteristic; any other UUID gets only the parent's handling.
        if (CHARACTERISTIC_CSC_MEASUREMENT.equals(characteristic)) {
            handleSpeedCadence(data);
        } else if (CHARACTERISTIC_POWER_MEASUREMENT.equals(characteristic)) {
            handlePower(data);
        } else if (CHARACTERISTIC_HR_MEASUREMENT.equals(characteristic)) {
            handleHeartRate(data);
        }
    }

    private void handlePower(byte[] data) {
        // Cycling power measurement, optionally with wheel and crank data
        if (data.length >= 4) {
            String d = "";
            for (int i = 0; i < data.length; i++) {
                d += Integer.toHexString(data[i]) + " ";
            }
            Log.i("KEVCICLOTTE", "Found data " + d);

            int dataStart = 0;

            int flag = data[dataStart] * 256 + data[dataStart + 1];
            dataStart = 2;
            // Power is the unsigned 16-bit value in bytes 2 and 3, low byte first: bytes 0x2C then
            // 0x01 give 1*256+44 = 300 W.
            mCurrentPower = (data[dataStart + 1] & 0xFF) * 256 + (data[dataStart] & 0xFF);
            dataStart++;

            // Each optional field that the flag marks before the wheel data moves dataStart past
            // it.
            if ((flag & 0x100) == 0x100) {
                dataStart++;
            }
            if ((flag & 0x400) == 0x400) {
                dataStart += 2;
            }
            // Wheel data here is used only while no speed-cadence packet has supplied speed; a
            // packet too short for it returns before any crank parsing.
            if ((flag & 0x1000) == 0x1000 && !isSpeed) {
                Log.i("KEVSITUS", "SPEED FROM POWER");

                dataStart = dataStart + 1 + 3;
                if (data.length <= dataStart + 2) {
                    return;
                }

                // Four-byte cumulative wheel count, read least significant byte first from the
                // four bytes ending at dataStart.
                int wheelRevolutionData = (data[dataStart] & 0xFF) * 256 * 256 * 256 + (data[dataStart - 1] & 0xFF) * 256 * 256 + (data[dataStart - 2] & 0xFF) * 256 + (data[dataStart - 3] & 0xFF);

                dataStart = dataStart + 2;
                int wheelEventTime = (data[dataStart] & 0xFF) * 256 + (data[dataStart - 1] & 0xFF);

                // Event times are 16-bit and wrap around; adding 65536 corrects a negative gap, so
                // a last time of 65000 and a current time of 500 give 1036.
                int timeDiff = wheelEventTime - mLastWheelRevolutionEventTime;
                if (timeDiff < 0) {
                    timeDiff += 65536;
                }

                if (mHasWheelSample && timeDiff > 0) {
                    // The factor 2048 counts event time in 1/2048 s ticks. For example, 2
                    // revolutions with circumference 2100 over 2048 ticks give 2*2100/1000 = 4.2
                    // m/s, times 3.6 = 15.12 km/h.
                    mCurrentSpeed = (float) ((2048 * (wheelRevolutionData - mLastWheelRevolutionData) * mWheelCircumference / 1000f / (timeDiff)) * 3.6);
                } else {
                    // When no time has elapsed, or on the first sample, speed is set to -1.
                    mCurrentSpeed = -1;
                }

                mLastWheelRevolutionData = wheelRevolutionData;
                mLastWheelRevolutionEventTime = wheelEventTime;
                mHasWheelSample = true;
            } else if ((flag & 0x1000) == 0x1000) {
                // When the speed-cadence sensor owns speed, the wheel bytes are still skipped so
                // that the crank fields stay aligned.
                dataStart += 6;
            }

            // Crank data here is used only while no speed-cadence packet has supplied cadence; a
            // packet too short for it is left unparsed.
            if ((flag & 0x2000) == 0x2000 && !isCadence) {
                if (data.length <= dataStart + 4) {
                    return;
                }
                dataStart = dataStart + 2;

                int crankRevolutionData = (data[dataStart] & 0xFF) * 256 + (data[dataStart - 1] & 0xFF);

                dataStart = dataStart + 2;
                int crankEventTime = (data[dataStart] & 0xFF) * 256 + (data[dataStart - 1] & 0xFF);

                int timeDiff = crankEventTime - mLastCrankRevolutionEventTime;
                if (timeDiff < 0) {
                    timeDiff += 65536;
                }

                if (timeDiff > 0) {
                    // Crank times use 1/1024 s ticks, so one revolution over 1024 ticks gives
                    // 1*60*1024/1024 = 60 rpm; integer division truncates.
                    mCurrentCadence = (crankRevolutionData - mLastCrankRevolutionData) * 60 * 1024 / timeDiff;
                } else {
                    mCurrentCadence = -1;
                }

                mLastCrankRevolutionData = crankRevolutionData;
                mLastCrankRevolutionEventTime = crankEventTime;
            }
        }
    }

    private void handleSpeedCadence(byte[] data) {
        //Speed cadence
        if (data.length >= 1) {
            // Flag bit 0 marks wheel data in bytes 1 to 6, and bit 1 marks crank data after it.
            int flag = data[0];
            String d = "";
            for (int i = 0; i < data.length; i++) {
                d += Integer.toHexString(data[i]) + " ";
            }
            Log.i("KEVCICLOTTE", "Found SPEEDCADENCE " + d);

            // Index of the last byte read so far
            int dataStart = 0;

            if ((flag & 0x01) == 0x01) {
                if (!isSpeed) {
                    isSpeed = true;
                }

                Log.i("KEVSITUS", "SPEED FROM SC");

                // Needs seven bytes: the flag plus four count bytes and two time bytes.
                if (data.length < 7) {
                    return;
                }

                int wheelRevolutionData = (data[4] & 0xFF) * 256 * 256 * 256 + (data[3] & 0xFF) * 256 * 256 + (data[2] & 0xFF) * 256 + (data[1] & 0xFF);

                int wheelEventTime = (data[6] & 0xFF) * 256 + (data[5] & 0xFF);

                int timeDiff = wheelEventTime - mLastWheelRevolutionEventTime;
                if (timeDiff < 0) {
                    timeDiff += 65536;
                }

                if (mHasWheelSample && timeDiff > 0) {
                    // Same formula as the power path but with 1/1024 s ticks: 2 revolutions with
                    // circumference 2100 over 1024 ticks give 4.2 m/s, or 15.12 km/h.
                    mCurrentSpeed = (float) ((1024 * (wheelRevolutionData - mLastWheelRevolutionData) * mWheelCircumference / 1000f / (timeDiff)) * 3.6);
                    Log.d("KEVSITUS", mCurrentSpeed + " = ((1024 * (" + wheelRevolutionData + " - " + mLastWheelRevolutionData + ") * " + mWheelCircumference + " * 1000 / (" + timeDiff + ")) * 3.6");
                } else {
                    mCurrentSpeed = -1;
                }

                mLastWheelRevolutionData = wheelRevolutionData;
                mLastWheelRevolutionEventTime = wheelEventTime;
                mHasWheelSample = true;
                // Moves dataStart to the last wheel byte, index 6, so that crank fields start at
                // index 7.
                dataStart += 6;
            }

            if ((flag & 0x02) == 0x02) {
                if (!isCadence) {
                    isCadence = true;
                }

                // Crank data needs four bytes after dataStart: indexes 1 to 4 without wheel data,
                // and 7 to 10 with it.
                if (data.length <= dataStart + 4) {
                    return;
                }

                dataStart = dataStart + 2;

                int crankRevolutionData = (data[dataStart] & 0xFF) * 256 + (data[dataStart - 1] & 0xFF);

                dataStart = dataStart + 2;
                int crankEventTime = (data[dataStart] & 0xFF) * 256 + (data[dataStart - 1] & 0xFF);

                int timeDiff = crankEventTime - mLastCrankRevolutionEventTime;
                if (timeDiff < 0) {
                    timeDiff += 65536;
                }
                if (timeDiff > 0) {
                    mCurrentCadence = (crankRevolutionData - mLastCrankRevolutionData) * 60 * 1024 / timeDiff;
                } else {
                    mCurrentCadence = -1;
                }
                mLastCrankRevolutionData = crankRevolutionData;
                mLastCrankRevolutionEventTime = crankEventTime;
            }
        }
    }

    private void handleHeartRate(byte[] data) {
        String d = "";
        for (int i = 0; i < data.length; i++) {
            d += Integer.toHexString(data[i]) + " ";
        }
        Log.i("KEVCICLOTTE", "Found HR " + d);

        // Bit 0 of the flag byte selects the branch that needs three bytes; otherwise the rate is
        // the unsigned byte at index 1, so 0x00 0x48 gives 72.
        if (data.length >= 1) {
            int flag = data[0];
            if ((flag & 0x01) == 0x01) {
                if (data.length >= 3) {
                    mCurrentHeartRate = (data[2] & 0xFF) * 256 + data[1] & 0xFF;
                }
            } else if (data.length >= 2) {
                mCurrentHeartRate = data[1] & 0xFF;
            }

        }
    }

    @Override
    public void onDeviceDisconnected() {
        Log.e("KEVSITUS", "onDeviceDisconnected");
        // Losing the device stops the loop, so no further updates are pushed from old field
        // values.
        stopData();
        super.onDeviceDisconnected();
    }
}
