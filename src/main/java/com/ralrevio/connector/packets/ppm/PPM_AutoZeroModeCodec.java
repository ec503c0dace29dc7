/*
 * Builds request byte arrays that read or set auto-zero mode, and turns the responses into packet
 * objects. Sub-command 12 means get and 13 means set in both directions: encodeGetReq writes 12
 * and a get response decodes to GetRsp, while encodeSetReq writes 13 and a set response decodes to
 * SetRsp. A wrong length or sub-command is logged and gives null.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

public class PPM_AutoZeroModeCodec {

    private static final String TAG = "PPM_AutoZeroModeCodec";

    public static class SetRsp extends PPM_Packet {
        protected SetRsp() {super(Packet.PacketType.PPM_AutoZeroModeCodec_SetRsp);}

        @Override public String toString() {return "PPM_AutoZeroModeCodec.SetRsp []";}
    }

    public static class GetRsp extends PPM_Packet {
        private final boolean mAutoZeroSupport;
        private final boolean mAutoZero;

        protected GetRsp(boolean autoZeroSupport, boolean autoZero) {
            super(Packet.PacketType.PPM_AutoZeroModeCodec_GetRsp);
            mAutoZeroSupport = autoZeroSupport;
            mAutoZero = autoZero;
        }

        /**
         * @return true if currently in auto-zero mode.
         */
        public boolean isInAutoZeroMode() {return mAutoZero;}

        /**
         * @return true if auto-zero mode support
         */
        public boolean isAutoZeroModeSupported() {return mAutoZeroSupport;}

        @Override public String toString() {
            return "PPM_AutoZeroModeCodec.GetRsp [autoZeroSupport=" + mAutoZeroSupport + " autoZero=" + mAutoZero + "]";
        }
    }

    /**
     * The caller must already have read the sub-command and pass it in, leaving exactly five
     * bytes; decodeGetRsp instead reads the sub-command itself from six bytes.
     */
    public static PPM_Packet decodeRsp(Decoder decoder, int subCmd) {
        if (decoder.remaining() != 5) {
            Log.e(TAG, "decode invalid packet");
            return null;

        } else if (subCmd == 13) {
            // A set response carries no data, so its remaining bytes are not read.
            return new SetRsp();

        } else if (subCmd == 12) {
            // The first flag reports whether auto-zero is supported, the second whether it is
            // currently on.
            final boolean[] bits = decoder.flags();
            final boolean autoZeroSupport = bits[0];
            final boolean autoZero = bits[1];

            return new GetRsp(autoZeroSupport, autoZero);

        } else {
            Log.e(TAG, "decodeRsp invalid subCommandCode", subCmd);
            return null;
        }
    }

    public static PPM_Packet decodeGetRsp(Decoder decoder) {
        if (decoder.remaining() != 6) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        // Reading the sub-command here is why six bytes are required rather than five.
        final int subCommandCode = decoder.uint8();

        if (subCommandCode != 12) {
            Log.e(TAG, "decodeRsp invalid subCommandCode", subCommandCode);
            return null;
        }

        final boolean[] bits = decoder.flags();
        final boolean autoZeroSupport = bits[0];
        final boolean autoZero = bits[1];

        return new GetRsp(autoZeroSupport, autoZero);
    }

    public static byte[] encodeGetReq() {
        final Encoder encoder = new Encoder();
        encoder.uint8(1);
        encoder.uint8(90);
        encoder.uint8(12);
        // The bytes after the sub-command are 0xFF fillers, giving eight values per request.
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        return encoder.toByteArray();
    }

    public static byte[] encodeSetReq(boolean autoZero) {
        Encoder encoder = new Encoder();
        encoder.uint8(1);
        encoder.uint8(90);
        encoder.uint8(13);
        // The wanted mode goes in the byte after the sub-command as 1 or 0, followed by four 0xFF
        // fillers.
        encoder.uint8(autoZero ? 1 : 0);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        encoder.uint8(0xff);
        return encoder.toByteArray();
    }
}
