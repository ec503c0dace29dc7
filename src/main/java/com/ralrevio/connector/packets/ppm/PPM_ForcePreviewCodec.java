package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

/**
 * Encodes a force preview request that carries a pressure value, and decodes the six-byte reply
 * into the radial and tangential forces held by Rsp; a reply of any other length is logged and
 * gives null.
 */
public class PPM_ForcePreviewCodec {

    private static final String TAG = "PPM_ForcePreviewCodec";

    public static class Rsp extends PPM_Packet {

        private final double mRadialForce;
        private final double mTangentialForce;

        protected Rsp(double radialForce, double tangentialForce) {
            super(Packet.PacketType.PPM_ForcePreviewCodec_Rsp);
            mRadialForce = radialForce;
            mTangentialForce = tangentialForce;
        }

        public double getRadialForce() {return mRadialForce;}
        public double getTangentialForce() {return mTangentialForce;}
        @Override public String toString() {return "PPM_ForcePreviewCodec.Rsp [ rad=" + mRadialForce + " tan=" + mTangentialForce + "]";}
    }

    public static Rsp decodeRsp(Decoder decoder) {
        if (decoder.remaining() != 6) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        // The 16b fields are unsigned in 0.1 steps and use 0xFFFF as "not available"

        decoder.uint8();    // Ignored
        // Both leading bytes are read only to reach the two 16-bit fields.
        decoder.uint8();

        final int rawRad = decoder.uint16();
        final int rawTan = decoder.uint16();

        // Raw 1234 becomes 123.4, while 0xFFFF yields 0.0, the same as a raw zero.
        final double radialForce = (rawRad != 0xFFFF) ? (rawRad / 10.0) : 0.0;
        final double tangentialForce = (rawTan != 0xFFFF) ? (rawTan / 10.0) : 0.0;

        return new Rsp(radialForce, tangentialForce);
    }

    public static byte[] encodeReq(double pressure) {
        final Encoder encoder = new Encoder();
        // PPM_Packet.encodePressure turns the pressure into the integer written after the third
        // byte; the request ends with three 0xFF fillers.
        final int inhgX1000 = PPM_Packet.encodePressure(pressure);
        encoder.uint8(1);
        encoder.uint8(234);
        encoder.uint8(0xff);
        encoder.uint16_latch(inhgX1000);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        return encoder.toByteArray();
    }
}
