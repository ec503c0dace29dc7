package com.calromex.pafershwapi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Link to a Calromex machine over Bluetooth LE through the Fitness Machine service (FTM): scan,
 * GATT connection and training commands written to the machine's control point. Events go to the
 * CalromexHwapiUiCallbacks given at construction.
 *
 * The FTM service and characteristic UUIDs are hidden values in this project (blank, as in
 * EquipmentBLEFTMS): the service is never found, so a connection ends in uiFTMOnError, no command
 * reaches the machine and no training data, status or level range is read.
 */
public class CalromexHwapi {

    public enum FTMStatusCode { RECOVERY_OR_WARMUP, WAIT, RUNNING, PAUSED, STOPPED }

    public enum FTMErrorCode { SERVICE_NOT_FOUND }

    private static final String SERVICE_FTM = "";
    private static final String CHARACTERISTIC_CONTROL_POINT = "";

    private static final byte OP_CODE_REQUEST_CONTROL = 0;
    private static final byte OP_CODE_RESET = 1;
    private static final byte OP_CODE_SET_TARGET_INCLINATION = 3;
    private static final byte OP_CODE_SET_TARGET_RESISTANCE = 4;
    private static final byte OP_CODE_START_OR_RESUME = 7;
    private static final byte OP_CODE_STOP_OR_PAUSE = 8;
    private static final byte PARAM_STOP = 1;
    private static final byte PARAM_PAUSE = 2;

    private final Activity mActivity;
    private final CalromexHwapiUiCallbacks mCallbacks;
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mControlPoint;
    private FTMStatusCode mStatus;

    // Read from the machine's FTM data, status and range characteristics (hidden UUIDs).
    private int mFTMType;
    private int mRpm;
    private int mPulse;
    private double mSpeed;
    private double mDistance;
    private int mWatt;
    private double mIncline;
    private int mLevel;
    private int mMinLevel;
    private int mMaxLevel;

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            mCallbacks.uiDeviceFound(device, rssi, scanRecord);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mCallbacks.uiDeviceConnected(gatt, gatt.getDevice());
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mControlPoint = null;
                gatt.close();
                mCallbacks.uiDeviceDisconnected(gatt, gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mCallbacks.uiFTMConnecting();
            BluetoothGattService service = null;
            for (BluetoothGattService s : gatt.getServices()) {
                if (s.getUuid().toString().equalsIgnoreCase(SERVICE_FTM)) service = s;
            }
            if (service != null) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    if (c.getUuid().toString().equalsIgnoreCase(CHARACTERISTIC_CONTROL_POINT)) mControlPoint = c;
                }
            }
            if (mControlPoint == null) {
                mCallbacks.uiFTMOnError(FTMErrorCode.SERVICE_NOT_FOUND);
                return;
            }
            write(OP_CODE_REQUEST_CONTROL);
            mCallbacks.uiFTMConnected();
        }
    };

    public CalromexHwapi(Activity activity, CalromexHwapiUiCallbacks callbacks) {
        mActivity = activity;
        mCallbacks = callbacks;
    }

    /** False when the device has no Bluetooth. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        return mAdapter != null;
    }

    public void startScanning() {
        mAdapter.startLeScan(mLeScanCallback);
    }

    public void stopScanning() {
        mAdapter.stopLeScan(mLeScanCallback);
    }

    public void connect(String address) {
        mGatt = mAdapter.getRemoteDevice(address).connectGatt(mActivity, false, mGattCallback);
    }

    public void disconnect() {
        if (mGatt != null) {
            mCallbacks.uiDeviceDisconnecting(mGatt, mGatt.getDevice());
            mGatt.disconnect();
        }
    }

    private void write(byte... frame) {
        if (mControlPoint == null) return;
        mControlPoint.setValue(frame);
        mGatt.writeCharacteristic(mControlPoint);
    }

    public void FTMQuickstart() {
        setFTMStatus(FTMStatusCode.RUNNING);
    }

    public void TrainingHardReset() {
        write(OP_CODE_RESET);
    }

    /** Asks the machine to run, pause or stop; other states are only recorded. */
    public void setFTMStatus(FTMStatusCode status) {
        if (status == FTMStatusCode.RUNNING) {
            write(OP_CODE_START_OR_RESUME);
        } else if (status == FTMStatusCode.PAUSED) {
            write(OP_CODE_STOP_OR_PAUSE, PARAM_PAUSE);
        } else if (status == FTMStatusCode.STOPPED) {
            write(OP_CODE_STOP_OR_PAUSE, PARAM_STOP);
        }
        mStatus = status;
    }

    public FTMStatusCode getFTMStatus() {
        return mStatus;
    }

    /** Incline in percent, sent in tenths, low byte first. */
    public void setTargetIncline(int incline) {
        int value = incline * 10;
        write(OP_CODE_SET_TARGET_INCLINATION, (byte) value, (byte) (value >> 8));
    }

    /** Resistance level, sent in tenths. */
    public void setTargetLevel(int level) {
        write(OP_CODE_SET_TARGET_RESISTANCE, (byte) (level * 10));
    }

    public boolean isWithinRangeLevel(int level) {
        return level >= mMinLevel && level <= mMaxLevel;
    }

    /** Whether the machine takes a resistance level (its range is known). */
    public boolean isBRE() {
        return mMaxLevel > mMinLevel;
    }

    public int getFTMtype() {
        return mFTMType;
    }

    public int getTrainingRpm() {
        return mRpm;
    }

    public int getTrainingPulse() {
        return mPulse;
    }

    /** km/h */
    public double getTrainingSpeed() {
        return mSpeed;
    }

    /** km */
    public double getTrainingDistance() {
        return mDistance;
    }

    public Integer getTrainingWatt() {
        return mWatt;
    }

    public Double getTrainingIncline() {
        return mIncline;
    }

    public Integer getTrainingLevel() {
        return mLevel;
    }
}
