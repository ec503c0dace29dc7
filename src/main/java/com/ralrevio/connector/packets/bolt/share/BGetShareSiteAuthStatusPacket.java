/*
 * Encodes and decodes the auth-status query for a share site. The request is the GET_AUTH_STATUS
 * opcode plus a site type byte, and the response adds an auth status byte. Both decoders start at
 * the site type byte, after the opcode. The outer class has a private constructor, so Rsp is its
 * only instance type, and a decoded request is just the bare site type.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.packets.Packet;

public abstract class BGetShareSiteAuthStatusPacket extends BSharePacket {

    private static final Logger L = new Logger("BGetShareSiteAuthStatusPacket");

    private BGetShareSiteAuthStatusPacket() {
        super(Packet.PacketType.BGetShareSiteAuthStatusPacket);
    }

    /**
     * Response layout is opcode, site type code, then auth status code, which decodeRsp reads back
     * from the second byte on.
     */
    public static byte[] encodeRsp(BoltShare.BShareSiteType type, BoltShare.BAuthStatus authStatus) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.GET_AUTH_STATUS.getCode());
        encoder.uint8(type.getCode());
        encoder.uint8(authStatus.getCode());
        return encoder.toByteArray();
    }

    public static byte[] encodeReq(BoltShare.BShareSiteType type) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.GET_AUTH_STATUS.getCode());
        encoder.uint8(type.getCode());
        return encoder.toByteArray();
    }

    /**
     * Returns the site type itself rather than a packet, and returns null for an unknown code or a
     * failed read.
     */
    public static BoltShare.BShareSiteType decodeReq(Decoder decoder) {
        try {
            int typeCode = decoder.uint8();
            BoltShare.BShareSiteType type = BoltShare.BShareSiteType.fromCode(typeCode);
            if (type == null) {
                L.e("decodeReq invalid typeCode", typeCode);
                return null;
            }
            return type;
        } catch (Exception ex) {
            L.e("decodeReq Exception", ex);
            //noinspection CallToPrintStackTrace
            ex.printStackTrace();
        }

        return null;
    }

    public static class Rsp extends BGetShareSiteAuthStatusPacket {
        private final BoltShare.BShareSiteType siteType;
        private final BoltShare.BAuthStatus status;

        public Rsp(BoltShare.BShareSiteType siteType, BoltShare.BAuthStatus status) {
            this.siteType = siteType;
            this.status = status;
        }

        public BoltShare.BShareSiteType getSiteType() {
            return siteType;
        }

        public BoltShare.BAuthStatus getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "BGetShareSiteAuthStatusPacket.Rsp [siteType=" + siteType + ", status=" + status + "]";
        }
    }

    /**
     * The site type is validated before the status byte is read, and an unknown value for either
     * gives null.
     */
    public static Rsp decodeRsp(Decoder decoder) {
        try {
            int typeCode = decoder.uint8();
            BoltShare.BShareSiteType type = BoltShare.BShareSiteType.fromCode(typeCode);
            if (type == null) {
                L.e("decodeRsp invalid typeCode", typeCode);
                return null;
            }

            int statusCode = decoder.uint8();
            BoltShare.BAuthStatus status = BoltShare.BAuthStatus.fromCode(statusCode);
            if (status == null) {
                L.e("decodeRsp invalid statusCode", statusCode);
                return null;
            }

            return new Rsp(type, status);
        } catch (Exception ex) {
            L.e("decodeRsp Exception", ex);
            //noinspection CallToPrintStackTrace
            ex.printStackTrace();
        }

        return null;
    }

}
