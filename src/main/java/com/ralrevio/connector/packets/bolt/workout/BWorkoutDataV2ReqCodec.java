/*
 * Handles the V2 workout-data request, whose body is an encoded CruxBoltWorkoutDataReq sent as a
 * multi-packet blob. encodeReqParts encodes the request and splits it with BlobUtils for a request
 * id and MTU. decodeReq rebuilds the request from the full byte array, and decodeRsp wraps the
 * standard blob response. Both decode paths log and return null when they fail.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;
import com.ralrevio.crux.codecs.bolt.CruxBoltWorkoutDataReq;

public class BWorkoutDataV2ReqCodec {
    private static final String TAG = BWorkoutDataV2ReqCodec.class.getSimpleName();
    
    /**
     * Takes the complete request bytes, not a single packet, and returns null if
     * CruxBoltWorkoutDataReq.fromData throws.
     */
    public static CruxBoltWorkoutDataReq decodeReq(byte[] reqData) {
        try {
            return CruxBoltWorkoutDataReq.fromData(reqData);
        } catch (Exception e) {
            Log.e("decodeReq Exception", e);
            e.printStackTrace();
        }
        return null;
    }
    
    public static BWorkoutDataV2ReqRsp decodeRsp(Decoder decoder) {
        StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
        if (stdBlobRsp == null) {
            Log.e(TAG, "decodeRsp decodeStdBlobRsp FAILED");
            return null;
        }
        return new BWorkoutDataV2ReqRsp(stdBlobRsp);
    }
    
    public static Array<byte[]> encodeReqParts(int requestId, CruxBoltWorkoutDataReq req, int mtu) {
        // Only the low byte of a larger id is kept, e.g. 256 becomes 0 and 0x1A3 becomes 0xA3.
        if (requestId > 0xFF) {
            Log.e("encodeReqParts invalid requestId", requestId);
            requestId = requestId & 0xFF;
        }
        
        byte[] data = req.encode();
        // A failed encoding returns an empty list rather than null, so a caller that loops over
        // the parts sends nothing.
        if (data == null) {
            Log.e(TAG, "encodeReqParts encode FAILED");
            return new Array<byte[]>();
        }
        
        // These fixed arguments differ from those in BWorkoutDataV2Codec.encodeParts and are
        // interpreted by BlobUtils.
        return BlobUtils.encodeBlobToPackets(data, requestId, 0x00,
                17, 18, mtu);
    }

    public static class BWorkoutDataV2ReqRsp extends BWorkoutPacket {
        
        private final StdBlobRsp    mStdBlobRsp;
        
        public BWorkoutDataV2ReqRsp(StdBlobRsp stdBlobRsp) {
            super(Packet.PacketType.BWorkoutDataV2ReqRsp);
            mStdBlobRsp = stdBlobRsp;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BWorkoutDataV2ReqRsp");
            return sb.toString();
        }
        
    }
    
}
