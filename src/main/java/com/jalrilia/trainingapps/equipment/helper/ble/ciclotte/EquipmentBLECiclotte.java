/*
 * Drives a cycling trainer over the Bluetooth Cycling Power service. Once services are found, it
 * selects that service and its measurement characteristic and starts a one-second data loop. Each
 * notification on the measurement characteristic updates power and, when the flag bits say so,
 * wheel-based speed and crank-based cadence, all kept in fields. Every second the loop reads those
 * fields, adds distance from speed, marks power as stale and pushes the values to the base class.
 * Slope targets received from the base class are turned into a level from 1 to 10 and written to
 * the same characteristic.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.ciclotte;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBLECiclotte extends EquipmentBLE {
    protected final UUID SERVICE_CYCLING_POWER = UUID.fromString("00001818-0000-1000-8000-00805F9B34FB");
    protected final UUID CHARACTERISTIC_POWER_MEASUREMENT = UUID.fromString("00002A63-0000-1000-8000-00805F9B34FB");


    protected final byte BYTE_L = 0x4c;
    protected final byte BYTE_E = 0x45;
    protected final byte BYTE_V = 0x56;

    private int mCurrentHeartRate;
    private int mCurrentCadence;
    private float mCurrentSpeed;
    private int mCurrentPower;
    private int mCalculatedDistance;
    private float mExactDistance;
    /**
     * Whole seconds of the last tick that saw power above zero; -1 until then.
     */
    private long mLastTimeData = -1;

    /**
     * Previous wheel and crank counters and event times, kept between notifications so that each
     * notification yields a difference; they start at 0.
     */
    private int mLastWheelRevolutionData;
    private int mLastWheelRevolutionEventTime;

    private int mLastCrankRevolutionData;
    private int mLastCrankRevolutionEventTime;

    /**
     * One-thread timer for onDataLoop, started in onServicesDiscovered and shut down in onRemove.
     */
    private ScheduledExecutorService mDataLoop = Executors.newScheduledThreadPool(1);
    private ScheduledFuture mDataFuture;

    public EquipmentBLECiclotte(Context context, String deviceAddress) {
        super(context, deviceAddress);
    }

    @Override
    public void readyToStart() {
        super.readyToStart();
        mCalculatedDistance = 0;
        mExactDistance = 0;
    }

    @Override
    public void onRemove() {
        // The loop task is cancelled before its executor shuts down and before the base class
        // tears down the link.
        stopData();
        mDataLoop.shutdown();
        super.onRemove();
    }

    protected void startData(){
        mDataFuture = mDataLoop.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                onDataLoop();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }
    private void stopData(){
        if(mDataFuture!=null){
            mDataFuture.cancel(true);
            mDataFuture = null;
        }
    }

    public void onDataLoop(){
        long now = System.nanoTime();
        // Whole seconds from the monotonic clock.
        now = now/1000000000;
        isStaleBikePower = false;
        // That clock never goes back, so now >= mLastTimeData holds on every tick, and any tick
        // with power at or below zero marks power stale unless the type is treadmill.
        if(mCurrentPower>0){
            mLastTimeData = now;
        }else if(now >= mLastTimeData && mType!=EQUIPMENT_TYPE.TYPE_TREADMILL){
            isStaleBikePower = true;
        }
        if(mCurrentSpeed>0){
            // km/h divided by 3.6 gives metres per one-second tick. The fraction is kept between
            // steps, so 20 km/h adds 5.55.
            mExactDistance += mCurrentSpeed/3.6f;
            mCalculatedDistance = (int) mExactDistance;
        }

        Log.d("KEVCICLOTTE", "Data is d:"+mCalculatedDistance+" | c:"+mCurrentCadence+" | s:"+mCurrentSpeed+" | p:"+mCurrentPower+" | stale: "+isStaleBikePower);
        super.onEquipmentUpdate((short) -1, mCalculatedDistance, -1f, mCurrentHeartRate, mCurrentCadence, mCurrentSpeed, (short) mCurrentPower);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> list) {
        super.onServicesDiscovered(list);

        // Later reads and writes go through this service and characteristic; sendTrackResistance
        // writes to the same characteristic.
        mBLEManager.setCommunicationService(SERVICE_CYCLING_POWER); //POWER SERVICE
        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_POWER_MEASUREMENT); // ACTION

        // The one-second loop starts only once the link is ready to communicate.
        startData();
    }

    @Override
    public void onDataChanged(UUID uuid, byte[] data){
        super.onDataChanged(uuid, data);

        if(CHARACTERISTIC_POWER_MEASUREMENT.equals(uuid) && data != null && data.length >= 4){
            String datas = "";
            for (int i = 0; i < data.length; ++i) {
                String post = Integer.toHexString(data[i]);
                datas = datas + post + " ";
            }
            Log.i("KEVCICLOTTE", "Found data " + datas);
            int flags = (data[0]* 0x100 ) + data[1];
            // position is the index of the last byte read
            int position = 2;

            // Power is the little-endian 16-bit value at bytes 2 and 3; for example, 0x2C then
            // 0x01 gives 300.
            mCurrentPower = (data[position + 1] & 0xFF) * 0x100 + (data[position] & 0xFF);
            position+=1;

            // Optional fields before the wheel data move position without being read: one byte
            // when flag 0x100 is set and two bytes when 0x400 is set.
            if ((flags & 0x100) == 0x100) {
                position+=1;
            }
            if ((flags & 0x400) == 0x400) {
                position+=2;
            }

            /**
             * Flags
             * Bit 0 Pedal Power Balance Present : 0 No, 1 = Yes
             * Bit 1 Pedal Power Balance Reference : 0 Unkn 1 left
             * Bit 2 Accumulated Torque Present : 0 No 1 yes
             * Bit 3 Accumulated Torque Source : 0 Wheel, 1 Crank
             * Bit 4 Wheel Revolution data Present : 0 no, 1 yes
             * Bit 5  Crank Revolution Data Present : 0 no, 1 yes
             */

            if ((flags & 0x1000) == 0x1000 && position + 6 < data.length) {

                // With no optional fields position is 3, so the counter is bytes 4 to 7
                // (little-endian) and the event time is bytes 8 and 9; the guard position + 6 <
                // data.length makes sure byte 9 exists.
                position+=4;
                int wheelRevolution = (data[position] & 0xFF) * 0x100 * 0x100 *0x100 + (data[position - 1] & 0xFF) * 0x100 *0x100 + (data[position - 2] & 0xFF) * 0x100 + (data[position - 3] & 0xFF) ;

                position+=2;
                int wheelEventTime = (data[position] & 0xFF) * 0x100 + (data[position - 1] & 0xFF) ;

                // A repeated event time gives diffTime 0 and speed -1. A wrap past 65535 is
                // handled modulo 65536.
                int diffTime = (wheelEventTime - mLastWheelRevolutionEventTime) & 0xFFFF;

                if(diffTime > 0){
                    // The counter difference is scaled by 2 * 1024 * mWheelCircumference * 1000,
                    // divided by the tick difference and multiplied by 3.6; one revolution over
                    // 1024 ticks gives 7200 * mWheelCircumference.
                    mCurrentSpeed = (float)((wheelRevolution - mLastWheelRevolutionData)*2*1024*mWheelCircumference*1000.0f/diffTime * 3.6);
                }else{
                    mCurrentSpeed = -1;
                }

                mLastWheelRevolutionData=wheelRevolution;
                mLastWheelRevolutionEventTime=wheelEventTime;
            }

            if ((flags & 0x2000) == 0x2000 && position + 4 < data.length) {

                // Four bytes must follow position: a 16-bit crank counter and then a 16-bit event
                // time, both little-endian.
                position += 2;
                int crankRevolution = (data[position] & 0xFF) * 0x100 + (data[position - 1] & 0xFF);

                position += 2;
                int crankEventTime = (data[position] & 0xFF) * 0x100 + (data[position - 1] & 0xFF);

                int diffTime = (crankEventTime - mLastCrankRevolutionEventTime) & 0xFFFF;
                if (diffTime > 0) {
                    // Integer division: two revolutions over 2048 ticks give 2*60*1024/2048 = 60,
                    // while a repeated event time gives -1.
                    mCurrentCadence  = ((crankRevolution - mLastCrankRevolutionData) * 60 * 1024/diffTime);
                } else {
                    mCurrentCadence = -1;
                }

                mLastCrankRevolutionData = crankRevolution;
                mLastCrankRevolutionEventTime = crankEventTime;
            }

        }
    }


    @Override
    public void receive(EQUIPMENT_FEATURE feature, float value){
        super.receive(feature, value);

        // Only slope changes are sent to the trainer; other features are handled by the base class
        // alone.
        if(feature == EQUIPMENT_FEATURE.FEATURE_SLOPE) {
            setSlope();
        }
    }


    /**
     * Private stuff
     */
    private void setSlope(){
        if(mTargetSlope == mLastTargetSlope){return;}

        sendTrackResistance(mTargetSlope);
    }

    private void sendTrackResistance(float slope) {
        int resistance = slopeToLevel(slope, 1, 10);
        // The result of slopeToLevel is clamped to 1..10, so 0 becomes 1 and 12 becomes 10.
        if (resistance < 1) {
            resistance = 1;
        }
        if (resistance > 10) {
            resistance = 10;
        }

        mBLEManager.setCharacteristicWrite(CHARACTERISTIC_POWER_MEASUREMENT);
        // Six bytes: the five fixed marker bytes followed by the level as one byte.
        byte[] writeData = new byte[6];
        writeData[0] = BYTE_L;
        writeData[1] = BYTE_E;
        writeData[2] = BYTE_V;
        writeData[3] = BYTE_E;
        writeData[4] = BYTE_L;
        writeData[5] = (byte)resistance;

        mBLEManager.writeData(writeData);
    }
}
