/*
 * Builds a display page of type BOLTAPP_KICKR with power, heart rate and speed fields. It checks
 * that the field list survives both the binary encoder and the JSON form, that category queries
 * and removal act on the right fields, and that codes outside the enum give no definition type.
 */
package com.ralrevio.crux.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.crux.track.CruxDefnCategory;
import com.ralrevio.crux.track.CruxDefnType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CruxDisplayPageDefnTest {

    /**
     * Returns a fresh page on each call, so comparisons use an untouched page and removal in one
     * test cannot leak into another.
     */
    private static CruxDisplayPage kickrPage() {
        CruxDisplayPage page = new CruxDisplayPage(CruxDisplayPageType.BOLTAPP_KICKR, 4, 0);
        page.addDefn(CruxDefnType.POWER_03S);
        page.addDefn(CruxDefnType.HEARTRATE);
        page.addDefn(CruxDefnType.SPEED_CMP_AVG);
        return page;
    }

    @Test
    public void pageFieldsSurviveBinaryAndJson() throws Exception {
        Encoder encoder = new Encoder();
        kickrPage().encode(encoder);
        CruxDisplayPage decoded = CruxDisplayPage.decode(new Decoder(encoder.toByteArray()));
        assertEquals(kickrPage().getCruxDefnTypes(), decoded.getCruxDefnTypes());

        JSONObject json = kickrPage().toJson();
        assertEquals(kickrPage().getCruxDefnTypes(), CruxDisplayPage.fromJson(json).getCruxDefnTypes());
    }

    @Test
    public void categoriesPickFieldsAndUnknownCodesAreNone() {
        CruxDisplayPage page = kickrPage();
        assertTrue(page.contains(CruxDefnCategory.HEART));
        // HEARTRATE is the only field of the three in the heart category, so removeAll reports 1.
        assertEquals(1, page.removeAll(CruxDefnCategory.HEART));
        assertFalse(page.contains(CruxDefnCategory.HEART));

        // These check the codes just outside each end of 0 .. values().length - 1.
        assertNull(CruxDefnType.fromCode(-1));
        assertNull(CruxDefnType.fromCode(CruxDefnType.values().length));
    }
}
