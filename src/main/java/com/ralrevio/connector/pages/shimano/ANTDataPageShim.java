/*
 * Turns a raw ANT data page buffer into a typed page object. The first byte is read as an unsigned
 * page number and mapped to a page type, and the matching subclass constructor then parses the
 * rest of the same buffer. Each subclass reports its own type through getANTDataPageShimType, so
 * callers can branch on it without instanceof checks. An unrecognised page number is logged and
 * gives null.
 */
package com.ralrevio.connector.pages.shimano;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.pages.ANTDataPage;

public abstract class ANTDataPageShim extends ANTDataPage {

    private static final Logger L = new Logger("ANTDataPageShim");

    /**
     * Each constant holds the page-number byte it matches. UNKNOWN uses 0xFFFF, which a single
     * unsigned byte can never equal, so fromPageNumber can only return it as the fallback.
     */
    public enum ANTDataPageShimType {

        BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS(0x00),

        GEAR_SHIFTING_ADJUSTMENT(0x02),

        SUSPENSION_STATUS(0x03),

        SWITCH_STATUS(0x04),

        BIKE_STATUS(0x11),

        ANT_SLAVE_STATUS(0x80),

        UNKNOWN(0xFFFF),
        ;

        private final int mPageNumber;

        ANTDataPageShimType(int pageNumber) {
            mPageNumber = pageNumber;
        }

        private static final ANTDataPageShimType VALUES[] = values();

        private boolean equals(int pageNumber) {
            return pageNumber == mPageNumber;
        }

        /**
         * Scans the cached VALUES array and returns the first constant whose number matches, or
         * UNKNOWN if none does. For example, 0x11 gives BIKE_STATUS and 0x01 gives UNKNOWN.
         */
        public static ANTDataPageShimType fromPageNumber(int pageNumber) {
            ANTDataPageShimType retval = ANTDataPageShimType.UNKNOWN;
            for (ANTDataPageShimType dataPage : VALUES) {
                if (dataPage.equals(pageNumber)) {
                    retval = dataPage;
                    break;
                }
            }
            return retval;
        }

        public int getPageNumber() {
            return mPageNumber;
        }

    }

    public abstract ANTDataPageShimType getANTDataPageShimType();

    protected ANTDataPageShim() {
    }

    /**
     * buffer[0] is read before anything else, so buffer must hold at least one byte. The whole
     * buffer, page number included, is handed to the subclass, which reads from its own fixed
     * offsets.
     */
    public static ANTDataPageShim create(byte[] buffer) {

        final int uiPageNumber = Decode.uint8(buffer[0]);

        final ANTDataPageShimType eANTPageType = ANTDataPageShimType.fromPageNumber(uiPageNumber);

        switch (eANTPageType) {
            case BATTERY_LEVEL_AND_NUMBER_OF_SPEEDS:
                return new ANTDataPageShimBattSpeeds(buffer);
            case GEAR_SHIFTING_ADJUSTMENT:
                return new ANTDataPageShimGearShiftAdjustment(buffer);
            case SUSPENSION_STATUS:
                return new ANTDataPageShimSuspensionStatus(buffer);
            case SWITCH_STATUS:
                return new ANTDataPageShimSwitchStatus(buffer);
            case BIKE_STATUS:
                return new ANTDataPageShimBikeStatus(buffer);
            case ANT_SLAVE_STATUS:
                return new ANTDataPageShimAntSlaveStatus(buffer);

            case UNKNOWN:
                L.w("create unknown pageNumber", uiPageNumber);
                return null;
            // Reached only when a type is added to the enum without a case here.
            default:
                Logger.assert_(eANTPageType);
                return null;
        }
    }
}
