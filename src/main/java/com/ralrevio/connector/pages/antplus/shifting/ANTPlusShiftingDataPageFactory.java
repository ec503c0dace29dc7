package com.ralrevio.connector.pages.antplus.shifting;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Logger;

public class ANTPlusShiftingDataPageFactory {

    private static final Logger L = new Logger("ANTPlusShiftingDataPageFactory");

    /**
     * Creates a Shifting DataPage instance with provided raw ANT+ data.
     *
     * @param payload containing the data.
     * @return the {@link ANTDataPageShifting} instance created ({@code null} if data is invalid or data
     * page unknown)
     */
    public static ANTDataPageShifting create(byte[] payload) {
        // Nothing checks the length, so an empty payload throws ArrayIndexOutOfBoundsException
        // here.
        int pageNumber = Decode.uint8(payload[0]);
        ANTDataPageShifting.ANTDataPageShiftingType type = ANTDataPageShifting.ANTDataPageShiftingType.fromPageNumber(pageNumber);
        ANTDataPageShifting page = null;

        // There is no default branch, so a new page type without a case here returns null without
        // logging a warning.
        switch (type) {
            case SHIFT_SYSTEM_STATUS:
                page = new ANTDataPageShiftingSystemStatus(type, payload);
                break;
            case UNKNOWN:
                L.w("Received unknown data page: " + pageNumber);
                break;
        }
        return page;
    }
}
