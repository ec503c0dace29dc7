/*
 * Base type and entry point for decoding eight-byte pressure-sensor frames. decode reads the first
 * byte: page 1 goes to decodePage01, which switches on the command code and, for grouped codes, on
 * a sub-command byte before handing the rest to a specific codec; any other page is rewound and
 * handed to PPM_PedalMonitorCodec. Each step checks the remaining length and returns null with a
 * log entry on a mismatch or unknown code, so callers must handle null. encodePressure is shared
 * by request encoders.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class PPM_Packet extends Packet {
    private static final String TAG = "PPM_Packet";

    /**
     * Response command codes seen in byte 1 of page-1 frames.
     */
    static class CommandCode {
        private static final int SUB_CMD_RSP_OK = 0x4C;
        private static final int SUB_CMD_RSP_FAIL = 0x4F;

        private static final int MANUAL_ZERO_RSP_OK = 0xAC;
        private static final int MANUAL_ZERO_RSP_FAIL = 0xAF;

        private static final int GENERAL_RSP = 0x5C;

        private static final int GET_CRANK_LENGTH_RSP = 0xDC;

        private static final int FORCE_PREVIEW_RSP = 0xEC;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CommandCodeEnum {
        }
    }

    /**
     * Sub-command codes that follow GENERAL_RSP in byte 2.
     */
    static class GeneralSubCommandCode {
        static final int GET_MAGNET_STATUS_RSP = 0x09;

        @SuppressWarnings("WeakerAccess")
        static final int GET_AUTO_ZERO_RSP = 0x0C;

        @SuppressWarnings("WeakerAccess")
        static final int SET_AUTO_ZERO_RSP = 0x0D;

        @Retention(RetentionPolicy.SOURCE)
        public @interface GeneralSubCommandCodeEnum {
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected PPM_Packet(int uuidf) {
        super(uuidf);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////

    public static PPM_Packet decode(Decoder decoder) {
        // Every incoming frame must be exactly eight bytes; anything else yields null.
        if (decoder.remaining() != 8) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        int pageCode = decoder.uint8();

        if (pageCode == 1)
            return decodePage01(decoder);

        // Rewinds so the pedal-monitor codec can read its packet id from the first byte, which
        // here is the byte just read as page code.
        decoder.reset();
        return PPM_PedalMonitorCodec.decode(decoder);
    }

    private static PPM_Packet decodePage01(Decoder decoder) {
        // After the page byte, seven bytes must remain.
        if (decoder.remaining() != 7) {
            Log.e(TAG, "decodePage01 invalid packet");
            return null;
        }

        int commandCode = decoder.uint8();

        switch (commandCode) {
            case CommandCode.GET_CRANK_LENGTH_RSP:
                return PPM_CrankLengthCodec.decodeRsp(decoder);

            // OK and FAIL codes share the same sub-command dispatch; the target codec only
            // receives whether the code was OK.
            case CommandCode.SUB_CMD_RSP_OK:
            case CommandCode.SUB_CMD_RSP_FAIL:
                int subCommandCode1 = decoder.uint8();
                switch (subCommandCode1) {
                    case 0x06:
                        return PPM_MagnetCalibModeCodec.decodeRsp(decoder, commandCode == CommandCode.SUB_CMD_RSP_OK);

                    case 0xF1:
                        return PPM_SensorModeCodec.decodeRsp(decoder, commandCode == CommandCode.SUB_CMD_RSP_OK);

                    default:
                        Log.e(TAG, "decodePage01 unexpected subCommandCode1", subCommandCode1);
                        return null;
                }

            case CommandCode.GENERAL_RSP:
                int subCommandCode2 = decoder.uint8();
                switch (subCommandCode2) {
                    case GeneralSubCommandCode.GET_MAGNET_STATUS_RSP:
                        // The sub-command is passed on so the codec can check it again and, for
                        // auto zero, tell get from set.
                        return PPM_MagnetStatusCodec.decodeRsp(decoder, subCommandCode2);

                    case GeneralSubCommandCode.GET_AUTO_ZERO_RSP:
                    case GeneralSubCommandCode.SET_AUTO_ZERO_RSP:
                        return PPM_AutoZeroModeCodec.decodeRsp(decoder, subCommandCode2);

                    default:
                        Log.e(TAG, "decodePage01 invalid subCommandCode", subCommandCode2);
                        return null;
                }

            case CommandCode.MANUAL_ZERO_RSP_OK:
            case CommandCode.MANUAL_ZERO_RSP_FAIL:
                // Manual zero passes OK-ness as a boolean; the codec uses it to clear the error
                // byte.
                return PPM_ManualZeroCodec.decodeRsp(decoder, (commandCode == CommandCode.MANUAL_ZERO_RSP_OK));

            case CommandCode.FORCE_PREVIEW_RSP:
                return PPM_ForcePreviewCodec.decodeRsp(decoder);

            // Unknown command codes are logged and yield null.
            default:
                Log.e(TAG, "decodePage01 unexpected commandCode", commandCode);
                return null;
        }

    }

    /////////////////////////////////////////////////////////////////////////////////////

    // Pressure is sent as an offset from 50000
    protected static int encodePressure(double pressure) {
        // The cast truncates toward zero, e.g. 50100.7 gives 100 and 49999.5 gives 0.
        return (int) (pressure - 50_000);
    }

}
