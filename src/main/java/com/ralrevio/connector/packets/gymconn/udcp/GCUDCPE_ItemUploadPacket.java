/*
 * Decodes the payload of an upload event whose event code has already been read by
 * GCUDCPE_Packet.create. The constructor takes that code and refuses codes that belong to other
 * event packets. It then reads one or two bytes depending on the code and leaves the fields for
 * other codes at their defaults, which the getters expose unchanged.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Gymconn User Data Control Point Item Upload Event Packet.
 */
public class GCUDCPE_ItemUploadPacket extends GCUDCPE_Packet {

    private final int eventCode;
    private final int errorCode;
    private final int numFatalIssues;
    private final int numWarningIssues;
    private final int uploadProgress;

    public GCUDCPE_ItemUploadPacket(Decoder decoder, int eventCode) throws Packet.PacketDecodingError {
        super(Packet.PacketType.GCUDCPE_ItemUploadPacket);


        this.eventCode = eventCode;
        switch (eventCode) {
            case GCUDCP_EventCode.NONE:
            case GCUDCP_EventCode.USER_INFO_IN_EFFECT_EVENT:
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHED:
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHING_COMPLETE:
                throw new Packet.PacketDecodingError(
                        "GCUDCPE_ItemUploadPacket unexpected opCode " + this.eventCode);
        }

        // Defaults for fields the event does not carry: errorCode is 0, while the issue counts and
        // the progress are -1, so -1 means the value was not sent.
        int errorCode = 0;
        int uploadProgress = -1;
        int numFatalIssues = -1;
        int numWarningIssues = -1;
        switch (eventCode) {
            case GCUDCP_EventCode.UPLOAD_ERROR:
                errorCode = decoder.uint8();
                break;
            case GCUDCP_EventCode.UPLOAD_PROCESSING_FINISHED:
                // The fatal count comes before the warning count; swapping these reads would swap
                // the two values.
                numFatalIssues = decoder.uint8();
                numWarningIssues = decoder.uint8();
                break;
            case GCUDCP_EventCode.UPLOAD_ITEM_PROCESSING_PROGRESS:
                uploadProgress = decoder.uint8();
                break;
        }
        // Assigned once here, from the locals, so each final field is set exactly once whichever
        // branch ran.
        this.errorCode = errorCode;
        this.numFatalIssues = numFatalIssues;
        this.numWarningIssues = numWarningIssues;
        this.uploadProgress = uploadProgress;

    }

    public int getEventCode() {
        return eventCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getNumFatalIssues() {
        return numFatalIssues;
    }

    public int getNumWarningIssues() {
        return numWarningIssues;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    @Override
    public String toString() {
        return "GCUDCPE_ItemUploadPacket []";
    }
}
