/*
 * Wraps one Footpod link for the equipment framework. It opens and closes the connection, relays
 * connection events to the Equipment callbacks, and parses each incoming packet into
 * mFootpodSensorData for subclasses to read. Failed connects and pairings schedule one retry of
 * connect() five seconds later, on a Timer held in mTimer. disconnect() cancels that timer before
 * closing the link. Subclasses call super.onDeviceData first, so the fresh parse is in place
 * before they use it.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.footpod;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.bluetoothlistener.BluetoothConnectionListener;
import com.jalrilia.trainingapps.equipment.helper.btle.footpod.lib.Footpod;
import com.jalrilia.trainingapps.equipment.helper.btle.footpod.lib.FootpodSensorData;

import java.util.Timer;
import java.util.TimerTask;

public class EquipmentBTLEFootpodGeneric extends Equipment implements BluetoothConnectionListener {
    
    private static final String TAG = EquipmentBTLEFootpodGeneric.class.getSimpleName();
    
    protected String            mDeviceAddress = "";
    protected  Footpod          mFootpod;
    protected  FootpodSensorData    mFootpodSensorData;
    
    /**
     * Holds the pending retry timer from onDeviceConnectFailed or onDevicePairFailed, so that
     * disconnect() can cancel it.
     */
    private Timer mTimer = null;
    
    protected long mLastTimeData = -1;
    
    public EquipmentBTLEFootpodGeneric(Context context, String mac){
        mDeviceAddress = mac;
        
        // The Footpod reports back through this object, so the listener is set right after
        // creation, before any connect().
        mFootpod = new Footpod(mDeviceAddress, context);
        mFootpod.setBluetoothConnectionListener(this);
    
    }
    
    public boolean hasSearchedCharacteristic() {
        return mFootpod.hasSearchedCharacteristic();
    }
    
    @Override
    public void connect() {
        Log.d("KEVSSS", "footpod connect");
        mFootpod.connect();
    }
    
    @Override
    public void disconnect() {
        super.disconnect();
        // Stops a pending retry so it cannot reconnect after the caller asked to disconnect.
        if(mTimer != null){
            mTimer.cancel();
        }
        mFootpod.disconnect();
    }
    
    @Override
    public void stop() {
    }
    
	/*
     * Data treatment
	 */
    
    @Override
    public void onDeviceData(byte[] datas) {
        
        String txt = "";
        for (int i = 0; i < datas.length; i++) {
            // Each byte is logged as signed decimal and as its int binary form, so a negative byte
            // shows as 32 bits.
            txt += "[" + datas[i] + "](" + Integer.toBinaryString(datas[i]) + ") ";
        }
        Log.d("KEVEUNS", "onDeviceData " + txt);
        
        
        // A new object replaces the old one on every packet; the field is null until the first
        // packet arrives.
        mFootpodSensorData = new FootpodSensorData(datas);
        
    }
    
    @Override
    public void startTraining() {
    }
    
    @Override
    public void onDeviceConnected() {
        Log.d("KEVSSS", "footpod onDeviceConnected");
        super.onEquipmentConnected();
    }
    
    @Override
    public void onDeviceConnectFailed() {
        Log.d("KEVSSS", "footpod onDeviceConnectFailed");
        Log.d(TAG, "onDeviceConnectFailed - Try to connect after 5 seconds");
        super.onEquipmentConnectFailed();
        // When reconnecting is off, the failure is only reported and no retry is scheduled.
        if(mShouldTryReconnect) {
            // Only one retry is kept pending: an earlier timer is cancelled before a new one
            // replaces it.
            if(mTimer != null){
                mTimer.cancel();
            }
            final Timer timer = new Timer();
            mTimer = timer;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task cancels its own Timer so that timer's thread ends after this single
                    // run.
                    timer.cancel();
                    connect();
                }
            }, 5000);
        }
    }

    @Override
    public void onDeviceDisconnected() {
        Log.d("KEVSSS", "footpod onDeviceDisconnected");
        super.onEquipmentDisconnected();
    }

    @Override
    public void onDevicePairFailed() {
        Log.d(TAG, "onDevicePairFailed - Try to connect after 5 seconds");
        super.onEquipmentConnectFailed();
        // Unlike onDeviceConnectFailed, this retry ignores mShouldTryReconnect. Its timer is
        // stored in mTimer, so disconnect() cancels it.
        if(mTimer != null){
            mTimer.cancel();
        }
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                connect();
            }
        }, 5000);
    }
    
    @Override
    public void onConnectionTimeout() {
    
    }
    
    @Override
    public void readyToStart() {
    }
    
    @Override
    public void resume() {
    }
    
    public void setCalibrationCommand(byte[] cmd) {
        mFootpod.setCalibrationCommand(cmd);
    }
    
    
}
