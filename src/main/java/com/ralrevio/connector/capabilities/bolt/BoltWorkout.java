package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.crux.codecs.bolt.CruxBoltWorkoutData;
import com.ralrevio.crux.codecs.bolt.CruxBoltWorkoutDataReq;
import com.ralrevio.crux.track.CruxAvgType;
import com.ralrevio.crux.track.CruxDataType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Information and control of a Bolt's Workouts.
 * 
 */
public interface BoltWorkout extends Capability {

    // @off
    public static enum BSetWorkoutStatusResult {
        
        /**
         * No wire code, so unlike the other result enums there is no fromCode.
         */
        SUCCESS,
        FAIL;
        
        public boolean success() {
            return this == SUCCESS;
        }
        
    }
    
    public static enum BStartTransferResult {
        NOT_FOUND(1),
        OK(0);
        
        public static final BStartTransferResult[] VALUES = values();
        
        private final byte code;
        private BStartTransferResult(int code) {this.code = (byte) code;}
        public byte getCode() { return code; }
        public boolean success() { return this == OK; }
      
        public static BStartTransferResult fromCode(int code) {
            for (BStartTransferResult result : VALUES) if (result.code == code) return result;
            return null;
        }
    }
    
    /**
     * Constants are not in code order, and code 0 (OK) is distinct from COMPLETE(3).
     */
    public static enum BStopTransferResult {
        CANCELLED(4),
        COMPLETE(3),
        DECODING_ERROR(2),
        OK(0),
        OUT_OF_SEQUENCE(1),
        WORKOUT_NOT_FOUND(5),
        FIT_DECODING_ERROR(6);
        
        public static final BStopTransferResult[] VALUES = values();
        /**
         * Must be declared after VALUES and before the static block below. Static initialisers run
         * in textual order, so moving it later would leave the map null when the block fills it.
         */
        private static SparseArray<BStopTransferResult> CODE_LOOKUP = new SparseArray<>();
        /**
         * An int, unlike the byte codes elsewhere, so no narrowing applies.
         */
        private final int code;
        private BStopTransferResult(int code) {this.code = code;}
        /**
         * True only for COMPLETE, not for OK; a transfer that returns OK has not yet finished.
         */
        public boolean complete() { return this == COMPLETE; }
        public int getCode() { return code; }
        
        static {
            for (BStopTransferResult result : VALUES) {
                // A duplicate code fails class initialisation, so the whole enum becomes unusable
                // rather than one constant silently shadowing another.
                if (CODE_LOOKUP.indexOfKey(result.code) >= 0) 
                    throw new AssertionError("Non unique code " + result.code);
                CODE_LOOKUP.put(result.code, result);
            }
        }
        
        public static BStopTransferResult fromCode(int code) {
            // SparseArray.get returns null for a missing key, so unknown codes decode to null.
            return CODE_LOOKUP.get(code);
        }
    }
    
    public static enum BWorkoutState {
        NONE(0),
        ACTIVE(1),
        PAUSED_USER(2),
        PAUSED_AUTO(3);
        
        public static final BWorkoutState[] VALUES = values();
        
        private final int code;
        private BWorkoutState(int code) {this.code = code;}
        public int getCode() { return code; }
        
        /**
         * Every state except NONE counts as live, including both paused states.
         */
        public boolean isLive() {
            return this == ACTIVE || this == PAUSED_USER || this == PAUSED_AUTO;
        }
        
        /**
         * Null for codes outside 0..3.
         */
        public static BWorkoutState fromCode(int code) {
            for (BWorkoutState state : VALUES) if (state.code == code) return state;
            return null;
        }
    }
    
    /**
     * Plain int constants checked by the IntDef below, not an enum, so callers pass and receive
     * raw ints.
     */
    public static class BRemoteWorkoutCmdEventType {
        public static final int START = 0;      
        public static final int STOP = 1;       
        public static final int PAUSE = 2;      
        public static final int RESUME = 3;     
        public static final int LAP = 4;        
        
        public static String toString(@NonNull @BRemoteWorkoutCmdEventTypeEnum int eventType) {
            switch (eventType) {
                case START:     return "START";             
                case STOP:      return "STOP";              
                case PAUSE:     return "PAUSE";             
                case RESUME:    return "RESUME";            
                case LAP:       return "LAP";               
                
                default:
                    // An unexpected value goes through Log.assert_ but still yields a string such
                    // as "UNKNOWN_7", so logging it never throws.
                    Log.assert_(eventType);
                    return "UNKNOWN_" + eventType;
            }
        }
        
        @IntDef({START, STOP, PAUSE, RESUME, LAP}) 
        @Retention(RetentionPolicy.SOURCE)
        public @interface BRemoteWorkoutCmdEventTypeEnum {}
    }
    
    public static interface BWorkoutSample {
        /**
         * Relative time, not absolute.
         */
        public long getRelTimeMs(); // ms
        @NonNull
        public Map<BWorkoutDataType, Float> getValues();
    }
    
    public static interface BWorkoutStatus {
        
        @NonNull
        public BWorkoutState getWorkoutState();
        
        public int getLatestWorkoutNum();
        
        /**
         * Null when no lap index is present.
         */
        @Nullable
        public Integer getCurrentLapIndex();
        
    }
    
    /**
     * Each constant carries two independent codes: the Bolt code and the standard data-type code.
     * Example: POWER_BIKE is Bolt 0x42 (66) and standard 2. Both must be unique across all
     * constants, or class initialisation fails.
     */
    public static enum BWorkoutDataType {
        
        CADENCE             (0x2b,   43),
        DISTANCE            (0x24,   36),
        ELEVATION           (0x25,   37),
        GPS_HEADING         (0x2f,   47),
        GPS_LAT             (0x0d,   13),
        GPS_LON             (0x0e,   14),
        GRADE               (0x26,   38),
        HEART_BEATS         (0x10,   16),
        HEARTRATE           (0x11,   17),
        INTERVAL_INDEX      (0x31,   49),
        LAP_INDEX           (0x1e,   30),
        POWER_BIKE          (0x42,   2),
        SPEED               (0x27,   39),
        TEMPERATURE         (0x1b,   27),
        
        /**
         * These codes are above 0xaf (175), which is why getNumBytes gives them 4 bytes even
         * though they are declared before the 100-range entries.
         */
        ROUTE_HEADING       (0xaf, 95),
        ROUTE_LAT           (0xb0, 92),
        ROUTE_LON           (0xb1, 93),
        
        WORK                (0x43, 67),
        
        ACTIVE              (0x00,   28),
        BATTERY_LOCAL       (0x01,   48),
        
        /**
         * Codes from 100 up to 174 are the 2-byte range in getNumBytes.
         */
        POWER_BIKE_LR_BALANCE           (100, 75),
        
        HEMOGLOBIN_CONCENTRATION        (101, 105),
        SATURATED_HEMOGLOBIN            (102, 106),
        
        ;

        public static final BWorkoutDataType[] VALUES = values();
        private static SparseArray<BWorkoutDataType> CODE_LOOKUP = new SparseArray<>();
        private static SparseArray<BWorkoutDataType> STD_CODE_LOOKUP = new SparseArray<>();
        
        private final int code;
        private final int stdDataTypeCode;
        
        private BWorkoutDataType(int code, int stdDataTypeCode) {
            this.code = code;
            this.stdDataTypeCode = stdDataTypeCode;
        }

        public int getCode() {
            return code;
        }

        public int getStdDataTypeCode() {
            return stdDataTypeCode;
        }
        
        static {
            for (BWorkoutDataType type : VALUES) {
                if (CODE_LOOKUP.indexOfKey(type.code) >= 0) 
                    throw new AssertionError("Non unique code " + type.code);
                CODE_LOOKUP.put(type.code, type);
            }
            for (BWorkoutDataType type : VALUES) {
                if (STD_CODE_LOOKUP.indexOfKey(type.stdDataTypeCode) >= 0) 
                    throw new AssertionError("Non unique code " + type.stdDataTypeCode);
                STD_CODE_LOOKUP.put(type.stdDataTypeCode, type);
            }
        }
        
        public static BWorkoutDataType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
        
        public static BWorkoutDataType fromStdDataTypeCode(int stdDataTypeCode) {
            return STD_CODE_LOOKUP.get(stdDataTypeCode);
        }
        
        /**
         * Width is decided purely by numeric thresholds on the raw code, so it works for codes
         * with no constant. Examples: 0xb0 (176) gives 4, 101 gives 2, 0x43 (67) gives 1. Changing
         * the codes of ROUTE_HEADING or POWER_BIKE_LR_BALANCE shifts the width of every code.
         */
        public static int getNumBytes(int code) {
            if (code >= BWorkoutDataType.ROUTE_HEADING.getCode()) return 4;
            if (code >= BWorkoutDataType.POWER_BIKE_LR_BALANCE.getCode()) return 2;
            return 1;
        }
    }
    
    public static interface Listener {
        public void onWorkoutStatus(@NonNull BoltWorkout.BWorkoutStatus status);
        public void onWorkoutSample(int workoutId, @NonNull BoltWorkout.BWorkoutSample sample);
        /**
         * Value is nullable, so a reply can carry no value; lapIndex is null when the request had
         * none.
         */
        public void onWorkoutDataV1(int workoutId, @NonNull CruxDataType dataType, @NonNull CruxAvgType avgType, @Nullable Integer lapIndex, @Nullable Double value);
        public void onWorkoutDataV2(int workoutId, @NonNull CruxBoltWorkoutData data);
        
        public void onStartTransferRsp(int workoutId, long startMs, @NonNull BoltWorkout.BStartTransferResult result);
        public void onStopTransferRsp(int workoutId, @NonNull BoltWorkout.BStopTransferResult result);
        public void onSetWorkoutStatusRsp(@NonNull BoltWorkout.BSetWorkoutStatusResult result);
        public void onSetDisplayValuesRsp(int code, int result);
        
        /**
         * eventType is one of the BRemoteWorkoutCmdEventType ints.
         */
        public void onRemoteWorkoutCmdEvent(@NonNull @BRemoteWorkoutCmdEventType.BRemoteWorkoutCmdEventTypeEnum int eventType);
        public void onDeletedWorkouts(@NonNull int[] workoutIds);
    }
    // @on
    
    public void addListener(@NonNull Listener listener);
    public void removeListener(@NonNull Listener listener);
    
    public int getTransferringWorkoutId();
    
    /**
     * Return the last known WorkoutStatus received from Bolt. Or null if none received.
     * 
     * @return last known WorkoutStatus received from Bolt. Or null if none received.
     */
    @Nullable
    public BWorkoutStatus getWorkoutStatus();
    
    /**
     * Ask Bolt to respond with Bolt's WorkoutStatus.
     * @see Listener#onWorkoutStatus(BoltWorkout.BWorkoutStatus)
     * @return true if the request was transmitted successfully.
     */
    public boolean sendGetWorkoutStatus();
    
    /**
     * Ask Bolt to start transferring workout samples.
     * 
     * @param workoutId id of workout from which to start transfer.
     * @param startMs start transferring from this abs time
     * @see Listener#onStartTransferRsp(int, long, com.ralrevio.connector.capabilities.bolt.BoltWorkout.BStartTransferResult)
     * @see Listener#onWorkoutSample
     * @return true if the request was transmitted successfully.
     */
    public boolean sendStartTransferWorkoutSamples(int workoutId, long startMs);
    
    /**
     * Ask Bolt to stop transferring workout samples. 
     * 
     * @param workoutId id of workout from which to stop transfer
     * @see Listener#onStopTransferRsp(int, com.ralrevio.connector.capabilities.bolt.BoltWorkout.BStopTransferResult) 
     * @return true if the request was transmitted successfully.
     */
    public boolean sendStopTransferWorkoutSamples(int workoutId); 

    /**
     * Ask Bolt to set the specifed workout status.
     * @param status new BWorkoutStatus
     * @see Listener#onSetWorkoutStatusRsp(com.ralrevio.connector.capabilities.bolt.BoltWorkout.BSetWorkoutStatusResult)
     * @return true if the request was transmitted successfully.
     */
    public boolean sendSetWorkoutStatus(@NonNull BWorkoutStatus status);

    /**
     * Ask Bolt to set display values.
     * 
     * @param code display values code
     * @param values raw data
     * @see Listener#onSetDisplayValuesRsp(int, int)
     * @return true if the request was transmitted successfully.
     */
    public boolean sendSetDisplayValues(int code, @NonNull byte[] values);
    
    /**
     * Ask Bolt to provide workout data.
     * @see Listener#onWorkoutDataV1
     * @return true if the request was transmitted successfully.
     */
    public boolean sendGetWorkoutDataV1(int workoutId, @NonNull CruxDataType dataType, @NonNull CruxAvgType avgType, @Nullable Integer lapIndex);
    
    /**
     * Ask Bolt to provide workout data.
     * @see Listener#onWorkoutDataV2
     */
    @Nullable 
    public Integer sendGetWorkoutDataV2(@NonNull CruxBoltWorkoutDataReq reportReq);
    
    /**
     * Indicate these workouts have been deleted from remote storage.
     * 
     * @param count number of deleted workouts
     * @param workoutIds ids of the deleted workouts
     * @see Listener#onDeletedWorkouts
     * @return true if the request was transmitted successfully.
     */
    public boolean sendDeletedWorkouts(int count, @NonNull int[] workoutIds);
    
}
