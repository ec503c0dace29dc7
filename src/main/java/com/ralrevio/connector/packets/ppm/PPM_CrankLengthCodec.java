/*
 * Builds the fixed request for the crank length and decodes the reply into the value held by
 * GetRsp; a reply without exactly six remaining bytes is logged and yields null.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

public class PPM_CrankLengthCodec {

    private static final String TAG = "PPM_CrankLengthCodec";

    public static class GetRsp extends PPM_Packet {
        private final double mCrankLengthMm;

        protected GetRsp(double crankLengthMm) {
            super(Packet.PacketType.PPM_CrankLengthCodec_GetRsp);
            mCrankLengthMm = crankLengthMm;
        }

        public double getCrankLengthMm() {return mCrankLengthMm;}

        @Override public String toString() {return "PPM_CrankLengthCodec.GetRsp [" + mCrankLengthMm + "mm]";}
    }

    public static PPM_Packet decodeRsp(Decoder decoder) {
        if (decoder.remaining() != 6) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        // The first five bytes are skipped
        decoder.uint8();
        decoder.uint8();
        decoder.uint8();
        decoder.uint8();
        decoder.uint8();
        final int crankLengthMm = decoder.uint8();

        // The byte is an offset from 160.0 in tenths: raw 125 gives (125 + 1600) / 10.0 = 172.5,
        // and the byte range 0 to 255 covers 160.0 to 185.5.
        final double crankLengthMmD = (crankLengthMm + 1600) / 10.0;

        return new GetRsp(crankLengthMmD);
    }

    public static byte[] encodeGetReq() {
        final Encoder encoder = new Encoder();
        // The request is the three leading values 1, 218 and 2, followed by five 0xFF fillers.
        encoder.uint8(1);
        encoder.uint8(218);
        encoder.uint8(2);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        return encoder.toByteArray();
    }
}
