/*
 * Tests two parts of DisplayConfiguration. One is which pages and element keys go into a
 * notification-display set request. The other is how hiding pages changes the visible page list
 * and what setPageHidden returns.
 */
package com.ralrevio.common.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrevio.connector.packets.dcp.DCP_Packet;
import com.ralrevio.connector.packets.dcp.response.DCPR_NotificationDisplayPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayConfigurationTest {

    /**
     * The abstract update method returns an empty stream, since these tests only look at the keys.
     */
    private static DisplayElement element(int cfgIndex, int binaryKey, String updateKey) {
        return new DisplayElement(cfgIndex, binaryKey, updateKey, true) {
            @Override
            public ByteArrayOutputStream updateDataForProperty(int updateType) {
                return new ByteArrayOutputStream();
            }
        };
    }

    /**
     * The single sound and the empty binary form only satisfy the constructor; neither test reads
     * them.
     */
    private static DisplayConfiguration config(List<DisplayPage> pages) {
        return new DisplayConfiguration(pages, Collections.singletonMap("beep", new DisplaySound(3, 1))) {
            @Override
            public byte[] binaryRepresentationForVersion(int version) {
                return new byte[0];
            }
        };
    }

    @Test
    public void notificationPagesAreFoundByUpdateKey() {
        DisplayPage withIcon = new DisplayPage(0, 10, Arrays.asList(
                element(0, 21, "ANCS_NOTIF_COUNT.value"), element(1, 22, "ANCS_NOTIF_COUNT.icon")), false);
        DisplayPage plain = new DisplayPage(1, 11, Arrays.asList(element(2, 23, "SPEED.value")), false);
        DisplayPage countOnly = new DisplayPage(2, 12, Arrays.asList(element(3, 24, "ANCS_NOTIF_COUNT.value")), false);

        byte[] req = DCPR_NotificationDisplayPacket.encodeSetRequest(true, config(Arrays.asList(withIcon, plain, countOnly)));

        byte op = DCP_Packet.DCP_OpCode.SET_NOTIFICATION_DISPLAY.getCode();
        // withIcon gives page key 10, count element 21 and icon element 22. plain has no
        // ANCS_NOTIF_COUNT key and is left out. countOnly gives page 12 and, having no icon
        // element, its value key 24 twice.
        assertArrayEquals(new byte[] {op, 2, 3, 10, 21, 22, 12, 24, 24}, req);
    }

    @Test
    public void hiddenPagesLeaveTheVisibleList() {
        DisplayPage p0 = new DisplayPage(0, 10, Collections.<DisplayElement>emptyList(), false);
        DisplayPage p1 = new DisplayPage(1, 11, Collections.<DisplayElement>emptyList(), false);
        DisplayConfiguration config = config(Arrays.asList(p0, p1));

        // True only when the state changes: repeating the same call gives false, and so does an
        // index that matches no page.
        assertTrue(config.setPageHidden(1, true));
        assertFalse(config.setPageHidden(1, true));
        assertFalse(config.setPageHidden(5, true));
        // Only p0 remains visible after p1 is hidden.
        assertEquals(Collections.singletonList(p0), config.getVisiblePages());
    }
}
