/*
 * Decodes replies to tilt and geometry commands. create reads a one-byte op code, then a one-byte
 * response code, and passes both, with the same decoder, to the subclass for that op code, which
 * reads any payload that follows. The response code is stored on every packet, and success()
 * reports whether it equals SUCCESS. Several subclasses also offer a static encode that builds the
 * request for their op code.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ATCPR_Packet extends ATCP_Packet {

    private static final Logger L = new Logger("ATCPR_Packet");

    // ================================================================================
    // Response codes
    // ================================================================================

    public static class ATCP_RspCode {

        // [0x01] Success
        // [0x02] Operation Code Not Supported
        // [0x03] Invalid Parameter
        // [0x04] Operation Failed
        // [0x05] Device Not Available

        public static final int SUCCESS = 0x01;
        public static final int OP_CODE_NOT_SUPPORTED = 0x02;
        public static final int INVALID_PARAMETER = 0x03;
        public static final int OPERATION_FAILED = 0x04;
        public static final int DEVICE_NOT_AVAILABLE = 0x05;

        /**
         * With SOURCE retention the compiler drops the annotation, so it only marks ints meant to
         * hold one of the codes above and checks nothing at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ATCP_RspCodeEnum {
        }

        /**
         * Only 0x01 counts as success; any other value, including codes not listed here, returns
         * false.
         */
        public static boolean success(@ATCP_RspCodeEnum int rspCode) {
            return rspCode == SUCCESS;
        }
    }

    // ================================================================================
    // instance
    // ================================================================================

    private final int mResponseCode;

    protected ATCPR_Packet(int packetId, @ATCP_RspCode.ATCP_RspCodeEnum int responseCode) {
        super(packetId);
        mResponseCode = responseCode;
    }

    public @ATCP_RspCode.ATCP_RspCodeEnum int getRspCode() {
        return mResponseCode;
    }

    public boolean success() {
        return ATCP_RspCode.success(mResponseCode);
    }

    public static ATCPR_Packet create(Decoder decoder) throws Packet.PacketDecodingError {
        final int opCodeInt = decoder.uint8();
        final ATCP_OpCode opCode = ATCP_OpCode.fromCode(opCodeInt);

        // An unknown op code is logged and yields null before the response code is read, so the
        // caller gets no packet and no exception.
        if (opCode == null) {
            L.e("create invalid op code", opCodeInt);
            return null;
        }

        // The response code is read ahead of the switch so that every subclass receives it.
        final int responseCode = decoder.uint8();

        // Subclass constructors read their payload fields whatever the response code says.
        switch (opCode) {
            case GET_HUB_HEIGHT:
                return new ATCPR_GetHubHeightPacket(responseCode, decoder);
            case SET_HUB_HEIGHT:
                return new ATCPR_SetHubHeightPacket(responseCode, decoder);
            case GET_WHEEL_BASE:
                return new ATCPR_GetWheelBasePacket(responseCode, decoder);
            case SET_WHEEL_BASE:
                return new ATCPR_SetWheelBasePacket(responseCode, decoder);
            case GET_TARGET_TILT:
                return new ATCPR_GetTargetTiltPacket(responseCode, decoder);
            case SET_TARGET_TILT:
                return new ATCPR_SetTargetTiltPacket(responseCode, decoder);
            case GET_TILT_MODE:
                return new ATCPR_GetTiltModePacket(responseCode, decoder);
            case GET_TILT:
                return new ATCPR_GetTiltPacket(responseCode, decoder);
            case GET_TILT_LIMITS:
                return new ATCPR_GetTiltLimitsPacket(responseCode, decoder);
            case SET_ZERO_TILT_OFFSET:
                return new ATCPR_SetZeroTiltOffsetPacket(responseCode, decoder);
            case GET_ZERO_TILT_OFFSET:
                return new ATCPR_GetZeroTiltOffsetPacket(responseCode, decoder);
            // Reached only for an op code that has no case here; it is reported through
            // Logger.assert_ and yields null.
            default:
                Logger.assert_("Unexpected op code " + opCode);
                return null;
        }
    }

}
