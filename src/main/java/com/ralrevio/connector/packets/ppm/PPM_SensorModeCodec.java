/*
 * Encodes the four eight-byte page-1 sensor-mode requests (get, and set to dual, pedal-monitor or
 * single) and decodes the reply that PPM_Packet routes here for sub-command 0xF1 under either the
 * OK or the FAIL code. The echoed control value picks the reply: a get yields GetRsp with the
 * reported mode, and a set yields SetRsp whose mode comes from the control value rather than from
 * the device.
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.pioneer.PioneerPedalMonitor;
import com.ralrevio.connector.packets.Packet;

public class PPM_SensorModeCodec {
    private static final String TAG = "PPM_SensorModeCodec";

    /**
     * Control values sent in byte 3; their numbering differs from PPM_SensorMode, where DUAL is
     * 0x01 and PEDALLING_MONITOR is 0x02, so one cannot stand in for the other.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static class SubCommand {
        private static final int GET_SENSOR_MODE            = 0x00;
        private static final int SET_DUAL_SENSOR_MODE       = 0x02;
        private static final int SET_PEDAL_MONITOR_MODE     = 0x01;
        private static final int SET_SINGLE_SENSOR_MODE     = 0x03;
    }

    /**
     * Each request shares page 1, command 0x4A and sub-command 0xF1, then the control byte and
     * four pad bytes, for eight in all.
     */
    public static byte[] encodeGetReq() {
        Encoder encoder = new Encoder();
        encoder.uint8(1);               // PageCode : 1
        encoder.uint8(0x4A);            // CommandCode
        encoder.uint8(0xF1);             // SubCommandCode : SENSOR_MODE_REQ
        encoder.uint8(SubCommand.GET_SENSOR_MODE); // ControlValue : GET_SENSOR_MODE
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        return encoder.toByteArray();
    }

    /**
     * The 16-bit aenc value fills bytes 4 and 5, so only two pad bytes follow to keep eight bytes.
     */
    public static byte[] encodeEnterDualModeReq(int aenc) {
        Encoder encoder = new Encoder();
        encoder.uint8(1);               // PageCode : 1
        encoder.uint8(0x4A);            // CommandCode
        encoder.uint8(0xF1);             // SubCommandCode : SENSOR_MODE_REQ
        encoder.uint8(SubCommand.SET_DUAL_SENSOR_MODE); // ControlValue : SET_DUAL_SENSOR_MODE
        encoder.uint16(aenc);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        return encoder.toByteArray();
    }

    public static byte[] encodeEnterPedalMonitorModeReq() {
        Encoder encoder = new Encoder();
        encoder.uint8(1);               // PageCode : 1
        encoder.uint8(0x4A);            // CommandCode
        encoder.uint8(0xF1);             // SubCommandCode : SENSOR_MODE_REQ
        encoder.uint8(SubCommand.SET_PEDAL_MONITOR_MODE); // ControlValue : SET_PEDAL_MONITOR_MODE
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        return encoder.toByteArray();
    }

    public static byte[] encodeEnterSingleModeReq() {
        Encoder encoder = new Encoder();
        encoder.uint8(1);               // PageCode : 1
        encoder.uint8(0x4A);            // CommandCode
        encoder.uint8(0xF1);             // SubCommandCode : SENSOR_MODE_REQ
        encoder.uint8(SubCommand.SET_SINGLE_SENSOR_MODE); // ControlValue : SET_SINGLE_SENSOR_MODE
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        return encoder.toByteArray();
    }

    public static PPM_Packet decodeRsp(Decoder decoder, boolean ok) {
        // Five bytes remain after the dispatcher has read the page, command and sub-command bytes.
        if (decoder.remaining() != 5) {
            Log.e(TAG, "decode invalid packet");
            return null;
        }

        // The control value echoes the request's value and selects how the next byte is read.
        int controlValue = decoder.uint8();

        switch (controlValue) {
            case SubCommand.GET_SENSOR_MODE:
                // For a get, the next byte is the mode; the OK flag is kept apart rather than
                // folded into an error code.
                int sensorMode = decoder.uint8();
                return new GetRsp(ok, sensorMode);

            case SubCommand.SET_DUAL_SENSOR_MODE:
                int errorCode = decoder.uint8();
                // An OK command forces the error to 0; the mode is fixed by the control value,
                // e.g. 0x01 yields PEDALLING_MONITOR.
                if (ok) errorCode = 0;
                return new SetRsp(errorCode, PPM_SensorMode.DUAL);

            case SubCommand.SET_PEDAL_MONITOR_MODE:
                int errorCode2 = decoder.uint8();
                if (ok) errorCode2 = 0;
                return new SetRsp(errorCode2, PPM_SensorMode.PEDALLING_MONITOR);

            case SubCommand.SET_SINGLE_SENSOR_MODE:
                int errorCode3 = decoder.uint8();
                if (ok) errorCode3 = 0;
                return new SetRsp(errorCode3, PPM_SensorMode.SINGLE);

            // Unknown control values return null without logging.
            default:
                return null;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    public static class GetRsp extends PPM_Packet {

        /**
         * True when the reply arrived with the OK command code.
         */
        private final boolean mOk;

        private final int mSensorMode;

        protected GetRsp(boolean ok, int sensorMode) {
            super(Packet.PacketType.PPM_SensorModeCodec_GetRsp);
            this.mOk = ok;
            this.mSensorMode = sensorMode;
        }

        @Override
        public String toString() {
            return TAG + ".GetRsp [" +
                    mOk + " " +
                    PioneerPedalMonitor.SensorMode.toString(mSensorMode) +
                    ']';
        }

        public int getSensorMode() {
            return mSensorMode;
        }

        public boolean isOk() {
            return mOk;
        }

    }

    public static class SetRsp extends PPM_Packet {

        /**
         * Error code, 0 whenever the reply used the OK command code.
         */
        private final int mErrorCode;

        /**
         * Mode the request asked for, taken from the control value.
         */
        private final int mSensorMode;

        public SetRsp(int errorCode, int sensorMode) {
            super(Packet.PacketType.PPM_SensorModeCodec_SetRsp);
            this.mErrorCode = errorCode;
            this.mSensorMode = sensorMode;
        }

        @Override
        public String toString() {
            return TAG + ".SetRsp [" +
                    PPM_ErrorCode.toString(mErrorCode) + " " +
                    PPM_SensorMode.toString(mSensorMode) +
                    ']';
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public int getSensorMode() {
            return mSensorMode;
        }


    }

}
