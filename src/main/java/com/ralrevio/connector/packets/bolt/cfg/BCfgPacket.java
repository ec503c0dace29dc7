/*
 * Defines the one-byte op codes for Bolt configuration packets, a name lookup for them, and the
 * static factory that turns incoming bytes into packet objects. The create method reads the
 * leading op code from the Decoder and hands the same Decoder, now positioned at the payload, to
 * the decoder for that op code. Op codes that come in plain and _LAST forms share one decoder,
 * which gets a boolean telling it whether this part is the final one. Unknown, unexpected and
 * unrecognised op codes are logged or asserted, and create returns null for them.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * This is the base class for all the binary packet formats used to communicate between the Crux and Bolt. Each derived
 * class handles encoding and decoding of packets pertaining to each functional area.
 */
public abstract class BCfgPacket extends Packet {

    /**
     * Shared by the static create method to report the UNKNOWN_OP_CODE packet and the op codes it
     * does not decode.
     */
    private static final Logger L = new Logger("BCfgPacket");

    /**
     * Op Codes
     */
    public static class BCfgOpCode {
        /**
         * Each op code travels as one uint8, because create reads it with decoder.uint8(), so
         * values must stay within 0..255 and be unique. The table runs 0x00 to 0x1B without gaps,
         * and a new value needs a case in both toString and create.
         */
        public static final int COMP_CFG_V1 = 0x0;
        public static final int BOLT_CFG_V1 = 0x1;
        public static final int SENSOR_CFG_V1 = 0x2;
        public static final int SEND_DISPLAY_CFG_REQ_V1 = 0x3;
        /**
         * Paired with SEND_DISPLAY_CFG_REQ_V1: create passes false for the plain code and true for
         * this _LAST code to the same decoder. ROUTE_INFO_REQ, PLAN_ID_REQ and
         * SEND_CRUX_BOLT_PREFS_V2 follow the same pattern.
         */
        public static final int SEND_DISPLAY_CFG_REQ_V1_LAST = 0x4;
        public static final int SEND_DISPLAY_CFG_RSP = 0x5;
        public static final int GET_DISPLAY_CFG = 0x6;
        public static final int RESET_DISPLAY_CFG = 0x7;
        public static final int UNKNOWN_OP_CODE = 0x8;
        public static final int SEND_UPGRADE_ACTION = 0x9;
        public static final int GET_PARTITION_INFO_CFG = 0x0A;
        public static final int MAP_ACTION = 0x0B;
        public static final int MAP_PACK_STATUS_CFG = 0x0C;
        public static final int ROUTE_INFO_REQ = 0x0D;
        public static final int ROUTE_INFO_REQ_LAST = 0x0E;
        public static final int ROUTE_INFO_RSP = 0x0F;
        public static final int GET_ROUTE_INFO_REQ = 0x10;
        public static final int PLAN_ID_REQ = 0x11;
        public static final int PLAN_ID_REQ_LAST = 0x12;
        public static final int PLAN_ID_RSP = 0x13;
        public static final int GET_PLAN_ID_REQ = 0x14;
        public static final int SEND_CRUX_BOLT_PREFS_V2 = 0x15;
        public static final int SEND_CRUX_BOLT_PREFS_V2_LAST = 0x16;
        public static final int SEND_CRUX_BOLT_PREFS_V2_RSP = 0x17;
        public static final int GET_APP_CFG_V2 = 0x18;
        public static final int GET_SENSOR_CFG_V2 = 0x19;
        public static final int GET_POIS_V2 = 0x1A;
        public static final int GET_ROUTES_V2 = 0x1B;

        /**
         * A marker with no members and SOURCE retention, so it only documents that an int holds
         * one of these op codes; the compiler checks nothing and any int is accepted.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface BCfgOpCodeEnum {
        }

        /**
         * Returns the constant's name for listed values; any other value gives "UNKNOWN_" plus the
         * decimal number, e.g. 0x1C gives "UNKNOWN_28". The listed UNKNOWN_OP_CODE (8) gives
         * "UNKNOWN_OP_CODE", not "UNKNOWN_8".
         */
        public static String toString(@BCfgOpCodeEnum int opCode) {
            switch (opCode) {
                case COMP_CFG_V1:
                    return "COMP_CFG_V1";
                case BOLT_CFG_V1:
                    return "BOLT_CFG_V1";
                case SENSOR_CFG_V1:
                    return "SENSOR_CFG_V1";
                case SEND_DISPLAY_CFG_REQ_V1:
                    return "SEND_DISPLAY_CFG_REQ_V1";
                case SEND_DISPLAY_CFG_REQ_V1_LAST:
                    return "SEND_DISPLAY_CFG_REQ_V1_LAST";
                case SEND_DISPLAY_CFG_RSP:
                    return "SEND_DISPLAY_CFG_RSP";
                case GET_DISPLAY_CFG:
                    return "GET_DISPLAY_CFG";
                case RESET_DISPLAY_CFG:
                    return "RESET_DISPLAY_CFG";
                case UNKNOWN_OP_CODE:
                    return "UNKNOWN_OP_CODE";
                case SEND_UPGRADE_ACTION:
                    return "SEND_UPGRADE_ACTION";
                case GET_PARTITION_INFO_CFG:
                    return "GET_PARTITION_INFO_CFG";
                case MAP_ACTION:
                    return "MAP_ACTION";
                case MAP_PACK_STATUS_CFG:
                    return "MAP_PACK_STATUS_CFG";
                case ROUTE_INFO_REQ:
                    return "ROUTE_INFO_REQ";
                case ROUTE_INFO_REQ_LAST:
                    return "ROUTE_INFO_REQ_LAST";
                case ROUTE_INFO_RSP:
                    return "ROUTE_INFO_RSP";
                case GET_ROUTE_INFO_REQ:
                    return "GET_ROUTE_INFO_REQ";
                case PLAN_ID_REQ:
                    return "PLAN_ID_REQ";
                case PLAN_ID_REQ_LAST:
                    return "PLAN_ID_REQ_LAST";
                case PLAN_ID_RSP:
                    return "PLAN_ID_RSP";
                case GET_PLAN_ID_REQ:
                    return "GET_PLAN_ID_REQ";
                case SEND_CRUX_BOLT_PREFS_V2:
                    return "SEND_CRUX_BOLT_PREFS_V2";
                case SEND_CRUX_BOLT_PREFS_V2_LAST:
                    return "SEND_CRUX_BOLT_PREFS_V2_LAST";
                case SEND_CRUX_BOLT_PREFS_V2_RSP:
                    return "SEND_CRUX_BOLT_PREFS_V2_RSP";
                case GET_APP_CFG_V2:
                    return "GET_APP_CFG_V2";
                case GET_SENSOR_CFG_V2:
                    return "GET_SENSOR_CFG_V2";
                case GET_POIS_V2:
                    return "GET_POIS_V2";
                case GET_ROUTES_V2:
                    return "GET_ROUTES_V2";
                default:
                    return "UNKNOWN_" + opCode;
            }
        }
    }

    /**
     * Subclasses pass their op code, which the Packet base constructor receives.
     */
    protected BCfgPacket(@BCfgOpCode.BCfgOpCodeEnum int opCode) {
        super(opCode);
    }

    /**
     * The Decoder is shared with the chosen decoder: the op code byte read here is already
     * consumed, so every called decoder starts at the payload. The result is null whenever the op
     * code is not decoded here or the called decoder returns null.
     */
    public static BCfgPacket create(Decoder decoder) {
        // Read as unsigned, so a byte like 0xFF arrives as 255 and falls to the default case.
        int opCode = decoder.uint8();

        switch (opCode) {
            case BCfgOpCode.COMP_CFG_V1:
                return BCompCfgPacket.decodeReqRspV1(decoder);
            case BCfgOpCode.BOLT_CFG_V1:
                return BBoltCfgPacket.decodeReqRspV1(decoder);
            case BCfgOpCode.SENSOR_CFG_V1:
                return BSensorCfgPacket.decodeReqRspV1(decoder);
            case BCfgOpCode.SEND_DISPLAY_CFG_REQ_V1:
                // false marks a non-final part of a multi-part display configuration request; the
                // _LAST op code below passes true.
                return BDisplayCfgCodec.decodeSendPacketReq(decoder, false);
            case BCfgOpCode.SEND_DISPLAY_CFG_REQ_V1_LAST:
                return BDisplayCfgCodec.decodeSendPacketReq(decoder, true);
            case BCfgOpCode.SEND_DISPLAY_CFG_RSP:
                return BDisplayCfgCodec.decodeSendPacketRsp(decoder);
            case BCfgOpCode.RESET_DISPLAY_CFG:
                return BDisplayCfgResetPacket.decodeRsp(decoder);
            case BCfgOpCode.UNKNOWN_OP_CODE:
                // The rest of the payload is logged as a byte list so the unknown-op-code reply
                // can be inspected; no packet is built for it.
                L.e("create UNKNOWN_OP_CODE received", Arrays.toString(decoder.copyRemaining()));
                return null;
            case BCfgOpCode.SEND_UPGRADE_ACTION:
                return BUpgradeActionPacket.decodeRsp(decoder);
            case BCfgOpCode.GET_PARTITION_INFO_CFG:
                return BPartitionInfoCfgPacket.decodeRsp(decoder);
            case BCfgOpCode.MAP_ACTION:
                return BMapActionCfgPacket.decodeRsp(decoder);
            case BCfgOpCode.MAP_PACK_STATUS_CFG:
                return BMapStatusCfgPacket.decodeRsp(decoder);
            case BCfgOpCode.ROUTE_INFO_REQ:
                return BRouteInfoCodec.decodeReqPart(decoder, false);
            case BCfgOpCode.ROUTE_INFO_REQ_LAST:
                return BRouteInfoCodec.decodeReqPart(decoder, true);
            case BCfgOpCode.ROUTE_INFO_RSP:
                return BRouteInfoCodec.decodeRsp(decoder);
            case BCfgOpCode.PLAN_ID_REQ:
                return BPlanIdCodec.decodeReqPart(decoder, false);
            case BCfgOpCode.PLAN_ID_REQ_LAST:
                return BPlanIdCodec.decodeReqPart(decoder, true);
            case BCfgOpCode.PLAN_ID_RSP:
                return BPlanIdCodec.decodeRsp(decoder);
            case BCfgOpCode.SEND_CRUX_BOLT_PREFS_V2:
                return CruxBoltPrefsCodec.decodeSendCruxBoltPrefsPacketReq(decoder, false);
            case BCfgOpCode.SEND_CRUX_BOLT_PREFS_V2_LAST:
                return CruxBoltPrefsCodec.decodeSendCruxBoltPrefsPacketReq(decoder, true);
            case BCfgOpCode.SEND_CRUX_BOLT_PREFS_V2_RSP:
                return CruxBoltPrefsCodec.decodeSendCfgSetPacketRsp(decoder);

            // V2
            case BCfgOpCode.GET_APP_CFG_V2:
                // Only the response form of each V2 op code is decoded here.
                return BGetAppCfgPacketV2.decodeRsp(decoder);
            case BCfgOpCode.GET_SENSOR_CFG_V2:
                return BGetSensorCfgPacketV2.decodeRsp(decoder);
            case BCfgOpCode.GET_POIS_V2:
                return BGetPoisPacketV2.decodeRsp(decoder);
            case BCfgOpCode.GET_ROUTES_V2:
                return BGetRoutesPacketV2.decodeRsp(decoder);

            // Unexpected op codes
            case BCfgOpCode.GET_DISPLAY_CFG:
            case BCfgOpCode.GET_ROUTE_INFO_REQ:
            case BCfgOpCode.GET_PLAN_ID_REQ:
                // These three op codes are known but have no decoder in create, so receiving one
                // is logged with its value and dropped.
                L.e("create unexpected op code", opCode);
                return null;

            default:
                // Any value outside the table, e.g. 0x1C, is reported through Log.assert_ with the
                // op code, and if that call returns, create yields null.
                Log.assert_(opCode);
                return null;
        }
    }
}
