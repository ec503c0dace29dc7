/*
 * Reads an ANT+ bike cadence sensor through the ANT+ plugin and, when the sensor also measures
 * speed, opens a second speed-distance connection on the same device number. connect requests
 * cadence access; on success the equipment is marked connected and cadence events are subscribed,
 * and outside cadence-only mode a combined sensor then triggers the speed request. Cadence and
 * speed events write the shared current values, speed events also integrate distance, and both
 * call onData, which estimates watts from slope coefficients and pushes every value to the parent.
 * In cadence-only mode raw revolution counts start training once the crank turns after
 * readyToStart.
 */
package com.jalrilia.trainingapps.equipment.helper.antplus;

import android.content.Context;
import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;

import java.math.BigDecimal;
import java.util.EnumSet;

public class EquipmentANTPlusBikeCadence_optSpeed extends EquipmentANTPlus {

    private static final String TAG = EquipmentANTPlusBikeCadence_optSpeed.class.getSimpleName();

    /**
     * Cadence plugin handle, set when access succeeds and cleared when the device goes DEAD;
     * disconnect closes the matching release handle rather than this one.
     */
    AntPlusBikeCadencePcc mAntPlusBikeCadencePcc = null;
    PccReleaseHandle<AntPlusBikeCadencePcc> mBcReleaseHandle = null;

    /**
     * Requested only for a combined sensor outside cadence-only mode, so it stays null for a
     * cadence-only sensor.
     */
    AntPlusBikeSpeedDistancePcc mAntPlusBikeSpeedDistancePcc = null;
    PccReleaseHandle<AntPlusBikeSpeedDistancePcc> mBsReleaseHandle = null;

    /**
     * When true, watts come from the cadence polynomial, speed is forced to -1 and raw revolutions
     * decide when training starts.
     */
    private boolean mReadOnlyCadence = false;
    //Bike speed and cadence combined
    private boolean mIsBSC = false;

    /**
     * Revolution count from the first raw event after readyToStart; -1 means no baseline has been
     * captured yet.
     */
    private long mCumulativeRevolutionsValueAtStart = -1;

    /**
     * A value of -1 marks unknown. The current values are what onData reports, and the last values
     * decide whether an event is reported again.
     */
    private int mLastCadence = -1;
    private float mLastSpeed = -1;
    private int mCurrentCadence = -1;
    private float mCurrentSpeed = -1;

    /**
     * nanoTime of the previous speed event, or -1 before the first one after startTraining, so
     * that first event only sets the timestamp.
     */
    private long mLastTimeSpeed = -1;
    /**
     * Whole metres reported, truncated from the fractional running total below it.
     */
    private int mCalculatedDistance = 0;
    private double mCalculatedDistanceFine = 0;

    /**
     * Set once the revolution count rises above the baseline, so onStartTraining fires at most
     * once per readyToStart.
     */
    private boolean mTrainingLaunched = false;
    private long mTimeNoPower = -1;

    public EquipmentANTPlusBikeCadence_optSpeed(Context context, int devNumber, boolean readOnlyCadence, boolean isBSC) {
        super(context, devNumber);
        Log.d("KEV", "EquipmentANTPlusBikeCadence_optSpeed");
        mType = EQUIPMENT_TYPE.TYPE_BIKE;
        // Power is declared as a feature even though no power sensor is read; onData estimates it
        // from speed or cadence.
        mSender.put(EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_SPEED, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
        mSender.put(EQUIPMENT_FEATURE.FEATURE_POWER, true);
        mReadOnlyCadence = readOnlyCadence;
        mIsBSC = isBSC;
        mCanStaleData = true;
        setIntervalTrainingEnabled(true);
    }
    

    @Override
    public void connect() {
        super.connect();
        Log.d("KEV", "ANTPLUSCADENCE.connect " + mDeviceNumber + " " + mIsBSC);
        // Only cadence access is requested here. The speed access follows from the cadence
        // subscription once the sensor reports that it is combined.
        mBcReleaseHandle = AntPlusBikeCadencePcc.requestAccess(mContext, mDeviceNumber, 0, mIsBSC,
                mPluginAccessResultReceiverBc, mDeviceStateChangeReceiverBc);
    }

    @Override
    public void disconnect() {
        super.disconnect();

        // Closing the release handles ends plugin access. The speed handle is null when no speed
        // access was ever requested.
        if (mBcReleaseHandle != null) {
            mBcReleaseHandle.close();
        }

        if (mBsReleaseHandle != null) {
            mBsReleaseHandle.close();
        }
    }

    /**
     * Estimates watts from the current slope coefficient. Watts stay -1 when there are no
     * coefficients, in cadence-only mode with cadence of zero or less, or when no speed value is
     * known outside cadence-only mode. The speed polynomial is
     * A*v^3 + B*v^2 + C*v. For example, A=0.01, B=0.1, C=2 at 20 km/h gives 80+40+40 = 160 W. The
     * short cast drops any fraction.
     */
    public void onData() {

        short watt = -1;

        if (mSlopeCoefficient != null && !(mSlopeCoefficient.isEmpty())) {

            // getCurrentSlopeCoefficient picks a coefficient for the target slope. When it returns
            // null, the entry at index mCurrentSlopeCoefficient is used instead.
            SlopeCoefficient coefficient = getCurrentSlopeCoefficient(mTargetSlope);

            if (coefficient != null) {

                if (mReadOnlyCadence) {
                    // Speed is forced to -1 so that cadence-only mode reports no speed.
                    mCurrentSpeed = -1;
                    if (mCurrentCadence > 0) {
                        Log.i("KEVSPEED", "onData: COND1");
                        // Cadence polynomial A*c^2 + B*c. For example, A=0.01 and B=1 at 90 rpm
                        // gives 81 + 90 = 171 W.
                        watt = (short) ((coefficient.getA() * Math.pow(mCurrentCadence, 2)) + (coefficient.getB() * (mCurrentCadence)));
                    }
                } else if (mCurrentSpeed >= 0) {

                    Log.i("KEVSPEED", "onData: COND2");

                    watt = (short) (((coefficient.getA() * Math.pow(mCurrentSpeed, 3)) +
                            (coefficient.getB() * Math.pow(mCurrentSpeed, 2))) +
                                (coefficient.getC() * mCurrentSpeed));
                }
            }
            else {
                // The fallback uses the cadence polynomial in cadence-only mode, else the speed one.
                coefficient = mSlopeCoefficient.get(mCurrentSlopeCoefficient);
                if (mReadOnlyCadence) {
                    if (mCurrentCadence > 0) {
                        watt = (short) ((coefficient.getA() * Math.pow(mCurrentCadence, 2)) + (coefficient.getB() * (mCurrentCadence)));
                    }
                } else if (mCurrentSpeed >= 0) {
                    watt = (short) (((coefficient.getA() * Math.pow(mCurrentSpeed, 3)) +
                                    (coefficient.getB() * Math.pow(mCurrentSpeed, 2))) +
                                    (coefficient.getC() * mCurrentSpeed));
                }
            }
        }

        // Only a zero estimate marks power as stale; -1, meaning no estimate, does not.
        isStaleBikePower = false;
        if(watt == 0) {isStaleBikePower = true;}
        
        Log.d("KEVSPEED", "slopeCoefficeient : "+mCurrentSlopeCoefficient + " distance: "+mCalculatedDistance+ "," +
                "cadence: "+mCurrentCadence+", speed: "+mCurrentSpeed+", watt: "+watt);

        // Distance is sent as whole metres, while heart rate, fine distance and the other
        // unsupported field are sent as -1.
        super.onEquipmentUpdate(Short.valueOf((short) -1),       // heartRate
                mCalculatedDistance,       // distance
                Float.valueOf(-1),         // distanceFine
                Integer.valueOf(-1),       // vigorad
                Integer.valueOf(mCurrentCadence),   // cadence
                Float.valueOf(mCurrentSpeed),       //speed
                Short.valueOf(watt));                //watt
    }

    @Override
    public void startTraining() {
        // Resets the distance integration and the revolution baseline; mLastTimeSpeed at -1 keeps
        // the first speed event after the start from adding distance.
        mCumulativeRevolutionsValueAtStart = -1;
        mCalculatedDistance = 0;
        mCalculatedDistanceFine = 0;
        mLastTimeSpeed = -1;
    }

    @Override
    public void readyToStart() {
        // Only cadence-only mode rearms the baseline, so the next raw event becomes the new start
        // count.
        if (mReadOnlyCadence) {
            mCumulativeRevolutionsValueAtStart = -1;
            mTrainingLaunched = false;
        }
    }

    AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> mPluginAccessResultReceiverBc =
            new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc>() {
                @Override
                public void onResultReceived(AntPlusBikeCadencePcc result, RequestAccessResult resultCode,
                                             DeviceState initialDeviceState) {
                    Log.d(TAG, "onResultReceived: " + resultCode);
                    Log.d("KEV", "onResultReceived: " + resultCode);

                    switch (resultCode) {
                        case SUCCESS:
                            // The isConnected check keeps a SUCCESS that arrives while already
                            // connected from storing the handle and subscribing a second time.
                            if (!isConnected()) {
                                mAntPlusBikeCadencePcc = result;
                                EquipmentANTPlusBikeCadence_optSpeed.super.onEquipmentConnected();
                                EquipmentANTPlusBikeCadence_optSpeed.super.onEquipmentReadyToCommunicate();
                                subscribeToEventsBc();
                            }
                            break;
                        // A missing plugin or a missing adapter is passed to the listener when one
                        // is set; any other failure is ignored.
                        case DEPENDENCY_NOT_INSTALLED:
                            if (mEquipmentListener != null) {
                                mEquipmentListener.onAntDependencyNotInstalled(AntPlusBikeCadencePcc.getMissingDependencyName(),
                                        AntPlusBikeCadencePcc.getMissingDependencyPackageName());
                            }
                            break;
                        case ADAPTER_NOT_DETECTED:
                            if (mEquipmentListener != null) {
                                mEquipmentListener.onAntAdapterNotDetected();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Dropped connection receiver
     */
    AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiverBc =
            new AntPluginPcc.IDeviceStateChangeReceiver() {
                @Override
                public void onDeviceStateChange(DeviceState newDeviceState) {
                    Log.d(TAG, "onDeviceStateChange: " + newDeviceState);
                    switch (newDeviceState) {
                        // DEAD also drops the cadence handle, while SEARCHING only reports the
                        // disconnection and keeps the handle, so that TRACKING can report the
                        // equipment connected again.
                        case DEAD:
                            if (isConnected()) {
                                EquipmentANTPlusBikeCadence_optSpeed.super.onEquipmentDisconnected();
                                mAntPlusBikeCadencePcc = null;
                            }
                            break;
                        case TRACKING:
                            if (!isConnected()) {
                                EquipmentANTPlusBikeCadence_optSpeed.super.onEquipmentConnected();
                                EquipmentANTPlusBikeCadence_optSpeed.super.onEquipmentReadyToCommunicate();
                            }
                            break;
                        case SEARCHING:
                            if (isConnected()) {
                                EquipmentANTPlusBikeCadence_optSpeed.super.onEquipmentDisconnected();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    private void subscribeToEventsBc() {

        mAntPlusBikeCadencePcc.subscribeCalculatedCadenceEvent(new AntPlusBikeCadencePcc.ICalculatedCadenceReceiver() {

            @Override
            public void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags,
                                               final BigDecimal calculatedCadence) {

                // When both the last and current cadence are 0 the event is dropped, so a stopped
                // crank sends one zero update and then stays quiet. Because mLastCadence starts at
                // -1, the first zero is still reported.
                mCurrentCadence = calculatedCadence.intValue();
                if (!((mLastCadence == 0) && (mCurrentCadence == 0))) {
                    mLastCadence = mCurrentCadence;
                    onData();
                }
            }

        });

        if (mReadOnlyCadence) {

            mAntPlusBikeCadencePcc.subscribeRawCadenceDataEvent(new AntPlusBikeCadencePcc
                    .IRawCadenceDataReceiver() {
                @Override
                public void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags,
                                                final BigDecimal rawCadence, final long cumulativeRevolutions) {

                    // The first raw event only records the baseline. Training starts on a later
                    // event whose count is higher, for example baseline 120 followed by 121.
                    if (mCumulativeRevolutionsValueAtStart == -1) {

                        Log.d(TAG, "mCumulativeRevolutionsValueAtStart -1");
                        mCumulativeRevolutionsValueAtStart = cumulativeRevolutions;
                        Log.d(TAG, "mCumulativeRevolutionsValueAtStart: " + mCumulativeRevolutionsValueAtStart);

                    } else {

                        if ((mCumulativeRevolutionsValueAtStart < cumulativeRevolutions) && !mTrainingLaunched) {

                            Log.d(TAG, "LAUNCH TRAINING");
                            mTrainingLaunched = true;
                            EquipmentANTPlusBikeCadence_optSpeed.super.onStartTraining();
                        }
                    }
                }
            });
        }

        // The speed connection uses the same device number and can only be requested here, because
        // the combined-sensor check needs the cadence handle from a successful access.
        if (!mReadOnlyCadence && mAntPlusBikeCadencePcc.isSpeedAndCadenceCombinedSensor()) {
            mBsReleaseHandle = AntPlusBikeSpeedDistancePcc.requestAccess(mContext,
                    mDeviceNumber, 0, true, mPluginAccessResultReceiverBs, mDeviceStateReceiverBs);
        }
    }

    AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> mPluginAccessResultReceiverBs = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc>() {
        @Override
        public void onResultReceived(AntPlusBikeSpeedDistancePcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {

            switch (resultCode) {
                case SUCCESS:
                    // Speed access only stores the handle and subscribes; the connection state
                    // follows the cadence device alone.
                    mAntPlusBikeSpeedDistancePcc = result;
                    subscribeToEventsBs();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dropped connection receiver
     */
    AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateReceiverBs = new AntPluginPcc.IDeviceStateChangeReceiver() {
        @Override
        public void onDeviceStateChange(DeviceState newDeviceState) {

            switch (newDeviceState) {
                case DEAD:
                    // Only DEAD is handled, and it drops the speed handle without changing the
                    // connection state.
                    mAntPlusBikeSpeedDistancePcc = null;
                    break;
                default:
                    break;
            }
        }
    };

    private void subscribeToEventsBs() {

        mAntPlusBikeSpeedDistancePcc.subscribeCalculatedSpeedEvent(new AntPlusBikeSpeedDistancePcc
                .CalculatedSpeedReceiver(BigDecimal.valueOf(mWheelCircumference / 1000.0f)) {
            @Override
            public void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, final BigDecimal calculatedSpeed) {

                // The plugin reports metres per second; the value is converted to km/h for
                // reporting and for the watt polynomial.
                mCurrentSpeed = UnitHelper.msToKmh(calculatedSpeed.floatValue());

                // Distance is integrated on every event. Only changed speeds are reported.
                if (mLastTimeSpeed != -1) {

                    // Elapsed seconds from nanoTime, for example 500,000,000 ns gives 0.5 s.
                    double elapsedTime = ((double) (System.nanoTime() - mLastTimeSpeed)) / 1000000000;

                    // Ignore gaps of two seconds or more when integrating distance
                    if (elapsedTime < 2) {
                        // For example, 36 km/h (10 m/s) over 0.5 s gives 5 m. Fractions are kept
                        // in the fine total; the reported distance is its whole metres.
                        double distance = ((mCurrentSpeed * 1000 / 3600.0f) * elapsedTime);
                        mCalculatedDistanceFine += distance;
                        mCalculatedDistance = (int) mCalculatedDistanceFine;
                    }
                }

                // The timestamp moves on even after a long gap, so integration resumes on the next
                // event.
                mLastTimeSpeed = System.nanoTime();

                // Unchanged speeds skip onData although distance has already grown, so the
                // reported distance only updates when the speed changes or a cadence event
                // arrives.
                if (mCurrentSpeed != mLastSpeed) {

                    mLastSpeed = mCurrentSpeed;
                    onData();
                }
            }
        });
    }
}
