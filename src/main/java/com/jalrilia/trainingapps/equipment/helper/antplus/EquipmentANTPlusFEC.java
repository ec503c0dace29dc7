/*
 * Connects to an ANT+ fitness-equipment trainer, streams its distance, speed, power and cadence to
 * the base class, and drives its resistance. connect opens plugin access; on success
 * subscribeToEvents registers the general-data and manufacturer listeners and schedules a one-shot
 * request for capabilities and user configuration two seconds later. Trainer-only listeners for
 * power, cadence and capabilities are added from the equipment-state callback, guarded by
 * mSubscriptionsDone. Slope and power targets arrive through receive, setLevel and setPowerTarget,
 * and setSlope sends either a track-resistance or a target-power request depending on the reported
 * simulation-mode support.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Timer;
import java.util.TimerTask;

public class EquipmentANTPlusFEC extends EquipmentANTPlus {
    private static final String TAG = EquipmentANTPlusFEC.class.getSimpleName();

    PccReleaseHandle<AntPlusFitnessEquipmentPcc> mPccReleaseHandle = null;
    AntPlusFitnessEquipmentPcc mAntPlusFitnessEquipmentPcc = null;
    private boolean mSubscriptionsDone = false;
    private Timer mTimerReset = null;

    /**
     * Raw trainer distance at the first sample of a training; -1 means the next onData call takes
     * the current distance as the new baseline.
     */
    private int mDistanceValueAtStart = -1;

    private int mDistance = -1;
    private float mSpeed = -1;
    private short mPower = -1;
    private short cadence = -1;

    /**
     * Stays false until a capabilities response says otherwise, so setSlope uses target-power mode
     * until then.
     */
    private boolean mSimulationModeSupport = false;
    private int mManufacturerId = -1;

    AntPluginPcc.IPluginAccessResultReceiver<AntPlusFitnessEquipmentPcc> mPluginAccessResultReceiver = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusFitnessEquipmentPcc>()
    {
        // On success the flag is cleared so the equipment-state callback will add the trainer
        // subscriptions again for the new pcc instance.
        @Override//Handle the result,
        // connecting to
        // events on success or
        // reporting failure to user.
        public void onResultReceived(AntPlusFitnessEquipmentPcc result, RequestAccessResult resultCode,
                                     DeviceState initialDeviceState)
        {
            switch(resultCode)
            {
                case SUCCESS:
                    mAntPlusFitnessEquipmentPcc = result;
                    mSubscriptionsDone = false;
                    subscribeToEvents();
                    break;
                case ADAPTER_NOT_DETECTED:
                    if(mEquipmentListener != null)
                        mEquipmentListener.onAntAdapterNotDetected();
                    break;
                case DEPENDENCY_NOT_INSTALLED:
                    if(mEquipmentListener != null)
                        mEquipmentListener.onAntDependencyNotInstalled(AntPlusFitnessEquipmentPcc.getMissingDependencyName(), AntPlusFitnessEquipmentPcc.getMissingDependencyPackageName());
                    break;
                default:
                    break;
            }

        }
    };

    AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiver =
            new AntPluginPcc.IDeviceStateChangeReceiver()
            {
                @Override
                public void onDeviceStateChange(final DeviceState newDeviceState)
                {
                    Log.d("KEV", "ANTPLUS newdevicestate " + newDeviceState);

                    // TRACKING and SEARCHING report a change only when the connected state
                    // actually flips, so repeated events do not fire duplicate callbacks; DEAD
                    // always reports a disconnect.
                    switch (newDeviceState){
                        case TRACKING:
                            if(!isConnected()){
                                EquipmentANTPlusFEC.super.onEquipmentConnected();
                                EquipmentANTPlusFEC.super.onEquipmentReadyToCommunicate();
                            }
                            break;
                        case SEARCHING:
                            if(isConnected()){
                                EquipmentANTPlusFEC.super.onEquipmentDisconnected();
                            }
                            break;
                        case DEAD:
                            //device is dead
                            EquipmentANTPlusFEC.super.onEquipmentDisconnected();
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Handles equipment-state events; only a TRAINER type adds the trainer subscriptions, and only
     * once per access grant.
     */
    private long mTimeNoSpeed = -1;
    AntPlusFitnessEquipmentPcc.IFitnessEquipmentStateReceiver mFitnessEquipmentStateReceiver = new AntPlusFitnessEquipmentPcc.IFitnessEquipmentStateReceiver() {
        @Override
        public void onNewFitnessEquipmentState(final long estTimestamp, EnumSet<EventFlag> eventFlags, final AntPlusFitnessEquipmentPcc.EquipmentType equipmentType, final AntPlusFitnessEquipmentPcc.EquipmentState equipmentState) {
            switch(equipmentType)
            {
                case TRAINER:
                    // The state event repeats, so without this guard each event would register
                    // another set of listeners.
                    if(mSubscriptionsDone){
                        return;
                    }

                    mAntPlusFitnessEquipmentPcc.getTrainerMethods().subscribeRawTrainerDataEvent(new AntPlusFitnessEquipmentPcc.IRawTrainerDataReceiver() {
                        @Override
                        public void onNewRawTrainerData(long estTimestamp, EnumSet<EventFlag> eventFlags, long updateEventCount, int cadence, int instantaneousPower, long accumulatedPower) {
                            mPower = (short)instantaneousPower;
                            EquipmentANTPlusFEC.this.cadence = (short)cadence;
                            onData();
                        }
                    });

                    mAntPlusFitnessEquipmentPcc.subscribeCapabilitiesEvent(new AntPlusFitnessEquipmentPcc.ICapabilitiesReceiver() {
                        @Override
                        public void onNewCapabilities(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusFitnessEquipmentPcc.Capabilities capabilities) {
                            mSimulationModeSupport = capabilities.simulationModeSupport;
                            // The cast requires mContext to be an Activity; the dialog is posted
                            // to the UI thread because this callback does not run on it.
                            if(!mSimulationModeSupport){
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(mContext)
                                                .setMessage(R.string.alert_dialog_fec_simulation_mode)
                                                .setNeutralButton("Ok", null)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    }
                                });
                            }
                        }
                    });
                    mSubscriptionsDone = true;
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Shared by every request in this class; finished-request statuses are ignored.
     */
    AntPlusCommonPcc.IRequestFinishedReceiver mIRequestFinishedReceiver = new AntPlusCommonPcc.IRequestFinishedReceiver() {
        @Override
        public void onNewRequestFinished(RequestStatus requestStatus) {
        }
    };
    private float mLastTargetPower;

    /**
     * Declares slope as the only feature it receives and distance, speed, power and cadence as
     * features it sends.
     */
    public EquipmentANTPlusFEC(Context context, int deviceNumber)
    {
        super(context, deviceNumber);
        mContext = context;
        Log.d("KEV", "EquipmentANTPlusFEC");
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;

        mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);

        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mCanStaleData = true;
        setIntervalTrainingEnabled(true);
    }

    @Override
    public void connect(){
        // Closing any earlier handle first keeps at most one open access to the trainer.
        if(mPccReleaseHandle != null){
            mPccReleaseHandle.close();
        }

        mPccReleaseHandle = AntPlusFitnessEquipmentPcc.requestNewOpenAccess(mContext, mDeviceNumber, 0, mPluginAccessResultReceiver, mDeviceStateChangeReceiver, mFitnessEquipmentStateReceiver);
    }

    /**
     * Stops the pending configuration timer before closing the handle so its task cannot run
     * against a released pcc.
     */
    @Override
    public void disconnect(){
        super.disconnect();
        if(mTimerReset != null){
            mTimerReset.cancel();
            mTimerReset = null;
        }
        if(mPccReleaseHandle != null){
            mPccReleaseHandle.close();
        }
        EquipmentANTPlusFEC.super.onEquipmentDisconnected();
    }

    @Override
    public void receive(Equipment.EQUIPMENT_FEATURE feature, float value){
        super.receive(feature, value);
        if(feature == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE){
            setSlope();
        }
    }

    @Override
    public void readyToStart(){

    }

    @Override
    public void startTraining(){
        mDistanceValueAtStart = -1;
    }

    @Override
    public void resume(){

    }

    @Override
    public void stop(){

    }

    /**
     * Feeds a slope of 5 back through receive, which triggers setSlope, once training ends.
     */
    @Override
    public void onTrainingStopped() {
        super.onTrainingStopped();
        receive(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, 5f);
    }

    private void setSlope(){
        // Reduces to: skip when the target equals mLastTargetSlope and no more than 10 s have
        // passed since the last request time.
        if(mLastTargetSlope == mTargetSlope && (mLastTargetSlope != mTargetSlope || System.currentTimeMillis() <= mLastTargetSlopeTime + 10000)){
            return;
        }
        // Without a pcc there is nothing to send to, and the last request time is left unchanged
        // so a later call is not throttled.
        if(mAntPlusFitnessEquipmentPcc == null){
            return;
        }
        mLastTargetSlopeTime = System.currentTimeMillis();
        if(mSimulationModeSupport) {
            if(!mAntPlusFitnessEquipmentPcc.getTrainerMethods().requestSetTrackResistance(BigDecimal.valueOf(mTargetSlope), null, mIRequestFinishedReceiver)){
                Log.d(TAG, "Request Could not be Made: " + mTargetSlope + ", " + BigDecimal.valueOf(mTargetSlope));
            } else {
                Log.d(TAG, "Request Made: " + mTargetSlope + ", " + BigDecimal.valueOf(mTargetSlope));
            }
        } else {
            // Without simulation mode, the slope is mapped to a target power
            int targetPower = 0;
            if(mTargetSlope > 0){
                targetPower = (int)(mTargetSlope*100f/2f);
            }

            if(!mAntPlusFitnessEquipmentPcc.getTrainerMethods().requestSetTargetPower(BigDecimal.valueOf(targetPower), mIRequestFinishedReceiver)){
                Log.d(TAG, "Request Could not be Made targetPower: " + targetPower + ", " + mTargetSlope + " , " + BigDecimal.valueOf(targetPower));
            } else {
                Log.d(TAG, "Request Made targetPower: " + targetPower + ", " + mTargetSlope + ", " + BigDecimal.valueOf(targetPower));
            }
        }
    }

    /**
     * Called only after access succeeds, so mAntPlusFitnessEquipmentPcc is set when it runs.
     */
    private void subscribeToEvents(){
        mAntPlusFitnessEquipmentPcc.subscribeGeneralFitnessEquipmentDataEvent(new AntPlusFitnessEquipmentPcc.IGeneralFitnessEquipmentDataReceiver() {
            @Override
            public void onNewGeneralFitnessEquipmentData(long timeDisconnect, EnumSet<EventFlag> eventFlags,
                                                         BigDecimal elapsedTime, long distance, BigDecimal speed, boolean heartRateStatus, int heartRate, AntPlusFitnessEquipmentPcc.HeartRateDataSource HeartRateDataSource) {
                mDistance = (int)distance;
                // Speed arrives in m/s and is stored in km/h.
                mSpeed = UnitHelper.msToKmh(speed.doubleValue());
                isStaleBikePower = false;

                // A trainer that has already covered distance but now reports zero speed is
                // flagged stale; the flag is cleared on every sample that does not match.
                if(distance > 0 && mSpeed == 0){
                    isStaleBikePower = true;
                    Log.d("KEVANTPLUS", "STALE!");
                }

                Log.d("KEVANTPLUS", "distance:"+distance+" | speed:"+mSpeed+" | stale:"+isStaleBikePower);
                onData();
            }
        });

        mAntPlusFitnessEquipmentPcc.subscribeManufacturerIdentificationEvent(new AntPlusCommonPcc.IManufacturerIdentificationReceiver() {
            @Override
            public void onNewManufacturerIdentification(long estTimestamp, EnumSet<EventFlag> eventFlags, int hardwareRev, int manufacturerId, int modelNumber) {
                mManufacturerId = manufacturerId;
            }
        });

        // A new access grant replaces any timer still pending from the previous one.
        if(mTimerReset != null){
            mTimerReset.cancel();
        }
        Timer timerReset = new Timer();
        mTimerReset = timerReset;
        TimerTask timerTaskReset = new TimerTask() {
            @Override
            public void run() {
                // The capabilities response arrives through the listener added in the
                // equipment-state callback, which sets simulation-mode support.
                mAntPlusFitnessEquipmentPcc.requestCapabilities(mIRequestFinishedReceiver, null);
                AntPlusFitnessEquipmentPcc.UserConfiguration userConfiguration = new AntPlusFitnessEquipmentPcc.UserConfiguration();

                // The bike is fixed at 10 and subtracted from mWeight, e.g. mWeight 80 →
                // userWeight 70.
                userConfiguration.bicycleWeight = new BigDecimal(10);
                userConfiguration.userWeight = new BigDecimal(mWeight-10);
                mAntPlusFitnessEquipmentPcc.requestSetUserConfiguration(userConfiguration, mIRequestFinishedReceiver);
            }
        };
        timerReset.schedule(timerTaskReset, 2000);
    }

    /**
     * Shared by the power/cadence and distance/speed listeners, so every update carries the latest
     * value of all four readings.
     */
    private void onData(){
        // Reports distance relative to the start of training: if the first sample is 120 and a
        // later one 150, the update carries 30.
        if(mDistanceValueAtStart == -1){
            mDistanceValueAtStart = mDistance;
        }
        // Passes -1 for the values this equipment does not measure, and the current target slope
        // alongside the readings.
        super.onEquipmentUpdate((short)-1, mDistance-mDistanceValueAtStart, mTargetSlope, -1, cadence, mSpeed, mPower);
    }

    public int getManufacturerId() {
        return mManufacturerId;
    }

    public void setManufacturerId(int mManufacturerId) {
        this.mManufacturerId = mManufacturerId;
    }

    /**
     * Maps a level linearly to a slope: 0 → -8.5, 0.5 → 3.25, 1 → 15.
     */
    @Override
    public void setLevel(float level){
        super.setLevel(level);
        mTargetSlope = level * 23.5f - 8.5f;
        Log.d("KEVFEC", "SetLevel "+level+" to slope " + mTargetSlope);
        setSlope();
    }

    @Override
    public void setPowerTarget(float targetPower){
        super.setPowerTarget(targetPower);
        // mLastTargetPower only changes when a request is accepted, so a rejected value is sent
        // again on the next call with the same target.
        if(targetPower == mLastTargetPower){
            return;
        }
        if(mAntPlusFitnessEquipmentPcc == null){
            return;
        }
        if(!mAntPlusFitnessEquipmentPcc.getTrainerMethods().requestSetTargetPower(BigDecimal.valueOf(targetPower), mIRequestFinishedReceiver)){
            Log.d("KEVFEC", "Request Could not be Made targetPower: " + targetPower + ", " + mTargetSlope + " , " + BigDecimal.valueOf(targetPower));
        } else {
            Log.d("KEVFEC", "Request Made targetPower: " + targetPower + ", " + mTargetSlope + ", " + BigDecimal.valueOf(targetPower));
            mLastTargetPower = targetPower;
        }
    }
}
