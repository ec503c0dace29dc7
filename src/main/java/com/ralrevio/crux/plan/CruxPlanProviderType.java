/*
 * Lists plan sources by fixed integer codes. createCruxPlans reads a plan file's parent folder
 * name as one of these codes, so folder names must equal getCode() values. fromCode scans VALUES
 * and returns null, or the given default, for unknown codes.
 */
package com.ralrevio.crux.plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum CruxPlanProviderType {
    BUILT_IN_TESTS(0),
    TRAINING_PEAKS(1),
    TODAYS_PLAN(2),
    SD_FOLDER(3),
    INEOS(4),
    WAHOO(5),
    TRAINER_ROAD(6),
    TODAY_PLAN_WORLD_TOUR(7),
    ;

    public static final CruxPlanProviderType[] VALUES = values();

    private final int code;

    CruxPlanProviderType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public static CruxPlanProviderType fromCode(int code, @NonNull CruxPlanProviderType defaultValue) {
        CruxPlanProviderType result = fromCode(code);
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static CruxPlanProviderType fromCode(int code) {
        for (CruxPlanProviderType result : VALUES) {
            if (result.code == code) return result;
        }
        return null;
    }
}
