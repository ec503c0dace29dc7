/*
 * Connects to one Bluetooth device by address, pairing it first when needed, then passes its data
 * through a ThreadDeviceStream to a BluetoothConnectionListener. If the device is not bonded,
 * connect() starts bonding and bluetoothReceiver later resumes with connectPairedDevice. Otherwise
 * connect() calls connectPairedDevice directly, which checks the advertised service UUIDs and
 * launches AsyncTaskDeviceConnect. That task's success callback keeps the socket, starts the
 * stream thread and reports onDeviceConnected. After that, sendCommand, sendLastCommand and
 * setDefaultCommand feed the thread; before it exists they do nothing. The constructor registers
 * the receiver, which onStop or onDetach unregisters.
 */
package com.jalrilia.trainingapps.equipment.helper.lowlevelconnection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.ParcelUuid;

import com.jalrilia.trainingapps.equipment.helper.bluetoothlistener.BluetoothConnectionListener;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Connect to the bluetooth device who is like "wrapper" class for {@link ThreadDeviceStream}
 * and {@link AsyncTaskDeviceConnect}.
 * All operations are asynchronous.
 */
@Deprecated
@SuppressWarnings("WeakerAccess")
public class LowLevelConnection {

    private static final String TAG = LowLevelConnection.class.getSimpleName();

    /**
     * This is the service UUID the device must advertise. While it stays null, hasService()
     * returns false and every connection attempt ends in onConnectFailed.
     */
    protected String neededServiceUuid = null;

    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothDevice mBluetoothDevice = null;
    private BluetoothSocket mBluetoothSocket = null;

    protected String mDeviceAddress = "";

    private BluetoothConnectionListener mLowLevelConnectionListener = null;
    private AsyncTaskDeviceConnect mAsyncTaskDeviceConnect = null;
    private ThreadDeviceStream mThreadDeviceStream = null;

    private Context mContext;

    /**
     * Any device's bond change reaches this receiver; only that of mDeviceAddress goes on to
     * connectPairedDevice.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)
                    && bondedDevice != null && bondedDevice.getAddress().equalsIgnoreCase(mDeviceAddress)) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);

                // Only the move from BONDING to BONDED resumes connecting. A bond that ends in any
                // other state calls no listener method.
                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    connectPairedDevice();
                }
            }
        }
    };

    public LowLevelConnection(String deviceAddress, Context context) {
        mContext = context;
        mContext.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mDeviceAddress = deviceAddress;
    }

    public void connect() {

        try {
            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
            // Only BOND_NONE starts pairing. A device that is already BONDING or BONDED takes the
            // else branch and is connected at once.
            if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {

                try {
                    // createBond is looked up and invoked by reflection. Any exception here is
                    // reported as a pairing failure. Success only starts bonding, and the receiver
                    // continues the connection.
                    Method mainMethod = mBluetoothDevice.getClass().getMethod("createBond");
                    mainMethod.invoke(mBluetoothDevice);
                } catch (Exception e) {
                    onPairFailed();
                }
            } else {
                connectPairedDevice();
            }
        } catch (Exception e) {
            // This is reached when getRemoteDevice rejects a malformed address with
            // IllegalArgumentException, or when there is no default adapter and the call on null
            // throws.
            onConnectFailed();
        }
    }

    private void connectPairedDevice() {

        // Connection d'un appareil à un type bien précis
        if (hasService()) {
            // The task gets mAsyncTaskDeviceConnectInterface, so its result arrives on the UI
            // thread in the callbacks at the end of this class.
            mAsyncTaskDeviceConnect = new AsyncTaskDeviceConnect(mAsyncTaskDeviceConnectInterface, mBluetoothDevice, neededServiceUuid);
            mAsyncTaskDeviceConnect.execute();
        } else {
            onConnectFailed();
        }
    }

    private boolean hasService() {

        if (mBluetoothDevice != null && mBluetoothDevice.getUuids() != null && neededServiceUuid != null) {

            ParcelUuid[] deviceUuids = mBluetoothDevice.getUuids();
            for (ParcelUuid uuid : deviceUuids) {

                // Comparing the string forms while ignoring case lets an upper-case
                // neededServiceUuid still match.
                if (uuid.getUuid().toString().equalsIgnoreCase(neededServiceUuid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void disconnect() {
        try {
            // cancel(true) interrupts the task. AsyncTask then calls onCancelled instead of
            // onPostExecute, so no stream thread gets started.
            if (mAsyncTaskDeviceConnect != null && mAsyncTaskDeviceConnect.getStatus() != AsyncTask.Status.FINISHED) {
                mAsyncTaskDeviceConnect.cancel(true);
            }

            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                mBluetoothSocket.close();
            }

            // onDeviceDisconnected is called even when no socket was open. It is skipped only if
            // close() throws, because the exception jumps past it.
            if (mLowLevelConnectionListener != null) {
                mLowLevelConnectionListener.onDeviceDisconnected();
            }

        } catch (IOException ignored) {
        }
    }

    public void onPairFailed() {
        if (mLowLevelConnectionListener != null) {
            mLowLevelConnectionListener.onDevicePairFailed();
        }
    }

    public void onConnectFailed() {
        if (mLowLevelConnectionListener != null) {
            mLowLevelConnectionListener.onDeviceConnectFailed();
        }
    }

    public void onConnectSuccess() {
        if (mLowLevelConnectionListener != null) {
            mLowLevelConnectionListener.onDeviceConnected();
        }
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener bluetoothConnectionListener) {
        mLowLevelConnectionListener = bluetoothConnectionListener;
    }

    /**
     * A call made before the stream thread exists is dropped, not stored for later.
     */
    public void setDefaultCommand(byte[] command) {
        if (mThreadDeviceStream != null) {
            mThreadDeviceStream.setDefaultCommand(command);
        }
    }

    public void onStop() {
        mContext.unregisterReceiver(bluetoothReceiver);
    }

    public void onDetach() {
        mContext.unregisterReceiver(bluetoothReceiver);
    }

    /**
     * The command is queued behind any pending ones, and the stream thread sends at most one per
     * second.
     */
    public void sendCommand(byte[] command) {
        if (mThreadDeviceStream != null) {
            mThreadDeviceStream.write(command);
        }
    }

    /**
     * This moves the last sent command to the front of the queue and clears the waiting flag,
     * which is how sending resumes after onConnectionTimeout.
     */
    public void sendLastCommand() {
        if (mThreadDeviceStream != null) {
            mThreadDeviceStream.writeLastCommand();
        }
    }

    AsyncTaskDeviceConnectInterface mAsyncTaskDeviceConnectInterface = new AsyncTaskDeviceConnectInterface() {
        @Override
        public void onDeviceConnectSuccess(BluetoothSocket bluetoothSocket) {
            // This runs on the UI thread after connect() succeeded. The socket kept here is the
            // one disconnect() later closes.
            mBluetoothSocket = bluetoothSocket;
            mThreadDeviceStream = new ThreadDeviceStream(mBluetoothSocket, mThreadDeviceStreamInterface);
            mThreadDeviceStream.start();
            onConnectSuccess();
        }

        @Override
        public void onDeviceConnectError() {
            onConnectFailed();
        }
    };

    ThreadDeviceStreamInterface mThreadDeviceStreamInterface = new ThreadDeviceStreamInterface() {
        @Override
        public void onDataReceived(byte[] data) {
            if (mLowLevelConnectionListener != null) {
                mLowLevelConnectionListener.onDeviceData(data);
            }
        }

        @Override
        public void onConnectionTimeout() {
            if (mLowLevelConnectionListener != null) {
                mLowLevelConnectionListener.onConnectionTimeout();
            }
        }
    };

}
