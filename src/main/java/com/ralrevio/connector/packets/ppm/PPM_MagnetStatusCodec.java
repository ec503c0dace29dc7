/*
 * Builds the eight-byte page-1 request for magnet status and decodes its reply once
 * PPM_Packet.decodePage01 has read the page, command and sub-command bytes and routed here. The
 * decoded status byte is wrapped in GetRsp, whose constructor can replace it with 0 based on a
 * marker file on the SD root.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.pioneer.PioneerPedalMonitor;
import com.ralrevio.connector.packets.Packet;

public class PPM_MagnetStatusCodec {
    private static final String TAG = "PPM_MagnetStatusCodec";

    /**
     * Fixed eight-byte layout: page, command, sub-command and selection bytes, then four 0xFF pad
     * bytes.
     */
    public static byte[] encodeGetReq() {
        Encoder encoder = new Encoder();
        encoder.uint8(1);               // PageCode : 1
        encoder.uint8(0x5A);            // CommandCode : GENERAL_REQ
        encoder.uint8(9);               // SubCommandCode : GET_MAGNET_STATUS_RSP
        encoder.uint8(0);               // CmocSelection
        encoder.uint8(0xFF);            // Unused0
        encoder.uint8(0xFF);            // Unused1
        encoder.uint8(0xFF);            // Unused2
        encoder.uint8(0xFF);            // Unused3
        return encoder.toByteArray();
    }

    public static PPM_Packet decodeRsp(Decoder decoder, int subCommandCode) {
        // Five bytes remain because the dispatcher has already consumed three of the eight.
        if (decoder.remaining() != 5) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        if (subCommandCode != PPM_Packet.GeneralSubCommandCode.GET_MAGNET_STATUS_RSP) {
            Log.e(TAG, "decodeRsp invalid subCommandCode", subCommandCode);
            return null;
        }

        /*CmocSelection*/ decoder.uint8();
        // Status is the byte after the skipped selection byte; the last three bytes are left
        // unread.
        int status = decoder.uint8();

        return new GetRsp(status);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class GetRsp extends PPM_Packet {

        private int mStatus;

        protected GetRsp(int status) {
            super(Packet.PacketType.PPM_MagnetStatusCodec_GetRsp);

            // If the file "cfg_PPM_MagnetStatusCodec_NOT_PRESENT" exists, the device's status is
            // ignored and 0 is stored; this is checked on every construction.
            if (FileHelper.isSdRootFileExists("cfg_" + TAG + "_NOT_PRESENT")) {
                Log.w(TAG, "GetRsp " + "cfg_" + TAG + "_NOT_PRESENT");
                mStatus = 0;
            } else {
                mStatus = status;
            }
        }

        @Override
        public String toString() {
            return TAG + ".GetRsp [" +
                    "mStatus=" + PioneerPedalMonitor.MagnetStatus.toString(mStatus) +
                    ']';
        }

        public int getStatus() {
            return mStatus;
        }

    }

}
