package com.ralrevio.connector.pages.antplus.shifting;

/**
 * Electronic Shifting ANT+ Component Type Indicator
 */
public enum ANTPlusShiftingComponentType {
    SYSTEM(0),
    FRONT_DERAILLEUR(1),
    REAR_DERAILLEUR(2),
    LEFT_SHIFTER(3),
    RIGHT_SHIFTER(4),
    EXTENSION_SHIFTER_ONE(5),
    LEFT_EXTENSION_SHIFTER_ONE(6),
    RIGHT_EXTENSION_SHIFTER_ONE(7),
    EXTENSION_SHIFTER_TWO(8),
    LEFT_EXTENSION_SHIFTER_TWO(9),
    RIGHT_EXTENSION_SHIFTER_TWO(10),
    /**
     * 0xF is a listed constant, but codes 11 to 14 have no entry.
     */
    UNKNOWN(0xF);

    private final int mCode;

    /**
     * Cached because values() copies the array on each call.
     */
    private static final ANTPlusShiftingComponentType VALUES[] = values();

    private ANTPlusShiftingComponentType(int code) {
        mCode = code;
    }

    /**
     * Retrieves the ANT+ Shifting Component Type for given code ({@code null} for unknown
     * codes).
     *
     * @param code the code to resolve range from.
     * @return the ANT+ Shifting Component Type, or {@code null} for unknown codes.
     */
    public static ANTPlusShiftingComponentType fromCode(int code) {
        // Unmatched codes return null, not UNKNOWN, so callers must check for null.
        ANTPlusShiftingComponentType type = null;

        for (ANTPlusShiftingComponentType rtype : VALUES) {
            if (rtype.mCode == code) {
                type = rtype;
                break;
            }
        }
        return type;
    }

    /**
     * Retrieves the integer ordinal for the ANT+ Shifting Component Type.
     *
     * @return the integer ordinal for the ANT+ Shifting Component Type.
     */
    public int getCode() {
        return mCode;
    }
}
