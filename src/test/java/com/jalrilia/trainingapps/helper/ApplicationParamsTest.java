package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens read from the parameters: slope changes barred once the user is in the
 * United States, the plus/minus buttons per equipment id, and the Geonaute code read once.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationParamsTest {

    @Test
    public void slopePlusMinusAndOauthCodeRules() {
        ApplicationParams params = ApplicationParams.getInstance();

        params.setUserCountry("France");
        assertTrue(params.canChangeSlope());
        params.setUserCountry("United States");
        assertFalse(params.canChangeSlope());
        params.setUserCountry("France");
        assertFalse(params.canChangeSlope());

        params.setAllowedPlusMinusJalriliaEquipmentIds(null);
        assertFalse(params.shouldShowPlusMinus(7));
        params.setAllowedPlusMinusJalriliaEquipmentIds(new int[]{3, 7});
        assertTrue(params.shouldShowPlusMinus(7));
        assertFalse(params.shouldShowPlusMinus(5));

        params.setGeonauteOauthCode("abc");
        assertEquals("abc", params.getGeonauteOauthCode());
        assertNull(params.getGeonauteOauthCode());
    }
}
