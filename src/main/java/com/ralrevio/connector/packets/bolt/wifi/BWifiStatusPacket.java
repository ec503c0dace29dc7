/*
 * Carries WiFi status: whether WiFi is allowed, whether a scan is running, hardware and connection
 * state codes, and signal level. encodeReq gives the one-byte status request. Rsp.encodeRsp writes
 * opcode, a flag byte, hwState, connState and level. decodeRsp reads those four bytes after the
 * opcode that BWifiPacket.create consumed. Both directions use the same two flag bits.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * The current state/network/etc information for WiFi
 */
@SuppressWarnings("unused")
public abstract class BWifiStatusPacket extends BWifiPacket {
    private static final Logger L = new Logger("BWifiStatusPacket");

    /**
     * Bit 0x02 of the flag byte. With FLAG_SCANNING as bit 0x01, flags 0x03 mean allowed and
     * scanning, and 0x00 means neither.
     */
    private static final int FLAG_ALLOWED = 0x02;

    private static final int FLAG_SCANNING = 0x01;

    public static class Rsp extends BWifiStatusPacket {

        private final boolean isAllowed;

        private final int hwState;

        private final int connState;

        private final boolean isScanning;

        private final int level;

        public Rsp(boolean isAllowed, int hwState, int connState, boolean isScanning, int level) {
            this.isAllowed = isAllowed;
            this.hwState = hwState;
            this.connState = connState;
            this.isScanning = isScanning;
            this.level = level;
        }

        /**
         * Five bytes: opcode, flags, hardware state, connection state and level. The state codes
         * pass through unchanged and are not interpreted here.
         */
        public byte[] encodeRsp() {
            int flags = 0x00;
            flags |= isScanning ? FLAG_SCANNING : 0;
            flags |= isAllowed ? FLAG_ALLOWED : 0;
            Encoder encoder = new Encoder();
            encoder.uint8(OpCode.WIFI_STATE.getCode());
            encoder.uint8(flags);
            encoder.uint8(hwState);
            encoder.uint8(connState);
            encoder.uint8(level);
            return encoder.toByteArray();
        }

        public int getConnectionState() {
            return connState;
        }

        public int getState() {
            return hwState;
        }

        public boolean isScanning() {
            return isScanning;
        }

        public int signalLevel() {
            return level;
        }

        @Override
        public String toString() {
            return "BWifiStatusPacket.Rsp [allowed=" + isAllowed + " connState=" + connState + " hwState=" + hwState + " scanning=" + isScanning  + " level=" + level + "]";
        }

        public boolean isAllowed() { return isAllowed; }
    }

    private BWifiStatusPacket() {
        super(Packet.PacketType.BWifiStatusPacket);
    }

    /**
     * The request is only the WIFI_STATE opcode byte, with no payload.
     */
    public static byte encodeReq() {
        return (byte) BWifiPacket.OpCode.WIFI_STATE.getCode();
    }

    /**
     * Expects the decoder just past the opcode. Any decoder exception, such as fewer than four
     * bytes remaining, is logged and returned as null.
     */
    public static BWifiStatusPacket decodeRsp(Decoder decoder) {
        try {
            int flags = decoder.uint8();
            int hwState = decoder.uint8();
            int connState = decoder.uint8();
            int level = decoder.uint8();

            boolean scanning = (flags & FLAG_SCANNING) > 0;
            boolean allowed = (flags & FLAG_ALLOWED) > 0;

            return new Rsp(allowed, hwState, connState, scanning, level);
        } catch (Exception e) {
            L.e("decode Exception", e);
            e.printStackTrace();
            return null;
        }
    }

}
