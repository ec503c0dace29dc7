/*
 * Immutable packet that carries one absolute reading of a Crux data type at the given timestamp,
 * exposed through the CruxInstantData interface. It holds a single value, where the delta packet
 * holds a change over a span.
 */
package com.ralrevio.connector.packets.crux;

import com.ralrevio.connector.capabilities.CruxCapability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.track.CruxDataType;

public class CruxInstantPacket extends Packet implements CruxCapability.CruxInstantData {

    private final CruxDataType mDataType;

    private final double mValue;

    public CruxInstantPacket(CruxDataType dataType, long timestampMs, double value) {
        super(Packet.PacketType.CruxInstantPacket, timestampMs);

        mDataType = dataType;
        mValue = value;
    }

    @Override
    public CruxDataType getDataType() {
        return mDataType;
    }

    @Override
    public double getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "CruxInstantPacket [" + mDataType + " " + mValue + "]";
    }
}
