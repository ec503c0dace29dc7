/*
 * Keeps a set of bike data types that count as out of date and sends that set out in the channel's
 * broadcast data. Each device-specific page is parsed and the types it carries are removed from
 * the set. A countdown for that group is then restarted on the channel's Handler, so the group is
 * marked out of date again if no fresh page arrives in time. Both the page callback and the
 * Handler timers change the set, so they share it under one lock. After any broadcast update, the
 * subclass receives the parsed page.
 */
package com.ralrevio.connector.conn.profiles;

import android.os.Handler;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.RateReducer;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.pages.shimano.ANTDataPageShim;
import com.ralrevio.connector.pages.shimano.ANTDataPageShim.ANTDataPageShimType;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimAntSlaveStatus.BikeDataType;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class ANTCustomPccShim extends ANTCustomPcc {

    private static final Logger L = new Logger("ANTCustomPccShim");

    /**
     * Each window is how long after the last page carrying a group that group is marked out of
     * date again; it is the postDelayed delay in onANTDataPageDeviceSpecific, so with 5 s a
     * current-speed value expires 5 s after the last battery/speeds page.
     */
    private static final long BATTERY_LEVEL_STALE_TIME_MS = TimeUnit.MINUTES.toMillis(10);
    private static final long SYSTEM_STATUS_STALE_TIME_MS = TimeUnit.MINUTES.toMillis(1);
    private static final long CURRENT_SPEEDS_STALE_TIME_MS = TimeUnit.SECONDS.toMillis(5);
    private static final long SPEEDS_MAX_STALE_TIME_MS = TimeUnit.MINUTES.toMillis(60);
    private static final long GEAR_SHIFTING_ADJUSTMENT_STALE_TIME_MS = TimeUnit.MINUTES.toMillis(60);
    private static final long SUSPENSION_POSITION_STALE_TIME_MS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Limits how often the out-of-date set is encoded into new broadcast data; pages that arrive
     * while it reports too soon change the set but not the broadcast.
     */
    private final RateReducer mBroadcastRateReducer = new RateReducer(800);

    //region Locked stuff

    private final MustLock ML = new MustLock();

    /**
     * Holds state that is only read or written while synchronized on ML, because it is changed
     * both from Handler timeouts and from incoming pages.
     */
    private static class MustLock {
        final Set<ANTDataPageShimAntSlaveStatus.BikeDataType> staleBikeDataTypes = EnumSet.noneOf(ANTDataPageShimAntSlaveStatus.BikeDataType.class);
    }

    /**
     * Timeout that runs on the Handler once the battery window passes without a battery page, so
     * the next encoded payload lists the battery indicator again.
     */
    private final Runnable mBatteryLevelDataRequiredRunnable = new Runnable() {
        @Override
        public void run() {
            L.v("run requesting BatteryLevelData");
            synchronized (ML) {
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.BATTERY_INDICATOR);
            }
        }
    };

    /**
     * Front and rear current speeds expire together, matching the pair the battery/speeds page
     * clears.
     */
    private final Runnable mSpeedsCurrentDataRequiredRunnable = new Runnable() {
        @Override
        public void run() {
            L.v("run requesting SpeedsCurrentData");
            synchronized (ML) {
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.FRONT_SPEEDS_CURRENT);
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.REAR_SPEEDS_CURRENT);
            }
        }
    };

    /**
     * Max speeds expire as a front/rear pair, matching what a BIKE_STATUS page clears.
     */
    private final Runnable mSpeedsMaxDataRequiredRunnable = new Runnable() {
        @Override
        public void run() {
            L.v("run requesting SpeedsMaxData");
            synchronized (ML) {
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.FRONT_SPEEDS_MAX);
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.REAR_SPEEDS_MAX);
            }
        }
    };

    /**
     * System status is refreshed by the battery/speeds page, so this timer is restarted there and
     * not by a page of its own.
     */
    private final Runnable mSystemStatusDataRequiredRunnable = new Runnable() {
        @Override
        public void run() {
            L.v("run requesting SystemStatusData");
            synchronized (ML) {
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.SYSTEM_STATUS);
            }
        }
    };

    /**
     * Marks all six adjustment values, the same six a GEAR_SHIFTING_ADJUSTMENT page clears.
     */
    private final Runnable mGearShiftingAdjustmentDataRequiredRunnable = new Runnable() {
        @Override
        public void run() {
            L.v("run requesting GearShiftingAdjustmentData");
            synchronized (ML) {
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.FRONT_ADJUSTMENT_CURRENT);
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.REAR_ADJUSTMENT_CURRENT);
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.FRONT_ADJUSTMENT_MIN);
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.REAR_ADJUSTMENT_MIN);
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.FRONT_ADJUSTMENT_MAX);
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.REAR_ADJUSTMENT_MAX);
            }
        }
    };

    /**
     * Suspension position is refreshed only by SUSPENSION_POSITION pages.
     */
    private final Runnable mSuspensionStatusDataRequiredRunnable = new Runnable() {
        @Override
        public void run() {
            L.v("run requesting SuspensionStatusData");
            synchronized (ML) {
                ML.staleBikeDataTypes.add(ANTDataPageShimAntSlaveStatus.BikeDataType.SUSPENSION_POSITION);
            }
        }
    };

    //endregion

    public ANTCustomPccShim(ANTConnectionParams cnxnParams, AntPluginPcc.IDeviceStateChangeReceiver deviceStateChangeReceiver) {
        super(deviceStateChangeReceiver, ANTChannelCfg.fromANTConnectionParams(cnxnParams), cnxnParams.getName());

        // Every tracked type starts out of date, since nothing has been received yet; no timers
        // are posted here, so a group's countdown first starts when its first page arrives.
        ML.staleBikeDataTypes.add(BikeDataType.BATTERY_INDICATOR);
        ML.staleBikeDataTypes.add(BikeDataType.FRONT_ADJUSTMENT_CURRENT);
        ML.staleBikeDataTypes.add(BikeDataType.FRONT_ADJUSTMENT_MAX);
        ML.staleBikeDataTypes.add(BikeDataType.FRONT_ADJUSTMENT_MIN);
        ML.staleBikeDataTypes.add(BikeDataType.FRONT_SPEEDS_CURRENT);
        ML.staleBikeDataTypes.add(BikeDataType.FRONT_SPEEDS_MAX);
        ML.staleBikeDataTypes.add(BikeDataType.REAR_ADJUSTMENT_CURRENT);
        ML.staleBikeDataTypes.add(BikeDataType.REAR_ADJUSTMENT_MAX);
        ML.staleBikeDataTypes.add(BikeDataType.REAR_ADJUSTMENT_MIN);
        ML.staleBikeDataTypes.add(BikeDataType.REAR_SPEEDS_CURRENT);
        ML.staleBikeDataTypes.add(BikeDataType.REAR_SPEEDS_MAX);
        ML.staleBikeDataTypes.add(BikeDataType.SUSPENSION_POSITION);
        ML.staleBikeDataTypes.add(BikeDataType.SYSTEM_STATUS);
    }

    public interface Parent { }

    /**
     * Called once per successfully parsed page, after the out-of-date set and any broadcast update
     * have been handled.
     */
    protected abstract void onANTDataPageShim(ANTDataPageShim dataPageShim);

    @Override
    protected void onANTDataPageDeviceSpecific(byte[] data) {
        // When create returns null the page is logged and dropped: the set, the timers, the
        // broadcast and the subclass hook are all left untouched.
        ANTDataPageShim dataPageShim = ANTDataPageShim.create(data);

        if (dataPageShim == null) {
            L.e("onANTDataPageDeviceSpecific create FAILED");
            return;
        }

        ANTDataPageShimType dpsType = dataPageShim.getANTDataPageShimType();

        // The Handler on which every timeout runnable is posted and later runs.
        Handler thread = getThread();

        byte[] broadcastData = null;

        // The lock covers the set changes and the encoding together, so the payload never mixes
        // states from a page and a timeout running at the same time.
        synchronized (ML) {
            // Any page type not listed here leaves the set and timers unchanged but can still
            // trigger a broadcast and still reaches the subclass.
            switch (dpsType) {
                // One page refreshes three groups, each with its own window; removeCallbacks
                // before postDelayed restarts a countdown instead of stacking timers, so pages at
                // 0 s and 3 s make current speeds expire at 8 s, not 5 s.
                case BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS: {
                    ML.staleBikeDataTypes.remove(ANTDataPageShimAntSlaveStatus.BikeDataType.FRONT_SPEEDS_CURRENT);
                    ML.staleBikeDataTypes.remove(BikeDataType.REAR_SPEEDS_CURRENT);
                    thread.removeCallbacks(mSpeedsCurrentDataRequiredRunnable);
                    thread.postDelayed(mSpeedsCurrentDataRequiredRunnable, CURRENT_SPEEDS_STALE_TIME_MS);

                    ML.staleBikeDataTypes.remove(ANTDataPageShimAntSlaveStatus.BikeDataType.BATTERY_INDICATOR);
                    thread.removeCallbacks(mBatteryLevelDataRequiredRunnable);
                    thread.postDelayed(mBatteryLevelDataRequiredRunnable, BATTERY_LEVEL_STALE_TIME_MS);

                    ML.staleBikeDataTypes.remove(ANTDataPageShimAntSlaveStatus.BikeDataType.SYSTEM_STATUS);
                    thread.removeCallbacks(mSystemStatusDataRequiredRunnable);
                    thread.postDelayed(mSystemStatusDataRequiredRunnable, SYSTEM_STATUS_STALE_TIME_MS);
                    break;
                }
                // Only max speeds are refreshed here, with the 60 minute window.
                case BIKE_STATUS: {
                    ML.staleBikeDataTypes.remove(ANTDataPageShimAntSlaveStatus.BikeDataType.FRONT_SPEEDS_MAX);
                    ML.staleBikeDataTypes.remove(BikeDataType.REAR_SPEEDS_MAX);
                    thread.removeCallbacks(mSpeedsMaxDataRequiredRunnable);
                    thread.postDelayed(mSpeedsMaxDataRequiredRunnable, SPEEDS_MAX_STALE_TIME_MS);
                    break;
                }
                // All six adjustment values are cleared and share a single 60 minute countdown.
                case GEAR_SHIFTING_ADJUSTMENT: {
                    ML.staleBikeDataTypes.remove(BikeDataType.FRONT_ADJUSTMENT_CURRENT);
                    ML.staleBikeDataTypes.remove(BikeDataType.REAR_ADJUSTMENT_CURRENT);
                    ML.staleBikeDataTypes.remove(BikeDataType.FRONT_ADJUSTMENT_MIN);
                    ML.staleBikeDataTypes.remove(BikeDataType.REAR_ADJUSTMENT_MIN);
                    ML.staleBikeDataTypes.remove(BikeDataType.FRONT_ADJUSTMENT_MAX);
                    ML.staleBikeDataTypes.remove(BikeDataType.REAR_ADJUSTMENT_MAX);
                    thread.removeCallbacks(mGearShiftingAdjustmentDataRequiredRunnable);
                    thread.postDelayed(mGearShiftingAdjustmentDataRequiredRunnable, GEAR_SHIFTING_ADJUSTMENT_STALE_TIME_MS);
                    break;
                }
                case SUSPENSION_STATUS: {
                    ML.staleBikeDataTypes.remove(BikeDataType.SUSPENSION_POSITION);
                    thread.removeCallbacks(mSuspensionStatusDataRequiredRunnable);
                    thread.postDelayed(mSuspensionStatusDataRequiredRunnable, SUSPENSION_POSITION_STALE_TIME_MS);
                    break;
                }
            }

            // A timeout only changes the set; the change reaches the broadcast when a later page
            // arrives and the rate reducer allows an encode.
            if (!mBroadcastRateReducer.tooSoon()) {
                broadcastData = ANTDataPageShimAntSlaveStatus.encodePayload(ML.staleBikeDataTypes);
            }
        }

        // Runs after ML is released, so the lock covers only the set and the encoding, not the
        // channel update.
        if (broadcastData != null) {
            setBroadcastData(broadcastData);
        }

        // The subclass is told of every parsed page, whether or not new broadcast data was set.
        onANTDataPageShim(dataPageShim);
    }
}
