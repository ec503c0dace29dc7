/*
 * Checks that ANT page numbers sort into page-type ranges and that the Shimano bike status page
 * turns each gear count byte into a shifting feature status. It runs under plain JUnit, without
 * Robolectric.
 */
package com.ralrevio.connector.pages;

import static org.junit.Assert.assertEquals;

import com.ralrevio.connector.pages.shimano.ANTDataPageShim;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimBikeStatus;
import com.ralrevio.connector.pages.shimano.ShiftingFeatureStatus;

import org.junit.Test;

public class ANTDataPageTest {

    @Test
    public void pageNumbersSortIntoTheAntPlusRanges() {
        assertEquals(ANTDataPage.ANTDataPageType.DEVICE_SPECIFIC, ANTDataPage.ANTDataPageType.fromPageNumber(0x10));
        assertEquals(ANTDataPage.ANTDataPageType.COMMON, ANTDataPage.ANTDataPageType.fromPageNumber(0x52));
        // Shimano's ANT slave status page must still reach the device-specific decoder
        assertEquals(ANTDataPage.ANTDataPageType.DEVICE_SPECIFIC, ANTDataPage.ANTDataPageType.fromPageNumber(0x80));
        // 0xF0 falls in the manufacturer range, while the 0x80 page above stays device-specific.
        assertEquals(ANTDataPage.ANTDataPageType.MANUFACTURER_SPECIFIC, ANTDataPage.ANTDataPageType.fromPageNumber(0xF0));
    }

    @Test
    public void shimanoGearCountsAreValidOnlyWhenPresent() {
        // On page 0x11, byte 2 holds the front gear count, here 0xFF, and byte 3 holds the rear
        // count, here 11.
        byte[] page = {0x11, 0, (byte) 0xFF, 11, 0, 0, 0, 0};
        ANTDataPageShimBikeStatus status = (ANTDataPageShimBikeStatus) ANTDataPageShim.create(page);
        assertEquals(ShiftingFeatureStatus.NOT_SUPPORTED, status.getFrontShiftingStatus());
        assertEquals(ShiftingFeatureStatus.VALID, status.getRearShiftingStatus());
        // A raw count of 0 maps to INVALID, not to VALID.
        assertEquals(ShiftingFeatureStatus.INVALID, ShiftingFeatureStatus.fromRawValue(0));
    }
}
