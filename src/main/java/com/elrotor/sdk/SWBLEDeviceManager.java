/*
 * Singleton front end for a Bluetooth LE service. It forwards scan, connect, disconnect and write
 * calls to the SWBLEService set through setSWbleService, and passes received bytes to
 * SWNativeBridge. As the ISWInternalDeviceEvent sink, it fans events out to registered
 * ISWDeviceEvent listeners and turns each name and address into an SWDevice. While a device is
 * connected, it sends SWNativeBridge a heartbeat every PERIOD_UPDATE_TIME, either through a Timer
 * or, when isDebug is set, through a main-looper Handler. startService initialises the native
 * module; stopService shuts the service down and then uninitialises the module.
 */
package com.elrotor.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SWBLEDeviceManager implements ISWInternalDeviceEvent {

    /**
     * Created lazily by getInstance; because the constructor is private, no other code in this
     * class can make a second instance.
     */
    private static SWBLEDeviceManager instance;

    /**
     * Heartbeat interval in milliseconds, used both as the Timer period and as the Handler repost
     * delay.
     */
    private static final long PERIOD_UPDATE_TIME = 300;

    /**
     * No method of this class sets this to true, so connect and disconnect events take the Timer
     * path.
     */
    private boolean isDebug = false;
    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each building an instance.
     */
    public static SWBLEDeviceManager getInstance() {
        if (instance == null) {
            synchronized (SWBLEDeviceManager.class) {
                if (instance == null) {
                    instance = new SWBLEDeviceManager();
                }
            }
        }
        return instance;
    }

    private SWBLEDeviceManager() {
    }

    /**
     * Stays null until setSWbleService is called, and each method that calls the service checks it
     * first, doing nothing or returning false or an empty list while it is null.
     */
    private SWBLEService mSWbleService = null;

    /**
     * This is a plain ArrayList. Connection and disconnection events go to a copy of it, so a
     * listener may remove itself there; adding or removing a listener from inside any other
     * callback while dispatch is iterating throws ConcurrentModificationException.
     */
    private List<ISWDeviceEvent> mDeviceEvents = new ArrayList<>();
    /**
     * Assigned only by startDebugPolling. The runnable reposts itself only while this is non-null,
     * so setting it to null ends the loop.
     */
    private Handler mHandler;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SWNativeBridge.getInstance().heartbeat();
            if (mHandler != null) {
                mHandler.postDelayed(this, PERIOD_UPDATE_TIME);
            }
        }
    };

    /**
     * ArrayList allows duplicates, so adding the same listener twice makes it receive every event
     * twice, and one remove call drops only the first copy.
     */
    public void addDeviceCallback(ISWDeviceEvent deviceEvent) {
        mDeviceEvents.add(deviceEvent);
    }

    public void removeDeviceCallback(ISWDeviceEvent deviceEvent) {
        mDeviceEvents.remove(deviceEvent);
    }


    /**
     * 设置BLE服务对象
     * @param swBleService BLE服务
     */
    public void setSWbleService(SWBLEService swBleService) {
        // Only stores the reference; it neither starts nor checks the service.
        mSWbleService = swBleService;
    }

    public SWBLEService getSWbleService() {
        return mSWbleService;
    }


    /**
     * Returns false when a service is already set. Otherwise it initialises the native module and
     * then asks Android to start SWBLEService. mSWbleService stays null until setSWbleService is
     * called, so any call made before then also passes the check.
     */
    public boolean startService(Context context) {
        if (mSWbleService != null) {
            return false;
        }
        SWNativeBridge.getInstance().initModule();
        Intent intent = new Intent(context, SWBLEService.class);
        context.startService(intent);
        return true;
    }

    public void stopService() {
        if (getSWbleService() == null) {
            return;
        }
        // The service is shut down before the native module is uninitialised, the reverse of
        // startService. mSWbleService is not cleared here, so startService keeps returning false
        // afterwards.
        getSWbleService().shutDownService();
        SWNativeBridge.getInstance().uninitModule();
    }

    public SWDevice getConnectedDevice() {
        return null;
    }

    public void scanDevice() {
        if (getSWbleService() == null) {
            return;
        }
        getSWbleService().startScan();
    }

    public void stopScanDevice() {
        if (getSWbleService() == null) {
            return;
        }
        getSWbleService().stopScan();
    }

    /**
     * 连接设备
     * @param device 设备
     */
    public boolean connectDevice(SWDevice device) {
        // A null device or a missing service gives false; otherwise the result is whatever the
        // service reports for the device's address.
        if (device == null || getSWbleService() == null) {
            return false;
        }
        return getSWbleService().connectWithDevice(device.getAddress());
    }

    public void closeConnection(SWDevice device) {
        if (device == null || getSWbleService() == null) {
            return;
        }
        getSWbleService().disconnectWithDevice(device.getAddress());
    }

    public boolean isSupportBLE() {
        if (getSWbleService() == null) {
            return false;
        }
        return getSWbleService().isSupportBLE4();
    }

    public boolean isBLEOpen() {
        if (getSWbleService() == null) {
            return false;
        }
        return getSWbleService().isDeviceOpen();
    }

    public boolean isDeviceConnected(SWDevice device) {
        if (getSWbleService() == null) {
            return false;
        }
        return getSWbleService().isDeviceConnected(device.getAddress());
    }

    public boolean isDeviceConnected() {
        if (getSWbleService() == null) {
            return false;
        }
        return getSWbleService().isDeviceConnected();
    }

    /**
     * Builds new SWDevice objects on every call, each with its connected flag read from the
     * service at that moment. Without a service, the result is an empty list rather than null.
     */
    public List<SWDevice> getDevices() {
        List<SWDevice> devices = new ArrayList<>();
        if (getSWbleService() == null) {
            return devices;
        }
        for (BluetoothDevice device : getSWbleService().getDevices()) {
            SWDevice swDevice = new SWDevice(device.getAddress(), device.getName());
            swDevice.setIsConnected(getSWbleService().isDeviceConnected(swDevice.getAddress()));
            devices.add(swDevice);
        }
        return devices;
    }

    /**
     * Does not need the service: incoming bytes go straight to the native bridge.
     */
    public void onReceiveData(byte[] rawDatas) {
        SWNativeBridge.getInstance().onReceivedData(rawDatas);
    }

    public void sendData(byte[] rawDatas) {
        if (getSWbleService() == null) {
            return;
        }
        getSWbleService().writeData(rawDatas);
    }

    @Override
    public void onSWDevicesListUpdate() {
        for (ISWDeviceEvent deviceEvent : mDeviceEvents) {
            deviceEvent.onSWDevicesListUpdate();
        }
    }

    @Override
    public void onSWDeviceErrorOccurred(SWDeviceConnectionError error) {
        for (ISWDeviceEvent deviceEvent : mDeviceEvents) {
            deviceEvent.onSWDeviceErrorOccurred(error);
        }
    }

    @Override
    public void onSWDevicesConnected(String deviceName, String deviceAddress) {
        // The bridge hears of the connection before any listener does, and heartbeat polling
        // starts only after every listener has returned. Each listener gets its own SWDevice built
        // from the address and name.
        SWNativeBridge.getInstance().onDeviceConnected();
        for (ISWDeviceEvent deviceEvent : new ArrayList<>(mDeviceEvents)) {
            deviceEvent.onSWDevicesConnected(new SWDevice(deviceAddress, deviceName));
        }
        if (isDebug) {
            startDebugPolling();
        } else {
            startPolling();
        }
    }

    @Override
    public void onSWDevicesDisconnected(String deviceName, String deviceAddress) {
        // Polling stops first, so no new heartbeat starts after the bridge hears of the
        // disconnect. A heartbeat already running on the Timer thread may still finish, because
        // Timer.cancel does not interrupt it.
        if (isDebug) {
            stopDebugPolling();
        } else {
            stopPolling();
        }
        SWNativeBridge.getInstance().onDeviceDisConnected();
        for (ISWDeviceEvent deviceEvent : new ArrayList<>(mDeviceEvents)) {
            deviceEvent.onSWDevicesDisconnected(new SWDevice(deviceAddress, deviceName));
        }
    }

    public void onSWBLEServiceStart() {
        for (ISWDeviceEvent deviceEvent : mDeviceEvents) {
            deviceEvent.onSWBLEServiceStart();
        }
    }

    public void onSWBLEServiceStop() {
        for (ISWDeviceEvent deviceEvent : mDeviceEvents) {
            deviceEvent.onSWBLEServiceStop();
        }
    }

    /**
     * Non-null only while Timer polling runs. A cancelled Timer cannot be scheduled again, so
     * startPolling always builds a new one.
     */
    private Timer mTimerPolingDeviceState;

    private void startPolling() {
        // Cancels any earlier Timer, so repeated connect events leave only one Timer heartbeat
        // running.
        stopPolling();
        mTimerPolingDeviceState = new Timer();
        // A delay of 0 sends the first heartbeat at once, then one every 300 ms on the Timer's own
        // thread, whereas the debug path runs heartbeat on the main thread.
        mTimerPolingDeviceState.schedule(new TimerTask() {
            @Override
            public void run() {
                SWNativeBridge.getInstance().heartbeat();
            }
        }, 0, PERIOD_UPDATE_TIME);
    }

    private void stopPolling() {
        if (mTimerPolingDeviceState != null) {
            mTimerPolingDeviceState.cancel();
        }
        mTimerPolingDeviceState = null;
    }
    private void startDebugPolling() {
        stopDebugPolling();
        mHandler = new Handler(Looper.getMainLooper());
        // The first heartbeat comes after 100 ms; the runnable then reposts itself at 300 ms
        // intervals.
        mHandler.postDelayed(runnable, 100);
    }

    /**
     * Stops by dropping the reference: the runnable already posted still fires once, sends one
     * more heartbeat, finds mHandler null and does not repost.
     */
    private void stopDebugPolling() {
        if (mHandler != null) {
            mHandler = null;
        }
    }

}
