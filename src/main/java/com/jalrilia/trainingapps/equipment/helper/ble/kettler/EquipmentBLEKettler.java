/*
 * Connects to a fitness machine over BLE, unlocks it, mirrors its readings into the base equipment
 * and sends it resistance, power and speed targets. Once services are discovered it enables
 * heart-rate notifications and reads a two-byte session value. That value is packed into a 16-byte
 * block, encrypted with AESEncrypt and written back. A successful write marks the equipment
 * connected and reads the level range, then the power range, and only then starts a one-second
 * timer. Notification callbacks store the latest values in fields that the timer thread reads and
 * pushes upward. The wheel, the buttons and the offset methods move a level offset that is added
 * to the slope-derived level and kept within the device range.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.kettler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.jalrilia.api.helper.util.AESEncrypt;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * BLE Class for kettler equipments
 */
public class EquipmentBLEKettler extends EquipmentBLE {

    /**
     * The custom service carries the handshake and control characteristics. The other service is
     * the standard Bluetooth heart rate service, whose notifications are enabled first.
     */
    public final static UUID SERVICE_KETTLER_DEFAULT = UUID.fromString("638AF000-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID SERVICE_KETTLER_HEART_RATE = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");

    /**
     * Written once with the encrypted block. Its write result in onDataWrite decides whether the
     * equipment counts as connected.
     */
    public final static UUID CHARACTERISTIC_KETTLER_WRITE_SECURED_COMMAND = UUID.fromString("638A1105-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID CHARACTERISTIC_KETTLER_READ_SESSION_KEY = UUID.fromString("638A1104-7BDE-3E25-FFC5-9DE9B2A0197A");
    /**
     * Notified with the current level and also written by setSlope and setLevel to command a new
     * level.
     */
    public final static UUID CHARACTERISTIC_NOTIFY_BRAKE_LEVEL = UUID.fromString("638A1001-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID CHARACTERISTIC_NOTIFY_RPM = UUID.fromString("638A1002-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID CHARACTERISTIC_NOTIFY_POWER = UUID.fromString("638A1003-7BDE-3E25-FFC5-9DE9B2A0197A");
    /**
     * Besides notifying speed, it is written by setSpeed with a speed in tenths of km/h for bike
     * types.
     */
    public final static UUID CHARACTERISTIC_NOTIFY_SPEED = UUID.fromString("638A1004-7BDE-3E25-FFC5-9DE9B2A0197A");
    /**
     * Its notifications are only logged, while setPowerTarget writes a little-endian watt target
     * to it.
     */
    public final static UUID CHARACTERISTIC_NOTIFY_POWER_TARGET = UUID.fromString("638A100E-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID CHARACTERISTIC_NOTIFY_SPEED_TARGET = UUID.fromString("638A1005-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID CHARACTERISTIC_NOTIFY_DISTANCE = UUID.fromString("638A1008-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID CHARACTERISTIC_NOTIFY_LEVEL = UUID.fromString("638A1010-7BDE-3E25-FFC5-9DE9B2A0197A");
    public final static UUID CHARACTERISTIC_NOTIFY_IN_POWER_RANGE = UUID.fromString("638A1103-7BDE-3E25-FFC5-9DE9B2A0197A");

    public final static UUID CHARACTERISTIC_NOTIFY_HEART_RATE = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB");

    /**
     * Standard Valid Range descriptor, read once for the level characteristic and once for the
     * power target characteristic, in that order.
     */
    public static final UUID DESCRIPTOR_VALID_RANGE = UUID.fromString("00002906-0000-1000-8000-00805F9B34FB");


    /**
     * One worker thread runs getData. stopGetData shuts this executor down, so startGetData builds
     * a new one before scheduling again.
     */
    private ScheduledExecutorService mDataTimer = Executors.newScheduledThreadPool(1);
    /**
     * Cancelled before each reschedule, so repeated startGetData calls leave at most one repeating
     * task.
     */
    private ScheduledFuture mDataFuture;
    /**
     * Snapshot of the computed distance taken in startTraining.
     */
    private int mDistanceAtStart = 0;

    /**
     * Latest notified values, written on the BLE callback thread and read once a second by
     * getData. mCalculatedDistance is the whole-metre part of mCalculatedDistanceExact.
     */
    private int mCalculatedDistance, mCurrentSpeed, mCurrentRpm, mCurrentWatt, mCurrentPulse, mCurrentLevel, mCurrentDistance;
    private float mCalculatedDistanceExact;
    /**
     * Whole seconds from System.nanoTime at the last tick with power above 5 W, or -1 before any
     * such tick.
     */
    private long mLastTimeData = -1;

    /**
     * Set by the incline offset methods. While it is set, setSlope sends nothing; the timer clears
     * it and then forces a send on its next tick.
     */
    private boolean mKettlerLevelButtonPressed = false;

    /**
     * Constructor
     *
     * @param address
     */
    public EquipmentBLEKettler(Context context, String address) {
        super(context, address);
        Log.d("KEVKETTBLE", "EquipmentBLEKettler");
        // Interval training is switched on for every instance of this equipment.
        setIntervalTrainingEnabled(true);
    }

    @Override
    public void readyToStart() {
        super.readyToStart();
        // Distance, level offset and target slope restart from zero for each session. Clearing
        // mTrainingLaunched lets getData call onStartTraining again at the first real power
        // reading.
        mCalculatedDistance = 0;
        mCalculatedDistanceExact = 0;
        mTrainingLaunched = false;
        mLevelOffset = 0;
        mTargetSlope = 0;
    }

    @Override
    public void startTraining() {
        super.startTraining();
        // Distance keeps growing across sessions until readyToStart, so the value at the start of
        // training is kept here.
        mDistanceAtStart = mCalculatedDistance;
        Log.i("KEVKETDIST", "startTraining distance:" + mDistanceAtStart);
    }

    @Override
    public void onTrainingStopped() {
        super.onTrainingStopped();
        // Sending speed 0 through receive writes a zero speed to the equipment when it is a bike.
        receive(EQUIPMENT_FEATURE.FEATURE_SPEED, 0);
    }

    /**
     * Empty, so a resume request has no effect on this equipment.
     */
    @Override
    public void resume() {
    }

    /**
     * Empty, so a stop request has no effect on this equipment.
     */
    @Override
    public void stop() {
    }

    @Override
    public void connect() {
        super.connect();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // The timer is stopped after the base disconnect, so no more updates are pushed from stale
        // cached values.
        stopGetData();
    }

    @Override
    public void onDeviceConnected(BluetoothDevice devices) {
        super.onDeviceConnected(devices);
    }

    @Override
    public void onEquipmentDisconnected() {
        super.onEquipmentDisconnected();
        // A link drop stops the timer in the same way as a requested disconnect.
        stopGetData();
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> supportedServices) {
        super.onServicesDiscovered(supportedServices);
        Log.d("KEVKETTBLE", "onServicesDiscovered");
        mBLEManager.addDescriptorsForNotification(SERVICE_KETTLER_HEART_RATE);
        mBLEManager.enableDescriptorsNotification();

        mBLEManager.setCommunicationService(SERVICE_KETTLER_DEFAULT);
        // The session value lives on the default service, which is selected as the communication
        // service before the read.
        mBLEManager.setCharacteristicRead(CHARACTERISTIC_KETTLER_READ_SESSION_KEY);
        Log.i("KEVKETTBLE", "readData");
        // The reply arrives in onDataRead, which continues the handshake. Nothing else is written
        // until that reply comes.
        mBLEManager.readData();
    }

    @Override
    public void onDataRead(UUID characteristic, byte[] value) {
        Log.d("KEVKETTBLE", "onDataRead " + characteristic + " " + value.length);
        if (characteristic.equals(CHARACTERISTIC_KETTLER_READ_SESSION_KEY)) {
            // Only a two-byte reply moves the handshake on. Any other length ends it silently, and
            // the equipment is never reported connected.
            if (value.length != 2) {
                return;
            }
            byte v0, v1;
            v0 = value[0];
            v1 = value[1];
            Log.d("KEVKETTBLE", "data is " + v0 + " " + v1);

            String tt = "";
            // The block is 16 bytes, one AES block. Bytes 0 and 1 are fixed at 0 and 1, bytes 2
            // and 3 hold the session bytes in swapped order, and the remaining twelve bytes are
            // 0xff.
            byte[] val = new byte[16];
            val[0] = 0;
            val[1] = 1;
            val[2] = (byte) v1;
            val[3] = (byte) v0;
            val[4] = (byte) 0xff;
            val[5] = (byte) 0xff;
            val[6] = (byte) 0xff;
            val[7] = (byte) 0xff;
            val[8] = (byte) 0xff;
            val[9] = (byte) 0xff;
            val[10] = (byte) 0xff;
            val[11] = (byte) 0xff;
            val[12] = (byte) 0xff;
            val[13] = (byte) 0xff;
            val[14] = (byte) 0xff;
            val[15] = (byte) 0xff;
            // Integer.toHexString sign-extends a negative byte, so 0xff is logged as ffffffff.
            for (int i = 0; i < 16; i++) {
                tt += "[" + i + "]:" + Integer.toHexString(val[i]) + " ";
            }
            Log.d("KEVKETTBLE", "not encoded is " + tt);

            byte[] value64 = null;
            // If encryption throws, value64 stays null and nothing is written. The handshake then
            // stops without reporting connection.
            try {
                value64 = AESEncrypt.encrypt(val);
            } catch (Exception e) {
                Log.e("KEVKETTBLE", e.getMessage());
            }
            if (value64 != null) {
                tt = "";
                for (int i = 0; i < value64.length; i++) {
                    tt += "[" + i + "]:" + Integer.toHexString(value64[i]) + " ";
                }
                Log.d("KEVKETTBLE", "encoded is " + tt);

                // Send the encrypted session key back as the secured command
                {
                    // The write target must be selected before writeData. The result comes back in
                    // onDataWrite.
                    mBLEManager.setCharacteristicWrite(CHARACTERISTIC_KETTLER_WRITE_SECURED_COMMAND);
                    mBLEManager.writeData(value64);
                }
            }
        }
    }

    @Override
    public void onDataWrite(UUID characteristic, boolean success) {
        Log.d("KEVKETTBLE", "onDataWrite " + characteristic + " success: "+success);
        // Only a successful write of the secured command counts. A failed write leaves the
        // equipment unconnected and starts no data timer.
        if (characteristic.equals(CHARACTERISTIC_KETTLER_WRITE_SECURED_COMMAND)) {
            if (success) {
                super.onEquipmentConnected();
                // Starts a chain of two descriptor reads. onDescriptorRead issues the second read
                // after the first answer arrives, so only one read is pending at a time.
                mBLEManager.readDescriptor(CHARACTERISTIC_NOTIFY_BRAKE_LEVEL, DESCRIPTOR_VALID_RANGE);
            }
        }
    }

    @Override
    public void onDescriptorRead(UUID characteristic, UUID descriptor, byte[] value) {
        if (characteristic.equals(CHARACTERISTIC_NOTIFY_BRAKE_LEVEL) && descriptor.equals(DESCRIPTOR_VALID_RANGE)) {
            // Byte 0 is the minimum level and byte 1 the maximum, each read as a signed byte.
            // Every clamp in this class uses these limits.
            mMinLevel = (short) value[0];
            mMaxLevel = (short) value[1];
            mBLEManager.readDescriptor(CHARACTERISTIC_NOTIFY_POWER_TARGET, DESCRIPTOR_VALID_RANGE);
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_POWER_TARGET) && descriptor.equals(DESCRIPTOR_VALID_RANGE)) {
            // Each limit is a little-endian 16-bit watt value. Bytes 2C 01 20 03 give a minimum of
            // 44 + 256 = 300 and a maximum of 32 + 768 = 800.
            mMinPower = (value[0] & 0xFF) + (value[1] & 0xFF) * 256;
            mMaxPower = (value[2] & 0xFF) + (value[3] & 0xFF) * 256;
            // Polling starts only after both ranges are known, so the timer and the clamps never
            // run with unset limits.
            startGetData();
        }
    }

    @Override
    public void onDataChanged(UUID characteristic, byte[] value) {
        Log.i("KEVKETTBLE", "onDataChanged " + characteristic.toString());
        if (characteristic.equals(CHARACTERISTIC_NOTIFY_BRAKE_LEVEL)) {
            if (value.length != 1) {
                return;
            }
            // The level is one unsigned byte. A frame of any other length is ignored and the
            // previous level is kept.
            mCurrentLevel = value[0] & 0xFF;
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_POWER_TARGET)) {
            String ww = "";
            for (int i = 0; i < value.length; i++) {
                ww += "[" + i + "] " + value[i] + " | ";
            }
            Log.i("KEVINTAD", "powertarget: " + ww);
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_RPM)) {
            if (value.length != 2) {
                return;
            }
            int rpmLo = (value[0] & 0xFF);
            int rpm0 = (value[1] & 0xFF);
            // Little-endian cadence in tenths, truncated by integer division. F4 01 is 500, so 50
            // rpm.
            int rpm = (rpm0 * 256 + rpmLo) / 10;
            mCurrentRpm = rpm;
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_POWER)) {
            if (value.length != 2) {
                return;
            }
            int powerLo = (value[0] & 0xFF);
            int powerHi = (value[1] & 0xFF) * 256;
            // Little-endian watts: 2C 01 gives 44 + 256 = 300 W.
            int total = powerHi + powerLo;

            Log.d("KEVRPMK", "powerLo: " + Integer.toHexString(powerLo) + "(" + powerLo + ") - powerHi: " + Integer.toHexString(powerHi) + "(" + powerHi + ") | total: " + total);
            mCurrentWatt = total;
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_SPEED) || characteristic.equals(CHARACTERISTIC_NOTIFY_SPEED_TARGET)) {
            if (value.length != 2) {
                return;
            }
            int speedLo = (value[0] & 0xFF);
            int speedHi = (value[1] & 0xFF) * 256;
            float speed = (speedHi + speedLo) / 10f;
            Log.d("KEVKETEL", "SpeedLo:" + speedLo + " - SpeedHi:" + speedHi + " - Speed:" + speed);
            mCurrentSpeed = (int) speed;
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_DISTANCE)) {
            if (value.length != 4) {
                return;
            }
            byte dist0, dist1, dist2, dist3;
            dist0 = value[0];
            dist1 = value[1];
            dist2 = value[2];
            dist3 = value[3];
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_LEVEL)) {
            // A level frame has six bytes. Byte 0 holds the wheel steps, and bytes 4 and 5 hold
            // the left and right buttons, which are read only when the wheel did not move.
            if (value.length != 6) {
                return;
            }
            int wheel = (value[0] & 0xFF);
            int diff = 0;

            // The offset is added on top of the level the target slope maps to. Each branch below
            // keeps slopeLevel plus offset within the min to max range.
            int slopeLevel = slopeToLevel(mTargetSlope, (int) mMinLevel, (int) mMaxLevel);

            // the wheel was turned
            if (wheel > 0) {

                if (wheel > 128) {
                    // values 128-255 are negative steps
                    diff = wheel - 256;

                    // When the step would go below the minimum, the offset is set so the level
                    // lands exactly on it. With slopeLevel 5, offset 0, min 1 and wheel 250 (-6),
                    // the new level is -1, so the offset becomes 1 - 5 = -4.
                    float newLevel = slopeLevel + mLevelOffset + diff;

                    if (newLevel < mMinLevel) {
                        mLevelOffset = ((mMinLevel - slopeLevel));
                        Log.e("KEVKETTBLE", "newLevel < mMinLevel " + newLevel + " " + mMinLevel + " slopeLevel: " + slopeLevel + " offset:" + mLevelOffset + " " + diff);
                    } else {
                        mLevelOffset += diff;
                        Log.e("KEVKETTBLE", "else -= newLevel < mMinLevel " + newLevel + " " + mMinLevel + " slopeLevel: " + slopeLevel + " offset:" + mLevelOffset + " " + diff);
                    }

                } else {
                    // positive steps
                    diff = 0 + wheel;

                    // With slopeLevel 10, offset 3, max 16 and wheel 5, the new level would be 18,
                    // so the offset becomes 16 - 10 = 6 and the level is pinned at 16.
                    float newLevel = (slopeLevel + mLevelOffset + diff);
                    if (newLevel > mMaxLevel) {
                        mLevelOffset = ((mMaxLevel - slopeLevel));
                        Log.e("KEVKETTBLE", "newLevel > mMaxLevel " + newLevel + " " + mMinLevel + " slopeLevel: " + slopeLevel + " offset:" + mLevelOffset + " " + diff);
                    } else {
                        mLevelOffset += diff;
                        Log.e("KEVKETTBLE", "else += newLevel < mMinLevel " + newLevel + " " + mMinLevel + " slopeLevel: " + slopeLevel + " offset:" + mLevelOffset + " " + diff);
                    }
                }

                Log.w("KEVKETTBLE", "TURNED WHEEL " + diff);
            } else {
                // didnt turn the wheel , check buttons
                // up or down
                int left = (value[4] & 0xFF);
                if (left > 0) {
                    Log.i("KEVKETTSHIFT", "OFFSET BEFORE " + mLevelOffset);
                    Log.d("KEVKETTSHIFT", "LEFT " + left);
                    if (left > 128) {
                        float newLevel = slopeLevel + mLevelOffset - 3;

                        Log.d("KEVKETTSHIFT", "REMOVE 3 newLevel:" + newLevel);

                        if (newLevel < mMinLevel) {
                            mLevelOffset = ((mMinLevel - slopeLevel));
                        } else {
                            mLevelOffset -= 3;
                        }
                        diff = -3;
                    } else {
                        float newLevel = slopeLevel + mLevelOffset + 3;

                        Log.d("KEVKETTSHIFT", "ADD 3 newLevel:" + newLevel);

                        if (newLevel > mMaxLevel) {
                            mLevelOffset = ((mMaxLevel - slopeLevel));
                        } else {
                            mLevelOffset += 3;
                        }
                        diff = 3;
                    }
                    Log.w("KEVKETTSHIFT", "OFFSET AFTER " + mLevelOffset);
                }

                int right = (value[5] & 0xFF);
                if (right > 0) {
                    Log.i("KEVKETTSHIFT", "OFFSET BEFORE " + mLevelOffset);
                    Log.d("KEVKETTSHIFT", "RIGHT " + right);
                    if (right > 128) {
                        float newLevel = slopeLevel + mLevelOffset - 1;
                        Log.d("KEVKETTSHIFT", "REMOVE 1 newLevel:" + newLevel);
                        if (newLevel < mMinLevel) {
                            mLevelOffset = ((mMinLevel - slopeLevel));
                        } else {
                            mLevelOffset -= 1;
                        }
                        diff = -1;
                    } else {
                        float newLevel = slopeLevel + mLevelOffset + 1;
                        Log.d("KEVKETTSHIFT", "ADD 1 newLevel:" + newLevel);
                        if (newLevel > mMaxLevel) {
                            mLevelOffset = ((mMaxLevel - slopeLevel));
                        } else {
                            mLevelOffset += 1;
                        }
                        diff = 1;
                    }
                    Log.w("KEVKETTSHIFT", "OFFSET AFTER " + mLevelOffset);
                }
            }
            // In brake mode the new level is written at once with force, since the target slope
            // itself has not changed. The step is also reported as a ticks change whatever the
            // mode.
            if (diff != 0) {
                if (mDeviceMode == DEVICE_MODE.BRAKE) {
                    setSlope(true);
                }

                onEquipmentChangedFeatureData(EQUIPMENT_FEATURE.FEATURE_TICKS, diff);
            }
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_HEART_RATE)) {
            // Bit 0 of the standard heart rate measurement flags selects the value format. When it
            // is clear, byte 1 is an 8-bit rate; when set, bytes 1 and 2 hold a little-endian
            // 16-bit rate.
            int flag = value[0] & 0xFF;
            if (flag % 2 == 0) {
                mCurrentPulse = value[1] & 0xff;
            } else {
                mCurrentPulse = (value[1] & 0xff) + ((value[2] & 0xff) * 256);
            }
        } else if (characteristic.equals(CHARACTERISTIC_NOTIFY_IN_POWER_RANGE)) {
            int status = value[0] & 0xFF;
            Log.d("KEVKETTBLE", "NOTIFY IN POWER RANGE " + status);
            // Status 0 means the output is inside the power range; any other value means it is
            // outside.
            if (status==0) {
                mIsInPowerRange = true;
            }
            else {
                mIsInPowerRange = false;
            }
        }
    }

    /**
     * Start the timer for obtaining the data from kettler
     */
    private void startGetData() {
        // Cancelling first prevents two tasks from running when the range reads finish more than
        // once.
        if (mDataFuture != null) {
            mDataFuture.cancel(true);
            mDataFuture = null;
        }

        // A shut-down executor rejects new tasks, so one is recreated after stopGetData.
        if (mDataTimer.isShutdown()) {
            mDataTimer = Executors.newScheduledThreadPool(1);
        }
        mDataFuture = mDataTimer.scheduleAtFixedRate(new Runnable() {
            public void run() {
                getData();
                // The flag is cleared before setSlope(true), because setSlope ignores calls while
                // it is set.
                if (mKettlerLevelButtonPressed) {
                    mKettlerLevelButtonPressed = false;
                    setSlope(true);
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Stop the timer for obtaining the data from kettler
     */
    private void stopGetData() {
        if (mDataFuture != null) {
            mDataFuture.cancel(true);
            mDataFuture = null;
        }
        // After shutdown the timer can only run again through startGetData, which builds a new
        // executor.
        mDataTimer.shutdown();
    }

    /**
     * Push the latest Kettler data to the base equipment
     */
    private void getData() {
        int rpm, pulse, watt, level, distance, speed;
        rpm = mCurrentRpm;
        pulse = mCurrentPulse;
        speed = mCurrentSpeed;
        watt = mCurrentWatt;
        // Readings of 5 W or less count as no power. They neither start training nor refresh
        // mLastTimeData.
        if (watt <= 5) {
            watt = 0;
        }
        level = mCurrentLevel;

        // Converted to whole seconds, used only to compare tick times.
        long currentTime = System.nanoTime() / 1000 / 1000 / 1000;

        // check if there is watt , then we started training
        if (watt > 0 && !mTrainingLaunched) {
            super.onStartTraining();
            mTrainingLaunched = true;
        }
        isStaleBikePower = false;
        Log.d("KEVKETDIST", "speed is:" + mCurrentSpeed);

        // With a speed of 0, distance stays the same, so a stopped machine adds nothing.
        if(speed>0) {
            // With a one-second tick, speed / 3.6 is the metres covered, e.g. 23 adds 6.39. The
            // fraction is kept in a float and the reported distance is its whole part.
            mCalculatedDistanceExact += speed / 3.6f;
            mCalculatedDistance = (int) mCalculatedDistanceExact;
        }

        Log.d("KEVKETDIST", "new distance:" + mCalculatedDistance);

        distance = mCalculatedDistance;

        // check if we are stopped
        // no pedaling
        if (watt > 0) {
            // Power marks this tick as live. Without power, a non-treadmill is flagged as having
            // stale bike power; on other ticks the flag was cleared above.
            mLastTimeData = currentTime;
        } else {
            // no power on a non-treadmill equipment, mark bike power as stale
            if (currentTime >= mLastTimeData && mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                isStaleBikePower = true;
            }
        }

        // Sends the cached readings and the computed whole-metre distance upward once a second.
        super.onEquipmentUpdate((short) -1, distance, level, pulse, rpm, speed, (short) watt);
    }

    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value) {
        // The base class sees each value first. A slope change is then turned into a level write
        // and a speed value is written to the equipment.
        super.receive(feature, value);
        if (feature == EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        } else if (feature == EQUIPMENT_FEATURE.FEATURE_SPEED) {
            setSpeed(value);
        }
    }

    /**
     * A non-forced call writes only when the target slope differs from the one last sent.
     */
    private void setSlope() {
        setSlope(false);
    }

    private void setSlope(boolean force) {
        // Forced calls skip the unchanged-slope check but are still held back while the button
        // flag is set.
        if ((mTargetSlope != mLastTargetSlope || force) && !mKettlerLevelButtonPressed) {
            Log.i("KETLEVELBLE", "setSlope " + force + " offset is "+mLevelOffset);
            int level = super.slopeToLevel(mTargetSlope, (int) mMinLevel, (int) mMaxLevel);

            // The offset is applied, then the result is clamped. With range 1 to 16, a mapped
            // level of 14 and an offset of 4, the result 18 is sent as 16.
            mTargetLevel = level + mLevelOffset;

            if (mTargetLevel > mMaxLevel) {
                mTargetLevel = mMaxLevel;
                Log.w("KETLEVELBLE", "targetLevel > maxLevel");
            }
            if (mTargetLevel < mMinLevel) {
                mTargetLevel = mMinLevel;
                Log.w("KETLEVELBLE", "targetLevel < minLevel");
            }
            byte levelByte = (byte) mTargetLevel;
            Log.i("KETLEVELBLE", "Sending slope " + mTargetSlope + " as level " + mTargetLevel + " (level:" + level + " offset:" + mLevelOffset + ") (" + levelByte + ")");
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_NOTIFY_BRAKE_LEVEL);
            mBLEManager.writeData(new byte[]{levelByte});
            // Storing the slope makes the next non-forced call a no-op until the slope changes.
            mLastTargetSlope = mTargetSlope;
        }
    }

    /**
     * Set a new speed value to the equipment
     *
     * @param value
     */
    private void setSpeed(float value) {
        // Only bike types accept a speed command; other types ignore it.
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE) {
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_NOTIFY_SPEED);
            // The speed is encoded as little-endian tenths of km/h. 30.0 becomes 300, giving a low
            // byte of 44 and a high byte of 1; 23.5 becomes 235 with a high byte of 0.
            value *= 10;
            float rest = value % 256;
            byte lowByte = (byte) rest;
            value -= rest;
            value /= 256;
            byte highByte = (byte) value;
            mBLEManager.writeData(new byte[]{lowByte, highByte});
        }
    }

    @Override
    public void setLevel(float level) {
        Log.w("KEVKETTBLE", "SETLEVEL " + level);
        // clamp to max-min
        if (level > mMaxLevel) {
            level = (int) mMaxLevel;
        }
        if (level < mMinLevel) {
            level = (int) mMinLevel;
        }
        mTargetLevel = level;
        byte levelByte = (byte) mTargetLevel;

        Log.d("INCL", "====================================");
        Log.d("INCL", "====================================");
        Log.d("INCL", "Sending LEVEL " + level);
        Log.d("INCL", "====================================");
        Log.d("INCL", "====================================");

        Log.i("KEVKETTBLE", "Sending slope " + mTargetSlope + " as level " + mTargetLevel + " (" + (int) levelByte + ")");
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_NOTIFY_BRAKE_LEVEL);
        mBLEManager.writeData(new byte[]{levelByte});
    }

    @Override
    public void setPowerTarget(float target) {
        Log.e("KEVKETTBLE", "SETPOWER " + target);

        // The target is clamped to the range read from the power target descriptor.
        if (target > mMaxPower) {
            target = mMaxPower;
        }
        if (target < mMinPower) {
            target = mMinPower;
        }
        mTargetPower = target;
        Log.d("KEVINTAD", "SETPOWERTARGET " + target);
        // The mask 255 & lowByte turns the signed low byte back to 0-255 before the high byte is
        // derived. 200 W casts to -56, the mask gives 200 and the high byte is 0; 300 W gives 44
        // and (300 - 44) / 256 = 1.
        byte lowByte = (byte) (target % 256);
        byte highByte = (byte) ((target - (255 & lowByte)) / 256);

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_NOTIFY_POWER_TARGET);
        mBLEManager.writeData(new byte[]{lowByte, highByte});
    }

    @Override
    public void increaseInclineOffset() {
        int targetLevel = super.slopeToLevel(mTargetSlope, (int) mMinLevel, (int) mMaxLevel);

        Log.d("INCL", "increase target=" + targetLevel + " min=" + mMinLevel + " max=" + mMaxLevel + " offset=" + mLevelOffset);

        // The base offset step runs only when the next level stays within the maximum. If the
        // level is still below the minimum, the offset is reset so the level sits at the minimum.
        float newLevel = targetLevel + mLevelOffset + 1;
        if (newLevel <= mMaxLevel) {
            Log.d("INCL", "increasing to " + newLevel);
            super.increaseInclineOffset();
        }
        // still below min level, reset offset
        if (newLevel < mMinLevel) {
            Log.d("INCL", "resetting");
            mLevelOffset = ((mMinLevel - targetLevel));
        }
        // Set whether or not anything changed, so the timer forces a level write on its next tick.
        mKettlerLevelButtonPressed = true;
    }

    @Override
    public void decreaseInclineOffset() {

        int targetLevel = super.slopeToLevel(mTargetSlope, (int) mMinLevel, (int) mMaxLevel);
        Log.d("INCL", "decrease target=" + targetLevel + " min=" + mMinLevel + " max=" + mMaxLevel + " offset=" + mLevelOffset);

        // The mirror of the increase. The base step runs when the level stays at or above the
        // minimum; if it is above the maximum, the offset is reset to the maximum and stepped down
        // once more.
        float newLevel = targetLevel + mLevelOffset - 1;
        if (newLevel >= mMinLevel) {
            Log.d("INCL", "decreasing to " + newLevel);
            super.decreaseInclineOffset();
        }

        // still above max level, reset offset
        if (newLevel > mMaxLevel) {
            Log.d("INCL", "resetting");
            mLevelOffset = ((mMaxLevel - targetLevel));
            super.decreaseInclineOffset();
        }

        mKettlerLevelButtonPressed = true;
    }

    @Override
    public float getSlopeWithOffset() {
        // The last level sent is converted back to a slope, so the user offset and any clamping
        // show up in the returned value.
        return super.levelToSlope(mTargetLevel, (int) mMinLevel, (int) mMaxLevel);
    }

}
