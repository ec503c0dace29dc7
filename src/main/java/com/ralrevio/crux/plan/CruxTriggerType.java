/*
 * Identifies the trigger inputs that setValue sends to native by code, such as ACTIVE, which
 * setActive sets to 1 or 0. The codes are sparse, with 1 and 3 unused, so fromCode returns null
 * for them, or the given default, as for any other unmatched value.
 */
package com.ralrevio.crux.plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum CruxTriggerType {

    NONE(0),

    ///////////////////////////////////////////////////////////////////
    // COMMON
    ///////////////////////////////////////////////////////////////////

    MESG_DURATION_SEC(2),
    MESG_DISTANCE_M(4),

    ACTIVE(5),  // get/setValue -> 0, or 1

    DELTA_DURATION_SEC(6),
    DELTA_DISTANCE_M(7),

    ;

    public static final CruxTriggerType[] VALUES = values();

    private final int code;

    CruxTriggerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public static CruxTriggerType fromCode(int code, @NonNull CruxTriggerType defaultValue) {
        CruxTriggerType result = fromCode(code);
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static CruxTriggerType fromCode(int code) {
        // Linear scan of VALUES; the first constant with a matching code wins.
        for (CruxTriggerType result : VALUES) {
            if (result.code == code) return result;
        }
        return null;
    }
}
