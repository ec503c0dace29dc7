/*
 * Base for this packet family; it passes the type code straight to Packet.
 */
package com.ralrevio.connector.packets.bolt;

import com.ralrevio.connector.packets.Packet;

public abstract class BPacket extends Packet {
    
    public BPacket(int typeCode) {
        super(typeCode);
    }
}
