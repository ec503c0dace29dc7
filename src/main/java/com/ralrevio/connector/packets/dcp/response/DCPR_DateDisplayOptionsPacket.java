/*
 * Encodes the get and set requests for how the display shows date and time, and decodes the reply
 * into four enums. The enums cover date format, time format, first day of the week and watch-face
 * style. Each enum maps its one-byte wire code in both directions through a SparseArray. A
 * successful reply is read from payload indices 2 to 5, and a failed reply leaves all four fields
 * null. Unknown codes also decode to null, so callers must check for null in every case.
 */
package com.ralrevio.connector.packets.dcp.response;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;

public class DCPR_DateDisplayOptionsPacket extends DCPR_Packet {

    private static final Logger L = new Logger("DCPR_DateDisplayOptionsPacket");

    private static final String TAG = "DCPR_DateDisplayOptionsPacket";

    private final DisplayDateFormat dateFormat;
    private final DisplayDayOfWeek startDayOfWeek;
    private final DisplayTimeFormat timeFormat;
    private final DisplayWatchFaceStyle watchfaceStyle;


    public DCPR_DateDisplayOptionsPacket(byte[] v, DCPR_RspCode rspCode) {
        super(Packet.PacketType.DCPR_DateDisplayOptionsPacket, rspCode);

        if (successfull()) {
            // -1 is the default. A code missing from a short payload stays -1, which no lookup
            // contains, so that field becomes null.
            int dateFormatCode = -1;
            int startDayOfWeekCode = -1;
            int timeFormatCode = -1;
            int watchfaceStyleCode = -1;
            // Time format is read before start day of week, the same order in which
            // encodeSetRequest writes the bytes after the op code.
            try {
                dateFormatCode = Decode.uint8(v[2]);
                timeFormatCode = Decode.uint8(v[3]);
                startDayOfWeekCode = Decode.uint8(v[4]);
                watchfaceStyleCode = Decode.uint8(v[5]);
            } catch (ArrayIndexOutOfBoundsException e) {
                L.e(e.getMessage());
            }

            dateFormat = DisplayDateFormat.fromCode(dateFormatCode);
            startDayOfWeek = DisplayDayOfWeek.fromCode(startDayOfWeekCode);
            watchfaceStyle = DisplayWatchFaceStyle.fromCode(watchfaceStyleCode);
            timeFormat = DisplayTimeFormat.fromCode(timeFormatCode);
        } else {

            dateFormat = null;
            startDayOfWeek = null;
            watchfaceStyle = null;
            timeFormat = null;
        }
    }

    public DisplayDateFormat getDateFormat() {
        return dateFormat;
    }

    public DisplayDayOfWeek getStartDayOfWeek() {
        return startDayOfWeek;
    }

    public DisplayTimeFormat getTimeFormat() {
        return timeFormat;
    }

    public DisplayWatchFaceStyle getWatchfaceStyle() {
        return watchfaceStyle;
    }

    @Override
    public String toString() {
        return "DCPR_DateDisplayOptionsPacket " +
                "[dateFormat=" + dateFormat +
                ", startDayOfWeek=" + startDayOfWeek +
                ", timeFormat=" + timeFormat +
                ", watchfaceStyle=" + watchfaceStyle +
                ", getRspCode()=" + getRspCode() + "]";
    }

    static public byte[] encodeGetRequest() {
        byte[] cmd = new byte[1];
        cmd[0] = DCP_Packet.DCP_OpCode.GET_DATE_DISPLAY_OPTIONS.getCode();
        return cmd;
    }

    /**
     * Five bytes: op code, then date format, time format, first day and watch-face style. Any null
     * argument throws NullPointerException.
     */
    static public byte[] encodeSetRequest(DisplayDateFormat displayDateFormatArg,
                                          DisplayTimeFormat displayTimeFormatArg,
                                          DisplayDayOfWeek displayDayOfWeekArg,
                                          DisplayWatchFaceStyle displayWatchFaceStyle
    ) {
        byte[] cmd = new byte[5];
        cmd[0] = DCP_Packet.DCP_OpCode.SET_DATE_DISPLAY_OPTIONS.getCode();
        cmd[1] = displayDateFormatArg.getCode();
        cmd[2] = displayTimeFormatArg.getCode();
        cmd[3] = displayDayOfWeekArg.getCode();
        cmd[4] = displayWatchFaceStyle.getCode();
        return cmd;
    }

    /**
     * Codes run from 0 to 3 and are not listed in code order. Lookups use the code, so declaration
     * order does not matter, but each code must be unique or CODE_LOOKUP keeps only the last one.
     */
    public enum DisplayDateFormat {
        DD_MM_YYYY(0x02),
        DD_MM_YYYY_2(0x03),
        MM_DD_YYYY(0x01),
        YYYY_MM_DD(0x00);

        /**
         * Filled once when the enum class initializes. The keys are codes widened from byte, which
         * equal their unsigned values while codes stay below 0x80.
         */
        private static final SparseArray<DisplayDateFormat> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DisplayDateFormat op : values()) {
                CODE_LOOKUP.put(op.getCode(), op);
            }
        }

        private final byte code;

        DisplayDateFormat(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Returns null for any code without a constant, including the -1 default from the
         * constructor above.
         */
        public static DisplayDateFormat fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    /**
     * Codes count from SUNDAY at 0 to SATURDAY at 6. For example, MONDAY is 1. As with the other
     * enums here, the list is not in code order.
     */
    public enum DisplayDayOfWeek {
        FRIDAY(0x05),
        MONDAY(0x01),
        SATURDAY(0x06),
        SUNDAY(0x00),
        THURSDAY(0x04),
        TUESDAY(0x02),
        WEDNESDAY(0x03);

        private static final SparseArray<DisplayDayOfWeek> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DisplayDayOfWeek op : values()) {
                CODE_LOOKUP.put(op.getCode(), op);
            }
        }

        private final byte code;

        /**
         * Despite the parameter name, the value is the wire code that getCode returns and fromCode
         * looks up.
         */
        DisplayDayOfWeek(int position) {
            this.code = (byte) position;
        }

        public byte getCode() {
            return code;
        }

        public static DisplayDayOfWeek fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    /**
     * 0 is twelve-hour and 1 is twenty-four-hour. Any code of 2 or more decodes to null.
     */
    public enum DisplayTimeFormat {
        TWELVE_HOUR(0x00),
        TWENTY_FOUR_HOUR(0x01);

        private static final SparseArray<DisplayTimeFormat> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DisplayTimeFormat op : values()) {
                CODE_LOOKUP.put(op.getCode(), op);
            }
        }

        private final byte code;

        DisplayTimeFormat(int position) {
            this.code = (byte) position;
        }

        public byte getCode() {
            return code;
        }

        public static DisplayTimeFormat fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    /**
     * DIGITAL is 0, ANALOG is 1 and TRADITIONAL is 2. Any other code decodes to null.
     */
    public enum DisplayWatchFaceStyle {
        ANALOG(0x01),
        DIGITAL(0x00),
        TRADITIONAL(0x02);

        private static final SparseArray<DisplayWatchFaceStyle> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DisplayWatchFaceStyle op : values()) {
                CODE_LOOKUP.put(op.getCode(), op);
            }
        }

        private final byte code;

        DisplayWatchFaceStyle(int position) {
            this.code = (byte) position;
        }

        public byte getCode() {
            return code;
        }

        public static DisplayWatchFaceStyle fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

}
