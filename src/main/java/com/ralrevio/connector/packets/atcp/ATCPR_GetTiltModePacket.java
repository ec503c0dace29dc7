/*
 * Response to a tilt-mode query whose payload is one unsigned byte mapped to
 * KickrAdvanced.TiltMode. Its encode returns the single op-code byte that asks for the mode.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.KickrAdvanced;
import com.ralrevio.connector.packets.Packet;

public class ATCPR_GetTiltModePacket extends ATCPR_Packet {

    private final KickrAdvanced.TiltMode mTiltMode;

    protected ATCPR_GetTiltModePacket(int responseCode, Decoder decoder) throws Packet.PacketDecodingError {
        super(Packet.PacketType.ATCPR_GetTiltModePacket, responseCode);
        final int tiltModeCode = decoder.uint8();
        final KickrAdvanced.TiltMode tiltMode = KickrAdvanced.TiltMode.fromCode(tiltModeCode);
        // An unmapped mode byte throws PacketDecodingError, so ATCPR_Packet.create never returns
        // this packet with a null mode; the error reaches create's caller.
        if (tiltMode == null)
            throw new Packet.PacketDecodingError("Invalid tiltModeCode " + tiltModeCode);
        this.mTiltMode = tiltMode;
    }

    public KickrAdvanced.TiltMode getTiltMode() {
        return mTiltMode;
    }

    @Override
    public String toString() {
        return "ATCPR_GetTiltModePacket [" + mTiltMode + "]";
    }

    public static byte encode() {
        return (byte) ATCP_OpCode.GET_TILT_MODE.getCode();
    }
}
