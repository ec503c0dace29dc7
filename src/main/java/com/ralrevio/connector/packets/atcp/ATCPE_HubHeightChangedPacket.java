/*
 * Event packet carrying a hub height read as one unsigned 16-bit field, built only by
 * ATCPE_Packet.create after the event code byte has been consumed.
 */
package com.ralrevio.connector.packets.atcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ATCPE_HubHeightChangedPacket extends ATCPE_Packet {

    private final int mHubHeight;

    protected ATCPE_HubHeightChangedPacket(Decoder decoder, ATCP_EventCode eventCode) {
        super(Packet.PacketType.ATCPE_HubHeightChangedPacket, eventCode);
        // uint16 keeps the value in 0..65535 as a plain int.
        this.mHubHeight = decoder.uint16();
    }

    public int getHubHeight() {
        return mHubHeight;
    }

    @Override
    public String toString() {
        return "ATCPE_HubHeightChangedPacket [" + mHubHeight + "]";
    }
}
