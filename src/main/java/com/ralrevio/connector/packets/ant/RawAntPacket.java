/*
 * Wraps a raw ANT payload together with the connection parameters it belongs to. It is tagged with
 * the RawAntPacket packet type so it can travel through the generic packet path.
 */
package com.ralrevio.connector.packets.ant;

import com.ralrevio.connector.capabilities.ant.RawAnt;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.packets.Packet;

public class RawAntPacket extends Packet implements RawAnt.AntPacket {

    private final ANTConnectionParams mCp;

    private final byte[] mPayload;

    public RawAntPacket(ANTConnectionParams cp, byte[] payload) {
        super(Packet.PacketType.RawAntPacket);
        mCp = cp;
        mPayload = payload;
    }

    @Override
    public ANTConnectionParams getCp() {
        return mCp;
    }

    @Override
    public byte[] getPayload() {
        // Returns the very array passed to the constructor, so any later change to that array is
        // seen here.
        return mPayload;
    }

    @Override
    public String toString() {
        return "RawAntPacket []";
    }
}
