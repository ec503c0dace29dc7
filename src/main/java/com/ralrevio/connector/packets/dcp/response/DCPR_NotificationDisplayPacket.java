/*
 * Encodes the get and set requests for notification display and decodes the reply's flag byte. The
 * set request scans a display configuration for pages that show the notification count. For each
 * such page it lists the page key, the count element's key and the icon element's key. The reply
 * keeps the raw flags byte from payload index 2, and any nonzero value counts as enabled.
 */
package com.ralrevio.connector.packets.dcp.response;

import android.util.SparseArray;

import com.ralrevio.common.display.DisplayConfiguration;
import com.ralrevio.common.display.DisplayElement;
import com.ralrevio.common.display.DisplayPage;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

import java.util.ArrayList;
import java.util.List;

public class DCPR_NotificationDisplayPacket extends DCPR_Packet {

    /**
     * Raw flags byte from the reply, or 0 when the response failed.
     */
    private final byte flags;


    public DCPR_NotificationDisplayPacket(byte[] v, DCPR_RspCode rspCode) {
        super(Packet.PacketType.DCPR_NotificationDisplayPacket, rspCode);

        if (successfull()) {

            flags = v[2];

        } else {

            flags = 0;
        }
    }


    public boolean isEnabled() {
        return flags != 0;
    }


    @Override
    public String toString() {
        return "DCPR_NotificationDisplayPacket " + "[enabled=" + flags + ", getRspCode()=" + getRspCode() + "]";
    }


    // Layout: op code, flags, page count, then per page: page key, count element key, icon element key
    static public byte[] encodeSetRequest(boolean enabled, DisplayConfiguration displayConfiguration) {

        // A growable list is used because the page count is only known after the scan. The count
        // and flag bytes are inserted afterwards.
        List<Byte> cmd = new ArrayList<Byte>();

        cmd.add(DCP_Packet.DCP_OpCode.SET_NOTIFICATION_DISPLAY.getCode());

        byte pageCount = 0;
        byte flag = 0;

        List<DisplayPage> pages = displayConfiguration.getPages();

        // When disabled, no pages are listed and both flags stay clear, so the request is just the
        // op code followed by two zero bytes.
        if (enabled) {
            flag = DCPR_NotificationFlags.DCPR_Notification_Popup.getCode();

            for (DisplayPage page : pages) {
                List<DisplayElement> notificationTitle = page.findElementsWithUpdateKey("ANCS_NOTIF_COUNT.value");
                List<DisplayElement> notificationIcon = page.findElementsWithUpdateKey("ANCS_NOTIF_COUNT.icon");

                // Only the first matching element on a page is used. A page with no icon element
                // repeats the count element's key in the icon slot.
                if (notificationTitle != null && !notificationTitle.isEmpty()) {
                    ++pageCount;

                    // Keys are narrowed to byte, so only their low 8 bits are sent.
                    cmd.add((byte) page.getBinaryKey());
                    cmd.add((byte) notificationTitle.get(0).getBinaryKey());
                    if (notificationIcon != null && !notificationIcon.isEmpty()) {
                        cmd.add((byte) notificationIcon.get(0).getBinaryKey());
                    } else {
                        cmd.add((byte) notificationTitle.get(0).getBinaryKey());
                    }
                }
            }
        }

        // For example, enabled with two matching pages gives flags 0x03, count 2 and 3 + 6 = 9
        // bytes. Enabled with no match gives flags 0x01 and count 0.
        if (pageCount > 0) {
            // The count flag is only set when some page shows the notification count
            flag |= DCPR_NotificationFlags.DCPR_Notification_Count.getCode();
        }

        // pageCount is inserted at index 1 after flag, which pushes flag to index 2. The bytes
        // therefore read op code, page count, flags, then the page triples.
        cmd.add(1, flag);
        cmd.add(1, pageCount);

        byte[] bytes = new byte[cmd.size()];
        int index = 0;

        // Unboxes each Byte into the primitive array in list order.
        for (byte b : cmd) {
            bytes[index++] = b;
        }

        return bytes;
    }


    static public byte[] encodeGetRequest() {
        byte[] cmd = new byte[1];
        cmd[0] = DCP_Packet.DCP_OpCode.GET_NOTIFICATION_DISPLAY.getCode();
        return cmd;
    }

    /**
     * The flags are bits combined with OR. The lookup holds only single-bit values, so
     * fromCode(0x03) returns null.
     */
    public enum DCPR_NotificationFlags {

        DCPR_Notification_Popup(0x00000001), DCPR_Notification_Count(0x00000002),;

        private static final SparseArray<DCPR_NotificationFlags> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DCPR_NotificationFlags op : DCPR_NotificationFlags.values()) {
                CODE_LOOKUP.put(op.getCode(), op);
            }
        }


        private final byte code;

        DCPR_NotificationFlags(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public static DCPR_NotificationFlags fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }
}
