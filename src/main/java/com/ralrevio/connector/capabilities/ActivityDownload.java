package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.util.PairNonNull;

import java.util.Collection;
import java.util.List;

/**
 * Interface implemented by sensors that download activity files
 * <P>
 * An activity is an arbitrary period of time that a downloadable sensor is running.
 */
public interface ActivityDownload extends Capability {

    interface ActivitySample {

        long getTimeMs();

        int getHeartrateBpm();

        int getCadenceRpm();

        boolean hasDoubleTap();

    }

    /**
     * Summaries identify an activity in the download calls and in the listener callbacks.
     */
    interface ActivitySummary {

        ActivityType getActivityType();

        TimeInstant getStartTime();

        TimePeriod getDuration();

        Rate getAvgHeartrate();

        int getMotionCount();

    }

    /**
     * Pairs a summary with its full ordered sample list.
     */
    interface Activity {

        ActivitySummary getActivitySummary();

        List<ActivitySample> getActivitySamples();

    }

    /**
     * All known error types.
     */
    enum ActivityDownloadResult {
        /**
         * Returned both when starting a download and in the failure callbacks. Only SUCCESS counts
         * as success; BUSY and the IN_PROGRESS values do not.
         */
        ACTIVITY_DOWNLOAD_IN_PROGRESS,
        BUSY,
        CONNECTION_ERROR,           // Failure to connect to sensor
        DECODING_ERROR,             // Failure decoding activity
        DEVICE_ERROR,               // Device failed to honour suitable download request
        OUT_OF_SEQUENCE_ERROR,      // Received an unexpected response from the sensor
        SUCCESS,
        SUMMARY_DOWNLOAD_IN_PROGRESS,
        TIMEOUT,
        UNEXPECTED_ACTIVITY,
        UNRECOGNIZED_FORMAT,
        USER_CANCELLED,             // User cancelled download in progress
        ERROR,
        ;

        public boolean success() {
            return this == SUCCESS;
        }
    }

    /**
     * The reason why the activity was closed.
     */
    enum ActivityCloseReason {
        /**
         * Declaration order differs from code order. fromCode scans by code, so the order here has
         * no effect on lookup, but codes must stay unique because the first match wins.
         */
        FORCED(2),
        MODIFIED(3),
        NATURAL(1),
        SHUTDOWN(4),
        UNKNOWN(0),

        ;

        public static final ActivityCloseReason[] VALUES = ActivityCloseReason.values();

        private final int code;

        ActivityCloseReason(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Use this overload where null is unwanted. For example, fromCode(9, UNKNOWN) yields
         * UNKNOWN rather than null.
         */
        public static ActivityCloseReason fromCode(int code, ActivityCloseReason defaultActivityCloseReason) {
            ActivityCloseReason ret = fromCode(code);
            return ret != null ? ret : defaultActivityCloseReason;
        }

        /**
         * Linear scan over five values. Returns null when no constant has the code.
         */
        public static ActivityCloseReason fromCode(int code) {
            for (ActivityCloseReason v : VALUES) {
                if (v.code == code)
                    return v;
            }
            return null;
        }
    }


    /**
     * The save state of the the activity
     *      If the activity has saved some of the data or discarded the entire activity
     */
    enum ActivitySaveState {
        /**
         * SAVED is code 0 although declared last. fromCode matches by code, not position.
         */
        DISCARDED_LENGTH(1),
        SAVED(0);

        public static final ActivitySaveState[] VALUES = ActivitySaveState.values();

        private final int code;

        ActivitySaveState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Same null-avoiding overload as ActivityCloseReason: fromCode(5, SAVED) yields SAVED.
         */
        public static ActivitySaveState fromCode(int code, ActivitySaveState defaultActivitySaveState) {
            ActivitySaveState ret = fromCode(code);
            return ret != null ? ret : defaultActivitySaveState;
        }

        public static ActivitySaveState fromCode(int code) {
            for (ActivitySaveState v : VALUES) {
                if (v.code == code)
                    return v;
            }
            return null;
        }
    }

    /**
     * The callback interface for ActivityDownload capability.
     */
    interface Listener {

        void onDownloadSummaries(Collection<ActivitySummary> activitySummaries);

        void onDownloadSummariesProgress(int summariesDownloaded);

        void onDownloadSummariesFailed(ActivityDownloadResult result);

        void onDownloadActivity(ActivitySummary activitySummary, Activity activity);

        /**
         * Progress reports both the bytes received so far and the count of files not yet erased on
         * the sensor.
         */
        void onDownloadActivityProgress(ActivitySummary activitySummary, int fileBytesDownloaded, int nonErasedFileCount);

        void onDownloadActivityFailed(ActivitySummary activitySummary, ActivityDownloadResult result);

        /**
         * Reports the outcome of cancelDownload. The interrupted download may also raise its own
         * failure callback.
         */
        void onCancelDownload(boolean success);

        void onActivityStarted(ActivitySummary activitySummary);

        /**
         * Close reason and save state arrive as enums. Raw codes map to them through fromCode,
         * which returns null for unknown codes unless a default is given.
         */
        void onActivityEnded(TimeInstant endTime, ActivityCloseReason stopReason, ActivitySaveState activitySaveState);

        void onEraseActivities(boolean success);

        /**
         * Each send* request reports back through its matching callback with a success flag,
         * separate from the boolean the send method returns.
         */
        void onStopCurrentActivity(boolean success, ActivitySummary activitySummary);

        void onGetCurrentSummary(boolean success, ActivitySummary activitySummary);

    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * Indicates if any download process is in progress
     *
     * @return boolean - true if downloading, false otherwise
     */
    boolean isDownloading();

    /**
     * Indicates if the activities summaries download process is in progress.
     *
     * @return true if currently downloading summaries
     */
    boolean isDownloadingSummaries();

    /**
     * Starts the process that downloads the summaries of the available activity files.
     *
     * @return the result of starting the download
     * @see Listener#onDownloadSummariesFailed(ActivityDownloadResult)
     */
    ActivityDownloadResult downloadSummaries();

    /**
     * get the number of summaries downloaded so far
     *
     * @return the number of downloaded summaries
     */
    int getDownloadSummariesProgress();

    /**
     * Indicates if the activities download process is in progress.
     *
     * @return true if currently downloading activities
     */
    boolean isDownloadingActivities();

    /**
     * Returns a pair that indicates the download progress
     *
     * @return the download progress
     */
    PairNonNull<Integer, Integer> getDownloadActivitiesProgress();

    /**
     * Download the specified subset of activities.
     * <P>
     * Raises callbacks as each activity is downloaded.
     *
     * @param activitySummaries list of activity summaries to download
     * @return the result of starting the download
     * @see Listener#onDownloadActivity(ActivitySummary, Activity)
     * @see Listener#onDownloadActivityFailed(ActivitySummary, ActivityDownloadResult)
     */
    ActivityDownloadResult downloadActivities(Collection<ActivitySummary> activitySummaries);

    /**
     * Download the specified activity.
     * <P>
     * Raises callbacks as each activity is downloaded.
     *
     * @param activitySummary to download
     * @return the result of starting the download
     * @see Listener#onDownloadActivity(ActivitySummary, Activity)
     * @see Listener#onDownloadActivityFailed(ActivitySummary, ActivityDownloadResult)
     */
    ActivityDownloadResult downloadActivity(ActivitySummary activitySummary);

    /**
     * If a activity download process is in progress (eg downloadSummaries, downloadActivity, downloadActivities)
     *  will cancel the process and raise the appropriate callback.
     *
     * @return true if was able to cancel an existing download process.
     * @see Listener#onDownloadSummariesFailed(ActivityDownloadResult)
     * @see Listener#onDownloadActivity(ActivitySummary, Activity)
     * @see Listener#onDownloadActivityFailed(ActivitySummary, ActivityDownloadResult)
     * @see Listener#onCancelDownload(boolean)
     */
    boolean cancelDownload();

    /**
     * Erases the activities stored on the sensor.
     *
     * @return true if successful
     * @see Listener#onEraseActivities(boolean)
     */
    boolean sendEraseActivities();

    /**
     * Stop the current activity.
     *
     * @return true if successful
     * @see Listener#onStopCurrentActivity(boolean, ActivitySummary)
     */
    boolean sendStopCurrentActivity();

    /**
     * Get the summary of the current activity.
     *
     * @return true if successful
     * @see Listener#onGetCurrentSummary(boolean, ActivitySummary)
     */
    boolean sendGetCurrentSummary();

    /**
     * @return the summary of the current activity
     */
    ActivitySummary getCurrentSummary();

}
