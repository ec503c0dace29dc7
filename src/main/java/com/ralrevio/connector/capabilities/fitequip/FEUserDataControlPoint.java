/*
 * Declares a capability for exchanging workout and user data with fitness equipment: it queries
 * supported workout programs, sends user weight, age, gender and info, uploads items, and fetches
 * the issues found in an upload. Every status set is a class of int constants with a
 * source-retained @IntDef annotation. The annotation lets lint check int parameters and returns,
 * and it costs nothing at runtime. Send methods start an operation and return an int. Outcomes
 * come back through Listener callbacks, which carry an FEResult code and, for issues and uploads,
 * percentage progress. A listener must be added before sending if the caller wants those
 * callbacks, and three operations have matching cancel methods.
 */
package com.ralrevio.connector.capabilities.fitequip;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ralrevio.common.datatypes.Weight;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.util.gymconn.GymConnUserData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.List;

public interface FEUserDataControlPoint extends Capability {

    public static class FEVendor {

        public static final int NULL = 0;
        public static final int WAHOO_FITNESS = 1;
        public static final int STAR_TRAC = 257;
        public static final int STAIRMASTER = 258;

        /**
         * RetentionPolicy.SOURCE means the annotation is dropped at compile time, so a value
         * outside this list still passes at runtime.
         */
        @IntDef({NULL, WAHOO_FITNESS, STAR_TRAC, STAIRMASTER})
        @Retention(RetentionPolicy.SOURCE)
        public @interface FEVendorEnum {}
    }

    /**
     * Item type codes returned by FEUploadItem.getItemType.
     */
    public static class FEItemType {

        public static final int NULL = 0;
        public static final int WORKOUT_PROGRAM = 1;

        @IntDef({NULL, WORKOUT_PROGRAM})
        @Retention(RetentionPolicy.SOURCE)
        public @interface FEItemTypeEnum {}
    }

    /**
     * Severity codes returned by FEUploadItemIssue.getIssueLevel.
     */
    public static class FEIssueLevel {
        public static final int WARNING = 0;
        public static final int FATAL = 1;
        @IntDef({WARNING, FATAL})
        @Retention(RetentionPolicy.SOURCE)
        public @interface FEIssueLevelEnum {}

    }

    public static class FEUploadIssueType {
        public static final int NO_ISSUE = 0;
        public static final int UNEXPECTED_OR_NOT_PERMITTED = 1;
        public static final int ITEM_NOT_PERMITTED = 2;
        public static final int MISSING_ITEM = 11;
        public static final int UNTERMINATED_ITEM_OR_ARRAY = 12;
        public static final int REQUIRED_ITEM_MISSING = 13;
        public static final int UNRECOGNIZED_PARAMETER_OR_SYNTAX = 21;
        public static final int UNRECOGNIZED_PARAMETER = 22;
        public static final int UNRECOGNIZED_SYNTAX = 23;
        public static final int UNRECOGNIZED_UNABLE_TO_PARSE_VALUE = 24;
        public static final int INVALID_VALUE = 31;
        public static final int INVALID_VALUE_MUST_NOT_BE_ZERO = 32;
        public static final int INVALID_VALUE_MUST_NOT_BE_NULL = 33;
        public static final int INVALID_VALUE_MUST_BE_INTEGER = 34;
        public static final int INVALID_VALUE_MUST_BE_POSITIVE_INTEGER = 35;
        public static final int INVALID_VALUE_MUST_BE_NUMBER = 36;
        public static final int INVALID_VALUE_MUST_BE_POSITIVE_NUMBER = 37;
        public static final int INVALID_VALUE_MUST_BE_ASCII_STRING = 38;
        public static final int INVALID_VALUE_UTF8_STRING = 39;
        public static final int INVALID_VALUE_OUT_OF_RANGE = 40;
        public static final int INVALID_LENGTH_OR_COUNT = 51;
        public static final int INVALID_LENGTH_OR_COUNT_FOR_ARRAY = 52;
        public static final int INVALID_LENGTH_OR_COUNT_FOR_STRING = 53;

        @IntDef({
                NO_ISSUE,
                UNEXPECTED_OR_NOT_PERMITTED, ITEM_NOT_PERMITTED, MISSING_ITEM, UNTERMINATED_ITEM_OR_ARRAY, REQUIRED_ITEM_MISSING,
                UNRECOGNIZED_PARAMETER_OR_SYNTAX, UNRECOGNIZED_PARAMETER, UNRECOGNIZED_SYNTAX, UNRECOGNIZED_UNABLE_TO_PARSE_VALUE,
                INVALID_VALUE, INVALID_VALUE_MUST_NOT_BE_ZERO, INVALID_VALUE_MUST_NOT_BE_NULL, INVALID_VALUE_MUST_BE_INTEGER,
                INVALID_VALUE_MUST_BE_POSITIVE_INTEGER, INVALID_VALUE_MUST_BE_NUMBER, INVALID_VALUE_MUST_BE_POSITIVE_NUMBER,
                INVALID_VALUE_MUST_BE_ASCII_STRING, INVALID_VALUE_UTF8_STRING, INVALID_VALUE_OUT_OF_RANGE,
                INVALID_LENGTH_OR_COUNT, INVALID_LENGTH_OR_COUNT_FOR_ARRAY, INVALID_LENGTH_OR_COUNT_FOR_STRING
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface FEUploadIssueTypeEnum {}

    }

    /**
     * Coarse issue codes numbered 0 to 5 with no gaps. An FEUploadItemIssue reports one of these
     * alongside its detailed code.
     */
    public static class FEUploadIssueTypeSimple {
        public static final int NO_ISSUE = 0;
        public static final int UNEXPECTED_NOT_PERMITTED = 1;
        public static final int MISSING_ITEM = 2;
        public static final int UNRECOGNIZED_PARAMETER_OR_SYNTAX = 3;
        public static final int INVALID_VALUE = 4;
        public static final int INVALID_LENGTH_OR_COUNT = 5;

        @IntDef({
                NO_ISSUE,
                UNEXPECTED_NOT_PERMITTED,
                MISSING_ITEM,
                UNRECOGNIZED_PARAMETER_OR_SYNTAX,
                INVALID_VALUE,
                INVALID_LENGTH_OR_COUNT
        })

        @Retention(RetentionPolicy.SOURCE)
        public @interface FEUploadIssueTypeSimpleEnum {}

    }

    /**
     * Outcome code delivered by every result callback in Listener.
     */
    public static class FEResult {
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;
        public static final int BUSY = 2;
        public static final int USER_CANCELED = 3;
        public static final int UNABLE_TO_SEND = 4;
        public static final int REJECTED = 5;
        public static final int TIMEOUT = 6;
        public static final int DEVICE_CONNECTION_LOST = 7;


        @IntDef({
                SUCCESS, FAILED, BUSY, USER_CANCELED, UNABLE_TO_SEND, REJECTED, TIMEOUT, DEVICE_CONNECTION_LOST
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface FEResultEnum {}

        /**
         * Only SUCCESS (0) yields true. BUSY, USER_CANCELED and TIMEOUT all count as not
         * successful, so a caller that branches only on this cannot tell a cancel from a failure.
         */
        public static boolean isSuccess(@FEResultEnum int feResult) {
            return feResult == SUCCESS;
        }
    }

    /**
     * Result callbacks carry an FEResult code, and progress callbacks carry only a percentage for
     * the operation still in flight.
     */
    public interface Listener {

        void onGetSupportedWorkoutsResult(@FEResult.FEResultEnum int feResult, @Nullable Integer totalSupportedWorkouts, List<Integer> workoutProgramIDsList);

        void onGetIssuesResult(@FEResult.FEResultEnum int feResult, Collection<FEUploadItemIssue> feUserUploadItemIssues);

        void onGetIssuesProgress(int percentageComplete);

        void onSendUploadItemResult(@FEResult.FEResultEnum int feResult,
                FEUploadItem feUploadItem);

        void onSendUploadItemProgress(int percentageComplete);

        void onSendUserDataResult(@FEResult.FEResultEnum int feResult);

        void onUserDataInEffect();
    }

    /**
     * An upload item bundles the type, vendor and format codes with the raw bytes passed to
     * sendUploadItem.
     */
    public interface FEUploadItem {

        @FEItemType.FEItemTypeEnum
        int getItemType();

        byte getItemFormatID();

        byte[] getUploadData();

        @FEVendor.FEVendorEnum
        int getVendor();
    }

    /**
     * An issue is located by a start index and a length. The additional-info getters return boxed
     * Integer, so an implementation can return null for limits that do not apply.
     */
    public interface FEUploadItemIssue {

        @FEIssueLevel.FEIssueLevelEnum
        int getIssueLevel();

        @FEUploadIssueType.FEUploadIssueTypeEnum
        int getUploadIssueType();

        @FEUploadIssueTypeSimple.FEUploadIssueTypeSimpleEnum
        int getUploadIssueTypeSimple();

        int getIssueLocationDataIndex();

        int getIssueLocationDataLength();


        Integer getAdditionalInfoMinimumValue();

        Integer getAdditionalInfoMaximumValue();

        Integer getAdditionalInfoMinimumLength();

        Integer getAdditionalInfoMaximumLength();

    }

    @WorkerThread
    int sendGetSupportedWorkouts();

    /**
     * Weight, age and gender are reference types, so callers can pass null for any of them.
     */
    int sendUserData(Weight userWeight, Integer userAge, GymConnUserData.FEGender userGender, String userInfo);

    int sendGetIssues();

    int sendUploadItem(FEUploadItem feUploadItem);

    /**
     * This adds the listener that receives the Result and Progress callbacks for the send methods.
     */
    void addListener(Listener controlResponseListener);

    void removeListener(Listener controlResponseListener);

    /**
     * Each cancel method pairs with one send method by name: sendUserData, sendGetIssues and
     * sendUploadItem.
     */
    void cancelSendUserData();

    void cancelGetIssues();

    void cancelSendUploadItem();
}
