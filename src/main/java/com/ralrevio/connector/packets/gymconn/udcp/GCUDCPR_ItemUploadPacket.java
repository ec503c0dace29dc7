/*
 * Decodes upload acknowledgements and builds the upload requests. The constructor reads a body
 * only for a successful response, choosing the layout by op code. Any field the layout lacks keeps
 * a sentinel, so callers check the response code and op code before trusting a field. The static
 * encoders each produce one complete request, starting with the op code that create later uses to
 * route the acknowledgement back here.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint;
import com.ralrevio.connector.packets.Packet;

/**
 * Item upload: begin (item type, vendor, format id, data length), chunks of at most 18 bytes each
 * with a one-byte sequence number, finish (item type), cancel and processing status. Successful
 * acks carry an error byte, then the item type (begin, finish) or the sequence number (chunk); the
 * processing status carries a progress byte.
 */
public class GCUDCPR_ItemUploadPacket extends GCUDCPR_Packet {

    private final int opCode;
    private final int error;
    private final Integer itemType;
    private final int seqNumber;
    private final int processingProgress;

    GCUDCPR_ItemUploadPacket(int opCode, int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCUDCPR_ItemUploadPacket, rspCode);
        this.opCode = opCode;
        // The defaults stay whenever the response code is not success, and for CANCEL_UPLOAD,
        // which has no case: error 0, item type null, sequence and progress -1. An error of 0
        // therefore does not by itself mean a successful ack.
        boolean ok = GCUDCP_RspCode.success(rspCode);
        int error = 0;
        Integer itemType = null;
        int seqNumber = -1;
        int processingProgress = -1;
        switch (opCode) {
            // Begin and finish acks share one layout, so they fall through to the same reads.
            case GCUDCP_OpCode.BEGIN_UPLOAD:
            case GCUDCP_OpCode.FINISH_UPLOAD:
                if (ok) {
                    error = decoder.uint8();
                    itemType = decoder.uint8();
                }
                break;
            case GCUDCP_OpCode.SEND_CHUNK:
                if (ok) {
                    error = decoder.uint8();
                    // One byte, so the echoed sequence number runs from 0 to 255.
                    seqNumber = decoder.uint8();
                }
                break;
            case GCUDCP_OpCode.GET_UPLOAD_PROCESSING_STATUS:
                if (ok) {
                    processingProgress = decoder.uint8();
                }
                break;
        }
        this.error = error;
        this.itemType = itemType;
        this.seqNumber = seqNumber;
        this.processingProgress = processingProgress;
    }

    public int getOpCode() {
        return opCode;
    }

    public int getError() {
        return error;
    }

    /** Null when the ack carries no item type. */
    public Integer getItemType() {
        return itemType;
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    public int getProcessingProgress() {
        return processingProgress;
    }

    public static byte[] encodeBeginUploadReq(FEUserDataControlPoint.FEUploadItem uploadItem) {
        Encoder encoder = new Encoder();
        encoder.uint8(GCUDCP_OpCode.BEGIN_UPLOAD);
        // The request is 9 bytes: op code 1, item type 1, vendor 2, format id 1, then the total
        // data length 4. For a 1000-byte upload the last field is 1000.
        encoder.uint8(uploadItem.getItemType());
        encoder.uint16(uploadItem.getVendor());
        encoder.uint8(uploadItem.getItemFormatID());
        encoder.uint32(uploadItem.getUploadData().length);
        return encoder.toByteArray();
    }

    public static byte[] encodeSendChunkReq(int seqNumber, byte[] chunkData) {
        Encoder encoder = new Encoder();
        encoder.uint8(GCUDCP_OpCode.SEND_CHUNK);
        encoder.uint8(seqNumber);
        // chunkData is appended whole. Nothing here holds it to 18 bytes, so keeping to that limit
        // is the caller's task.
        encoder.bytes(chunkData);
        return encoder.toByteArray();
    }

    public static byte[] encodeFinishUploadReq(FEUserDataControlPoint.FEUploadItem uploadItem) {
        Encoder encoder = new Encoder();
        encoder.uint8(GCUDCP_OpCode.FINISH_UPLOAD);
        encoder.uint8(uploadItem.getItemType());
        return encoder.toByteArray();
    }

    public static byte[] encodeCancelReq() {
        // Cancel and processing status requests carry no arguments, so the op code byte is the
        // whole request.
        return new byte[] { GCUDCP_OpCode.CANCEL_UPLOAD };
    }

    public static byte[] encodeGetUploadProcessingStatusReq() {
        return new byte[] { GCUDCP_OpCode.GET_UPLOAD_PROCESSING_STATUS };
    }

    @Override
    public String toString() {
        return "GCUDCPR_ItemUploadPacket [op=" + opCode + " rsp=" + getRspCode() + " error=" + error
                + " itemType=" + itemType + " seq=" + seqNumber + " progress=" + processingProgress + "]";
    }
}
