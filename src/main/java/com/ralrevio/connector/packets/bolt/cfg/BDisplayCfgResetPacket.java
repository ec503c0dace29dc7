package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;

/**
 * The BDisplayCfgResetPacket is used to reset the Display App.
 * 
 * <DL>
 * <DT><b>Send Display/Service App Reset packets UBX Messages</b></DT>
 * <DD>CONNECTOR APP</DD>
 * <DT><b>Receive Display/Service App Reset packets UBX Messages</b></DT>
 * <DD>DISPLAY/SERVICE</DD>
 * </DL>
 */
public class BDisplayCfgResetPacket extends BCfgPacket {

    private final int blobResultCode;

    /**
     * One class serves the reset response. It carries only the blob result code.
     */
    protected BDisplayCfgResetPacket(int blobResultCode) {
        super(Packet.PacketType.BDisplayCfgResetPacket);
        this.blobResultCode = blobResultCode;
    }

    public int getBlobResultCode() {
        return blobResultCode;
    }

    @Override
    public String toString() {
        return "BDisplayCfgResetPacket [" + StdBlobResultCode.toString(blobResultCode) + "]";
    }

    /**
     * Decodes a DisplayCfgResetRsp message from a Display.
     * 
     * NOTE: Assumes over-the-air header bytes have been removed.
     * 
     * @param decoder Preloaded data decoder
     * @return BDisplayCfgResetPacket
     */
    public static BDisplayCfgResetPacket decodeRsp(Decoder decoder) {

        // The ordinal byte 7 must already be consumed; only the result code is read.
        int blobResultCode = decoder.uint8(); // 8 bit: Blob result code.

        return new BDisplayCfgResetPacket(blobResultCode);
    }

    /**
     * Encodes a DisplayCfgResetRsp message for transmission to a Connector.
     * 
     * NOTE: Does not add over-the-air header.
     * 
     * @param blobResultCode Blob result code.
     * @return encoded packet
     */
    public static byte[] encodeRsp(int blobResultCode) {

        Encoder encoder = new Encoder();
        // This is the same ordinal 7 that encodeReq returns. The response differs only by the
        // extra result byte: [7][result].
        encoder.uint8(BCfgOpCode.RESET_DISPLAY_CFG);

        encoder.uint8(blobResultCode); // 8 bit: Blob result code.

        return encoder.toByteArray();
    }

    /**
     * Encodes a DisplayCfgResetReq message for transmission to a Display.
     * 
     * NOTE: Does not add over-the-air header.
     * 
     * @return encoded packet
     */
    public static byte encodeReq() {
        // The request has no payload. It is this single ordinal byte, returned as a byte rather
        // than an array.
        return 7;
    }
}
