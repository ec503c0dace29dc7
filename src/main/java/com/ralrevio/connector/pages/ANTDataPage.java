package com.ralrevio.connector.pages;

/**
 * Base class of the decoded ANT+ data pages.
 */
public abstract class ANTDataPage {

    /**
     * The ANT+ page number ranges: 0x40-0x5F common pages, 0xF0-0xFF manufacturer specific, the
     * other byte values device (profile) specific.
     */
    public static class ANTDataPageType {

        public static final int DEVICE_SPECIFIC = 0;
        public static final int COMMON = 1;
        public static final int MANUFACTURER_SPECIFIC = 3;
        /** Not a page number byte. */
        public static final int UNKNOWN = 4;

        public static int fromPageNumber(int pageNumber) {
            if (pageNumber < 0 || pageNumber > 0xFF) {
                return UNKNOWN;
            } else if (pageNumber >= 0x40 && pageNumber <= 0x5F) {
                return COMMON;
            } else if (pageNumber >= 0xF0) {
                return MANUFACTURER_SPECIFIC;
            } else {
                return DEVICE_SPECIFIC;
            }
        }

        public static String toString(int pageType) {
            switch (pageType) {
                case DEVICE_SPECIFIC:
                    return "DEVICE_SPECIFIC";
                case COMMON:
                    return "COMMON";
                case MANUFACTURER_SPECIFIC:
                    return "MANUFACTURER_SPECIFIC";
                default:
                    return "UNKNOWN";
            }
        }
    }
}
