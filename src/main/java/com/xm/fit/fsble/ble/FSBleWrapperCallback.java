/*
 * Adds keep-alive and write-retry behaviour on top of the library callbacks. onReady starts a
 * timer that, after 1 s and then every 500 ms, writes aliveCmd to every connected device while no
 * tracked command is in flight. onWriteStart records the device and data of each tracked write and
 * schedules retryRunnable 500 ms later. A notification in onChanged clears retry state and cancels
 * the pending retry. Otherwise the retry resends up to three times and then either keeps waiting
 * for special commands or gives up, disconnecting after more than three unanswered sends. On
 * disconnect the timer stops.
 */
package com.xm.fit.fsble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

import com.xm.fit.fsble.ble.callback.wrapper.BleWrapperCallback;
import com.xm.fit.fsble.ble.model.BleDevice;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FSBleWrapperCallback extends BleWrapperCallback<BleDevice> {
    private static final String TAG = "FSBleWrapperCallback";
    private boolean isAllowSend = true;
    private BleDevice device;
    /**
     * Counts retry rounds for the current tracked write; reset on a notification or when the retry
     * gives up.
     */
    private int retrySendNum = 0 ;
    private byte[] data;
    /**
     * Counts tracked writes since the last notification; more than three lets the retry path
     * disconnect.
     */
    private int sendNum = 0 ;
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so retryRunnable
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * volatile because the Timer thread reads it while handler callbacks write it.
     */
    private volatile boolean isSendingCmd = false;
    private Timer aliveTimer;
    public void startAlive(){
        // Cancelling any earlier timer first keeps a repeated onReady from leaving two keep-alive
        // timers running.
        stopAlive();
        aliveTimer = new Timer();
        aliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Keep-alive writes are skipped while a tracked command is awaiting a reply.
                if(!isSendingCmd) {
                    List<BleDevice> devices = Ble.getInstance().getConnectedDevices();
                    byte[] aliveCmd = Ble.options().aliveCmd;
                    for (BleDevice tempDevice : devices) {
                        BleRequestImpl.getBleRequest().wirteCharacteristic(tempDevice.getBleAddress(),aliveCmd);
                    }
                }
            }
        }, 1000,500);
    }

    public void stopAlive(){
        if(  aliveTimer != null ){
            aliveTimer.cancel();
            aliveTimer = null ;
        }
    }
    @Override
    public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
        super.onChanged(device, characteristic);

        isAllowSend = true;
        retrySendNum = 0;
        sendNum = 0 ;
        // A notification counts as the reply, so the scheduled resend is dropped.
        handler.removeCallbacks(retryRunnable);
    }


    @Override
    public void onServicesDiscovered(final BleDevice device, BluetoothGatt gatt) {
        super.onServicesDiscovered(device, gatt);


    }

    @Override
    public void onWriteStart(BleDevice device, byte[] data) {
        this.isAllowSend = false;
        // Writes of exactly 4 bytes whose second byte is 0x51 are not tracked and get no retry.
        if (!(data.length == 4 && data[1] == 0x51)){
            sendNum++;
            isSendingCmd = true;
            this.device = device;
            this.data = data;
            handler.postDelayed(retryRunnable,500);
        }
    }

    @Override
    public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
        super.onWriteSuccess(device, characteristic);
    }

    @Override
    public void onWriteFailed(BleDevice device, int status) {
        super.onWriteFailed(device, status);

    }

    @Override
    public void onConnectionChanged(BleDevice device) {
        super.onConnectionChanged(device);
        if (device.isDisconnected()){
            // On disconnect the keep-alive timer is stopped; it restarts at the next onReady.
            stopAlive();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLeScan(BleDevice device, int rssi, byte[] scanRecord) {
        super.onLeScan(device, rssi, scanRecord);
    }

    @Override
    public void onNotifySuccess(BleDevice device) {
        super.onNotifySuccess(device);
    }

    @Override
    public void onNotifyCanceled(BleDevice device) {
        super.onNotifyCanceled(device);
    }

    @Override
    public void onReady(BleDevice device) {
        super.onReady(device);
        // The keep-alive begins only once the device reports ready.
        startAlive();
    }

    @Override
    public void onDescWriteSuccess(BleDevice device, BluetoothGattDescriptor descriptor) {
        super.onDescWriteSuccess(device, descriptor);

    }

    @Override
    public void onDescWriteFailed(BleDevice device, int status) {
        super.onDescWriteFailed(device, status);
    }

    @Override
    public void onDescReadFailed(BleDevice device, int status) {
        super.onDescReadFailed(device, status);
    }

    @Override
    public void onDescReadSuccess(BleDevice device, BluetoothGattDescriptor descriptor) {
        super.onDescReadSuccess(device, descriptor);
    }

    @Override
    public void onMtuChanged(BleDevice device, int mtu, int status) {
        super.onMtuChanged(device, mtu, status);
    }

    @Override
    public void onReadSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
        super.onReadSuccess(device, characteristic);

    }

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retrySendNum ++ ;
            // On runs 1 to 3 the stored data is rewritten and another run is scheduled; on run 4
            // the special and give-up branches apply.
            if( device != null && retrySendNum <= 3 ) {
                Ble.getInstance().write(device,data,null);
                handler.postDelayed(retryRunnable, 500);
            }else if (device != null && device.isSpecialCmd()){
                handler.postDelayed(retryRunnable, 500);
            } else {
                isAllowSend = true;
                retrySendNum = 0;
                isSendingCmd = false;
                // Giving up resets the retry state. If more than three tracked writes went
                // unanswered, for example sendNum 4, the device is disconnected.
                if (sendNum > 3) {
                    sendNum = 0;
                    Ble.getInstance().disconnect(device);
                }
            }
        }
    };
}
