/*
 * Maps the numeric progress code, which getCruxPlanProgressType reads from the PROGRESS_TYPE
 * action value, to an enum; unmatched codes there fall back to NONE. Codes are explicit and not in
 * declaration order, so ordinal() differs from getCode(): NONE is declared third but has code 0.
 */
package com.ralrevio.crux.plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum CruxPlanProgressType {

    DURATION(1),
    DISTANCE(2),
    NONE(0),
    MIXED(3),
    ;

    public static final CruxPlanProgressType[] VALUES = values();

    private final int code;

    CruxPlanProgressType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isDistance() {
        return this == DISTANCE;
    }

    @NonNull
    public static CruxPlanProgressType fromCode(int code, @NonNull CruxPlanProgressType defaultValue) {
        CruxPlanProgressType result = fromCode(code);
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static CruxPlanProgressType fromCode(int code) {
        for (CruxPlanProgressType result : VALUES) {
            if (result.code == code) return result;
        }
        return null;
    }
}
