/*
 * Connects to an ANT+ heart rate monitor through the ANT+ plugin's heart rate client and feeds its
 * readings into the device's packet path. init registers an HRM_Helper. requestAccess asks the
 * plugin for the device and names two receivers for the outcome. When a client arrives, the base
 * class is told the result first, and then the data receiver is subscribed. Each heart rate event
 * is reduced to its computed heart rate and wrapped in an HRM_Packet for processPacket.
 * Acknowledged sends are not supported.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.hrm.HRM_Packet;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Heart rate monitor served through AntPlusHeartRatePcc. Each computed heart rate becomes an HRM
 * packet.
 */
class ANTDeviceHeartrate extends ANTDevice {

    /**
     * Holds the device number, so log lines from several monitors can be told apart.
     */
    private final String TAG;

    public ANTDeviceHeartrate(Context context, ANTConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer, true);
        TAG = "ANTDeviceHeartrate:" + connectionParams.getDeviceNumber();
    }

    @Override
    public void init() {
        super.init();

        registerHelper(new HRM_Helper(getHelperObserver()));
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void requestAccess(Context context) {
        Log.d(TAG, ">> PCC requestAccess AntPlusHeartRatePcc");
        // The plugin answers asynchronously: the access result arrives in
        // mPluginAccessResultReceiver, and later state changes arrive in
        // mDeviceStateChangeReceiver.
        AntPlusHeartRatePcc.requestAccess(context, getDeviceNumber(), 0, mPluginAccessResultReceiver,
                mDeviceStateChangeReceiver);
    }

    @Override
    protected boolean sendAcknowledgedData(Object pcc, byte[] data) {
        // This device has no outgoing data path, so every call logs an error and reports failure.
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }

    private final AntPlusHeartRatePcc.IHeartRateDataReceiver mHeartRateDataReceiver = new AntPlusHeartRatePcc.IHeartRateDataReceiver() {
        @Override
        public void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate,
                long heartBeatCount, BigDecimal heartBeatEventTime, AntPlusHeartRatePcc.DataState dataState) {
            // Only computedHeartRate is kept. The timestamp, event flags, beat count, beat event
            // time and data state are dropped.
            processPacket(new HRM_Packet(computedHeartRate));
        }
    };

    private final AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc> mPluginAccessResultReceiver =
            new AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc>() {
                @Override
                public void onResultReceived(AntPlusHeartRatePcc pcc, RequestAccessResult requestAccessResult,
                                             DeviceState deviceState) {
                    Log.i(TAG, "<< PCC onResultReceived", requestAccessResult, deviceState);

                    // A null result is only logged, so the base class is not told and no
                    // subscription is made.
                    if (requestAccessResult == null) {
                        Log.e(TAG, "onResultReceived requestAccessResult null");
                        return;
                    }

                    // The base class hears the result before any subscription, and it also hears
                    // failed results.
                    onRequestAccessResult(pcc, requestAccessResult, deviceState);

                    // Data events are subscribed only when a client object was handed over.
                    if (pcc != null) {
                        Log.d(TAG, ">> PCC subscribeHeartRateDataEvent");
                        pcc.subscribeHeartRateDataEvent(mHeartRateDataReceiver);
                    }
                }
            };
}
