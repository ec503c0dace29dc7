/*
 * Connects to an ANT+ bike speed sensor and, for a combined speed-and-cadence sensor, to its
 * cadence channel too, then reports speed, integrated distance, cadence and estimated power to the
 * base equipment. connect() requests only the speed channel. When that access succeeds, the
 * equipment is marked connected and subscribed to speed events, and that step may chain a request
 * for the cadence channel. Speed and cadence events update shared current values and call
 * onData(), which estimates power from speed and forwards everything through onEquipmentUpdate.
 * startTraining() resets the distance totals, and disconnect() closes whichever channel handles
 * were opened.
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
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;

import java.math.BigDecimal;
import java.util.EnumSet;

public class EquipmentANTPlusBikeSpeed_optCadence extends EquipmentANTPlus {

  private static final String TAG = EquipmentANTPlusBikeSpeed_optCadence.class.getSimpleName();

  /**
   * Previous values used for change detection; -1 means no event has been seen yet, so the first
   * real reading always counts as a change.
   */
  private int mLastCadence = -1;
  private float mLastSpeed = -1;

  /**
   * Latest readings, -1 until an event arrives; they are passed on as is, so -1 reaches
   * onEquipmentUpdate before the first event.
   */
  private int mCurrentCadence = -1;
  private float mCurrentSpeed = -1;

  /**
   * Whole metres reported to the base class, and the fractional running total they are truncated
   * from.
   */
  private int mCalculatedDistance = 0;
  private double mCalculatedDistanceFine = 0;
  /**
   * System.nanoTime() of the previous speed event; -1 means none since startTraining(), so the
   * first event adds no distance.
   */
  private long mLastTimeSpeed = -1;
  private long mTimeNoPower = -1;
  /**
   * Set by the first positive speed and cleared again by readyToStart().
   */
  private boolean mTrainingLaunched = false;
  /**
   * When true, no cadence channel is requested and onData() reports cadence as -1 whenever slope
   * coefficients are set.
   */
  private boolean mReadOnlySpeed = false;
  /**
   * Passed as the combined-sensor flag when requesting the speed channel.
   */
  private boolean mIsBSC = false;

  AntPlusBikeCadencePcc mAntPlusBikeCadencePcc;
  PccReleaseHandle<AntPlusBikeCadencePcc> mBcReleaseHandle;

  AntPlusBikeSpeedDistancePcc mAntPlusBikeSpeedDistancePcc;
  PccReleaseHandle<AntPlusBikeSpeedDistancePcc> mBsReleaseHandle;

  public EquipmentANTPlusBikeSpeed_optCadence(Context context, int assignedChannelNumber, boolean readOnlySpeed, boolean isBSC) {
    super(context, assignedChannelNumber);

    Log.d("KEV","EquipmentANTPlusBikeCadence_optSpeed");

    mType = Equipment.EQUIPMENT_TYPE.TYPE_BIKE;
    // Power is listed as a feature although it is estimated from speed in onData(), not read from
    // the sensor.
    mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
    mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
    mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
    mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);

    mReadOnlySpeed = readOnlySpeed;
    mIsBSC = isBSC;

    mCanStaleData = true;
    setIntervalTrainingEnabled(true);
  }

  /**
   * Either handle can still be null here: the speed handle if connect() never ran, the cadence
   * handle if no cadence channel was requested.
   */
  public void disconnect() {
    super.disconnect();
    if (mBcReleaseHandle != null) {
      mBcReleaseHandle.close();
    }
    if (mBsReleaseHandle != null) {
      mBsReleaseHandle.close();
    }
  }

  public void connect() {
    super.connect();
    Log.d("KEV","ANTPLUSCADENCE.connect " + mDeviceNumber + " " + mIsBSC);
    Log.d("KEVSPEED","ANTPLUSSPEED.connect " + mDeviceNumber + " " + mIsBSC);
    // Only the speed channel is requested here; the cadence channel is requested later from
    // subscribeToEventsBs() once the speed plugin is available.
    mBsReleaseHandle = AntPlusBikeSpeedDistancePcc.requestAccess(mContext, mDeviceNumber, 0, mIsBSC,
            mPluginAccessResultReceiverBs, mDeviceStateReceiverBs);
  }

  /**
   * Only SUCCESS is handled; the pcc is kept and subscribed only while the equipment is still
   * connected, so a result arriving after a disconnect is dropped.
   */
  AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> mPluginAccessResultReceiverBc =
          new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc>() {
            @Override
            public void onResultReceived(final AntPlusBikeCadencePcc antPlusBikeCadencePcc, RequestAccessResult requestAccessResult,
                                         DeviceState deviceState) {
              Log.d(TAG, "onResultReceived: " + requestAccessResult);
              Log.d("KEV", "onResultReceived: " + requestAccessResult);
              switch (requestAccessResult) {
                case SUCCESS:
                  if (isConnected()) {
                    mAntPlusBikeCadencePcc = antPlusBikeCadencePcc;
                    subscribeToEventsBc();
                  }
                  break;
              }
            }
          };

  /**
   * DEAD and SEARCHING report a disconnect only when currently connected, and TRACKING reports
   * connected and ready only when not, so repeated states do not fire duplicate notifications.
   */
  AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiverBc =
          new AntPluginPcc.IDeviceStateChangeReceiver() {
            @Override
            public void onDeviceStateChange(final DeviceState deviceState) {
              Log.d(TAG, "onDeviceStateChange: " + deviceState);
              switch (deviceState) {
                case DEAD:
                  if (isConnected()) {
                    EquipmentANTPlusBikeSpeed_optCadence.super.onEquipmentDisconnected();
                    mAntPlusBikeSpeedDistancePcc = null;
                  }
                  break;
                case SEARCHING:
                  if (isConnected()) {
                    EquipmentANTPlusBikeSpeed_optCadence.super.onEquipmentDisconnected();
                  }
                  break;
                case TRACKING:
                  if (!isConnected()) {
                    EquipmentANTPlusBikeSpeed_optCadence.super.onEquipmentConnected();
                    EquipmentANTPlusBikeSpeed_optCadence.super.onEquipmentReadyToCommunicate();
                  }
                  break;
              }
            }
          };

  /**
   * On success the pcc is stored before subscribing, since subscribeToEventsBs() dereferences it;
   * adapter and dependency failures go to the listener if one is set, and other results are
   * ignored.
   */
  AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> mPluginAccessResultReceiverBs =
          new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc>() {
            @Override
            public void onResultReceived(final AntPlusBikeSpeedDistancePcc antPlusBikeSpeedDistancePcc, RequestAccessResult requestAccessResult,
                                         DeviceState deviceState) {
              switch (requestAccessResult) {
                case SUCCESS:
                  mAntPlusBikeSpeedDistancePcc = antPlusBikeSpeedDistancePcc;
                  EquipmentANTPlusBikeSpeed_optCadence.super.onEquipmentConnected();
                  EquipmentANTPlusBikeSpeed_optCadence.super.onEquipmentReadyToCommunicate();
                  subscribeToEventsBs();
                  break;
                case ADAPTER_NOT_DETECTED:
                  if (mEquipmentListener != null) { mEquipmentListener.onAntAdapterNotDetected(); }
                  break;
                case DEPENDENCY_NOT_INSTALLED:
                  if (mEquipmentListener != null) {
                    mEquipmentListener.onAntDependencyNotInstalled(AntPlusBikeSpeedDistancePcc.getMissingDependencyName(),
                            AntPlusBikeSpeedDistancePcc.getMissingDependencyPackageName());
                  }
                  break;
              }
            }
          };

  /**
   * Only DEAD clears the speed pcc; other states leave the connection state unchanged.
   */
  AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateReceiverBs =
          new AntPluginPcc.IDeviceStateChangeReceiver() {
            @Override
            public void onDeviceStateChange(final DeviceState deviceState) {
              switch (deviceState) {
                case DEAD:
                  mAntPlusBikeSpeedDistancePcc = null;
                  break;
              }
            }
          };

  /**
   * Sends one update from the current shared values; power stays -1 unless slope coefficients
   * exist and speed is positive.
   */
  public void onData() {
    short power = -1;
    if (mSlopeCoefficient != null && !mSlopeCoefficient.isEmpty()) {
      SlopeCoefficient coefficient = mSlopeCoefficient.get(mCurrentSlopeCoefficient);

      // Estimate power from speed with the current slope coefficient polynomial
      if (mCurrentSpeed > 0) {
        // Speed is in km/h; for example A=0.01, B=0.1, C=1 at 20 km/h gives 80 + 40 + 20 = 140 W,
        // and the cast to short drops any fraction.
        power = (short) (coefficient.getA() * Math.pow(mCurrentSpeed, 3) + coefficient.getB() * Math.pow(mCurrentSpeed, 2) + coefficient.getC() * mCurrentSpeed);
      }

      if (mReadOnlySpeed) {
        mCurrentCadence = -1;
      }
    }

    isStaleBikePower = false;
    // Power is flagged stale whenever no positive estimate exists, including when there are no
    // coefficients or speed is 0.
    if (power <= 0) {
      isStaleBikePower = true;
    }

    Log.i("KEVSPEED", "ANT+ speed is " + mCurrentSpeed + " | cadence is " + mCurrentCadence + " | watt is " + power);
    super.onEquipmentUpdate((short) -1, mCalculatedDistance, -1, -1, mCurrentCadence, mCurrentSpeed, power);
  }

  /**
   * Clearing mLastTimeSpeed keeps the first speed event after the start from adding distance for
   * the gap before it.
   */
  public void startTraining() {
    mCalculatedDistance = 0;
    mCalculatedDistanceFine = 0;
    mLastTimeSpeed = -1;
  }

  public void readyToStart() {
    mTrainingLaunched = false;
  }

  private void subscribeToEventsBc() {
    mAntPlusBikeCadencePcc.subscribeCalculatedCadenceEvent(new AntPlusBikeCadencePcc.ICalculatedCadenceReceiver() {
      @Override
      public void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, final BigDecimal calculatedCadence) {
        mCurrentCadence = calculatedCadence.intValue();
        // Skips repeated zero cadences: an update is sent unless both the previous and the new
        // value are 0, so the first 0 after pedalling, or the very first 0 (previous -1), still
        // goes through.
        if (mLastCadence != 0 || mCurrentCadence != 0) {
          mLastCadence = mCurrentCadence;
          onData();
        }
      }
    });
  }

  private void subscribeToEventsBs() {
    // The receiver takes the wheel circumference in metres, so the stored value is divided by
    // 1000, for example 2100 becomes 2.1.
    mAntPlusBikeSpeedDistancePcc.subscribeCalculatedSpeedEvent(new AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver(BigDecimal.valueOf(mWheelCircumference / 1000.f)) {
      @Override
      public void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, final BigDecimal calculatedSpeed) {
        // Converted with UnitHelper.msToKmh; all later speed maths treats the value as km/h.
        mCurrentSpeed = UnitHelper.msToKmh(calculatedSpeed.floatValue());

        if (!mTrainingLaunched) {
          if (mCurrentSpeed > 0) {
            mTrainingLaunched = true;
          }
        }

        // Distance is integrated on every speed event; only changed speeds call onData().
        // Integrate distance only over short gaps between speed updates
        if (mLastTimeSpeed != -1) {
          // Nanoseconds to seconds since the previous speed event.
          double time = (double) (System.nanoTime() - mLastTimeSpeed) / (1000.0 * 1000.0 * 1000.0);
          // Gaps of 2 s or more, such as after a signal drop-out, add no distance rather than
          // multiplying a long pause by the new speed.
          if (time < 2) {
            // For example, 36 km/h over 0.5 s gives 36000 / 3600 * 0.5 = 5 m. Fractions are kept
            // in the fine total; the reported distance is its whole metres.
            double deltaDistance = mCurrentSpeed * 1000 / 3600 * time;
            mCalculatedDistanceFine += deltaDistance;
            mCalculatedDistance = (int) mCalculatedDistanceFine;
          }
        }
        // Updated even when the gap was skipped, so the next interval is measured from this event.
        mLastTimeSpeed = System.nanoTime();

        if (mCurrentSpeed != mLastSpeed) {
          mLastSpeed = mCurrentSpeed;
          onData();
        }
      }
    });

    // Cadence is requested only after speed is subscribed, on the same device number, when not
    // speed-only and the plugin reports a combined sensor.
    if (!mReadOnlySpeed && mAntPlusBikeSpeedDistancePcc.isSpeedAndCadenceCombinedSensor()) {
      mBcReleaseHandle = AntPlusBikeCadencePcc.requestAccess(mContext, mDeviceNumber, 0, true,
              mPluginAccessResultReceiverBc, mDeviceStateChangeReceiverBc);
    }
  }
}
