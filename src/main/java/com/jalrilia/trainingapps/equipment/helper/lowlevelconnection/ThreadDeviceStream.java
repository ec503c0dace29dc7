/*
 * Runs a polling loop over one connected Bluetooth socket. Each pass forwards any available input
 * bytes and tracks a response timeout. When no reply is pending, it waits a second and writes the
 * next queued command or else the default command. Only one command is in flight at a time,
 * because mIsWaitingForResponse blocks further writes until input arrives or writeLastCommand
 * clears it. Other threads add commands through write and writeLastCommand, which share
 * mCommandList under its lock.
 */
package com.jalrilia.trainingapps.equipment.helper.lowlevelconnection;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Thread who manage the bluetooth's data exchanged with the device.
 */
@Deprecated
public class ThreadDeviceStream extends Thread {

    private BluetoothSocket mBluetoothSocket = null;
    private ThreadDeviceStreamInterface mThreadDeviceStreamInterface = null;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    private byte[] mDefaultCommand = null;
    private List<byte[]> mCommandList = new ArrayList<>();
    private boolean mIsWaitingForResponse = false;
    /**
     * A value of -1 means no timeout is running. sendToDevice sets it to 0 after a successful
     * write, and the loop counts passes from there.
     */
    private int mResponseTimeoutCounter = -1;
    private byte[] mLastCommandSended = null;

    /**
     * Constructor.
     * @param bluetoothSocket bluetoothSocket
     * @param threadDeviceStreamInterface interface for Callbacks.
     */
    public ThreadDeviceStream(BluetoothSocket bluetoothSocket, ThreadDeviceStreamInterface threadDeviceStreamInterface) {
        this.mBluetoothSocket = bluetoothSocket;
        this.mThreadDeviceStreamInterface = threadDeviceStreamInterface;

        try {
            // If getting a stream throws, the fields stay null. With no input stream, the loop
            // skips the read and timeout steps.
            this.mInputStream = this.mBluetoothSocket.getInputStream();
            this.mOutputStream = this.mBluetoothSocket.getOutputStream();
        } catch(IOException e) {
            Log.e("THREADDEVICE", e.getMessage());
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];

        while(true) { // On garde l'écoute active

            try {

                // On regarde si le tableau d'octet contenant les données reçues du socket est vide
                if (this.mInputStream != null) {

                    if (this.mInputStream.available() > 0) {
                        int count = this.mInputStream.read(buffer);

                        if (this.mThreadDeviceStreamInterface != null) {
                            // A copy holding only the bytes read is handed over on every read.
                            this.mThreadDeviceStreamInterface.onDataReceived(Arrays.copyOf(buffer, count));
                        }

                        mIsWaitingForResponse = false;
                        mResponseTimeoutCounter = -1;
                    }

                    // The timeout counts loop passes, not time. While a reply is pending the loop
                    // continues without sleeping, so 150000 passes go by as fast as the loop
                    // spins.
                    if (mIsWaitingForResponse && mResponseTimeoutCounter != -1) {
                        mResponseTimeoutCounter++;
                    }

                    // After a timeout the waiting flag stays set. No further command is sent until
                    // input arrives or writeLastCommand clears the flag.
                    if (mResponseTimeoutCounter > 150000) {
                        mResponseTimeoutCounter = -1;

                        if (this.mThreadDeviceStreamInterface != null) {
                            this.mThreadDeviceStreamInterface.onConnectionTimeout();
                        }
                    }
                }

                // if is processing => continue without sending a command
                if(mIsWaitingForResponse){
                    continue;
                }

                // Sleeping only when no reply is pending keeps writes at least one second apart.
                sleep(1000);

                //write to device
                synchronized (this.mCommandList) {
                    if(this.mCommandList.size() > 0){
                        this.sendToDevice(mCommandList.remove(0));
                    } else {
                        // We re-activate the update if needed.
                        if(this.mDefaultCommand != null && this.mDefaultCommand.length > 1){
                            this.sendToDevice(this.mDefaultCommand);
                        }
                    }
                }
            }
            catch (IOException | InterruptedException e) {
                // An IOException from available or read, or an interrupt during sleep, ends the
                // loop for good. Setting the interrupt flag again keeps the interrupt visible to
                // the thread.
                Log.e("THREADDEVICE", e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
        }

    }

    private void sendToDevice(byte[] command) {

        try {
            this.mIsWaitingForResponse = true;
            this.mLastCommandSended = command;
            this.mOutputStream.write(command, 0, command.length );
            this.mOutputStream.flush();
            mResponseTimeoutCounter = 0;
        } catch (IOException e) {
            Log.e("THREADDEVICE", e.getMessage());
            // The command was already removed from the queue, so a failed write drops it. Clearing
            // the flag lets the next pass send again.
            this.mIsWaitingForResponse = false;
        }

    }

    void writeLastCommand() {
        write(this.mLastCommandSended, true);
        this.mIsWaitingForResponse = false;
    }

    public void write(byte[] command) {
        write(command, false);
    }

    public void write(byte[] command, boolean high_priority) {
        synchronized (this.mCommandList) {
            if(high_priority){
                // A high-priority command goes to the front of the queue and is the next one sent.
                this.mCommandList.add(0, command);
            } else {
                this.mCommandList.add(command);
            }
        }
    }

    public void cancel() {

        try {
            this.mBluetoothSocket.close();
        } catch (IOException e) {
            Log.e("THREADDEVICE", e.getMessage());
        }

    }

    public void setDefaultCommand(byte[] command) {
        this.mDefaultCommand = command;
    }


}
