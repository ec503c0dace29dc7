package com.ralrevio.connector.capabilities.bolt;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;

/**
 * Capability providing access to Bolt files.
 * <ul>
 * <li>Has file transfer complete listener</li>
 * </ul>
 */
public interface BoltFile {

    /**
     * Every callback carries the requestId given to the matching send or register call, so one
     * listener can tell concurrent requests apart.
     */
    interface Listener {

        /**
         * This method will be called in response to a corresponding {@link BoltFile#sendGetFileInfos(String, BoltFileQuery)}
         */
        void onFileInfos(@NonNull String requestId, @NonNull BoltFileQuery query, @NonNull Collection<BoltFileInfo> fileInfos);

        /**
         * Reports only that the query for requestId is still running; the entries themselves
         * arrive in onFileInfos.
         */
        void onFileInfosProgress(@NonNull String requestId, @NonNull BoltFileQuery query);

        /**
         * Called when a file transfer completes.
         *
         * @param requestId          the request id.
         * @param boltFileTransfer   The BoltFileTransfer that completed.
         * @param boltFolderTransfer the parent BoltFolderTransfer this file transfer is part of.
         * @param result             BoltFileTransferResult
         */
        void onFileTransferComplete(@NonNull String requestId, @Nullable BoltFileTransfer boltFileTransfer, @Nullable BoltFolderTransfer boltFolderTransfer, @BoltFileTransferResult.BoltFileTransferResultEnum int result);

        /**
         * @param requestId          the request id.
         * @param boltFileTransfer   The BoltFileTransfer that progressed.
         * @param boltFolderTransfer the parent BoltFolderTransfer this file transfer is part of.
         * @param percentComplete    A percentage value
         */
        void onFileTransferProgress(@NonNull String requestId, @Nullable BoltFileTransfer boltFileTransfer, @Nullable BoltFolderTransfer boltFolderTransfer, int percentComplete);

        /**
         * Called when a {@link BoltFile#registerFolderTransfer(String, BoltFolderTransfer) registered}
         * folder completes.
         *
         * @param requestId          the request id.
         * @param boltFolderTransfer The boltFolderTransfer that completed.
         */
        void onFolderTransferComplete(@NonNull String requestId, @Nullable BoltFolderTransfer boltFolderTransfer);

        /**
         * Called when progress is made transferring a folder.
         *
         * @param requestId          the request id.
         * @param boltFolderTransfer the boltFolderTransfer that progressed.
         * @param percentComplete    The percentage complete of this folder.
         */
        void onFolderTransferProgress(@NonNull String requestId, @Nullable BoltFolderTransfer boltFolderTransfer, int percentComplete);

    }

    void addListener(@NonNull Listener listener);

    /**
     * Requests a filtered list of Bolt files in the specified location.
     *
     * @param requestId the request id.
     * @param query     the Bolt file filter.
     * @return false if request could not be sent.
     */
    boolean sendGetFileInfos(@NonNull String requestId, @NonNull BoltFileQuery query);

    /**
     * Cancel Ongoing File Transfers and prevent future ones with {@link #registerFileTransfer(String, BoltFileTransfer)}
     * and {@link #registerFolderTransfer(String, BoltFolderTransfer)}.
     */
    void cancelAllFileTransfers();

    /**
     * Cancels a folder transfer.
     *
     * @param boltFolderTransfer the BoltFolderTransfer to be cancelled passed to {@link #registerFolderTransfer(String, BoltFolderTransfer)}.
     */
    void cancelFolderTransfer(@NonNull BoltFolderTransfer boltFolderTransfer);

    /**
     * Start a transfer to/from this Bolt.
     *
     * @param requestId        unique request id to correlate progress, completion etc.
     * @param boltFileTransfer the file transfer request.
     */
    void registerFileTransfer(@NonNull String requestId, @NonNull BoltFileTransfer boltFileTransfer);

    /**
     * Start a folder transfer to/from this Bolt.
     *
     * @param requestId          unique request id to correlate progress, completion etc.
     * @param boltFolderTransfer the folder transfer request.
     */
    boolean registerFolderTransfer(@NonNull String requestId, @NonNull BoltFolderTransfer boltFolderTransfer);

    void removeListener(@NonNull Listener listener);

    /**
     * Result codes passed to Listener.onFileTransferComplete. Test with success() rather than
     * comparing with SUCCESS, because ALREADY_TRANSFERRED also counts as success.
     */
    class BoltFileTransferResult {

        /**
         * Possible results of a file transfer.
         *
         * <br>
         * SUCCESS results indicate that the file transfer completed successfully.
         *
         * <br>
         * ALREADY_TRANSFERRED indicates that no file/data transfer took place because the target
         * already had identical data.
         */
        public static final int FAILED = 0;
        public static final int CANCELLED = 1;
        public static final int COMMS_FAIL = 2;
        public static final int SUCCESS = 3;
        public static final int ALREADY_TRANSFERRED = 4;

        /**
         * SOURCE retention makes the IntDef a lint check only, so any int can still reach toString
         * and success at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({FAILED, CANCELLED, COMMS_FAIL, SUCCESS, ALREADY_TRANSFERRED})
        public @interface BoltFileTransferResultEnum {
        }

        @NonNull
        public static String toString(@BoltFileTransferResultEnum int result) {
            switch (result) {
                case FAILED:
                    return "FAILED";
                case CANCELLED:
                    return "CANCELLED";
                case COMMS_FAIL:
                    return "COMMS_FAIL";
                case SUCCESS:
                    return "SUCCESS";
                case ALREADY_TRANSFERRED:
                    return "ALREADY_TRANSFERRED";
                // Unlisted values trip an assertion and still return a readable name, e.g. 7 gives
                // "UNKNOWN_7".
                default:
                    Log.assert_(result);
                    return "UNKNOWN_" + result;
            }
        }

        /**
         * True only for SUCCESS and ALREADY_TRANSFERRED; FAILED, CANCELLED, COMMS_FAIL and
         * unlisted values give false.
         */
        public static boolean success(@BoltFileTransferResultEnum int result) {
            return result == SUCCESS || result == ALREADY_TRANSFERRED;
        }
    }

    /**
     * A separate code set from BoltFileTransferResult. CANCELLED is 1 in both, but 0 means
     * COMPLETE here and FAILED there, so the two must not be mixed.
     */
    class BoltFileStopFileTransferResult {

        public static final int COMPLETE = 0;
        public static final int CANCELLED = 1;
        public static final int FILE_READ_ERROR = 2;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({COMPLETE, CANCELLED, FILE_READ_ERROR})
        public @interface BoltFileStopFileTransferResultEnum {
        }

        @NonNull
        public static String toString(@BoltFileStopFileTransferResultEnum int result) {
            switch (result) {
                case COMPLETE:
                    return "COMPLETE";
                case CANCELLED:
                    return "CANCELLED";
                case FILE_READ_ERROR:
                    return "FILE_READ_ERROR";
                // Unlisted values trip an assertion and return "ERR" without the value.
                default:
                    Log.assert_(result);
                    return "ERR";
            }
        }
    }

    /**
     * One entry returned by a file query.
     */
    interface BoltFileInfo {

        @NonNull
        String getPath();

        boolean isFile();

        long getSize();

        @Nullable    // Only for files
        String getMd5();

        @Nullable
        TimeInstant getUpdateTime();

        @Nullable
        File getFile();
    }

}
