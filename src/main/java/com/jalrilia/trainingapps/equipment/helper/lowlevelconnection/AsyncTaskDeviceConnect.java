/*
 * Opens an RFCOMM socket to one Bluetooth device for a given service UUID on a background thread,
 * then reports the result on the UI thread through AsyncTaskDeviceConnectInterface. doInBackground
 * keeps the socket in a field and returns whether connect() succeeded. onPostExecute passes that
 * socket on when it succeeded and signals an error when it did not. onCancelled closes a socket
 * that would otherwise stay open.
 */
package com.jalrilia.trainingapps.equipment.helper.lowlevelconnection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Class to try to connect to bluetooth device.
 * All operations are asynchronous.
 */
@Deprecated
public class AsyncTaskDeviceConnect extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = AsyncTaskDeviceConnect.class.getSimpleName();

    private AsyncTaskDeviceConnectInterface mAsyncTaskDeviceConnectInterface;
    private BluetoothSocket mBluetoothSocket = null;
    private BluetoothDevice mBluetoothDevice;
    private String mUuid;

    /**
     * The uuid must be in the string form UUID.fromString accepts; doInBackground catches only
     * IOException, so a malformed string is not handled there.
     */
    public AsyncTaskDeviceConnect(AsyncTaskDeviceConnectInterface asyncTaskDeviceConnectInterface, BluetoothDevice bluetoothDevice, String uuid) {
        this.mAsyncTaskDeviceConnectInterface = asyncTaskDeviceConnectInterface;
        this.mBluetoothDevice = bluetoothDevice;
        this.mUuid = uuid;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean resReadDenseInfo;

        try {
            Log.d(TAG, "Try to BT connect");
            // connect() blocks until the link is up or fails, which is why this runs in
            // doInBackground and not on the caller's thread.
            this.mBluetoothSocket = this.mBluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString(this.mUuid));
            this.mBluetoothSocket.connect();
            Log.d(TAG, "BT connect success");
            resReadDenseInfo = true;

        } catch (IOException e) {
            Log.d(TAG, "BT connect error");
            if (this.mBluetoothSocket != null) {
                try {
                    this.mBluetoothSocket.close();
                } catch (IOException closeException) {
                    Log.d(TAG, "BT socket close error");
                }
                // Clearing the field means a failed attempt leaves no socket behind for
                // onPostExecute or onCancelled to see.
                this.mBluetoothSocket = null;
            }
            resReadDenseInfo = false;
        }

        return resReadDenseInfo;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        Log.d(TAG, "BT CONNECT : " + aBoolean);

        // This runs on the UI thread. A true result guarantees mBluetoothSocket holds the
        // connected socket, and the listener takes it over from here.
        if (aBoolean) {
            this.mAsyncTaskDeviceConnectInterface.onDeviceConnectSuccess(this.mBluetoothSocket);
        } else {
            this.mAsyncTaskDeviceConnectInterface.onDeviceConnectError();
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        // A socket that connected after disconnect() cancelled the task is handed to no one, so it
        // is closed here.
        if (this.mBluetoothSocket != null) {
            try {
                this.mBluetoothSocket.close();
            } catch (IOException closeException) {
                Log.d(TAG, "BT socket close error");
            }
        }
    }
}
