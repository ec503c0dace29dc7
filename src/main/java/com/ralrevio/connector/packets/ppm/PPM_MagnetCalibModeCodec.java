/*
 * Builds the requests that enter, leave or query magnet calibration mode, and decodes replies into
 * EnterRsp, ExitRsp or GetRsp. All three requests share the leading values 1, 74 and 6 and differ
 * in the fourth, which is the same sub-command the reply carries: 0 to enter, 1 to exit and save,
 * 2 to exit without saving, 3 to query. The ok flag is supplied by the caller and copied into
 * every reply type.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

public class PPM_MagnetCalibModeCodec {

    private static final String TAG = "PPM_MagnetCalibModeCodec";

    public static class EnterRsp extends PPM_Packet {
        private final boolean mOk;
        private final @PPM_ErrorCode.PPM_ErrorCodeEnum int mErrorCode;

        protected EnterRsp(boolean ok, @PPM_ErrorCode.PPM_ErrorCodeEnum int errorCode) {
            super(Packet.PacketType.PPM_MagnetCalibModeCodec_EnterRsp);
            mOk = ok;
            mErrorCode = errorCode;
        }

        public @PPM_ErrorCode.PPM_ErrorCodeEnum int getErrorCode() {return mErrorCode;}
        public boolean isOk() {return mOk;}
        @Override public String toString() {return "PPM_MagnetCalibModeCodec.EnterRsp [" + mOk + " " + PPM_ErrorCode.toString(mErrorCode) + "]";}
    }

    public static class ExitRsp extends PPM_Packet {
        private final boolean mOk;
        private final @PPM_ErrorCode.PPM_ErrorCodeEnum int mErrorCode;
        private final boolean mSaved;

        protected ExitRsp(boolean ok, @PPM_ErrorCode.PPM_ErrorCodeEnum int errorCode, boolean saved) {
            super(Packet.PacketType.PPM_MagnetCalibModeCodec_ExitRsp);
            mOk = ok;
            mErrorCode = errorCode;
            mSaved = saved;
        }

        public @PPM_ErrorCode.PPM_ErrorCodeEnum int getErrorCode() {return mErrorCode;}
        public boolean isOk() {return mOk;}
        public boolean isSaved() {return mSaved;}
        @Override public String toString() {return "PPM_MagnetCalibModeCodec.ExitRsp [" + mOk + " " + PPM_ErrorCode.toString(mErrorCode) + " saved="+mSaved+"]";}
    }

    public static class GetRsp extends PPM_Packet {
        private final boolean mOk;
        private final boolean mInMagCalMode;

        public GetRsp(boolean ok,boolean inMagCalMode) {
            super(Packet.PacketType.PPM_MagnetCalibModeCodec_GetRsp);
            this.mOk = ok;
            this.mInMagCalMode = inMagCalMode;
        }

        public boolean isInMagCalMode() {
            return mInMagCalMode;
        }
        public boolean isOk() {
            return mOk;
        }
        @Override
        public String toString() {
            return "PPM_MagnetCalibModeCodec.GetRsp [" + mOk + " inMagCalMode=" + mInMagCalMode + "]";
        }
    }

    /**
     * Needs exactly five remaining bytes, the first being the sub-command; only one further byte
     * is read, so the rest stay unread.
     */
    public static PPM_Packet decodeRsp(Decoder decoder, boolean ok) {
        if (decoder.remaining() != 5) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        final int subCommandCode = decoder.uint8();
        switch (subCommandCode) {
            case 0x00: {
                // The byte after the sub-command is an error code, which PPM_ErrorCode.toString
                // turns into its name.
                final int errorCode = decoder.uint8();
                return new EnterRsp(ok, errorCode);
            }

            case 0x01:
            case 0x02: {
                final int errorCode = decoder.uint8();
                // Sub-command 1 means the calibration was saved and 2 means it was not, mirroring
                // encodeExitReq.
                boolean saved = subCommandCode == 1;
                return new ExitRsp(ok, errorCode, saved);
            }

            case 0x03: {
                // Only the exact value 1 counts as calibration mode; 0 and any other byte read as
                // false.
                final boolean inMagCalMode = decoder.uint8() == 1;
                return new PPM_MagnetCalibModeCodec.GetRsp(ok, inMagCalMode);
            }

            // Any other sub-command is logged and yields null, so callers must handle a null
            // reply.
            default:
                Log.e(TAG, "decodeRsp invalid subCommandCode2", subCommandCode, "expect 0x00");
                return null;
        }
    }

    public static byte[] encodeEnterReq() {
        final Encoder encoder = new Encoder();
        encoder.uint8(1);
        encoder.uint8(74);
        encoder.uint8(6);
        encoder.uint8(0);
        // Four 0xFF fillers follow the sub-command, so each request is eight values long.
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        return encoder.toByteArray();
    }

    public static byte[] encodeExitReq(boolean save) {
        final Encoder encoder = new Encoder();
        encoder.uint8(1);
        encoder.uint8(74);
        encoder.uint8(6);
        // A save of true writes 1 and false writes 2, the same codes that decodeRsp turns back
        // into isSaved().
        encoder.uint8(save ? 1 : 2);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        return encoder.toByteArray();
    }
    /**
     * Sub-command 3 asks for the current mode; the reply is decoded into GetRsp.
     */
    public static byte[] encodeGetReq() {
        final Encoder encoder = new Encoder();
        encoder.uint8(1);
        encoder.uint8(74);
        encoder.uint8(6);
        encoder.uint8(3);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        return encoder.toByteArray();
    }
}
