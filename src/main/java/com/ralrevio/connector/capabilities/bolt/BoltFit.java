/*
 * Controls the transfer of a Bolt workout's FIT file and reports the device's answers to
 * registered listeners. sendStartFitTransfer and sendStopFitTransfer send the requests for a
 * workout id. Listeners then receive a start response, data chunks and a stop response. Each of
 * the two result enums pairs its constants with the numeric codes they stand for, and fromCode
 * maps a received code back to a constant.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Transfer of a Bolt workout as a FIT file. The result codes follow the workout transfer results
 * in BoltWorkout.
 */
public interface BoltFit extends Capability {

    public static enum BStartFitTransferResult {
        OK(0),
        NOT_FOUND(1);

        /**
         * values() builds a new array on every call, so the array is cached once here for fromCode
         * to scan.
         */
        public static final BStartFitTransferResult[] VALUES = values();

        private final int code;

        private BStartFitTransferResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Null for unknown codes.
         */
        public static BStartFitTransferResult fromCode(int code) {
            // Linear scan over the two constants: code 1 gives NOT_FOUND, and code 2 matches
            // nothing and gives null.
            for (BStartFitTransferResult result : VALUES) if (result.code == code) return result;
            return null;
        }
    }

    public static enum BStopFitTransferResult {
        OK(0),
        OUT_OF_SEQUENCE(1),
        DECODING_ERROR(2),
        COMPLETE(3),
        CANCELLED(4),
        WORKOUT_NOT_FOUND(5),
        FIT_DECODING_ERROR(6);

        /**
         * Code to constant table, filled once when the enum is initialised.
         */
        private static final SparseArray<BStopFitTransferResult> CODE_LOOKUP = new SparseArray<>();

        static {
            // Each constant is stored under its own code, and the codes are distinct, so no entry
            // overwrites another.
            for (BStopFitTransferResult result : values()) CODE_LOOKUP.put(result.code, result);
        }

        private final int code;

        private BStopFitTransferResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Null for unknown codes.
         */
        public static BStopFitTransferResult fromCode(int code) {
            // SparseArray.get returns null for a key that was never put: fromCode(3) gives
            // COMPLETE, fromCode(7) gives null.
            return CODE_LOOKUP.get(code);
        }
    }

    public interface Listener {

        /**
         * data is decompressed FIT data; fileOffset counts the compressed bytes received so far.
         */
        public void onFitData(int workoutId, long fileOffset, byte[] data);

        public void onStartFitTransferRsp(int workoutId, long fileOffset, BStartFitTransferResult result, long fileSize);

        public void onStopFitTransferRsp(int workoutId, BStopFitTransferResult result);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * -1 when no transfer is running.
     */
    public int getTransferringWorkoutId();

    public boolean sendStartFitTransfer(int workoutId, long offset);

    public boolean sendStopFitTransfer(int workoutId);
}
