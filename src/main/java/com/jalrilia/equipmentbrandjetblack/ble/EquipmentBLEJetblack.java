/*
 * Drives a bike-type machine over Bluetooth LE for the EquipmentBLE base. After service discovery
 * it selects the fast-change characteristic for writes and starts a one-second loop that pushes
 * cached speed, cadence, power and integrated distance to the base. Fast-change notifications of
 * at least 7 bytes refresh those cached values. Slope and level commands go out as 20-byte frames
 * on the fast-change characteristic and power targets on the slow-change one, and setDeviceMode
 * switches the selected write characteristic to match.
 */
package com.jalrilia.equipmentbrandjetblack.ble;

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

public class EquipmentBLEJetblack extends EquipmentBLE {

    protected final UUID SERVICE_PRIMARY = UUID.fromString("");

    protected final UUID CHARACTERISTIC_SLOW_CHANGE = UUID.fromString("");
    protected final UUID CHARACTERISTIC_FAST_CHANGE = UUID.fromString("");

    // Data received from the bike.
    private float currentSpeed;
    private int currentDistance;
    private int currentCadence;
    private int currentPower;

    // Accumulated distance in meter
    private float calculatedDistance;

    private long lastTimeData = -1;

    private ScheduledFuture dataFuture;

    private ScheduledExecutorService dataLoop = Executors.newScheduledThreadPool(1);

    public EquipmentBLEJetblack(Context context, String deviceAddress) {
        super(context, deviceAddress);
    }

    @Override
    public void readyToStart() {
        super.readyToStart();

        // Distance restarts from zero for each new session.
        calculatedDistance = 0;
    }

    @Override
    public void onRemove() {
        stopData();
        super.onRemove();
    }

    protected void startData() {
        // Cancels any earlier loop so that repeated discovery leaves only one loop running.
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

    public void onDataLoop() {

        long currentTimeInSeconds = System.nanoTime() / 1000000000;

        // The stale flag is recomputed each tick: a positive power stamps lastTimeData; otherwise
        // non-treadmill types are flagged stale unless the clock reads earlier than that stamp.
        isStaleBikePower = false;
        if (currentPower > 0) {
            lastTimeData = currentTimeInSeconds;
        } else if (currentTimeInSeconds >= lastTimeData) {
            // Treadmills never mark power as stale.
            if (mType != Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL) {
                // No power sample: mark power as stale.
                isStaleBikePower = true;
            }
        }

        // km/h divided by 3.6 is metres per second, added once per one-second tick, so 18 km/h
        // adds 5 m.
        if (currentSpeed > 0) calculatedDistance = calculatedDistance + (currentSpeed / 3.6f);

        Log.d("TRACECICLOTTE", "Data is d:" + calculatedDistance + "" + currentCadence + "" + currentSpeed + "" + currentPower + " | stale: " + isStaleBikePower);

        // Heart rate is passed as -1 because this class never reads it.
        super.onEquipmentUpdate((short) -1,
                calculatedDistance,
                -1f,
                -1,
                currentCadence,
                currentSpeed,
                (short) currentPower
        );
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        super.onServicesDiscovered(gattServices);

        // Only the write characteristic is chosen here; incoming data is told apart by UUID in
        // onDataChanged.
        mBLEManager.setCommunicationService(SERVICE_PRIMARY);
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FAST_CHANGE);
        startData();
    }

    @Override
    public void onDataChanged(UUID characteristicUUID, byte[] data) {
        super.onDataChanged(characteristicUUID, data);

        if (CHARACTERISTIC_FAST_CHANGE.equals(characteristicUUID)) {
            parseFast(data);
        } else if (CHARACTERISTIC_SLOW_CHANGE.equals(characteristicUUID)) {
            parseSlow(data);
        }

    }

    private void parseFast(byte[] data) {
        // Byte 1: distance, bytes 2-3: speed, byte 4: cadence, bytes 5-6: power (little endian)

        if (data.length >= 7) {

            String response = "";

            for (int i = 0; i < data.length; i++) {
                response += Integer.toHexString((int) data[i]) + " ";
            }

            Log.i("TRACEJETBLACK", "Found data " + response);

            currentDistance = (data[1] & 0xFF);
            // The little-endian raw value is scaled by 0.001 and 3.6: data[2]=0x10, data[3]=0x27
            // give 10000, i.e. 10 m/s or 36 km/h.
            currentSpeed = (float) (((data[3] & 0xFF) * 256) + ((data[2] & 0xFF))) * 0.001f * 3.6f;
            currentCadence = (data[4] & 0xFF);
            // Little-endian: data[5]=0xFA, data[6]=0x00 give 250.
            currentPower = (256 * (data[6] & 0xFF)) + (data[5] & 0xFF);
        }
    }

    private void parseSlow(byte[] data) {

    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value) {
        super.receive(feature, value);
        if (feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }

    private void setSlope() {
        // Repeated targets are not resent.
        if (mTargetSlope == mLastTargetSlope) return;

        sendSlope(mTargetSlope);
    }

    @Override
    public void setLevel(float level) {
        super.setLevel(level);

        // The value is truncated and sent as a level; no percent conversion happens here.
        sendResistance((int) level);
    }

    @Override
    public void setPowerTarget(float power) {
        super.setPowerTarget(power);

        sendTargetPower((int) power);
    }

    private void sendSlope(float slope) {

        // Slope is offset by 200 and scaled by 100, then split little-endian: 5 gives 20500 =
        // 0x5014, so the low byte is 0x14 and the high byte 0x50. Slopes from -200 up to 455.35
        // fit in 16 bits.
        int responseMapped = (int) ((slope + 200.0f) * 100.0f);

        byte lowByte = (byte) (responseMapped % 256);
        // Subtracting the unsigned low byte leaves an exact multiple of 256.
        byte highByte = (byte) ((responseMapped - (lowByte & 0xFF)) / 256);

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FAST_CHANGE);
        // Each sender selects its own characteristic before writing, because setDeviceMode and the
        // other senders change the shared selection. Wind resistance goes into byte 8 in
        // hundredths, truncated, so 0.51 gives 51.
        mBLEManager.writeData(new byte[]{
                //Unknown
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                //Wind resistance of user
                (byte) (int) (mWindResistance / 0.01),
                (byte) 0xFF,
                (byte) 0xFF,
                //Slope LSB
                lowByte,
                //Slope HSB
                highByte,
                //Unused
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
        });
    }

    private void sendResistance(int currentLevel) {

        Log.d("TRACEJETBLACK", "percent is " + currentLevel);

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FAST_CHANGE);
        // The level is doubled into byte 7: level 25 gives 50, and levels above 127 overflow the
        // byte.
        mBLEManager.writeData(new byte[]{
                //Unknown
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                // Resistance percent
                (byte) (currentLevel * 2),
                //Unused
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF
        });
    }

    private void sendTargetPower(int power) {

        // Power is multiplied by 4 and split little-endian: 250 gives 1000 = 0x03E8, so the low
        // byte is 0xE8 and the high byte 0x03.
        int responseMapped = (power * 4);

        byte lowByte = (byte) (responseMapped % 256);
        byte highByte = (byte) ((responseMapped - (lowByte & 0xFF)) / 256);

        // Power targets go to the slow-change characteristic, unlike slope and level commands.
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_SLOW_CHANGE);
        mBLEManager.writeData(new byte[]{
                //Unknown
                (byte) 0xFF,
                (byte) 0xFF,
                //Power LSB
                lowByte,
                //Power HSB
                highByte,
                //Unknown
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF
        });
    }

    @Override
    public void setDeviceMode(Equipment.DEVICE_MODE mode) {
        super.setDeviceMode(mode);
        // Points writes at the characteristic that this mode's commands use; other modes leave the
        // selection unchanged.
        if (mode == Equipment.DEVICE_MODE.BRAKE) {
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_FAST_CHANGE);
        } else if (mode == Equipment.DEVICE_MODE.TARGET_POWER) {
            mBLEManager.setCharacteristicWrite(CHARACTERISTIC_SLOW_CHANGE);
        }
    }
}
