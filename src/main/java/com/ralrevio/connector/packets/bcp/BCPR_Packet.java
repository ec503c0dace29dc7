/*
 * Base for BCP response packets: create reads an op-code byte and a response-code byte, then
 * builds the config or health-data response from the remaining bytes. The stored response code
 * drives success() and getRspCodeStr, and subclasses use it to decide how much body to read.
 * Unknown op codes are logged and give null.
 */
package com.ralrevio.connector.packets.bcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A BCP packet from the KICKR BIKE to the HEAD UNIT
 */
public abstract class BCPR_Packet extends BCP_Packet {

    private static final String TAG = "BCPR_Packet";

    public static class BCPR_RspCode {

        public static final int SUCCESS = 0x01;

        public static final int OP_CODE_NOT_SUPPORTED = 0x02;

        public static final int INVALID_PARAMETER = 0x03;

        public static final int OPERATION_FAILED = 0x04;

        public static final int INVALID_STATE = 0x05;

        @Retention(RetentionPolicy.SOURCE)
        public @interface BCPR_RspCodeEnum {}

    }

    private final int mResponseCode;

    protected BCPR_Packet(int packetType, int rspCode) {
        super(packetType);
        mResponseCode = rspCode;
    }

    public int getRspCode() {
        return mResponseCode;
    }

    /**
     * Receiving a BCPR_Packet does not guarantee success
     * 
     * @return true if the packet indicates success, false otherwise
     */
    public boolean success() {
        // Only 0x01 counts as success, so every other listed or unlisted code gives false.
        return (mResponseCode == BCPR_Packet.BCPR_RspCode.SUCCESS);
    }

    /**
     * Op and response codes are read in that order before dispatch, so subclasses start at the
     * body; for example, bytes 03 01 then three variant bytes give a successful health-data
     * response.
     */
    public static BCPR_Packet create(Decoder de) {
        int opCode = de.uint8();
        int rspCode = de.uint8();

        switch (opCode) {
            case 1: // get general parameters
            case 2: // set general parameters
                return new BCPR_BikeConfigPacket(opCode, rspCode, de);

            case 3: // get health data
                return new BCPR_GetHealthDataPacket(rspCode, de);

            default:
                Log.e(TAG, "create invalid op code" + opCode);
                return null;
        }
    }

    /**
     * Text for log lines; values outside 0x01 to 0x05 give "invalid rsp code".
     */
    protected static String getRspCodeStr(int rspCode) {
        switch (rspCode) {
            case BCPR_Packet.BCPR_RspCode.SUCCESS:
                return "Success";

            case BCPR_Packet.BCPR_RspCode.OP_CODE_NOT_SUPPORTED:
                return "OpCode_Not_Supported";

            case BCPR_Packet.BCPR_RspCode.INVALID_PARAMETER:
                return "Invalid_Parameter";

            case BCPR_Packet.BCPR_RspCode.OPERATION_FAILED:
                return "Operation_Failed";

            case BCPR_Packet.BCPR_RspCode.INVALID_STATE:
                return "Invalid_State";

            default:
                return "invalid rsp code";
        }
    }
}
