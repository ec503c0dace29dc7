/*
 * Event packet for the current tilt, decoded like the target tilt: a signed 16-bit hundredths
 * value divided by 100.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPE_TiltChangedPacket extends ATCPE_Packet {

    private final double mTilt;

    protected ATCPE_TiltChangedPacket(Decoder decoder, ATCP_EventCode eventCode) {
        super(Packet.PacketType.ATCPE_TiltChangedPacket, eventCode);
        // Raw 1234 gives 12.34, and the representable range is -327.68 to 327.67.
        this.mTilt = (double) decoder.sint16() / 100;
    }

    public double getTilt() {
        return mTilt;
    }

    @Override
    public String toString() {
        return "ATCPE_TiltChangedPacket [" + mTilt + "]";
    }
}
