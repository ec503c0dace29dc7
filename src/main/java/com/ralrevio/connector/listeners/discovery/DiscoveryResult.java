/*
 * Holds one DiscoveryResultCode per network type in an EnumMap, where a network missing from the
 * map reads as FAILED. Each code carries a fixed int, with a reverse lookup built once.
 */
package com.ralrevio.connector.listeners.discovery;

import android.util.SparseArray;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The outcome of a discovery request, one code per network type.
 */
public class DiscoveryResult {

    public enum DiscoveryResultCode {
        SUCCESS(0),
        DISCOVERY_ALREADY_IN_PROGRESS(1),
        FAILED(2),
        HARDWARE_NOT_ENABLED(3),
        HARDWARE_NOT_SUPPORTED(4),
        INSUFFICIENT_PERMISSIONS(5),
        LOCATION_SERVICES_DISABLED(6);

        /**
         * Filled once, when the enum class is initialised, by the static block below.
         */
        private static final SparseArray<DiscoveryResultCode> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DiscoveryResultCode v : values()) {
                CODE_LOOKUP.put(v.code, v);
            }
        }

        /**
         * fromCode reads this value back; if two constants had the same code, the later one would
         * overwrite the earlier one in CODE_LOOKUP.
         */
        private final int code;

        DiscoveryResultCode(int code) {
            this.code = code;
        }

        /** Null for an unknown code. */
        public static DiscoveryResultCode fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        public int getCode() {
            return code;
        }

        /** Discovery runs after the request: it started, or was already running. */
        public boolean success() {
            return this == SUCCESS || this == DISCOVERY_ALREADY_IN_PROGRESS;
        }
    }

    private final Map<NetworkType, DiscoveryResultCode> mResults;

    public DiscoveryResult(Map<NetworkType, DiscoveryResultCode> results) {
        // Copied into a new map, so later changes to the caller's map do not reach this result.
        mResults = new EnumMap<>(NetworkType.class);
        mResults.putAll(results);
    }

    /**
     * Only BTLE and ANT are set; any other network type reads FAILED through getResult.
     */
    public DiscoveryResult(DiscoveryResultCode btleResult, DiscoveryResultCode antResult) {
        mResults = new EnumMap<>(NetworkType.class);
        mResults.put(NetworkType.BTLE, btleResult);
        mResults.put(NetworkType.ANT, antResult);
    }

    /** FAILED for a network type that was not asked to discover. */
    public DiscoveryResultCode getResult(NetworkType networkType) {
        DiscoveryResultCode code = mResults.get(networkType);
        // A null value stored for a type in the map passed to the first constructor also reads as
        // FAILED.
        return code != null ? code : DiscoveryResultCode.FAILED;
    }

    @Override
    public String toString() {
        return "DiscoveryResult " + mResults;
    }
}
