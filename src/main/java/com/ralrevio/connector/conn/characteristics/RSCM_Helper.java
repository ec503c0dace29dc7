package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;

/**
 * Running speed and cadence measurements (packet type 95): each field a packet carries announces
 * its run capability. The speed itself is read by RunCalib_Helper from the same packets.
 */
public class RSCM_Helper extends CharacteristicHelper {

    public RSCM_Helper(Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.PacketType.RSCM_Packet)) {
            RSCM_Packet rscmPacket = (RSCM_Packet) packet;
            if (rscmPacket.hasSpeed()) {
                registerCapability(Capability.CapabilityType.RunSpeed);
            }
            if (rscmPacket.hasCadence()) {
                registerCapability(Capability.CapabilityType.RunStepRate);
            }
            if (rscmPacket.hasStrideLength()) {
                registerCapability(Capability.CapabilityType.RunStride);
            }
            if (rscmPacket.hasTotalDistance()) {
                registerCapability(Capability.CapabilityType.RunDistance);
            }
            if (rscmPacket.hasAccumulatedSteps()) {
                registerCapability(Capability.CapabilityType.RunSteps);
            }
        }
    }
}
