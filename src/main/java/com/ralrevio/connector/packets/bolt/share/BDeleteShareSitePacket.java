/*
 * Uses one format for both request and response: the DELETE_SHARE_SITE opcode byte followed by one
 * site code byte. decodeReqRsp reads only the site byte, so the opcode must already be consumed.
 * It returns a packet holding the site, or null when the code is unknown or reading fails.
 */
package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.packets.Packet;

/**
 * Req and Rsp packet.
 */
@SuppressWarnings("WeakerAccess")
public class BDeleteShareSitePacket extends BSharePacket {

    private static final Logger L = new Logger("BDeleteShareSitePacket");

    private final BoltShare.BShareSiteType site;

    /**
     * Instances come only from decodeReqRsp, so every packet holds a site that passed fromCode.
     */
    private BDeleteShareSitePacket(BoltShare.BShareSiteType site) {
        super(Packet.PacketType.BDeleteShareSitePacket);
        this.site = site;
    }

    public BoltShare.BShareSiteType getSiteType() {
        return site;
    }

    // ===============================================================================================
    // Req Rsp
    // ===============================================================================================

    public static byte[] encodeReqRsp(BoltShare.BShareSiteType site) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.DELETE_SHARE_SITE.getCode());
        encoder.uint8(site.getCode());
        return encoder.toByteArray();
    }

    public static BDeleteShareSitePacket decodeReqRsp(Decoder decoder) {
        try {
            int siteCode = decoder.uint8();
            // A site code that fromCode does not recognise is logged and yields null instead of a
            // packet.
            BoltShare.BShareSiteType site = BoltShare.BShareSiteType.fromCode(siteCode);
            if (site == null) {
                L.e("decodeReqRsp failed to decode BShareSiteType", siteCode);
                return null;
            }
            return new BDeleteShareSitePacket(site);
        } catch (Exception ex) {
            L.e("decodeReqRsp Exception", ex);
            //noinspection CallToPrintStackTrace
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "BDeleteShareSitePacket [" + site + "]";
    }

}
