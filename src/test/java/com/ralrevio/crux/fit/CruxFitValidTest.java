package com.ralrevio.crux.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CruxFitValidTest {

    @Test
    public void uint32ValuesAtOrAbove2pow31StayUnsigned() {
        // The native getters hand a uint32 over as an int, so an activity id of 3000000000
        // arrives as a negative int.
        assertEquals(Long.valueOf(3000000000L), CruxFitValid.uint32((int) 3000000000L));
        assertEquals(3000000000L, CruxFitValid.validTime((int) 3000000000L).getTimestamp().longValue());
        // All bits set is the invalid marker.
        assertNull(CruxFitValid.uint32(0xFFFFFFFF));
        assertNull(CruxFitValid.validTime(0xFFFFFFFF));
    }
}
