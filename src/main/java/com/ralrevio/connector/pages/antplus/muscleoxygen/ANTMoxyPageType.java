/*
 * Maps the page number in byte 0 of a muscle oxygen page to a page kind. Any unmatched number
 * gives UNKNOWN, so a lookup never returns null.
 */
package com.ralrevio.connector.pages.antplus.muscleoxygen;

public enum ANTMoxyPageType {
    MEASUREMENT(0x01),
    COMMANDS(0x10),

    UNKNOWN(0xFF),
    ;

    private static final ANTMoxyPageType[] VALUES = values();

    private final int mPageNumber;

    private ANTMoxyPageType(int pageNumber) {
        mPageNumber = pageNumber;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * A private overload taking an int, so it does not override Object.equals.
     */
    private boolean equals(int pageNumber) {
        return pageNumber == mPageNumber;
    }

    public static ANTMoxyPageType fromPageNumber(int pageNumber) {
        ANTMoxyPageType result = UNKNOWN;
        for (ANTMoxyPageType pageType : VALUES) {
            if (pageType.equals(pageNumber)) {
                result = pageType;
                break;
            }
        }
        return result;
    }

}
