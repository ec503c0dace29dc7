/*
 * Encodes the eight-byte page-1 manual zero request carrying a pressure value, and decodes the
 * reply that PPM_Packet routes here for either the OK or the FAIL command code. The reply becomes
 * an immutable Rsp holding an error code and two 16-bit readings, exposed through
 * PioneerPedalMonitor.ManualZeroCalibrationResult.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.pioneer.PioneerPedalMonitor;
import com.ralrevio.connector.packets.Packet;

import java.util.Objects;

public class PPM_ManualZeroCodec {
    private static final String TAG = "PPM_ManualZeroCodec";

    /**
     * Pressure goes through encodePressure before it is written as uint16, e.g. 51000.0 becomes
     * 1000; layout is 1+1+1+2+3 = 8 bytes.
     */
    public static byte[] encodeReq(double pressure) {
        int pressureInt = PPM_Packet.encodePressure(pressure);

        Encoder encoder = new Encoder();
        encoder.uint8(1);               // PageCode : 1
        encoder.uint8(0xAA);            // CommandCode : MANUAL_ZERO_REQ
        encoder.uint8(0xFF);            // CmocSelection
        encoder.uint16(pressureInt);    // Pressure
        encoder.uint8(0xFF);            // Unused0
        encoder.uint8(0xFF);            // Unused1
        encoder.uint8(0xFF);            // Unused2
        return encoder.toByteArray();
    }

    public static Rsp decodeRsp(Decoder decoder, boolean manualZeroRspOk) {
        // Six bytes remain because the dispatcher has read the page and command bytes.
        if (decoder.remaining() != 6) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        /*CmocSelection*/ decoder.uint8();
        int errorCode = decoder.uint8();
        // An OK command code forces the error to 0, so isSuccess is true whatever the device byte
        // holds; on FAIL the device byte is kept.
        if (manualZeroRspOk) errorCode = 0;
        // The two uint16 reads consume the last four bytes.
        int raduis = decoder.uint16();
        int tangental = decoder.uint16();
        return new Rsp(errorCode, raduis, tangental);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class Rsp extends PPM_Packet implements PioneerPedalMonitor.ManualZeroCalibrationResult {

        private final int mErrorCode;

        private final int mRadialValue;

        private final int mTangentialValue;

        public Rsp(int errorCode, int raduis, int tangental) {
            super(Packet.PacketType.PPM_ManualZeroCodec_Rsp);
            this.mErrorCode = errorCode;
            this.mRadialValue = raduis;
            this.mTangentialValue = tangental;
        }

        @Override
        public String toString() {
            return TAG + ".Rsp [ " +
                    PPM_ErrorCode.toString(mErrorCode) +
                    " rad=" + mRadialValue +
                    " tan=" + mTangentialValue +
                    ']';
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        @Override
        public int getRadialValue() {
            return mRadialValue;
        }

        @Override
        public int getTangentialValue() {
            return mTangentialValue;
        }

        /**
         * Success depends only on the error code, which the decoder has already cleared for OK
         * replies.
         */
        @Override
        public boolean isSuccess() {
            return mErrorCode == 0;
        }

        /**
         * Uses the same three fields as equals, so equal responses hash alike.
         */
        @Override
        public int hashCode() {
            int result = mErrorCode;
            result = 31 * result + mRadialValue;
            result = 31 * result + mTangentialValue;
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            // Comparing classes exactly means a subclass instance never equals an Rsp.
            if (o == null || !Objects.equals(getClass(), o.getClass()))
                return false;

            Rsp rsp = (Rsp) o;

            if (mErrorCode != rsp.mErrorCode)
                return false;

            if (mRadialValue != rsp.mRadialValue)
                return false;

            return mTangentialValue == rsp.mTangentialValue;

        }

    }

}
