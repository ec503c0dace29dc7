/*
 * Result of a report received size request, adding the image size the device reports to the shared
 * result code; encodeRequest gives the matching op code.
 */
package com.ralrevio.connector.packets.dfu.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

/**
 * "DFU Control Point Response Code" for "Report Received Image Size" request.
 */
public class DFUCPR_ReportReceivedSizePacket extends DFUCPR_Packet {

    private final long mReportedImageSize;

    public DFUCPR_ReportReceivedSizePacket(byte[] params) {
        super(Packet.PacketType.DFUCPR_ReportReceivedSizePacket, params);

        // The size follows the result code only on success, so it is read from bytes 2 to 5 just
        // then; a successful reply shorter than six bytes throws ArrayIndexOutOfBoundsException.
        if (successfull()) {
            mReportedImageSize = Decode.uint32(params[DFUCP_RESPONSE_PARAMS_OFFSET], params[DFUCP_RESPONSE_PARAMS_OFFSET + 1],
                    params[DFUCP_RESPONSE_PARAMS_OFFSET + 2], params[DFUCP_RESPONSE_PARAMS_OFFSET + 3]);
        } else {
            // -1 marks a failed request; no unsigned 32-bit size can be negative, so it never
            // collides with a real value.
            mReportedImageSize = -1;
        }
    }

    // Requests

    public static byte encodeRequest() {
        return DFUCP_OpCode.REPORT_RECEIVED_SIZE;
    }

    // Getters

    public long getReportedImageSize() {
        return mReportedImageSize;
    }

    // Object

    @Override
    public String toString() {
        return "DFUCPR_ReportReceivedSizePacket [mReportedImageSize=" + mReportedImageSize + ", getRspCode()=" + getRspCode() + "]";
    }
}
