/*
 * Event packet carrying a wheel base read as one unsigned 16-bit field in 0..65535, returned
 * unchanged by getWheelBase.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPE_WheelBaseChangedPacket extends ATCPE_Packet {

    private final int mWheelBaseMm;

    protected ATCPE_WheelBaseChangedPacket(Decoder decoder, ATCP_EventCode eventCode) {
        super(Packet.PacketType.ATCPE_WheelBaseChangedPacket, eventCode);
        this.mWheelBaseMm = decoder.uint16();
    }

    public int getWheelBase() {
        return mWheelBaseMm;
    }

    @Override
    public String toString() {
        return "ATCPE_WheelBaseChangedPacket [" + mWheelBaseMm + "]";
    }
}
