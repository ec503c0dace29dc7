/*
 * Drives a fitness machine over Bluetooth LE using five-byte command frames whose last byte is the
 * low eight bits of the sum of the others. After services are discovered it picks the write and
 * notify characteristics and sends a weight frame. The first successful write starts a one-second
 * loop, and the reply to the weight frame lets that loop begin sending resistance frames.
 * Notifications are routed by their first byte to parseDeviceInfo or parseDeviceData, which fill
 * shared fields such as speed, cadence, pulse and limits. The loop reads those fields, adds up
 * distance and reports them each second, with mType selecting treadmill, rowing or other handling.
 */
package com.jalrilia.equipmentbranddelightech.ble;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBLEDelightech extends EquipmentBLE {
    protected final UUID SERVICE_PRIMARY = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    protected final UUID CHARACTERISTIC_FFF1 = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    protected final UUID CHARACTERISTIC_FFF2 = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
    /**
     * Command code for a resistance frame; replies start with the same byte, and onDataChanged
     * uses that to route them to parseDeviceData.
     */
    private final byte sendResistanceLevel = 0x20;
    /**
     * Command code for the weight frame sent after discovery; a reply starting with it carries the
     * device limits read by parseDeviceInfo.
     */
    private final byte sendWeight = 0x40;
    private int currentDistance;
    private int currentPower;
    private int currentPulse;
    private int currentCadence;
    private float currentSpeed = 0;
    private int currentIncline = -1;
    private int previousDistance = -1;
    private int inactivityCount = 0;
    private UUID characteristicWrite;
    private UUID characteristicNotify;
    private int minResistance;
    private int maxResistance;
    private boolean isMetric;
    private long previousTimeStamp = -1;
    private long lastTimeData = -1;
    /**
     * Metres added up by onDataLoop from the current speed and reset by readyToStart; this, not
     * the device distance, is the distance that gets reported.
     */
    private float calculatedDistance;
    private int maxIncline;
    private int minIncline;
    /**
     * A value of -1 means no explicit level, so sendResistance maps the target slope to a level
     * instead.
     */
    private int targetLevel = -1;
    private boolean currentSafeKeyPresent = true;
    private TreadmillMode currentMode = TreadmillMode.NONE;
    /**
     * Lets only the first successful write after a discovery start the loop; onServicesDiscovered
     * resets it.
     */
    private boolean startDataStarted;
    /**
     * Single-thread executor for the data loop; onRemove shuts it down and startData creates a new
     * one if it finds it shut down.
     */
    private ScheduledExecutorService dataLoop = Executors.newScheduledThreadPool(1);
    private ScheduledFuture dataFuture;
    /**
     * Set by the weight reply; until then the loop sends no resistance frames.
     */
    private boolean deviceInfoReceived = false;

    public EquipmentBLEDelightech(Context context, String macAddress) {
        super(context, macAddress);
    }

    @Override
    public void readyToStart() {
        super.readyToStart();
        // Distance restarts at zero for each session, and onDataLoop adds to it every tick.
        calculatedDistance = 0;
    }

    @Override
    public void onRemove() {
        // The running task is cancelled before the executor is shut down; startData can rebuild
        // the executor later.
        stopData();
        dataLoop.shutdownNow();
        super.onRemove();
    }

    /**
     * Cancels any earlier task so only one loop runs, then schedules onDataLoop at once and every
     * second after that.
     */
    protected void startData() {
        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }

        if (dataLoop.isShutdown()) {
            dataLoop = Executors.newScheduledThreadPool(1);
        }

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
        Log.d("TOMLIGHTECH", "on data loop");
        // Whole seconds from the monotonic clock, used only for comparison with lastTimeData.
        long timeStamp = System.nanoTime() / 1000000000;

        // No resistance frames are sent until the weight reply has supplied the device limits used
        // for clamping and mapping.
        if (deviceInfoReceived) {
            sendResistance();
        }

        isStaleBikePower = false;
        getCurrentSlopeCoefficient(mTargetSlope);

        SlopeCoefficient slopeCoefficient = null;

        if (mSlopeCoefficient != null) {
            slopeCoefficient = this.mSlopeCoefficient.get(mCurrentSlopeCoefficient);
        }

        // With a slope coefficient, power is computed from cadence as A times cadence squared plus
        // B times cadence, cast to short; A 0.02, B 1.5 and cadence 80 give 128 + 120 = 248. This
        // replaces the power parsed from the device.
        if (slopeCoefficient != null) {

            currentPower =
                    (short)(
                        slopeCoefficient.getA() * Math.pow(currentCadence, 2) + slopeCoefficient.getB() * currentCadence
                    );
        }

        // Bikes judge freshness by power and other types by speed; a tick without it flags the
        // data as stale once the clock has reached the last tick that had data.
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE) {
            if (currentPower > 0) {
                lastTimeData = timeStamp;
            }
            else {
                if (timeStamp >= lastTimeData && mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                    isStaleBikePower = true;
                }
            }
        }
        else if (currentSpeed > 0) {
            lastTimeData = timeStamp;
        }
        else {
            if (timeStamp >= lastTimeData) {
                isStaleBikePower = true;
            }
        }

        // Speed is in km/h and each tick is about one second, so speed / 3.6 adds the metres
        // covered: 18 km/h adds 5 m per tick.
        if (currentSpeed > 0) {
            calculatedDistance += currentSpeed / 3.6f;
        }

        // Distance, pulse and speed go out every tick; unused slots get -1, and rowing machines
        // report power as -1.
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            super.onTreadmillUpdate((short)-1, calculatedDistance, -1, currentPulse, currentSpeed, -1);
        }
        else {
            super.onEquipmentUpdate(
                (short)-1,
                calculatedDistance,
                -1,
                currentPulse,
                currentCadence,
                currentSpeed,
                mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE ? (short)-1 : (short)currentPower
            );
        }
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        super.onServicesDiscovered(gattServices);

        //start to send
        mBLEManager.setCommunicationService(SERVICE_PRIMARY);

        // Reset so the first successful write after this discovery starts the data loop again.
        startDataStarted = false;

        // FFF1 is preferred over FFF2 for both writing and notifications; if neither qualifies,
        // the field keeps its earlier value.
        if (mBLEManager.isWriteCharacteristic(CHARACTERISTIC_FFF1)) {
            Log.w("BENFTMS", "Caractérisitique 1 ");
            characteristicWrite = CHARACTERISTIC_FFF1;
        }
        else if (mBLEManager.isWriteCharacteristic(CHARACTERISTIC_FFF2)) {
            Log.w("BENFTMS", "Caractérisitique 2");
            characteristicWrite = CHARACTERISTIC_FFF2;
        }

        if (mBLEManager.isNotifyOrIndicateCharacteristic(CHARACTERISTIC_FFF1)) {
            characteristicNotify = CHARACTERISTIC_FFF1;
        }
        else if(mBLEManager.isNotifyOrIndicateCharacteristic(CHARACTERISTIC_FFF2)) {
            characteristicNotify = CHARACTERISTIC_FFF2;
        }

        // The weight frame holds the weight in pounds split into high and low bytes, a time byte
        // of 10, and a checksum made of the low eight bits of the byte sum. The acknowledgement of
        // this write starts the loop, and the device's reply sets deviceInfoReceived.
        if (characteristicWrite != null) {
            deviceInfoReceived = false;

            mBLEManager.setCharacteristicWrite(characteristicWrite);
            byte bCommand = sendWeight;
            byte bWeightMSB = (byte)((UnitHelper.kgToLb(10)) >> 8);
            byte bWeightLSB = (byte)((UnitHelper.kgToLb(10)) & 0xFF);
            byte bTimeMin = 10;

            byte bChecksum = (byte)((bCommand + bWeightMSB + bWeightLSB + bTimeMin) & 0xFF);
            Log.w("BENFTMS", "On est dans onServiceDiscovered et check sum = " + bChecksum);
            mBLEManager.writeData(new byte[] { bCommand, bWeightMSB, bWeightLSB, bTimeMin, bChecksum });
        }
    }

    @Override
    public void onDataChanged(UUID characteristic, byte[] data) {
        super.onDataChanged(characteristic, data);
        // Empty notifications are ignored; the first byte names the command the frame answers.
        if (data.length < 1) {
            return;
        }

        byte response = data[0];
        if (response == sendWeight) {
            Log.e("BENFTMS", "Send weight response");
            deviceInfoReceived = true;
            parseDeviceInfo(data);
        }
        else if (response == sendResistanceLevel) {
            Log.e("BENFTMS", "Send resistance level response");

            parseDeviceData(data);
        }
        else {
            Log.e("BENFTMS", "Other response");
        }
    }

    @Override
    public void onDataWrite(UUID characteristic, boolean success) {
        super.onDataWrite(characteristic, success);
        Log.i("BENFTMS", "On write : " + characteristic + ". Success ? " + success);

        // Only a successful write to the chosen characteristic counts, and the flag stops repeated
        // acknowledgements from restarting the loop.
        if (characteristicWrite.equals(characteristic) && success) {
            if (!startDataStarted) {
                startDataStarted = true;
                startData();
            }
        }
    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);
        if (feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }

    @Override
    public void setLevel(float level) {
        super.setLevel(level);
        // The level is truncated and clamped to the limits from parseDeviceInfo; with resistance 1
        // to 16, a level of 20 becomes 16 and 0 becomes 1. Before those limits arrive both are 0,
        // so every level clamps to 0.
        targetLevel = (int)level;

        // Apply min level/incline
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            if (targetLevel < minIncline) {
                targetLevel = minIncline;
            }
            else if (targetLevel > maxIncline) {
                targetLevel = maxIncline;
            }
        }
        else {
            if (targetLevel < minResistance) {
                targetLevel = minResistance;
            }
            else if (targetLevel > maxResistance) {
                targetLevel = maxResistance;
            }
        }
    }

    /**
     * Treadmill state decoded from the mode byte; sendResistance sends a pause frame unless the
     * state is RUNNING.
     */
    private enum TreadmillMode {
        NONE,
        RUNNING,
        PAUSE,
        STOP,
    }


    /**
     * Reply to the weight frame, which must hold at least 9 bytes; byte 1 equal to 0x04 sets
     * metric units. Treadmills take max and min incline from bytes 5 and 6 as signed values. Other
     * types take unsigned resistance limits from bytes 3 and 4 and publish them as mMaxLevel and
     * mMinLevel.
     */
    private void parseDeviceInfo(byte[] data) {
        if (data.length < 9) {
            return;
        }

        isMetric = data[1] == 0x04;

        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            maxIncline = data[5] ;

            Log.d("TOMLIGHTECH", "max incline " + maxIncline);
            minIncline = data[6] ;
        }
        else {
            maxResistance = 0x00FF & data[3];
            minResistance = 0x00FF & data[4];

            mMaxLevel = maxResistance;
            mMinLevel = minResistance;
        }
    }

    /**
     * Data frames must hold at least 12 bytes, since bytes up to index 10 are read.
     */
    private void parseDeviceData(byte[] data) {
        if (data.length < 12) {
            return;
        }

        byte mode = data[9]; // mode byte

        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
            // The mode bits are read only when bit 0x80 is set, and the checks run in order so
            // later ones win: 0x81 gives RUNNING, 0x83 PAUSE and 0x80 STOP.
            if ((mode & 0x80) == 0x80) {

                if ((mode & 0x01) == 0x01) {
                    currentMode = TreadmillMode.RUNNING;
                }
                if ((mode & 0x02) == 0x02) {
                    currentMode = TreadmillMode.PAUSE;
                }
                if ((mode & 0x03) == 0x00) {
                    currentMode = TreadmillMode.STOP;
                }
            }
        }

        byte status = data[1]; // status byte

        float distance = -1;
        try {

            // Each two-byte value is read as decimal digits: the bytes are printed as hex and then
            // parsed in base ten, so 0x01 0x25 gives 125. Any nibble above 9 throws, and the old
            // value is kept. Here 125 becomes 12.5, or 1.25 when status bit 0x80 is clear.
            String hexDistance = String.format("%02X", (0xFF & data[4])) + String.format("%02X", (0xFF & data[5]));
            Integer newDistance = Integer.valueOf(hexDistance);

            distance = newDistance / 10.0f;

            Log.e("TOMLIGHTECH", "parse data distance " + distance);
            if ((status & 0x80) != 0x80) {
                distance /= 10.0f;
            }

            if (!isMetric) {
                currentDistance = (int)UnitHelper.milesToKilometers(distance);
            }
            else {
                currentDistance = (int)distance;
            }

            // Rowing machines use the decoded value times 1000 with no unit conversion, and
            // calculateSpeed treats the result as metres.
            if (mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                currentDistance = (int)(distance * 1000);
                Log.d("TOMLIGHTECH", "DISTANCE NEW M " + currentDistance);
            }

        } catch (NumberFormatException e) {
            Log.e("KINO", "Error value speed " + e.getMessage());
        }

        // Status bit 0x10 means bytes 2 and 3 hold cadence; otherwise they hold speed in tenths.
        if ((status & 0x10) == 0x10) {
            // Parse the cadence value
            try {

                String hexCadence = String.format("%02X", (0xFF & data[2])) + String.format("%02X", (0xFF & data[3]));
                Integer newCadence = Integer.valueOf(hexCadence);
                currentCadence = newCadence;
            } catch (NumberFormatException e) {
                Log.e("KINO", "Error value speed " + e.getMessage());
            }
        }
        else {
            // Bit 0x40 reports the safety key. A treadmill's speed is taken only while the key is
            // present and the mode is RUNNING; otherwise speed and cadence drop to 0 and the mode
            // becomes PAUSE. Other types always parse speed.
            currentSafeKeyPresent = (status & 0x40) == 0x40;

            try {
                if (currentSafeKeyPresent && currentMode == TreadmillMode.RUNNING || mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {

                    String hexSpeed = String.format("%02X", (0xFF & data[2])) + String.format("%02X", (0xFF & data[3]));
                    Integer newSpeed = Integer.valueOf(hexSpeed);

                    float tmpSpeed = newSpeed / 10.0f;
                    Log.d("TOMLIGHTECH", "received speed  = " + tmpSpeed);

                    // Rowing machines ignore this reading and derive speed from distance below;
                    // imperial readings are converted from mph.
                    if (mType != Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {

                        if (!isMetric) {
                            currentSpeed = (float)UnitHelper.mphToKmh(tmpSpeed);
                        }
                        else {
                            currentSpeed = tmpSpeed;
                        }
                    }
                }
                else {
                    Log.e("TOMLIGHTECH", "SAFETY KEY IS MISSING!!! STOP SPEED!");
                    currentSpeed = 0;
                    currentCadence = 0;
                    currentMode = TreadmillMode.PAUSE;
                }
            } catch (NumberFormatException e) {
                Log.e("KINO", "Error value speed " + e.getMessage());
            }

            if (mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                // Derive the speed from the distance change
                currentSpeed = calculateSpeed();
                Log.i("TOMLIGHTECH", "speed new : " + currentSpeed);
            }
        }

        // Pulse = byte 8
        currentPulse = 0x00FF & data[8];

        try {

            // Bytes 9 and 10 are read in the same decimal way into currentPower, and byte 9 is
            // also the mode byte read above. onDataLoop overwrites this value every tick when a
            // slope coefficient exists.
            String hexCalories = String.format("%02X", (0xFF & data[9])) + String.format("%02X", (0xFF & data[10]));
            Integer newCalorie = Integer.valueOf(hexCalories);

            currentPower = newCalorie;

        } catch (NumberFormatException e) {
            Log.e("KINO", "Error value speed " + e.getMessage());
        }
    }

    /**
     * The frame is command, mode, data1, data2 and checksum; for a bike at level 5 it is 0x20, 1,
     * 5, 0 with checksum 0x26.
     */
    private void sendResistance() {
        if (characteristicWrite != null) {
            mBLEManager.setCharacteristicWrite(characteristicWrite);

            byte command = sendResistanceLevel;
            byte mode = 1;
            byte data1 = 0;
            byte data2 = 0;

            if (mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                // A targetLevel of -1 or below means no level was set, so the target slope is
                // mapped into the resistance range.
                data1 = (byte)(targetLevel <= -1 ? slopeToLevel(mTargetSlope, minResistance, maxResistance) : targetLevel);
            }

            Log.d("BENFTMS", "mtype " + mType);
            if (mType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                data1 = (byte)10;

                // Mode 2 is sent while the treadmill is not running or its key is missing.
                if (currentMode != TreadmillMode.RUNNING || !currentSafeKeyPresent) {
                    // Not running, send a pause command instead
                    mode = 2;
                }
                else {
                    mode = 1;
                    // Speed goes out in tenths in a single byte, so 8.5 km/h is sent as 85.
                    // Incline is the target slope truncated, set to 0 when negative and capped at
                    // maxIncline.
                    if (currentSpeed > 0) {
                        data1 = (byte)((int)(currentSpeed * 10) & 0xFF);
                    }
                    data2 = mTargetSlope >= 0 ? (byte)mTargetSlope : 0;
                    if (mTargetSlope > maxIncline) {
                        data2 = (byte)maxIncline;
                    }
                }

                Log.d("BENFTMS", "send speed : " + currentSpeed);
            }

            byte checkSum = (byte)((command + mode + data1 + data2) & 0xFF);

            // Checksum: lower eight bits of the sum of bytes 1 to 4
            mBLEManager.writeData(new byte[] { command, mode, data1, data2, checkSum });
        }
    }

    private void setSlope() {
    }

    /**
     * Rowing speed comes from the change in distance between data frames. The first frame, and any
     * frame with unchanged distance, counts as inactive; the last speed holds for 8 such frames in
     * a row and then drops to 0. Otherwise speed is metres over elapsed seconds times 3.6: 20 m
     * over 4 s gives 18 km/h, and a negative change gives 0.
     */
    private float calculateSpeed() {
        Log.w("TOMLIGHTECH", "calculate speed last distance " + previousDistance + " new distance " + currentDistance + " current speed " + currentSpeed);

        if (currentDistance == previousDistance || previousTimeStamp == -1) {

            if (++inactivityCount <= 8) {
                // Maintain the previous speed for a few iterations
            }
            else {

                currentSpeed = 0;
            }
            Log.d("TOMLIGHTECH", "premier if current speed " + currentSpeed);
        } else {
            Log.d("TOMLIGHTECH", "ELSE " + currentSpeed);
            inactivityCount = 0;

            if (previousDistance != -1) {
                Log.e("TOMLIGHTECH", " current " + currentDistance + " - previous " + previousDistance + " / sec : " + (System.currentTimeMillis() / 1000 - previousTimeStamp));
                Log.e("TOMLIGHTECH", "previous " + previousTimeStamp + " new " + (System.currentTimeMillis() / 1000));

                final float tempSpeed = (float)((currentDistance - previousDistance) / ((double)System.currentTimeMillis() / 1000 - previousTimeStamp));

                currentSpeed = (float)((tempSpeed < 0 ? 0 : tempSpeed) * 3.6);
                previousTimeStamp = System.currentTimeMillis() / 1000;
                Log.d("TOMLIGHTECH", "new current speed " + currentSpeed);
            }
        }
        previousDistance = currentDistance;

        // The timestamp is seeded on the first call and afterwards moves only when a speed is
        // computed.
        if (previousTimeStamp == -1) {
            previousTimeStamp = System.currentTimeMillis() / 1000;
        }

        Log.w("TOMLIGHTECH", "return new speed " + currentSpeed);
        return currentSpeed;
    }
}
