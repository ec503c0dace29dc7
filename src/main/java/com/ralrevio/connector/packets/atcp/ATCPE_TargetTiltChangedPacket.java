/*
 * Event packet whose single signed 16-bit field holds the target tilt in hundredths, converted to
 * a double on decode.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPE_TargetTiltChangedPacket extends ATCPE_Packet {

    private final double mTargetTilt;

    protected ATCPE_TargetTiltChangedPacket(Decoder decoder, ATCP_EventCode eventCode) {
        super(Packet.PacketType.ATCPE_TargetTiltChangedPacket, eventCode);
        // The cast comes before the division so the division is done in floating point: a raw -250
        // becomes -2.5, whereas integer division would give -2.
        this.mTargetTilt = (double) decoder.sint16() / 100;
    }

    public double getTargetTilt() {
        return mTargetTilt;
    }

    @Override
    public String toString() {
        return "ATCPE_TargetTiltChangedPacket [" + mTargetTilt + "]";
    }
}
