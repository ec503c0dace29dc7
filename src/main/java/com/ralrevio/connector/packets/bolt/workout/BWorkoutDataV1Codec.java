/*
 * Encodes and decodes the V1 workout-data query and its answer. The query names a workout, a data
 * type, an averaging type and at most one of a lap or interval index; the answer repeats the query
 * and appends the value. encodeReq writes an opcode byte and the eight query bytes, and encodeRsp
 * appends the value to that. decodeReq reads the eight bytes after the opcode, and decodeRsp
 * reuses it, then uses the remaining byte count to decide how to read the value. An index of
 * 0xFFFF on the wire means absent and becomes null.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.track.CruxAvgType;
import com.ralrevio.crux.track.CruxDataType;

public abstract class BWorkoutDataV1Codec {
    private static final String TAG = BWorkoutDataV1Codec.class.getSimpleName();
    
    /**
     * Starts after the opcode and reads the eight bytes listed below. An unknown type code, or a
     * request that names both a lap and an interval, is thrown as an exception and caught below,
     * so the caller gets null.
     */
    public static Req decodeReq(Decoder decoder) {                          //
        //      u16         v2::WorkoutNum_                                 //
        //      u8          v2::CruxDataType_                               //
        //      u8          v2::CruxAvgType_                                //
        //      u16         v2::LapIndex_                                   //
        //      u16         v2::IntervalIndex_                              //
        try {
            int workoutNum = decoder.uint16();
            
            int cruxDataTypeCode = decoder.uint8();
            CruxDataType cruxDataType = CruxDataType.fromCode(cruxDataTypeCode);
            if (cruxDataType == null)
                throw new Exception("Invalid cruxDataType " + cruxDataTypeCode);
            
            int cruxAvgTypeCode = decoder.uint8();
            CruxAvgType cruxAvgType = CruxAvgType.fromCode(cruxAvgTypeCode);
            if (cruxAvgType == null)
                throw new Exception("Invalid cruxAvgType " + cruxAvgTypeCode);
            
            // Boxed so that 0xFFFF, the "not set" marker, can become null; e.g. raw 3 is lap 3 and
            // raw 0xFFFF is no lap.
            Integer lapIndex = decoder.uint16();
            if (lapIndex == 0xFFFF)
                lapIndex = null;

            Integer intervalIndex = decoder.uint16();
            if (intervalIndex == 0xFFFF)
                intervalIndex = null;
            
            // At most one of the two indices may be set; both absent asks for the whole workout.
            if (lapIndex != null && intervalIndex != null)
                throw new Exception("lap & interval index cannot both be defined");
            
            return new Req(workoutNum, cruxDataType, cruxAvgType, lapIndex, intervalIndex);
        } catch (Exception e) {
            Log.e(TAG, "decodeReq Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    public static Rsp decodeRsp(Decoder decoder) {                          //
        //      u16         v2::WorkoutNum_                                 //
        //      u8          v2::CruxDataType_                               //
        //      u8          v2::CruxAvgType_                                //
        //      u16         v2::LapIndex_                                   //
        //      u16         v2::IntervalIndex_                              //
        //      <variable>  v2::Value                                       //
        try {
            // The response starts with exactly the request fields, so decodeReq parses them and
            // leaves the decoder at the value.
            Req req = decodeReq(decoder);
            if (req == null) {
                Log.e(TAG, "decodeReq failed");
                return null;
            }
            
            Double value = null;
            // Fewer than four remaining bytes means no value, and it stays null. The float is
            // always read first. For TIME, if exactly six bytes remain after it, they hold the
            // uint48 form, which replaces the float. E.g. a TIME reply with ten trailing bytes
            // yields the uint48, and one with four yields the float.
            if (decoder.remaining() >= 4) {
                value = Double.valueOf(decoder.float4());
                if (req.getCruxDataType() == CruxDataType.TIME && decoder.remaining() == 6) {
                    value = Double.valueOf(decoder.uint48());
                }
            }
            
            return new Rsp(req, value);
        } catch (Exception e) {
            Log.e(TAG, "decodeRsp Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Always writes 0xFFFF for the interval index, so requests built here can only target the
     * whole workout or one lap. A null lap index is also written as 0xFFFF. The output is nine
     * bytes.
     */
    public static byte[] encodeReq(int workoutNum, CruxDataType cruxDataType,
            CruxAvgType cruxAvgType, Integer lapIndex) {
        
        Encoder encoder = new Encoder();
        // The opcode byte; decodeReq starts after it.
        encoder.uint8(2);
        encoder.uint16(workoutNum);
        encoder.uint8(cruxDataType.getCode());
        encoder.uint8(cruxAvgType.getCode());
        encoder.uint16(lapIndex != null ? lapIndex : 0xFFFF);
        encoder.uint16(0xFFFF);
        
        return encoder.toByteArray();
    }
    
    public static byte[] encodeRsp(int workoutNum, CruxDataType cruxDataType,
            CruxAvgType cruxAvgType, Integer lapIndex, Double value) {
        // Same encoding as the request (including its opcode), followed by the value.
        
        Encoder encoder = new Encoder();
        encoder.bytes(encodeReq(workoutNum, cruxDataType, cruxAvgType, lapIndex));
        if (value != null) {
            encoder.float4(value.floatValue());
            // For TIME the response is 9 + 4 + 6 = 19 bytes, which matches decodeRsp's check for
            // exactly six bytes after the float. A null value leaves only the nine request bytes.
            if (cruxDataType == CruxDataType.TIME) {
                encoder.uint48(value.longValue()); // time is also sent as a uint48
            }
        }

        return encoder.toByteArray();
    }
    
    public static class Req extends BWorkoutPacket {
        
        private final CruxDataType  mCruxDataType;
        private final CruxAvgType   mCruxAvgType;
        private final Integer       mLapIndex;
        private final int           mWorkoutNum;
        
        /**
         * Private, so instances come only from decodeReq and decodeRsp. The interval index is
         * checked against the lap index, but only the lap index is stored.
         */
        private Req(int workoutNum, CruxDataType cruxDataType, CruxAvgType cruxAvgType, Integer lapIndex, Integer intervalIndex) {
            super(Packet.PacketType.BWorkoutDataV1Packet);
            if (lapIndex != null && intervalIndex != null)
                Log.assert_("lap & interval index cannot both be defined");
            this.mWorkoutNum = workoutNum;
            this.mCruxDataType = cruxDataType;
            this.mCruxAvgType = cruxAvgType;
            this.mLapIndex = lapIndex;
        }
        
        public CruxAvgType getCruxAvgType() {
            return mCruxAvgType;
        }
        
        public CruxDataType getCruxDataType() {
            return mCruxDataType;
        }
        
        public int getWorkoutNum() {
            return mWorkoutNum;
        }
        
        public Integer getLapIndex() {
            return mLapIndex;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BWorkoutDataV1Codec.Req [");
            sb.append(mCruxDataType);
            sb.append(" ");
            sb.append(mCruxAvgType);
            sb.append(" workoutNum=");
            sb.append(mWorkoutNum);
            sb.append(" lapIndex=");
            sb.append(mLapIndex);
            sb.append("]");
            return sb.toString();
        }
        
    }

    public static class Rsp extends BWorkoutPacket {
        
        /**
         * The decoded request; the getters below read their fields from it.
         */
        private final Req req;
        
        /**
         * Null when the response had fewer than four bytes after the request fields.
         */
        private final Double value;
        
        private Rsp(Req req, Double value) {
            super(Packet.PacketType.BWorkoutDataV1Packet);
            this.req = req;
            this.value = value;
        }
        
        public CruxAvgType getCruxAvgType() {
            return req.getCruxAvgType();
        }
        
        public CruxDataType getCruxDataType() {
            return req.getCruxDataType();
        }
        
        public int getWorkoutNum() {
            return req.getWorkoutNum();
        }
        
        public Integer getLapIndex() {
            return req.getLapIndex();
        }
        
        public Double getValue() {
            return value;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BWorkoutDataV1Codec.Rsp [");
            sb.append("req=");
            sb.append(req);
            sb.append(" value=");
            sb.append(value);
            sb.append("]");
            return sb.toString();
        }
        
    }
    
}
