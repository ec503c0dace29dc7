/*
 * Wraps an ANT+ bike power sensor as bike equipment that reports cadence and power. connect()
 * requests plugin access. On success the access receiver marks the equipment connected and
 * subscribes to the sensor's events, while the device-state receiver tracks later disconnects and
 * reconnects. Calculated power and cadence callbacks feed the shared fields until a raw power-only
 * or instantaneous cadence event arrives; from then on only those raw sources are used. Every
 * update goes through onData, and a Handler-driven statusChecker zeroes power and cadence once
 * power events stop for more than two seconds.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

public class EquipmentANTPlusBikePower extends EquipmentANTPlus
{
    private final static String TAG = EquipmentANTPlusBikePower.class.getSimpleName();

    /** Set once raw power or instantaneous cadence events are received; calculated events are then ignored */
    private boolean usesGenereicProviders;

    /**
     * Created in the constructor, so it posts to the constructing thread's Looper; it drives the
     * repeating statusChecker.
     */
    private Handler handler;

    /**
     * Set only on a SUCCESS access result and cleared on DEAD; subscribeToEventsBp dereferences
     * it, so it must be set first.
     */
    AntPlusBikePowerPcc mAntPlusBikePowerPcc = null;
    /**
     * Returned by requestAccess in connect() and closed in disconnect().
     */
    PccReleaseHandle<AntPlusBikePowerPcc> mBpReleaseHandle = null;

    /** Accumulated power measurement, in Watt */
    private long mAccumulatedPowerValueAtStart = -1;
    /** Latest known value of cadence, in RPM */
    private int mLastCadence = -1;
    /**
     * Cadence sent by onData: -1 until the first cadence event, and set to 0 by statusChecker when
     * power events stop.
     */
    private int mCurrentCadence = -1;
    /** Latest known value of power, in Watt */
    private short mCurrentWatt = -1;
    /** Event count of the last power-only update */
    private long mLastPowerOnlyUpdateEventCount = -1;

    /**
     * True once onStartTraining has been signalled, so the start fires at most once until
     * readyToStart clears it; connect() also uses it to decide whether to restart the checker.
     */
    private boolean mTrainingLaunched = false;
    /**
     * Delay in milliseconds between statusChecker runs.
     */
    private int interval = 2000;
    /**
     * Wall-clock millis of the last power event, read by statusChecker to detect silence.
     */
    private long lastTimeStamp = -1;

    public EquipmentANTPlusBikePower(Context context, int deviceNumber)
    {
        super(context, deviceNumber);
        Log.d("KEV", "EquipmentANTPlusBikePower");
        mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
        handler = new Handler();
        mCanStaleData = true;
    }

    public void disconnect()
    {
        super.disconnect();
        // statusChecker reposts itself on every run, so only removing its callbacks stops the
        // loop.
        handler.removeCallbacks(statusChecker);
        if (mBpReleaseHandle != null) mBpReleaseHandle.close();
    }

    @Override public void connect()
    {
        super.connect();
        // On reconnect during a launched training the checker is restarted; removing pending
        // callbacks first keeps two loops from running at once.
        if (mTrainingLaunched) {
            handler.removeCallbacks(statusChecker);
            handler.postDelayed(statusChecker, interval);
        }

        // The result arrives asynchronously in mPluginAccessResultReceiverBp; device state changes
        // arrive in mDeviceStateChangeReceiverBp.
        mBpReleaseHandle = AntPlusBikePowerPcc.requestAccess(mContext, mDeviceNumber, 0, mPluginAccessResultReceiverBp, mDeviceStateChangeReceiverBp);
    }

    /*************************************************************
     * AntPlusBikePower
     *************************************************************/

    AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikePowerPcc> mPluginAccessResultReceiverBp = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikePowerPcc>()
    {
        @Override public void onResultReceived(AntPlusBikePowerPcc result, RequestAccessResult resultCode, DeviceState initialDeviceState)
        {
            Log.d(TAG, "onResultReceived: " + resultCode);
            switch (resultCode)
            {
            // The client is stored before subscribeToEventsBp, which calls methods on it.
            case SUCCESS:
                Log.d("KEV", "ANT+SUCCESS");
                mAntPlusBikePowerPcc = result;
                // Outer.super calls the base class implementations directly.
                EquipmentANTPlusBikePower.super.onEquipmentConnected();

                Log.d("KEV", "equipmentIsConnected = " + EquipmentANTPlusBikePower.this.isConnected());
                EquipmentANTPlusBikePower.super.onEquipmentReadyToCommunicate();

                subscribeToEventsBp();
                break;
            // The listener gets the missing dependency's name and package, if a listener is set.
            case DEPENDENCY_NOT_INSTALLED:
                if (mEquipmentListener != null)
                    mEquipmentListener.onAntDependencyNotInstalled(AntPlusBikePowerPcc.getMissingDependencyName(), AntPlusBikePowerPcc.getMissingDependencyPackageName());
                break;
            // BAD_PARAMS and all unlisted results are ignored without notifying the listener.
            case BAD_PARAMS:
                break;
            case ADAPTER_NOT_DETECTED:
                if (mEquipmentListener != null) mEquipmentListener.onAntAdapterNotDetected();
                break;
            default:
                break;
            }
        }
    };

    AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiverBp = new AntPluginPcc.IDeviceStateChangeReceiver()
    {
        @Override public void onDeviceStateChange(final DeviceState newDeviceState)
        {
            Log.d(TAG, "onDeviceStateChange: " + newDeviceState);
            switch (newDeviceState)
            {
            // DEAD drops the client, so a new connect() is needed to obtain another one.
            case DEAD:
                EquipmentANTPlusBikePower.super.onEquipmentDisconnected();
                mAntPlusBikePowerPcc = null;
                break;
            // SEARCHING reports a disconnect but keeps the client, so a later TRACKING state
            // reports the reconnection without a new access request.
            case SEARCHING:
                EquipmentANTPlusBikePower.super.onEquipmentDisconnected();
                break;
            case TRACKING:
                EquipmentANTPlusBikePower.super.onEquipmentConnected();
                EquipmentANTPlusBikePower.super.onEquipmentReadyToCommunicate();
                break;
            }
        }
    };

    public void onData()
    {
        // Forwards the latest cadence and power to the base update; every other argument is -1.
        super.onEquipmentUpdate((short)-1, (float)-1, (float)-1, -1, mCurrentCadence, (float)-1, mCurrentWatt);
    }

    @Override public void startTraining()
    {
        Log.d("KEV", "------------------------------------------------------------------------");
        Log.d("KEV", "------------------------------------------------------------------------");
        Log.d("KEV", "BIKEPOWER.STARTTRAINING");
        Log.d("KEV", "------------------------------------------------------------------------");
        Log.d("KEV", "------------------------------------------------------------------------");

        // Clearing the baseline makes the next raw power event record a fresh accumulated-power
        // starting value.
        mAccumulatedPowerValueAtStart = -1;
    }

    @Override public void readyToStart()
    {
        Log.d("KEV", "------------------------------------------------------------------------");
        Log.d("KEV", "------------------------------------------------------------------------");
        Log.d("KEV", "BIKEPOWER.READYTOSTART");
        Log.d("KEV", "------------------------------------------------------------------------");
        Log.d("KEV", "------------------------------------------------------------------------");

        mAccumulatedPowerValueAtStart = -1;
        // Clearing the flag lets the next session signal onStartTraining again.
        mTrainingLaunched=false;
    }

    /***********************************************************************************
     * Bike Power Event
     ***********************************************************************************/

    private void subscribeToEventsBp()
    {
        mAntPlusBikePowerPcc.subscribeCalculatedPowerEvent(new AntPlusBikePowerPcc.ICalculatedPowerReceiver()
        {
            @Override
            public void onNewCalculatedPower(final long estTimestamp, final EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource dataSource, final BigDecimal calculatedPower)
            {
                // Once a raw source has been seen, calculated values are dropped so two providers
                // don't overwrite the same fields.
                if (EquipmentANTPlusBikePower.this.usesGenereicProviders) return;

                // Rounds to one decimal, then shortValue drops the fraction: 187.46 becomes 187.5,
                // then 187.
                BigDecimal power = calculatedPower.setScale(1, RoundingMode.HALF_DOWN);
                lastTimeStamp = System.currentTimeMillis();

                isStaleBikePower = false;
                mCurrentWatt = power.shortValue();

                // mTimeNoPower holds the whole second of the first zero reading. For example, a
                // first zero at 10500 ms stores 10, and readings after 12000 ms count as stale,
                // only 1.5 s later, because of the truncation.
                if (mCurrentWatt == 0)
                {
                    if (mTimeNoPower == -1)
                        mTimeNoPower = estTimestamp / 1000;

                    if (estTimestamp > mTimeNoPower * 1000 + 2000)
                    {
                        isStaleBikePower = true;
                        mCurrentWatt = 0;
                    }
                }
                else
                {
                    // Any non-zero reading restarts zero-power timing.
                    if (mTimeNoPower != -1)
                        mTimeNoPower = -1;
                }

                EquipmentANTPlusBikePower.this.onData();

                // The first calculated power event launches training.
                if (!mTrainingLaunched) {
                    mTrainingLaunched = true;
                    // Calling run directly performs an immediate check and then schedules the
                    // repeating loop.
                    EquipmentANTPlusBikePower.this.statusChecker.run();
                    EquipmentANTPlusBikePower.super.onStartTraining();
                }
            }
        });

        mAntPlusBikePowerPcc.subscribeCalculatedCrankCadenceEvent(new AntPlusBikePowerPcc.ICalculatedCrankCadenceReceiver()
        {
            @Override
            public void onNewCalculatedCrankCadence(final long estTimestamp, final EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource dataSource, final BigDecimal calculatedCrankCadence)
            {
                if (EquipmentANTPlusBikePower.this.usesGenereicProviders) return;

                BigDecimal cadence = calculatedCrankCadence.setScale(1, RoundingMode.HALF_DOWN);
                mCurrentCadence = cadence.shortValue();

                // Repeated zero cadence is suppressed. The sequence 80, 0, 0 forwards 80 and the
                // first 0 but not the second; since mLastCadence starts at -1, an initial 0 is
                // still forwarded.
                if (mLastCadence != 0 || mCurrentCadence != 0)
                {
                    mLastCadence = mCurrentCadence;
                    EquipmentANTPlusBikePower.this.onData();
                }
            }
        });

        mAntPlusBikePowerPcc.subscribeInstantaneousCadenceEvent(new AntPlusBikePowerPcc.IInstantaneousCadenceReceiver()
        {
            @Override
            public void onNewInstantaneousCadence(final long estTimestamp, final EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource dataSource, final int instantaneousCadence)
            {
                mCurrentCadence = instantaneousCadence;
                // Switches to raw mode, so calculated power and cadence events are ignored from
                // here on.
                EquipmentANTPlusBikePower.this.usesGenereicProviders = true;

                if (mLastCadence != 0 || mCurrentCadence != 0)
                {
                    mLastCadence = mCurrentCadence;
                    EquipmentANTPlusBikePower.this.onData();
                }

            }
        });

        mAntPlusBikePowerPcc.subscribePedalPowerBalanceEvent(new AntPlusBikePowerPcc.IPedalPowerBalanceReceiver()
        {

            @Override
            public void onNewPedalPowerBalance(final long estTimestamp, final EnumSet<EventFlag> eventFlags, final boolean discriminatorIsRightOnly, final int pedalPowerPercentage)
            {
                // Pedal balance is only logged and never reaches onData.
                Log.d("BIKEPEDALPCC", "timestamp " + estTimestamp + " | eventFlag " + eventFlags + " | rightPedalIndicator " + discriminatorIsRightOnly + " | pedalPowerPercentage " + pedalPowerPercentage);
            }

        });

        mAntPlusBikePowerPcc.subscribeRawPowerOnlyDataEvent(new AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver()
        {

            @Override
            public void onNewRawPowerOnlyData(final long estTimestamp,
                    final EnumSet<EventFlag> eventFlags, final long powerEventCount, final int instantaneousPower,
                    final long accumulatedPower)
            {
                // Switches to raw mode, so calculated power and cadence events are ignored from
                // here on.
                EquipmentANTPlusBikePower.this.usesGenereicProviders = true;

                isStaleBikePower = false;
                mCurrentWatt = (short) instantaneousPower;
                lastTimeStamp = System.currentTimeMillis();

                // Zero-power timing starts only after a baseline exists and compares whole
                // seconds. For example, a first zero at 10500 ms stores 10, and readings become
                // stale once estTimestamp reaches 13000 ms.
                if (mAccumulatedPowerValueAtStart > -1 && mCurrentWatt == 0)
                {
                    if (mTimeNoPower == -1)
                        mTimeNoPower = estTimestamp / 1000;

                    if ((estTimestamp / 1000) > mTimeNoPower + 2)
                    {
                        isStaleBikePower = true;
                    }
                }
                else
                {
                    if (mTimeNoPower != -1)
                        mTimeNoPower = -1;
                }

                // The sensor can repeat the same power event. Forwarding only when the event count
                // changes avoids sending duplicate updates.
                if (mLastPowerOnlyUpdateEventCount != powerEventCount) {
                    mLastPowerOnlyUpdateEventCount = powerEventCount;
                    EquipmentANTPlusBikePower.this.onData();
                }

                // The first raw event after startTraining or readyToStart records the
                // accumulated-power baseline.
                if (mAccumulatedPowerValueAtStart == -1)
                {
                    Log.d(TAG, "mAccumulatedPowerValueAtStart -1");
                    Log.d("KEV", "mAccumulatedPowerValueAtStart -1");
                    mAccumulatedPowerValueAtStart = accumulatedPower;
                    Log.d(TAG, "mAccumulatedPowerValueAtStart: " + mAccumulatedPowerValueAtStart);
                    Log.d("KEV", "mAccumulatedPowerValueAtStart: " + mAccumulatedPowerValueAtStart);
                }
                else if (mAccumulatedPowerValueAtStart < accumulatedPower && mTrainingLaunched == false)
                {
                    Log.d(TAG, "LAUNCH TRAINING");
                    Log.d("KEV", "LAUNCH TRAINING");
                    mTrainingLaunched = true;
                    EquipmentANTPlusBikePower.super.onStartTraining();
                }
            }

        });
    }

    /**
     * Second, from estTimestamp, of the first zero-power reading; -1 while power is non-zero.
     */
    private long mTimeNoPower = -1;

    final Runnable statusChecker = new Runnable()
    {
        @Override
        public void run()
        {
            try {
                checkDatasUpdate();
            } finally
            {
                // Reposting in finally keeps the loop alive even if the check throws.
                handler.postDelayed(statusChecker, interval);
            }
        }

        private void checkDatasUpdate()
        {
            // lastTimeStamp stays -1 until a power event arrives, so nothing is zeroed
            // before then. After more than 2000 ms without one, power and cadence are reported as
            // 0.
            if(lastTimeStamp != -1 && lastTimeStamp < System.currentTimeMillis() - 2000)
            {
                // lastTimeStamp is not updated here, so the zero update repeats on every run until
                // a new power event arrives.
                mCurrentWatt = 0;
                mCurrentCadence = 0;
                EquipmentANTPlusBikePower.this.onData();
            }
        }
    };
}
