/*
 * Turns Android GATT callbacks, which arrive on a system binder thread, into calls to the abstract
 * hooks, all run one after another on a single handler thread owned by this object. Each final
 * override first drops the event if the gatt object, the characteristic or descriptor, a UUID or
 * the value is null. It then copies the fields it needs into final locals and posts a runnable
 * that calls the hook. A successful connect is posted after a subclass-supplied delay and is
 * guarded by a sequence counter. An MTU change also updates a packet size that other threads can
 * read. stop() shuts the handler thread down.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import androidx.annotation.NonNull;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.HandlerThreadPoster;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

abstract class BTLEGattCallback extends BluetoothGattCallback {

    private final static Logger L = new Logger("BTLEGattCallback");

    @NonNull
    private final HandlerThreadPoster mHandlerThread = new HandlerThreadPoster("BTLEGattCallback").start(); // Start the thread
    
    /**
     * Starts at 20, which matches a default MTU of 23 after the 3-byte ATT header is removed. It
     * is atomic because onMtuChanged writes it on the callback thread while getMaxPacketSize may
     * be called from other threads.
     */
    @NonNull
    private final AtomicInteger mMaxPacketSize = new AtomicInteger(20);

    /**
     * Incremented on every connection state change. A delayed connect runnable keeps the value it
     * saw and delivers only if no later change has incremented the counter since.
     */
    @NonNull
    private final AtomicInteger mConnectionEventSeq = new AtomicInteger(0);

    protected abstract void onCharChanged(UUID charUuid, byte rsp[]);

    protected abstract void onCharRead(UUID charUuid, int status, byte rsp[]);

    protected abstract void onCharWrite(UUID charUuid, int status);

    protected abstract void onConnectionStateChanged(int status, int newState);

    protected abstract void onDescripWrite(UUID charUuid, UUID descripUuid, int status);

    protected abstract void onMaxPacketSizeChanged(int packetSize, int status);

    protected abstract void onRssiRead(int rssi, int status);

    protected abstract void onServDiscovered(int status);

    /**
     * Used only for the GATT_SUCCESS plus STATE_CONNECTED case. Failures and disconnects ignore
     * it.
     */
    protected abstract int getBtleConnectionEventDelayMs();

    /**
     * Return the maximum packet size allowed by the device. This is usually set after an initial MTU
     * negotiation.
     */
    public int getMaxPacketSize() {
        return mMaxPacketSize.get();
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        if (gatt == null || characteristic == null) {
            return;
        }

        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }

        // The byte array is taken now rather than inside the runnable, so the hook receives the
        // value reported by this callback. A null value drops the event, so onCharChanged is never
        // given a null array.
        final byte data[] = characteristic.getValue();
        if (data == null) {
            return;
        }

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onCharChanged(charUuid, data);
            }
        });
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
        
        if (gatt == null || characteristic == null) {
            return;
        }
        
        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }

        // A null value drops the whole event, so onCharRead is not called at all in that case,
        // whatever the status.
        final byte data[] = characteristic.getValue();
        if (data == null) {
            return;
        }
        
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onCharRead(charUuid, status, data);
            }
        });
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
        
        if (gatt == null || characteristic == null) {
            return;
        }
        
        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }
        
        // Writes carry no value, so only the UUID and status are captured.
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onCharWrite(charUuid, status);
            }
        });
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
        
        if (gatt == null) {
            return;
        }

        // Only a successful connect is delayed; failures and disconnects are posted at once. A
        // later state change arriving within the delay drops the delayed connect.
        final int seq = mConnectionEventSeq.incrementAndGet();
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            // Delay the connected event by the configured amount
            final int delayMs = getBtleConnectionEventDelayMs();

            L.i("onConnectionStateChange CONNECTED SUCCESS delaying", delayMs, "ms");

            mHandlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a connect increments the counter to 5 and waits delayMs. A
                    // disconnect arrives before then and makes it 6. When the delayed runnable
                    // runs it sees 5 != 6 and skips, so the subclass sees only the disconnect.
                    if (seq == mConnectionEventSeq.get()) {
                        onConnectionStateChanged(status, newState);
                    }
                }
            }, delayMs);
        }
        else {
            mHandlerThread.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChanged(status, newState);
                }
            });
        }
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
        
        if (gatt == null || descriptor == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        if (characteristic == null) {
            return;
        }

        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }

        // Both the owning characteristic's UUID and the descriptor's UUID must be non-null, so the
        // hook can tell which characteristic the descriptor write belongs to.
        final UUID descUuid = descriptor.getUuid();
        if (descUuid == null) {
            return;
        }
        
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onDescripWrite(charUuid, descUuid, status);
            }
        });
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, final int status) {
        
        if (gatt == null) {
            return;
        }
        
        // Three bytes of each ATT packet go to the opcode and handle. For example, mtu 23 gives 20
        // and mtu 247 gives 244.
        final int maxPacketSize = mtu - 3;
        
        // An MTU below 23 gives less than 20. It is logged and ignored, so the stored size keeps
        // its old value and onMaxPacketSizeChanged is not called, not even to report the status.
        if (maxPacketSize < 20) {
            L.e("onMtuChanged too small mtu=" + mtu, "maxPacketSize=" + maxPacketSize);
            return;
        } else {
            // Set before posting, so getMaxPacketSize returns the new size even before the hook
            // has run on the handler thread.
            mMaxPacketSize.set(maxPacketSize);
        }
        
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onMaxPacketSizeChanged(maxPacketSize, status);
            }
        });
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
        
        if (gatt == null) {
            return;
        }
        
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onRssiRead(rssi, status);
            }
        });
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, final int status) {
        
        if (gatt == null) {
            return;
        }
        
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onServDiscovered(status);
            }
        });
    }

    /**
     * Stops the handler thread that every hook runs on, so it should be called once this callback
     * is no longer in use.
     */
    public void stop() {
        mHandlerThread.stop();
    }

}
