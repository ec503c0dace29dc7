package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.mam.MAM_Packet;

/**
 * Motion analysis measurements (packet type 103) while running announce the RunMotion
 * capability. Taps and X motion are read from the same packets by DT_Helper and XMotion_Helper.
 */
public class MAM_Helper extends CharacteristicHelper {

    public MAM_Helper(Context context, Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet.isType(Packet.PacketType.MAM_Packet)) {
            MAM_Packet mamPacket = (MAM_Packet) packet;
            if (mamPacket.getActivityType() == ActivityType.RUNNING && mamPacket.getActivityInfo() != null) {
                registerCapability(Capability.CapabilityType.RunMotion);
            }
        }
    }
}
