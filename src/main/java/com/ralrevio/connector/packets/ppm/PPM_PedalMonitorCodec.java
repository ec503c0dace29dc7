/*
 * Decodes eight-byte frames whose first byte is not page 1. Byte 0 is a packet id: 0xF0 to 0xF8
 * select one of three blobs and one of three payload layouts, and 0xF9 is a coasting marker with
 * no data. Payload 0 carries torque, cadence, efficiency and three extra bytes; payloads 1 and 2
 * carry more raw bytes. Across the three packets of one blob there are six norm bytes and eleven
 * tan bytes, which consumers must join by blob id. Length mismatches and unknown ids return null.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

public class PPM_PedalMonitorCodec {
    private static final String TAG = "PPM_PedalMonitorCodec";

    public static PPM_Packet decode(Decoder decoder) {
        if (decoder.remaining() != 8) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        // Rewinds so the packet id is always read from byte 0, whatever the caller has already
        // consumed.
        decoder.reset();
        int packetId = decoder.uint8();

        // Ids form three groups of three: (id - 0xF0) / 3 is the blob and (id - 0xF0) % 3 the
        // payload, e.g. 0xF7 gives blob 2, payload 1. Unknown ids return null without logging.
        switch (packetId) {
            case 0xF0:
                return decodePayloadPacket0(0, decoder);

            case 0xF1:
                return decodePayloadPacket1(0, decoder);

            case 0xF2:
                return decodePayloadPacket2(0, decoder);

            case 0xF3:
                return decodePayloadPacket0(1, decoder);

            case 0xF4:
                return decodePayloadPacket1(1, decoder);

            case 0xF5:
                return decodePayloadPacket2(1, decoder);

            case 0xF6:
                return decodePayloadPacket0(2, decoder);

            case 0xF7:
                return decodePayloadPacket1(2, decoder);

            case 0xF8:
                return decodePayloadPacket2(2, decoder);

            case 0xF9:
                return new PPM_CoastingPacket();

            default:
                return null;
        }
    }

    private static PPM_PayloadPacket0 decodePayloadPacket0(int blobId, Decoder decoder) {
        // Seven bytes follow the id byte.
        if (decoder.remaining() != 7) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        int torqueLower = decoder.uint8();
        int torqueUpper = decoder.uint8();
        int cadence = decoder.uint8();
        int efficiency = decoder.uint8();
        int spare0 = decoder.uint8();
        int spare1 = decoder.uint8();
        int spare2 = decoder.uint8();

        // Torque is a little-endian 16-bit value in units of 1/256 Nm; the masks keep only the low
        // eight bits of each read. Example: lower 0x80, upper 0x05 gives 0x0580 = 1408, i.e. 5.5
        // Nm.
        int torqueRaw = torqueLower & 0xFF;
        torqueRaw += ((torqueUpper & 0xFF) << 8);
        double torqueNm = torqueRaw / 256d;

        // The three spare bytes become normByte0 to normByte2, and the raw upper torque byte is
        // passed as the last argument, stored as mTorque2.
        return new PPM_PayloadPacket0(blobId, torqueNm, cadence, efficiency, spare0, spare1, spare2, torqueUpper);
    }

    private static PPM_PayloadPacket1 decodePayloadPacket1(int blobId, Decoder decoder) {
        if (decoder.remaining() != 7) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        // Norm bytes 3 to 5 continue the three carried by payload 0, and tan bytes 0 to 3 begin
        // the tan sequence that payload 2 completes.
        int normByte3 = decoder.uint8();
        int normByte4 = decoder.uint8();
        int normByte5 = decoder.uint8();
        int tanByte0 = decoder.uint8();
        int tanByte1 = decoder.uint8();
        int tanByte2 = decoder.uint8();
        int tanByte3 = decoder.uint8();
        return new PPM_PayloadPacket1(blobId, normByte3, normByte4, normByte5, tanByte0, tanByte1, tanByte2, tanByte3);
    }

    private static PPM_PayloadPacket2 decodePayloadPacket2(int blobId, Decoder decoder) {
        if (decoder.remaining() != 7) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        // Tan bytes 4 to 10 complete the eleven-byte tan sequence started in payload 1.
        int tanByte4 = decoder.uint8();
        int tanByte5 = decoder.uint8();
        int tanByte6 = decoder.uint8();
        int tanByte7 = decoder.uint8();
        int tanByte8 = decoder.uint8();
        int tanByte9 = decoder.uint8();
        int tanByte10 = decoder.uint8();
        return new PPM_PayloadPacket2(blobId, tanByte4, tanByte5, tanByte6, tanByte7, tanByte8, tanByte9, tanByte10);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class PPM_CoastingPacket extends PPM_Packet {

        /**
         * Carries no payload; only its type tells the receiver the pedal is coasting.
         */
        public PPM_CoastingPacket() {
            super(Packet.PacketType.PPM_CoastingPacket);
        }

        @Override
        public String toString() {
            return "PPM_CoastingPacket []";
        }

    }

    /**
     * Contains torque, cadence and efficiency.
     */
    public static class PPM_PayloadPacket0 extends PPM_Packet {

        /**
         * Blob index 0 to 2, taken from the packet id group.
         */
        private final int mBlobId;

        /**
         * The three measurement fields are not final so setValues can replace them; the raw bytes
         * stay final.
         */
        private double mTorqueNm;

        private int mCadenceRpm;

        private int mEfficiencyPercent;

        private final int mNormByte0;

        private final int mNormByte1;

        private final int mNormByte2;

        /**
         * Holds the raw upper torque byte, not a value in Nm.
         */
        private int mTorque2;

        public PPM_PayloadPacket0(int blobId, double torqueNm, int cadence, int efficiency,
                                  int normByte0, int normByte1, int normByte2, int mTorque2) {
            super(Packet.PacketType.PPM_PayloadPacket0);
            this.mBlobId = blobId;
            this.mTorqueNm = torqueNm;
            this.mCadenceRpm = cadence;
            this.mEfficiencyPercent = efficiency;
            this.mNormByte0 = normByte0;
            this.mNormByte1 = normByte1;
            this.mNormByte2 = normByte2;
            this.mTorque2 = mTorque2;
        }

        @Override
        public String toString() {
            return "PPM_PayloadPacket0 [" +
                    mBlobId + ".0 " +
                    mTorqueNm + "Nm " +
                    mCadenceRpm + "rpm " +
                    mEfficiencyPercent + "%" +
                    ']';
        }

        public int getBlobId() {
            return mBlobId;
        }

        /**
         * Overwrites the decoded measurements in place, leaving the blob id and raw bytes as
         * decoded.
         */
        public void setValues(double torqueNm, int rpm, int efficiency) {
            mTorqueNm = torqueNm;
            mCadenceRpm = rpm;
            mEfficiencyPercent = efficiency;
        }

        public double getTorqueNm() {
            return mTorqueNm;
        }

        public int getCadenceRpm() {
            return mCadenceRpm;
        }

        public int getEfficiencyPercent() {
            return mEfficiencyPercent;
        }

        public int getNormByte0() {
            return mNormByte0;
        }

        public int getNormByte1() {
            return mNormByte1;
        }

        public int getNormByte2() {
            return mNormByte2;
        }

        public int getTorque2() {
            return mTorque2;
        }
    }

    /**
     * Second payload of a blob: three norm bytes and the first four tan bytes; toString shows only
     * the blob and payload index.
     */
    public static class PPM_PayloadPacket1 extends PPM_Packet {

        private final int mBlobId;
        private final int mNormByte3;
        private final int mNormByte4;
        private final int mNormByte5;
        private final int mTanByte0;
        private final int mTanByte1;
        private final int mTanByte2;
        private final int mTanByte3;

        public PPM_PayloadPacket1(int blobId, int normByte3, int normByte4, int normByte5,
                                  int tanByte0, int tanByte1, int tanByte2, int tanByte3) {
            super(Packet.PacketType.PPM_PayloadPacket1);
            this.mBlobId = blobId;
            this.mNormByte3 = normByte3;
            this.mNormByte4 = normByte4;
            this.mNormByte5 = normByte5;
            this.mTanByte0 = tanByte0;
            this.mTanByte1 = tanByte1;
            this.mTanByte2 = tanByte2;
            this.mTanByte3 = tanByte3;
        }

        @Override
        public String toString() {
            return "PPM_PayloadPacket1 [" +
                    mBlobId + ".1" +
                    ']';
        }

        public int getBlobId() {
            return mBlobId;
        }

        public int getNormByte3() {
            return mNormByte3;
        }

        public int getNormByte4() {
            return mNormByte4;
        }

        public int getNormByte5() {
            return mNormByte5;
        }

        public int getTanByte0() {
            return mTanByte0;
        }

        public int getTanByte1() {
            return mTanByte1;
        }

        public int getTanByte2() {
            return mTanByte2;
        }

        public int getTanByte3() {
            return mTanByte3;
        }

    }

    /**
     * Third payload of a blob: tan bytes 4 to 10; toString shows only the blob and payload index.
     */
    public static class PPM_PayloadPacket2 extends PPM_Packet {

        private final int mBlobId;
        private final int mTanByte4;
        private final int mTanByte5;
        private final int mTanByte6;
        private final int mTanByte7;
        private final int mTanByte8;
        private final int mTanByte9;
        private final int mTanByte10;

        public PPM_PayloadPacket2(int blobId, int tanByte4, int tanByte5, int tanByte6, int tanByte7,
                                  int tanByte8, int tanByte9, int tanByte10) {
            super(Packet.PacketType.PPM_PayloadPacket2);
            this.mBlobId = blobId;
            this.mTanByte4 = tanByte4;
            this.mTanByte5 = tanByte5;
            this.mTanByte6 = tanByte6;
            this.mTanByte7 = tanByte7;
            this.mTanByte8 = tanByte8;
            this.mTanByte9 = tanByte9;
            this.mTanByte10 = tanByte10;
        }

        @Override
        public String toString() {
            return "PPM_PayloadPacket2 [" +
                    mBlobId + ".2" +
                    ']';
        }

        public int getBlobId() {
            return mBlobId;
        }

        public int getTanByte10() {
            return mTanByte10;
        }

        public int getTanByte4() {
            return mTanByte4;
        }

        public int getTanByte5() {
            return mTanByte5;
        }

        public int getTanByte6() {
            return mTanByte6;
        }

        public int getTanByte7() {
            return mTanByte7;
        }

        public int getTanByte8() {
            return mTanByte8;
        }

        public int getTanByte9() {
            return mTanByte9;
        }

    }

}
