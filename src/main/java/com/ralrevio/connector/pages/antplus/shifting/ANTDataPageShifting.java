package com.ralrevio.connector.pages.antplus.shifting;

import com.ralrevio.connector.pages.ANTDataPage;

/**
 * This class is the base class for ANT+ Shifting Data Pages
 */
public abstract class ANTDataPageShifting extends ANTDataPage {
    /**
     * This enum holds all used Shifting ANT+ data pages.
     */
    public enum ANTDataPageShiftingType {
        SHIFT_SYSTEM_STATUS(1),
        UNKNOWN(255);

        /**
         * Cached once because values() returns a fresh copy of the array on every call, and this
         * lookup runs for every received page.
         */
        private static final ANTDataPageShiftingType VALUES[] = values();

        private final int mPageNumber;

        private ANTDataPageShiftingType(int pageNumber) {
            mPageNumber = pageNumber;
        }

        /**
         * This overloads Object.equals rather than overriding it, so it is only used when given an
         * int argument.
         */
        private boolean equals(int pageNumber) {
            return (pageNumber == mPageNumber);
        }

        /**
         * Retrieves the enum equivalent of requested page number.
         *
         * @param pageNumber the page number to return as enum.
         * @return the enum equivalent of requested page number.
         */
        public static ANTDataPageShiftingType fromPageNumber(int pageNumber) {
            // Any page number not listed, including values outside 0-255, falls back to UNKNOWN
            // rather than null.
            ANTDataPageShiftingType retval = UNKNOWN;

            for (ANTDataPageShiftingType shiftingpage : VALUES) {
                if (shiftingpage.equals(pageNumber)) {
                    retval = shiftingpage;
                    break;
                }
            }

            return retval;
        }
    }

    protected final ANTDataPageShiftingType mPageType;

    protected ANTDataPageShifting(ANTDataPageShiftingType pageType) {
        mPageType = pageType;
    }

    /**
     * Retrieves the type of the data page.
     *
     * @return the type of the data page.
     */
    public ANTDataPageShiftingType getPageType() {
        return mPageType;
    }
}
