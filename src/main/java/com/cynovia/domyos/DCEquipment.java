package com.cynovia.domyos;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.cynovia.domyos.commands.DCSetInfoValueCommand;
import com.cynovia.domyos.parameters.DCDisplayZoneOffParameters;
import com.cynovia.domyos.parameters.DCDisplayZoneParameters;
import com.cynovia.domyos.parameters.DCEquipmentDisplayZoneSecondAreaParameters;
import com.cynovia.domyos.parameters.DCSetInfoParameters;

import java.util.LinkedList;

/**
 * A console reached over BLE. Commands are queued and written one at a time to the write
 * characteristic; the notified bytes go to the command in flight until its answer is whole, and
 * a command with no answer in time is written again up to its retry count.
 * <p>
 * The function bytes of mode, hot key, session data, fan, equipment id, display zone and info
 * value requests are not in this copy of the SDK (only the command classes in commands/ carry
 * theirs), so those calls end in the error block without writing anything, and the sport data
 * that would come back is not decoded.
 */
public class DCEquipment {
    public interface DCGetEquipmentIDCompletionBlock {
        void completed(DCEquipment equipment, String equipmentID);
    }

    /**
     * Console events common to every equipment; the typed listeners add their own.
     */
    public interface DCEquipmentListener {
        void equipmentTabOnEquipmentChanged(DCEquipment equipment, boolean tabOn);

        void equipmentErrorOccurred(DCEquipment equipment, int error);

        void equipmentPressedButtonChanged(DCEquipment equipment, int button);

        void equipmentOnHotKeyStatusChanged(DCEquipment equipment, int hotKey);

        void equipmentOnFanSpeedLevelChanged(DCEquipment equipment, int level);
    }

    private static class Request {
        final DCCommand command;
        final DCCompletionBlock completion;
        final DCCompletionBlockWithError error;
        int retries;

        Request(DCCommand command, DCCompletionBlock completion, DCCompletionBlockWithError error) {
            this.command = command;
            this.completion = completion;
            this.error = error;
            retries = command.getRetryCount();
        }
    }

    final BluetoothDevice mDevice;
    BluetoothGatt mGatt;
    BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * A console starts in setting mode (1); workout mode is 2.
     */
    int mMode = 1;
    private final LinkedList<Request> mQueue = new LinkedList<>();
    private Request mCurrent;
    private Handler mHandler;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    DCEquipment(BluetoothDevice device) {
        mDevice = device;
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    public String getName() {
        return mDevice.getName();
    }

    // ==================================
    // Commands
    // ==================================

    public void setMode(int mode, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("setMode", error);
    }

    public void setHotKey(int hotKey, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("setHotKey", error);
    }

    public void setSessionData(int sessionData, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("setSessionData", error);
    }

    public void setFanSpeedLevel(int level, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("setFanSpeedLevel", error);
    }

    public void getEquipmentID(DCGetEquipmentIDCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("getEquipmentID", error);
    }

    public void setDisplayZones(DCDisplayZoneParameters parameters, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("setDisplayZones", error);
    }

    public void setDisplayZoneOff(DCDisplayZoneOffParameters parameters, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("setDisplayZoneOff", error);
    }

    public void setDisplayZonesSecondArea(DCEquipmentDisplayZoneSecondAreaParameters parameters, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        unavailable("setDisplayZonesSecondArea", error);
    }

    public void setWorkoutModeInfoValue(DCSetInfoParameters parameters, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        send(new DCSetInfoValueCommand(), completion, error);
    }

    private void unavailable(String request, DCCompletionBlockWithError error) {
        error.completedWithError(this, new DCError(101, request + ": request bytes not in this copy of the SDK"));
    }

    // ==================================
    // Link
    // ==================================

    void send(DCCommand command, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        DCError failure = (command.getCompatibilityModes() & mMode) == 0
                ? new DCError(100, "command not allowed in mode " + mMode) : command.getParameterError();
        if (failure == null && command.getRequestData().length == 0) {
            failure = new DCError(101, command.getClass().getSimpleName() + ": request bytes not in this copy of the SDK");
        }
        if (failure == null && mWriteCharacteristic == null) {
            failure = new DCError(103, "equipment not connected");
        }
        if (failure != null) {
            error.completedWithError(this, failure);
            return;
        }
        synchronized (this) {
            mQueue.add(new Request(command, completion, error));
            if (mCurrent == null) {
                next();
            }
        }
    }

    private synchronized void next() {
        mCurrent = mQueue.poll();
        if (mCurrent != null) {
            write();
        }
    }

    private void write() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mWriteCharacteristic.setValue(mCurrent.command.getRequestData());
        mGatt.writeCharacteristic(mWriteCharacteristic);
        mHandler.postDelayed(mTimeout, (long) (mCurrent.command.getRetryTimeout() * 1000));
    }

    private synchronized void onTimeout() {
        if (mCurrent == null) {
            return;
        }
        if (mCurrent.retries-- > 0 && mGatt != null) {
            write();
            return;
        }
        Request failed = mCurrent;
        next();
        failed.error.completedWithError(this, new DCError(104, "no answer from the equipment"));
    }

    /**
     * Notified bytes from the equipment.
     */
    synchronized void receive(byte[] data) {
        if (mCurrent == null || mCurrent.command.receive(data) == null) {
            return;
        }
        mHandler.removeCallbacks(mTimeout);
        Request done = mCurrent;
        next();
        done.completion.completed(this);
    }

    /**
     * Drops the link: queued commands end in their error block.
     */
    synchronized void disconnected() {
        mGatt = null;
        mWriteCharacteristic = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeout);
        }
        if (mCurrent != null) {
            mQueue.addFirst(mCurrent);
            mCurrent = null;
        }
        while (!mQueue.isEmpty()) {
            mQueue.poll().error.completedWithError(this, new DCError(103, "equipment not connected"));
        }
    }
}
