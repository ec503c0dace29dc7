/*
 * Wraps the V2 workout-data exchange, whose payload travels as a blob split across several
 * packets. encodeParts splits a byte array into blob packets for a request id and MTU using
 * BlobUtils. decodeReqPart turns one raw incoming packet into a BWorkoutDataV2Part that holds its
 * blob packet, and decodeRsp wraps the standard blob response. Nothing here joins parts back
 * together; each part only exposes its blob packet through getBlobPacket.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

public class BWorkoutDataV2Codec {
    private static final String TAG = BWorkoutDataV2Codec.class.getSimpleName();
    
    /**
     * Logs and returns null when BlobUtils cannot parse the raw packet; hasCrc is passed through
     * unchanged.
     */
    public static BWorkoutDataV2Part decodeReqPart(Decoder decoder, boolean hasCrc) {
        IBlobPacket blobPacket = BlobUtils.decodePacketFromRaw(decoder, true, hasCrc);
        if (blobPacket == null) {
            Log.e(TAG, "decodeReqPart decodePacketFromRaw FAILED");
            return null;
        }
        return new BWorkoutDataV2Part(blobPacket);
    }
    
    public static BWorkoutDataV2Rsp decodeRsp(Decoder decoder) {
        StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
        if (stdBlobRsp == null) {
            Log.e(TAG, "decodeRsp decodeStdBlobRsp FAILED");
            return null;
        }
        return new BWorkoutDataV2Rsp(stdBlobRsp);
    }
    
    public static Array<byte[]> encodeParts(int requestId, byte[] data, int mtu) {
        // An id above 0xFF keeps only its low byte, e.g. 0x1A3 is sent as 0xA3, because the id is
        // carried as one byte.
        if (requestId > 0xFF) {
            Log.e(TAG, "encodeReqParts invalid requestId", requestId);
            requestId = requestId & 0xFF;
        }
        // The fixed arguments go to BlobUtils unchanged and are interpreted there.
        return BlobUtils.encodeBlobToPackets(data, requestId, 0x00,
                20, 21, mtu);
    }

    public static class BWorkoutDataV2Part extends BWorkoutPacket {
        
        private final IBlobPacket mBlobPacket;

        public BWorkoutDataV2Part(IBlobPacket blobPacket) {
            super(Packet.PacketType.BWorkoutDataV2Part);
            mBlobPacket = blobPacket;
        }
        
        public IBlobPacket getBlobPacket() {
            return mBlobPacket;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BWorkoutDataV2Part");
            return sb.toString();
        }

    }
    
    public static class BWorkoutDataV2Rsp extends BWorkoutPacket {
        
        private final StdBlobRsp    mStdBlobRsp;
        
        public BWorkoutDataV2Rsp(StdBlobRsp stdBlobRsp) {
            super(Packet.PacketType.BWorkoutDataV2Rsp);
            mStdBlobRsp = stdBlobRsp;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BWorkoutDataV2Rsp");
            return sb.toString();
        }
        
    }
    
}
