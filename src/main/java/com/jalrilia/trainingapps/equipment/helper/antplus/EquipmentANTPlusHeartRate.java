/*
 * Connects to an ANT+ heart-rate strap and forwards each heart-rate reading to the base class as
 * an equipment update. connect requests plugin access; on success the equipment is reported
 * connected and ready, and the heart-rate data listener is registered. Device-state events then
 * report connection changes, with DEAD also dropping the pcc reference. Repeated zero readings are
 * filtered so only the first zero in a run is forwarded.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.math.BigDecimal;
import java.util.EnumSet;

public class EquipmentANTPlusHeartRate extends EquipmentANTPlus {
    private static final String TAG = EquipmentANTPlusHeartRate.class.getSimpleName();

    /**
     * Set when access succeeds and cleared when the device reports DEAD.
     */
    AntPlusHeartRatePcc mAntPlusHeartRatePcc = null;
    PccReleaseHandle<AntPlusHeartRatePcc> mHrReleaseHandle = null;

    /**
     * Starts at -1, so an initial zero reading is still forwarded.
     */
    private int mLastHeartRate = -1;
    private int mCurrentHeartRate = -1;

    AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc> mPluginAccessResultReceiverHr = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc>() {

        @Override
        public void onResultReceived(AntPlusHeartRatePcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
            Log.d(TAG, "onResultReceived: " + resultCode);
            Log.d("KEV", "onResultReceived " + resultCode);
            switch (resultCode) {
                case SUCCESS:
                    mAntPlusHeartRatePcc = result;
                    EquipmentANTPlusHeartRate.super.onEquipmentConnected();
                    EquipmentANTPlusHeartRate.super.onEquipmentReadyToCommunicate();
                    subscribeToEventsHr();
                    break;

                case ADAPTER_NOT_DETECTED:
                    if (mEquipmentListener != null) {
                        mEquipmentListener.onAntAdapterNotDetected();
                    }
                    break;
                case DEPENDENCY_NOT_INSTALLED:
                    if (mEquipmentListener != null) {
                        mEquipmentListener.onAntDependencyNotInstalled(AntPlusHeartRatePcc.getMissingDependencyName(), AntPlusHeartRatePcc.getMissingDependencyPackageName());
                    }
                    break;
                // A timed-out search counts as a failed connect only if the device was not already
                // connected.
                case SEARCH_TIMEOUT:
                    if(!isConnected()){
                        onEquipmentConnectFailed();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiverHr = new AntPluginPcc.IDeviceStateChangeReceiver() {
        @Override
        public void onDeviceStateChange(DeviceState deviceState) {
            Log.d(TAG, "onDeviceStateChange: " + deviceState);
            Log.d("KEV", "onDeviceStateChange: " + deviceState);

            // Unlike the access callback, these calls are made on every event without checking the
            // current connected state.
            switch (deviceState){
                case TRACKING:
                    EquipmentANTPlusHeartRate.super.onEquipmentConnected();
                    EquipmentANTPlusHeartRate.super.onEquipmentReadyToCommunicate();
                    break;
                case SEARCHING:
                    EquipmentANTPlusHeartRate.super.onEquipmentDisconnected();
                    break;
                case DEAD:
                    EquipmentANTPlusHeartRate.super.onEquipmentDisconnected();
                    mAntPlusHeartRatePcc = null;
                    break;
                default:
                    break;
            }
        }
    };

    public EquipmentANTPlusHeartRate(Context context, int deviceNumber) {
        super(context, deviceNumber);
        Log.d("KEV", "EquipmentANTPlusHeartRate");
        // Declares heart rate as a sent feature and marks cadence explicitly as not sent.
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, false);
    }

    @Override
    public void disconnect(){
        super.disconnect();
        if(mHrReleaseHandle != null){
            mHrReleaseHandle.close();
        }
    }

    @Override
    public void connect(){
        super.connect();
        mHrReleaseHandle = AntPlusHeartRatePcc.requestAccess(mContext, mDeviceNumber, 0, mPluginAccessResultReceiverHr, mDeviceStateChangeReceiverHr);
    }

    /**
     * Sends only the heart rate; every other field is -1.
     */
    public void onData(){
        super.onEquipmentUpdate((short)-1, -1, -1, mCurrentHeartRate, -1, -1, (short)-1);
    }

    private void subscribeToEventsHr(){
        mAntPlusHeartRatePcc.subscribeHeartRateDataEvent(new AntPlusHeartRatePcc.IHeartRateDataReceiver() {
            @Override
            public void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int heartRate, long heartBeatCount, BigDecimal heartBeatEventTime, AntPlusHeartRatePcc.DataState dataState) {
                mCurrentHeartRate = heartRate;
                // Drops a reading only when both the previous and current values are 0: the
                // sequence 72, 0, 0 forwards 72 and the first 0, then skips the second 0.
                if(mLastHeartRate != 0 || mCurrentHeartRate != 0){
                    mLastHeartRate = mCurrentHeartRate;
                    onData();
                }
            }
        });
    }
}
