package com.ralrevio.connector.conn.devices.ant;

import android.util.SparseArray;

import com.garmin.fit.BatteryStatus;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Battery;

/**
 * ANT+ battery status codes.
 */
public enum ANTPlusBatteryStatus {

    NEW(1),
    GOOD(2),
    OK(3),
    LOW(4),
    CRITICAL(5),
    UNKNOWN(7),
    /**
     * INVALID borrows its code from the FIT library's BatteryStatus.INVALID constant, and the
     * static block checks that it does not collide with the codes listed above.
     */
    INVALID(BatteryStatus.INVALID);

    public static final ANTPlusBatteryStatus[] VALUES = ANTPlusBatteryStatus.values();

    private static SparseArray<ANTPlusBatteryStatus> CODE_LOOKUP = new SparseArray<ANTPlusBatteryStatus>();

    static {
        for (ANTPlusBatteryStatus s : VALUES) {
            // SparseArray.put silently overwrites, so duplicates are caught here. If the assert
            // call returns, the put below still runs and the later constant wins for that code.
            if (CODE_LOOKUP.indexOfKey(s.code) >= 0)
                Log.assert_("Non unique code " + s.code);
            CODE_LOOKUP.put(s.code, s);
        }
    }

    private final int code;

    ANTPlusBatteryStatus(int code) {
        this.code = code;
    }

    /**
     * Get the integer code associated with this {@link ANTPlusBatteryStatus}
     *
     * @return int
     */
    public int getCode() {
        return code;
    }

    /**
     * Convert a {@link com.ralrevio.connector.capabilities.Battery.BatteryLevel} to it's {@link
     * ANTPlusBatteryStatus} equivalent.
     *
     * @param level com.ralrevio.connector.capabilities.Battery.BatteryLevel
     * @return {@link ANTPlusBatteryStatus}
     */
    public static ANTPlusBatteryStatus fromBatteryLevel(Battery.BatteryLevel level) {
        switch (level) {
            case CRITICAL:
                return CRITICAL;
            case LOW:
                return LOW;
            case GOOD:
                return GOOD;
            case UNKNOWN:
                return UNKNOWN;
        }
        // Reached only for a BatteryLevel constant not handled above. A null level throws
        // NullPointerException at the switch.
        Log.assert_(level.name());
        return UNKNOWN;
    }

    /**
     * Convert a integer code to a {@link ANTPlusBatteryStatus}.
     *
     * @param code Int
     * @return {@link ANTPlusBatteryStatus} (or {@link ANTPlusBatteryStatus#INVALID} if code is
     *         invalid).
     */
    public static ANTPlusBatteryStatus fromCode(int code) {
        ANTPlusBatteryStatus s = CODE_LOOKUP.get(code);
        // Codes not listed above map to INVALID, never to null.
        return s != null ? s : INVALID;
    }

}
