/*
 * Base class and factory for packets received over DCP. create reads a one-byte op code, copies
 * the remaining bytes as the payload and dispatches on the op code. Response frames go to
 * DCPR_Packet.create, and display-state frames become DCP_DisplayStatePacket. A SET_PAGE frame
 * becomes a successful page-index response. Every other op code, and any byte with no matching
 * constant, is logged and returns null, so callers must handle a null packet.
 */
package com.ralrevio.connector.packets.dcp;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.response.DCPR_Packet;
import com.ralrevio.connector.packets.dcp.response.DCPR_PageIndexPacket;

public abstract class DCP_Packet extends Packet {

    private static final Logger L = new Logger("DCP_Packet");

    protected DCP_Packet(int type) {
        super(type);
    }

    /**
     * DCP op codes.
     */
    public enum DCP_OpCode {
        /**
         * The constants are not listed in numeric order. Each code must be unique, because
         * CODE_LOOKUP is keyed by code and a repeated code would overwrite the earlier constant.
         */
        NULL(0x00),

        RESPONSE(0x09),

        DISPLAY_STATE(0x01),

        GET_DISPLAY_STATE(0x04),

        SET_BACKLIGHT(0x02),

        GET_BACKLIGHT(0x05),

        SET_PAGE(0x03),

        GET_PAGE(0x06),

        SET_DATE(0x07),

        GET_DATE(0x08),

        SET_COLOR_INVERTED(0x0A),

        GET_COLOR_INVERTED(0x0B),

        GET_CONFIG_VERSIONS(0x0C),

        SET_AUTO_PAGE_SCROLL(0x0D),

        SET_DATE_DISPLAY_OPTIONS(0x0E),

        GET_DATE_DISPLAY_OPTIONS(0x0F),

        SET_SLEEP_ON_DISCONNECT(0x10),

        GET_SLEEP_ON_DISCONNECT(0x11),

        PLAY_SOUND(0x12),

        SET_NOTIFICATION_DISPLAY(0x13),

        GET_NOTIFICATION_DISPLAY(0x14),
        ;

        /**
         * Filled once from values() in the static block below. A code with no entry makes fromCode
         * return null.
         */
        private static final SparseArray<DCP_OpCode> CODE_LOOKUP = new SparseArray<>();

        static {
            for (DCP_OpCode op : DCP_OpCode.values()) {
                CODE_LOOKUP.put(op.getCode(), op);
            }
        }

        private final byte code;

        private DCP_OpCode(int code) {
            // Keep codes below 0x80. getCode's byte widens to a negative key at or above that, and
            // decoder.uint8 would then never match it.
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public static DCP_OpCode fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    public static DCP_Packet create(Decoder decoder) {
        DCP_OpCode op = DCP_OpCode.fromCode(decoder.uint8());
        byte[] v = decoder.copyRemaining();

        // op is always null on this branch, so the log carries only the message.
        if (op == null) {
            L.e("create unexpected DCP op code", op);
            return null;
        }

        switch (op) {
            case RESPONSE:
                return DCPR_Packet.create(v);
            case DISPLAY_STATE:
                return new DCP_DisplayStatePacket(v);

            // SET_PAGE is reported as a successful page index response
            case SET_PAGE:
                return new DCPR_PageIndexPacket(v, 1, DCPR_Packet.DCPR_RspCode.SUCCESS);

            // DCP_OpCode ignored deliberately
            case NULL:
            case GET_DISPLAY_STATE:
            case GET_BACKLIGHT:
            case GET_DATE:
            case GET_PAGE:
            case SET_BACKLIGHT:
            case SET_COLOR_INVERTED:
            case GET_COLOR_INVERTED:
            case GET_CONFIG_VERSIONS:
            case SET_DATE:
            case SET_AUTO_PAGE_SCROLL:
            case SET_DATE_DISPLAY_OPTIONS:
            case GET_DATE_DISPLAY_OPTIONS:
            case GET_SLEEP_ON_DISCONNECT:
            case SET_SLEEP_ON_DISCONNECT:
            case PLAY_SOUND:
            case GET_NOTIFICATION_DISPLAY:
            case SET_NOTIFICATION_DISPLAY:
            // default also catches any constant added later that has no case of its own.
            default:
                L.e("create unexpected DCP op code", op);
                return null;
        }
    }
}
