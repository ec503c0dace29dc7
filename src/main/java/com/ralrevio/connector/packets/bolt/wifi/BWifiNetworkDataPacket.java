/*
 * Carries one WiFi network's id, status flags, security type, six-byte BSSID and signal level, and
 * converts it to and from the network-data message. Rsp.encodeRsp packs the four status booleans
 * and the security type into one flag byte, then writes opcode, flags, id, BSSID and level.
 * decodeRsp reads the same fields starting after the opcode, which BWifiPacket.create has already
 * consumed, and unpacks the flags again. The flag constants are shared by both directions, so
 * changing a bit value changes encoding and decoding together.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

/**
 * Info about a particular network, i.e. id, flags, bssid & level.
 */
public abstract class BWifiNetworkDataPacket extends BWifiPacket {
    private static final Logger L = new Logger("BWifiNetworkDataPacket");

    public static class Rsp extends BWifiNetworkDataPacket {

        private final int id;

        private final byte[] bssid;

        private final boolean isConnected;

        private final boolean isSaved;

        private final boolean isAvailable;

        private final boolean hasAuthError;

        private final BoltWifi.BSecurityType securityType;

        private final int level;

        public Rsp(int id, boolean isConnected, boolean isSaved,
                   boolean isAvailable, boolean hasAuthError,
                   BoltWifi.BSecurityType securityType, byte[] bssid, int level) {
            // encodeRsp writes the BSSID bytes as they are, so the length must match the six bytes
            // decodeRsp reads back.
            if (bssid.length != 6)
                throw new AssertionError("bssid must be length 6");
            // An out-of-range id is logged and replaced by 0xFF, not rejected, so the id always
            // fits the single byte encodeRsp writes; e.g. 300 or -1 becomes 0xFF.
            this.id = (id >= 0x00 && id <= 0xFF) ? id : 0xFF;
            if (this.id != id)
                L.e("BWifiNetworkDataPacket.Rsp id must be between 0 & 0xFF", id);

            this.isConnected = isConnected;
            this.isSaved = isSaved;
            this.isAvailable = isAvailable;
            this.securityType = securityType;
            // The caller's array is kept as it is, so later changes to it show up in getBssid and
            // in the encoded bytes.
            this.bssid = bssid;
            this.level = level;
            this.hasAuthError= hasAuthError;
        }

        /**
         * The message is ten bytes: opcode, flags, id, six BSSID bytes and level. Example: a
         * connected, saved WPA network gives flags CONNECTED|SAVED|SECURE = 0x13.
         */
        public byte[] encodeRsp() {
            int flags = 0x00;
            flags |= isConnected ? FLAG_CONNECTED : 0;
            flags |= isSaved ? FLAG_SAVED : 0;
            flags |= isAvailable ? FLAG_AVAILABLE : 0;
            // An open network leaves the secure bit clear and any other type sets it. WEP also
            // sets 0x20, which decodeRsp only reads when the secure bit is set.
            flags |= securityType.isOpen() ? 0 : FLAG_SECURE;
            flags |= securityType.isWep() ? FLAG_SECURE_TYPE_WEP : 0;
            flags |= hasAuthError? FLAG_AUTH_ERROR : 0;

            Encoder encoder = new Encoder();
            encoder.uint8(OpCode.WIFI_NETWORK_DATA.getCode());
            encoder.uint8(flags);
            encoder.uint8(id);
            encoder.bytes(bssid);
            encoder.uint8(level);
            return encoder.toByteArray();
        }

        public byte[] getBssid() {
            return bssid;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public BoltWifi.BSecurityType getSecurityType() {
            return securityType;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isConnected() {
            return isConnected;
        }

        public boolean isSaved() {
            return isSaved;
        }

        @Override
        public String toString() {
            return "BWifiNetworkDataPacket.Rsp [id=" + id +
                    ", bssid=" + Arrays.toString(bssid) +
                    ", isConnected=" + isConnected +
                    ", isSaved=" + isSaved +
                    ", isAvailable=" + isAvailable +
                    ", hasAuthError=" + hasAuthError +
                    ", securityType=" + securityType +
                    ", level=" + level +
                    "]";
        }

        public boolean hasAuthError() {
            return hasAuthError;
        }

    }

    /**
     * The flag bits share one byte and are used by both encodeRsp and decodeRsp.
     */
    private static final byte FLAG_CONNECTED = 0x01;

    private static final byte FLAG_SAVED = 0x02;

    private static final byte FLAG_AVAILABLE = 0x04;

    private static final byte FLAG_AUTH_ERROR = 0x08;

    private static final byte FLAG_SECURE = 0x10; // if not set, assume its open

    private static final byte FLAG_SECURE_TYPE_WEP = 0x20;

    private BWifiNetworkDataPacket() {
        super(Packet.PacketType.BWifiNetworkDataPacket);
    }

    /**
     * Expects the decoder to be just past the opcode. Any exception, such as a short buffer, is
     * logged and turned into null, so callers must handle null.
     */
    public static BWifiNetworkDataPacket decodeRsp(Decoder decoder) {
        try {
            int flags = decoder.uint8();
            int id = decoder.uint8();
            byte[] bssid = decoder.bytes(6);
            int level = decoder.uint8();

            boolean isConnected = (flags & FLAG_CONNECTED) > 0;
            boolean isSaved = (flags & FLAG_SAVED) > 0;
            boolean isAvailable = (flags & FLAG_AVAILABLE) > 0;
            boolean hasAuthError = (flags & FLAG_AUTH_ERROR) > 0;

            BoltWifi.BSecurityType securityType;
            // With the secure bit clear the type is OPEN, whatever the WEP bit says. With it set,
            // bit 0x20 chooses WEP over WPA; e.g. flags 0x30 give WEP, 0x10 gives WPA, and 0x20
            // alone gives OPEN.
            boolean isSecure = (flags & FLAG_SECURE) > 0;
            if (isSecure) {
                boolean isWep = (flags & FLAG_SECURE_TYPE_WEP) > 0;
                securityType = isWep ? BoltWifi.BSecurityType.WEP : BoltWifi.BSecurityType.WPA;
            } else {
                securityType = BoltWifi.BSecurityType.OPEN;
            }

            // Returning null here keeps the constructor's AssertionError from reaching the caller;
            // that is an Error, so the catch below would not intercept it.
            if (bssid.length != 6) {
                L.e("decodeRsp bssid must be length 6");
                return null;
            }

            return new Rsp(id, isConnected, isSaved, isAvailable, hasAuthError, securityType, bssid, level);
        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }

}
