/*
 * Immutable packet that reports how far one Crux data type changed (deltaValue) over a span of
 * time (deltaMs). The packet's own timestamp is handed to Packet together with the CruxDeltaPacket
 * type, and the CruxDeltaData interface exposes the three fields.
 */
package com.ralrevio.connector.packets.crux;

import com.ralrevio.connector.capabilities.CruxCapability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.track.CruxDataType;

public class CruxDeltaPacket extends Packet implements CruxCapability.CruxDeltaData {

    private final CruxDataType mDataType;

    private final long mDeltaMs;

    private final double mDeltaValue;

    /**
     * timestampMs marks when the packet was made, while deltaMs is the length of the span the
     * change covers. The two are stored separately and never combined here.
     */
    public CruxDeltaPacket(CruxDataType dataType, long timestampMs, long deltaMs, double deltaValue) {
        super(Packet.PacketType.CruxDeltaPacket, timestampMs);

        mDataType = dataType;
        mDeltaMs = deltaMs;
        mDeltaValue = deltaValue;
    }

    @Override
    public CruxDataType getDataType() {
        return mDataType;
    }

    @Override
    public long getDeltaMs() {
        return mDeltaMs;
    }

    @Override
    public double getDeltaValue() {
        return mDeltaValue;
    }

    @Override
    public String toString() {
        return "CruxDeltaPacket [" + mDataType + " deltaMs = " + mDeltaMs + " deltaValue = " + mDeltaValue + "]";
    }
}
