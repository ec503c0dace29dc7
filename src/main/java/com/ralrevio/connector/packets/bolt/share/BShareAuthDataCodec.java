package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;

/**
 * Sends a share site's credentials: the strings, each null terminated, as a blob whose id is the
 * site code, in SET_AUTH_DATA packets ending with SET_AUTH_DATA_LAST. The response carries the
 * site and a {@link BoltShare.BAuthResult}; it is not decoded while the op codes are unknown (see
 * {@link BSharePacket}).
 */
public class BShareAuthDataCodec {
    public static class Rsp extends BSharePacket {

        private final BoltShare.BShareSiteType siteType;

        private final BoltShare.BAuthResult result;

        Rsp(BoltShare.BShareSiteType siteType, BoltShare.BAuthResult result) {
            super(Packet.PacketType.BShareAuthDataPacket);
            this.siteType = siteType;
            this.result = result;
        }

        public BoltShare.BShareSiteType getSiteType() {
            return siteType;
        }

        public BoltShare.BAuthResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BShareAuthDataCodec.Rsp [" + siteType + " " + result + "]";
        }
    }

    public static Array<byte[]> encodeReqParts(BoltShare.BShareSiteType siteType, String[] strings, int maxPacketSize) {
        Encoder encoder = new Encoder();
        for (String string : strings) {
            encoder.stringWithNull(string);
        }
        return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), siteType.getCode() & 0xFF, 0,
                BSharePacket.OpCode.SET_AUTH_DATA.getCode(), BSharePacket.OpCode.SET_AUTH_DATA_LAST.getCode(),
                maxPacketSize);
    }
}
