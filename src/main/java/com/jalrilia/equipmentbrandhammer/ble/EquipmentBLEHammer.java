/*
 * Drives an exercise machine over Bluetooth LE for the shared EquipmentBLE base. Once services are
 * found, it selects one notify and one write characteristic. It then either starts the workout or
 * sends the brake/power control mode, and runs a one-second loop that pushes cached speed, power,
 * cadence, heart rate and integrated distance to the base. Notify frames are sorted by their
 * second byte and either update those cached values or drive a small handshake. A switch between
 * BRAKE and TARGET_POWER sets isChangingMode, which holds back level and power commands until a
 * 0xC2 frame arrives.
 */
package com.jalrilia.equipmentbrandhammer.ble;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBLEHammer extends EquipmentBLE {

    /**
     * All traffic uses this service: notify frames arrive on CHARACTERISTIC_NOTIFY, and every
     * command goes to CHARACTERISTIC_WRITE.
     */
    private final UUID SERVICE_PRIMARY = UUID.fromString("");

    private final UUID CHARACTERISTIC_NOTIFY = UUID.fromString("");
    private final UUID CHARACTERISTIC_WRITE = UUID.fromString("");

    /**
     * Last requested control mode, BRAKE until setDeviceMode switches it; it is sent on start and
     * re-sent on 0xC3 frames while a change is pending.
     */
    private Equipment.DEVICE_MODE deviceMode = Equipment.DEVICE_MODE.BRAKE;

    /**
     * minLevel is the low end for slope mapping and maxLevel the top for setLevel; non-rowing
     * machines overwrite both from bytes 8 and 9 of a 0x81 frame.
     */
    private int minLevel = 1;
    private int maxLevel = 40;

    /**
     * Cached values stay -1 until a matching frame arrives; heart rate is only set by rowing
     * frames, so other types report -1.
     */
    private float currentSpeed = -1;
    private int currentPower = -1;
    private int currentCadence = -1;
    private int currentHeartRate = -1;

    private long lastTimeData = -1;

    private ScheduledFuture dataFuture;

    /**
     * isChangingMode runs from a BRAKE/TARGET_POWER switch until a 0xC2 frame on a non-rowing
     * machine; canSendFirstLinkConfirmation turns true on the first 0xC2 frame and is not cleared
     * in this class.
     */
    private boolean isChangingMode = false;
    private boolean canSendFirstLinkConfirmation = false;

    private ScheduledExecutorService dataLoop = Executors.newScheduledThreadPool(1);

    private static final int MAX_LEVEL_VIDEO_MODE = 20;

    private float calculatedDistance;

    public EquipmentBLEHammer(Context context, String deviceAddress) {
        super(context, deviceAddress);
    }

    @Override
    public void onRemove() {
        stopData();
        super.onRemove();
    }

    private void startData() {
        // Rowing machines get a start-workout frame; other machines get the control mode for
        // deviceMode.
        if (mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
            startWorkout();
        } else {
            setControlMode(deviceMode);
        }

        // Cancels any earlier loop so that repeated service discovery leaves only one loop pushing
        // updates.
        stopData();
        dataFuture = dataLoop.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                onDataLoop();
            }
        }, 0, 1, TimeUnit.SECONDS); //Update data each 1sec
    }

    private void stopData() {
        if (dataFuture != null) {
            dataFuture.cancel(true);
            dataFuture = null;
        }
    }

    private void onDataLoop() {

        long currentTimeInSeconds = System.nanoTime() / 1000000000;

        // The stale flag is recomputed each tick: a positive power stamps lastTimeData, and
        // otherwise the flag is set unless the current second is before that stamp (-1 at start).
        isStaleBikePower = false;
        if (currentPower > 0) {
            lastTimeData = currentTimeInSeconds;
        } else if (currentTimeInSeconds >= lastTimeData) {
            // No power sample: mark power as stale.
            isStaleBikePower = true;
        }

       // km/h divided by 3.6 is metres per second, added once per one-second tick, so 36 km/h adds
       // 10 m; this total is not reset in this class.
       if (currentSpeed > 0) calculatedDistance = calculatedDistance + (currentSpeed / 3.6f);

        super.onEquipmentUpdate((short) -1, calculatedDistance, -1f, currentHeartRate, currentCadence, currentSpeed, (short) currentPower);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        super.onServicesDiscovered(gattServices);

        // The characteristics must be set before startData, which writes its first command at
        // once.
        mBLEManager.setCommunicationService(SERVICE_PRIMARY);
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);
        mBLEManager.setCharacteristicRead(CHARACTERISTIC_NOTIFY);

        startData();
    }

    @Override
    public void onDataChanged(UUID characteristicUUID, byte[] data) {
        super.onDataChanged(characteristicUUID, data);

        if (CHARACTERISTIC_NOTIFY.equals(characteristicUUID)) {
            parseData(data);
        }
    }

    private void parseData(byte[] data) {

        // Frames shorter than 2 bytes have no type byte at data[1] and are dropped.
        if (data.length < 2) return;

        StringBuilder response = new StringBuilder();

        for (byte element : data) {
            response.append(Integer.toHexString(element)).append(" ");
        }

        switch (data[1]) {
            //Rowing sport data
            case (byte) 0x83:
                if (mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                    // data[4] counts 60 each, so pace is in seconds and speed is 500 m over that
                    // time in km/h: data[3]=0, data[4]=2 give 120 s and 500/120*3.6 = 15 km/h. A
                    // zero pace gives 0 instead of infinity.
                    float pace = (float) (((data[3] & 0xFF)) + (60 * ((data[4] & 0xFF))));
                    currentSpeed = (pace > 0) ? ((500 / pace) * 3.6f) : 0;
                    // Little-endian 16-bit value: data[5]=0x14, data[6]=0x00 give 20.
                    currentCadence = (256 * (data[6] & 0xff)) + (data[5] & 0xFF);
                    currentHeartRate = (data[10] & 0xff);
                }
                break;
            //First link confirmation, with level range for non-rowing machines
            case (byte) 0x81:
                // 0x81 frames are ignored until a 0xC2 frame has arrived; after that every 0x81
                // frame is answered.
                if (canSendFirstLinkConfirmation) {
                    if (mType != Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                        minLevel = (data[8] & 0xFF);
                        maxLevel = (data[9] & 0xFF);
                    }
                    sendFirstLinkConfirmation();
                }
                break;
            //Reapply the control mode while a mode change is pending
            case (byte) 0xC3:
                if (isChangingMode) {
                    setControlMode(deviceMode);
                }
                break;
            //Restart the workout and allow the first link confirmation
            case (byte) 0xC2:
                if (mType != Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) {
                    startWorkout();
                    isChangingMode = false;
                }
                canSendFirstLinkConfirmation = true;
                break;
            //Speed and power
            case (byte) 0x85:
                // Speed is little-endian in tenths of km/h: data[3]=0x2C, data[4]=0x01 give 300,
                // i.e. 30.0 km/h; power is little-endian at data[6] and data[7].
                currentSpeed = (float) (((data[4] & 0xFF) * 256) + ((data[3] & 0xFF))) / 10.0f; //km/h
                currentPower = (256 * (data[7] & 0xFF)) + (data[6] & 0xFF);
                break;
            default:
                break;
        }
    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);
        if (feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }

    private void setSlope() {
        // Repeated targets are skipped; both slope fields come from the base class after
        // super.receive.
        if (mTargetSlope == mLastTargetSlope) return;

        float level = (float) slopeToLevel(mTargetSlope, minLevel, MAX_LEVEL_VIDEO_MODE);
        sendResistance((int) level);
    }

    @Override
    public void setLevel(float percent) {
        super.setLevel(percent);

        // This is a percent of maxLevel, truncated: 50% of 40 sends 20, and 49% gives 19.6 and
        // sends 19. Nothing is sent while a mode change is pending.
        float level = percent / 100.0f * (float) maxLevel;
        if (!isChangingMode) sendResistance((int) level);
    }

    @Override
    public void setPowerTarget(float powerTarget) {
        // The target is cached as current power, so the data loop reports it and does not flag
        // staleness until a 0x85 frame replaces it.
        currentPower = (int) powerTarget;

        super.setPowerTarget(powerTarget);
        if (!isChangingMode) sendTargetPower((int) powerTarget);
    }

    private void setControlMode(Equipment.DEVICE_MODE mode) {
        // 0x30 is used for TARGET_POWER and 0x31 for every other mode, so the checksum byte
        // becomes 0xB8 or 0xB9.
        int controlMode = (mode == Equipment.DEVICE_MODE.TARGET_POWER) ? 0x30 : 0x31;

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);

        mBLEManager.writeData(new byte[]{
                (byte) 0x5B,
                (byte) 0x82,
                (byte) 0x06,
                (byte) controlMode,
                (byte) ((0x88 + controlMode) & 0xFF),
                (byte) 0x5D
                //Final checksum value : (controlMode + 0x88) % 256
        });
    }

    private void startWorkout() {

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);

        // The second byte is 0x82 for rowing machines and 0x83 for all others; the rest of the
        // frame is fixed.
        mBLEManager.writeData(new byte[]{
                (byte) 0x5B,
                (byte) ((mType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) ? 0x82 : 0x83),
                (byte) 0x06,
                (byte) 0x30,
                (byte) 0xB9,
                (byte) 0x5D
        });
    }

    private void stopWorkout() {

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);

        //Send empty data
        mBLEManager.writeData(new byte[]{
        });
    }

    private void sendFirstLinkConfirmation() {

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);
        mBLEManager.writeData(new byte[]{
        });
    }

    private void sendResistance(int currentLevel) {

        byte controlMode = (byte) (currentLevel);

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);
        mBLEManager.writeData(new byte[]{
        });
    }

    private void sendTargetPower(int power) {

        byte responseMapped = (byte) power;

        byte lowByte = (byte) (responseMapped % 256);
        byte highByte = (byte) ((responseMapped - lowByte) / 256);

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_WRITE);
        mBLEManager.writeData(new byte[]{
        });
    }

    @Override
    public void setDeviceMode(Equipment.DEVICE_MODE mode) {
        super.setDeviceMode(mode);

        // Only a switch between BRAKE and TARGET_POWER, checked against the previous deviceMode,
        // starts the change; repeats or other modes only reach the base class.
        if (
                (deviceMode == Equipment.DEVICE_MODE.BRAKE && mode == Equipment.DEVICE_MODE.TARGET_POWER) ||
                        (deviceMode == Equipment.DEVICE_MODE.TARGET_POWER && mode == Equipment.DEVICE_MODE.BRAKE)
        ) {
            //Catch mode change
            isChangingMode = true;
            deviceMode = mode;
            // From here, parseData re-sends the new mode on 0xC3 frames, and a 0xC2 frame restarts
            // the workout and clears isChangingMode.
            stopWorkout();
        }
    }
}
