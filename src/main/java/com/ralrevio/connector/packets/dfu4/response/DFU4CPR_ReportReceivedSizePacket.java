/*
 * Wraps the peer's report of how much of the firmware image it has received. The base class
 * decodes the response code. On success, the four bytes after it give the size. The class also
 * supplies the one-byte request.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class DFU4CPR_ReportReceivedSizePacket extends DFU4CPR_Packet {

//     RESPONSE TO REQUEST RECEIVED FIMWARE IMAGE SIZE
//
//        +-----------------------------------+
//        + Request Op Code (1 byte)           +
//        + Response/Error Code (1 byte)       +
//        + Size of Received Firmware (4 byte) +
//        +-----------------------------------+

    // Size of firmware received from peer
    private final long mReportedImageSize;

    public DFU4CPR_ReportReceivedSizePacket(byte[] data) {
        super(Packet.PacketType.DFU4CPR_ReportReceivedSizePacket, data);

        // successfull() works here because the super constructor has already set the response
        // code. A success reply must be at least six bytes long, since offsets 2 to 5 are read. A
        // failed reply reads no size bytes and may be only two bytes long.
        if (successfull())
            mReportedImageSize = Decode.uint32(
                    data[DFU4CP_RESPONSE_PARAMS_OFFSET + 0],
                    data[DFU4CP_RESPONSE_PARAMS_OFFSET + 1],
                    data[DFU4CP_RESPONSE_PARAMS_OFFSET + 2],
                    data[DFU4CP_RESPONSE_PARAMS_OFFSET + 3]
            );
        else
            mReportedImageSize = -1;

    }

    /**
     * Returns -1 when the reply was not SUCCESS, so callers should check successfull() or the sign
     * before using it as a size.
     */
    public long getReportedImageSize() {
        return mReportedImageSize;
    }

    @Override
    public String toString() {
        return "DFU4CPR_ReportReceivedSizePacket [mReportedImageSize=" + mReportedImageSize + ", getRspCode()=" + getRspCode() + "]";
    }

    public static byte encodeRequest() {
        return DFU4CP_OpCode.REPORT_RECEIVED_SIZE.getCode();
    }
}
