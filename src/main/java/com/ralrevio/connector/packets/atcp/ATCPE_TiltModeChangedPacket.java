/*
 * Event packet carrying a tilt mode, decoded from one unsigned byte through
 * KickrAdvanced.TiltMode.fromCode.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.KickrAdvanced;
import com.ralrevio.connector.packets.Packet;

public class ATCPE_TiltModeChangedPacket extends ATCPE_Packet {

    private final KickrAdvanced.TiltMode mTiltMode;

    protected ATCPE_TiltModeChangedPacket(Decoder decoder, ATCP_EventCode eventCode)
            throws Packet.PacketDecodingError {
        super(Packet.PacketType.ATCPE_TiltModeChangedPacket, eventCode);
        final int tiltModeCode = decoder.uint8();
        final KickrAdvanced.TiltMode tiltMode = KickrAdvanced.TiltMode.fromCode(tiltModeCode);
        // A code with no TiltMode mapping aborts decoding with PacketDecodingError, which
        // propagates out of ATCPE_Packet.create. An unknown event code is handled differently:
        // create answers it with null.
        if (tiltMode == null)
            throw new Packet.PacketDecodingError("Invalid tiltModeCode " + tiltModeCode);
        this.mTiltMode = tiltMode;
    }

    public KickrAdvanced.TiltMode getTiltMode() {
        return mTiltMode;
    }

    @Override
    public String toString() {
        return "ATCPE_TiltModeChangedPacket [" + mTiltMode + "]";
    }
}
