/*
 * Wraps a BLEManager link to one device address as an Equipment, turning the manager's callbacks
 * into the base class's connected, disconnected and ready-to-communicate events. connect() starts
 * a single-thread retry timer that drops and reopens the link every three seconds, after a
 * one-second delay, until a connection is reported; disconnect() and onRemove() stop it. The flags
 * mShouldReconnect and mIsConnecting are shared between the timer thread and the callbacks, and
 * they decide whether a lost link restarts the retry loop. Data callbacks are left empty for
 * subclasses, and calculateByte is a helper for decoding multi-byte fields.
 */
package com.jalrilia.trainingapps.equipment.helper.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.BLEManager;
import com.jalrilia.trainingapps.equipment.helper.BLEManagerInterface;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EquipmentBLE extends Equipment implements BLEManagerInterface{

    protected BLEManager mBLEManager;

    protected boolean mIsConnected;
    protected boolean mIsConnecting;
    /**
     * Set by connect() and cleared by disconnect() and onRemove(); a lost link restarts the retry
     * loop only while this is set.
     */
    private boolean mShouldReconnect;

    /**
     * Single thread that runs the connection retry task; onRemove() shuts it down for good, after
     * which connect() has no thread to schedule on.
     */
    private ScheduledExecutorService connectTimer = Executors.newScheduledThreadPool(1);
    private ScheduledFuture connectFuture;
    protected boolean mTrainingLaunched;

    private String mDeviceAddress;

    public String getmDeviceAddress() {
        return mDeviceAddress;
    }

    public EquipmentBLE(Context context, String deviceAddress){
        mDeviceAddress=deviceAddress;
        mBLEManager = new BLEManager(context, this);
    }

    @Override
    public void connect() {
        super.connect();
        Log.d("KEVFTMS", "connect");
        mShouldReconnect = true;
        mIsConnecting = true;

        // Cancelling any earlier retry task first means repeated connect() calls replace the old
        // timer instead of adding another one.
        if(connectFuture!=null){
            connectFuture.cancel(true);
            connectFuture = null;
        }

        connectFuture = connectTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Once connected, the task cancels itself. Otherwise mIsConnecting is cleared
                // before each attempt, so a disconnect reported during the attempt can call
                // connect() again and restart the timer.
                if(mIsConnected){
                    connectFuture.cancel(true);
                }else {
                    mIsConnecting = false;
                    tryConnection();
                }
            }
        }, 1, 3, TimeUnit.SECONDS);
    }

    private void tryConnection(){
        if(mIsConnected) return;
        Log.d("KEVFTMS", "tryConnection");
        if(mBLEManager != null) {
            // Drops any half-open link and reports a disconnect to the base class before opening a
            // fresh connection to the stored address.
            mBLEManager.disconnect();
            super.onEquipmentDisconnected();
            mBLEManager.connect(mDeviceAddress);
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        Log.d("KEVFTMS", "disconnect");
        mIsConnecting = false;
        // Clearing this first stops onDeviceDisconnected from restarting the retry loop if the
        // manager reports this disconnect.
        mShouldReconnect = false;
        if(connectFuture!=null){
            connectFuture.cancel(true);
            connectFuture = null;
        }
        if(mBLEManager != null){
            mBLEManager.disconnect();
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
        Log.d("KEVFTMS", "onDeviceConnected " + bluetoothDevice);
        // A null device is ignored, which leaves the retry timer running.
        if(bluetoothDevice != null){
            mIsConnected = true;
            mIsConnecting = false;
            super.onEquipmentConnected();
        }
    }

    @Override
    public void onDeviceDisconnected() {
        Log.d("KEVFTMS", "onDeviceDisconnected");
        super.onEquipmentDisconnected();
        mIsConnected = false;
        mIsStarted = false;
        // Reconnects only when a connection is wanted and no retry is pending; after disconnect(),
        // for example, mShouldReconnect is false, so nothing restarts.
        if(mShouldReconnect && !mIsConnecting) {
            connect();
        }
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> list) {
        super.onEquipmentReadyToCommunicate();
    }

    /**
     * These data and Bluetooth-state callbacks do nothing here; subclasses override the ones they
     * need and may still reach these through super.
     */
    @Override
    public void onDataRead(UUID uuid, byte[] bytes) {}

    @Override
    public void onBluetoothEnabled() {}

    @Override
    public void onBluetoothDisabled() {}

    @Override
    public void onDataChanged(UUID uuid, byte[] bytes) {}

    @Override
    public void onDataWrite(UUID gattAttribute, boolean success) {}

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {}

    @Override
    public void onDeviceBonded(BluetoothDevice bluetoothDevice) {}

    // Reads a little-endian unsigned value of "size" bytes whose most significant byte is at "start"
    public float calculateByte(int size, byte[] data, int start){
        // The logging lines read data[start-1] for every size, so start must be at least 1 as well
        // as at least size-1.
        String test = Float.toHexString(data[start] & 0xFF);
        String test2 = Float.toHexString(data[start -1] & 0xFF); // DEBUG
        Log.i("ALEXFTMS", "DATA "+test+" - "+test2); // DEBUG
        // For example, size 2 with data[start] = 0x01 and data[start-1] = 0x2C gives 1*256 + 44 =
        // 300; any size other than 1 to 4 gives 0.
        switch (size){
            case 1:
                return (data[start] & 0xFF);
            case 2:
                return (data[start] & 0xFF) * 256 +  (data[start-1] & 0xFF);
            case 3:
                return (data[start] & 0xFF) * 256*256 + (data[start-1] & 0xFF) * 256 +  (data[start-2] & 0xFF) ;
            case 4:
                return (data[start] & 0xFF) * 256*256*256 + (data[start-1] & 0xFF) * 256*256 + (data[start-2] & 0xFF) * 256  + (data[start-3] & 0xFF);
            default:
                return 0;
        }
    }

    @Override
    public void onDescriptorRead(UUID uuid, UUID uuid2, byte[] bytes) {
    }

    @Override
    public void onRemove() {
        super.onRemove();

        mShouldReconnect = false;
        if(connectFuture!=null){
            connectFuture.cancel(true);
            connectFuture = null;
        }
        // shutdownNow stops the retry thread permanently, so it comes after the future is
        // cancelled and the reconnect flag is cleared.
        connectTimer.shutdownNow();
        if(mBLEManager != null){
            mBLEManager.stopManager();
        }
    }

    @Override
    public void startTraining() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void readyToStart() {
    }
}
