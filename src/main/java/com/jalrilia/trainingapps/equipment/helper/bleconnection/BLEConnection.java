/*
 * Manages one Bluetooth LE GATT connection to a device address and reports its lifecycle and
 * incoming data to a BluetoothConnectionListener. connect opens the link, and the callback starts
 * service discovery once connected. Discovery then looks up neededServiceUuid and
 * neededCharacteristic, enables notifications or indications on that characteristic and reports
 * success. Notification payloads reach the listener as raw bytes, and sendCommand writes to
 * another characteristic of the same service. The UUID fields and the listener must be set before
 * discovery completes, since the callback reads them then.
 */
package com.jalrilia.trainingapps.equipment.helper.bleconnection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.bluetoothlistener.BluetoothConnectionListener;
import com.jalrilia.trainingapps.equipment.helper.utils.BTLESupported;

import java.util.UUID;

public class BLEConnection {

    private static final String TAG = BLEConnection.class.getSimpleName();

    /**
     * UUID strings for the service and characteristic subscribed to on discovery. Both must be
     * valid before services are discovered, because UUID.fromString throws on null.
     */
    protected String                                neededServiceUuid             = null;
    protected String                                neededCharacteristic          = null;
    /**
     * Optional characteristic whose presence in the needed service sets hasSearchedCharacteristic;
     * a null value skips the check.
     */
    protected String                                searchedCharacteristic        = null;
    protected boolean                               hasSearchedCharacteristic     = false;

    private BluetoothAdapter                        mBluetoothAdapter             = null;
    private BluetoothManager                        mBluetoothManager             = null;
    private BluetoothDevice                         mBluetoothDevice              = null;
    private Context                                 mAppContext;
    private BluetoothGatt                           mBluetoothGatt                = null;

    /**
     * Service found on discovery. sendCommand looks its characteristics up here, so commands do
     * nothing before discovery succeeds.
     */
    private BluetoothGattService                    mBluetoothGattService         = null;

    protected String                                mDeviceAddress                = "";

    private BluetoothConnectionListener          mLowLevelConnectionListener   = null;
    private BluetoothGattCallback mBluetoothGattCallback    = null;
    BTLESupported.BTLE_SUPPORTED mBtleSupported;

    public boolean hasSearchedCharacteristic() {
        return hasSearchedCharacteristic;
    }

    public BLEConnection(String iDeviceAddress, Context iAppContext) {
        super();
        mBluetoothDevice = null;
        mAppContext = iAppContext;
        mDeviceAddress = iDeviceAddress;
        mBtleSupported = BTLESupported.isSupported(iAppContext);
        // Without BLE support the manager, adapter and callback stay null, and connect reports
        // failure straight away.
        if(mBtleSupported == BTLESupported.BTLE_SUPPORTED.YES) {
            mBluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE); // USE THE DEFAULT SERVICE

            mBluetoothAdapter = mBluetoothManager.getAdapter();

            mBluetoothGattCallback = new BluetoothGattCallback() {

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    // Data arriving while no listener is set is dropped.
                    if(mLowLevelConnectionListener != null) {
                        mLowLevelConnectionListener.onDeviceData(characteristic.getValue());
                    }
                }

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    // A clean connect starts discovery, and a clean disconnect only tears down. A
                    // drop with an error status counts as a failed connect, so the listener hears
                    // onDeviceDisconnected from disconnect and then onDeviceConnectFailed. Any
                    // other error status also tears the link down.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                    } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
                        disconnect();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // Something went wrong
                        disconnect();
                        if(mLowLevelConnectionListener != null) {
                            mLowLevelConnectionListener.onDeviceConnectFailed();
                        }
                    } else if (status != BluetoothGatt.GATT_SUCCESS) {
                        disconnect();
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    // The discovery status is not checked; success or failure depends only on
                    // whether the service and characteristic are found.
                    mBluetoothGatt = gatt;
                    mBluetoothGattService = mBluetoothGatt.getService(UUID.fromString(neededServiceUuid));

                    if( mBluetoothGattService != null ) {
                        if (searchedCharacteristic != null && mBluetoothGattService.getCharacteristic(UUID.fromString(searchedCharacteristic)) != null) {
                            hasSearchedCharacteristic = true;
                        }
                        BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(neededCharacteristic));

                        if (characteristic != null) {
                            mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                            // The client configuration descriptor is looked up by its standard
                            // UUID.
                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            // Indication is chosen when the characteristic supports it, otherwise
                            // notification. If the configuration descriptor is missing, nothing is
                            // written but the connect still counts as successful.
                            if((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                if(descriptor != null) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                    gatt.writeDescriptor(descriptor);
                                }
                            } else {
                                if(descriptor != null) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    gatt.writeDescriptor(descriptor);
                                }
                            }
                            // writeDescriptor only queues the write, so success is reported before
                            // the device has confirmed the subscription.
                            onConnectSuccess();
                        } else {
                            // A missing characteristic or service closes the link and tells the
                            // listener both that it disconnected and that the connect failed.
                            disconnect();
                            onConnectFailed();
                        }
                    } else {
                        disconnect();
                        onConnectFailed();
                    }
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    Log.d(TAG,"onDescriptorRead");
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    Log.d(TAG,"onCharacteristicWrite");
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    Log.d(TAG,"onCharacteristicRead");

                }
            };
        }
    }

    public void connect() {
        if(mBtleSupported == BTLESupported.BTLE_SUPPORTED.YES) {
            try {
                // getRemoteDevice throws for a malformed address, which the catch below turns into
                // a connect failure.
                mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                // Dual-mode and classic devices are rejected. autoConnect false means a single
                // direct attempt.
                if (mBluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) { // For now we only need LE devices.
                    mBluetoothGatt = mBluetoothDevice.connectGatt(mAppContext, false, mBluetoothGattCallback);
                } else {
                    onConnectFailed();
                }
            } catch (Exception ex) {
                onConnectFailed();
                Log.d(TAG, "Connection error " + ex.getMessage());
            }
        } else {
            onConnectFailed();
        }
    }

    public void disconnect() {
        // Can be called when nothing is open. The GATT handle, if any, is disconnected, closed and
        // dropped, and the listener hears onDeviceDisconnected on every call.
        if(mBluetoothGatt != null)
            mBluetoothGatt.disconnect();

        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // With the handle null, sendCommand does nothing until connect runs again.
        mBluetoothGatt = null;
        if(mLowLevelConnectionListener != null) {
            mLowLevelConnectionListener.onDeviceDisconnected();
        }
    }

    public void onConnectFailed() {
        if(mLowLevelConnectionListener != null) {
            mLowLevelConnectionListener.onDeviceConnectFailed();
        }
    }

    public  void onConnectSuccess() {
        if(mLowLevelConnectionListener != null) {
            mLowLevelConnectionListener.onDeviceConnected();
        }
    }

    /**
     * Writes iData to the characteristic named by iCharOverride within the discovered service.
     * With no override, no GATT handle or no service, nothing is sent, and the write itself
     * completes asynchronously.
     */
    public void sendCommand(byte[]  iData, String iCharOverride) {
        if(mBluetoothGatt != null) {
            BluetoothGattCharacteristic characteristic = null;
            if(iCharOverride != null && mBluetoothGattService != null) {
                characteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(iCharOverride));;
            }

            if(characteristic != null) {
                characteristic.setValue(iData);
                mBluetoothGatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * The listener may be replaced or cleared with null at any time, since each callback checks it
     * for null before use.
     */
    public void setBluetoothConnectionListener(BluetoothConnectionListener iLLConnectionListener) {
        this.mLowLevelConnectionListener = iLLConnectionListener;
    }
}
