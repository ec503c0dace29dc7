/*
 * Reads heart rate from one notifying GATT characteristic, storing byte 1 of each notification as
 * heartrate and telling the delegate. Each notification restarts a 15-second timer; if it expires,
 * heartrate drops to 0 and the delegate is told again.
 */
package com.landavio.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import java.util.UUID;

public class BLEHealth extends BLEObject {

    public int heartrate = 0;

    private Handler handler = new Handler();

    private static final UUID serviceUuid = BLEManager.UUID("");
    private static final UUID heartrateUuid = BLEManager.UUID("");

    @Override
    protected boolean onService() {
        BluetoothGattService gattService = mGatt.getService(serviceUuid);
        if (gattService != null) {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(heartrateUuid);
            if (characteristic != null) {
                this.setCharacteristicNotification(characteristic, true);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDisconnected() {
        // Cancels any pending reset, so heartrate keeps its last value after a disconnect.
        handler.removeCallbacks(resetTask);
    }

    @Override
    protected boolean onData(BluetoothGattCharacteristic characteristic, byte[] value) {
        this.heartrate = ((int) value[1]) & 0xFF;
        if (delegate != null) {
            ((Delegate) delegate).didUpdateData(this);
        }
        handler.removeCallbacks(resetTask);
        handler.postDelayed(resetTask, 15000);  //15秒后取不到数据当作0处理
        return true;
    }

    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            heartrate = 0;
            if (delegate != null) {
                ((Delegate) delegate).didUpdateData(BLEHealth.this);
            }
        }
    };


    BLEHealth(BLEModule module) {
        super(module);
    }

    /**
     * Every discovered module is wrapped as BLEHealth, with no manufacturer-data check.
     */
    public static class Manager<T extends BLEHealth> extends BLEManager<T> {

        public Manager() {
            this.services.add(UUID(""));
        }

        static public Manager defaultManager(BLEManager.Delegate delegate) {
            return (Manager) manager(Manager.class.getName(), delegate);
        }

        @Override
        protected T discoverModule(BLEModule module) {
            return (T) new BLEHealth(module);
        }
    }

    public abstract class Delegate extends BLEObject.Delegate<BLEHealth> {

        public void didUpdateData(BLEHealth device) {
        }
    }
}
