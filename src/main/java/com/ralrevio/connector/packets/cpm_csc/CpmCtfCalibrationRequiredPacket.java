/*
 * Marker packet with no payload; its packet type alone signals that a calibration is needed.
 */
package com.ralrevio.connector.packets.cpm_csc;

import com.ralrevio.connector.packets.Packet;

public class CpmCtfCalibrationRequiredPacket extends Packet {

    public CpmCtfCalibrationRequiredPacket() {
        super(Packet.PacketType.CpmCtfCalibrationRequiredPacket);
    }

    @Override
    public String toString() {
        return "CpmCtfCalibrationRequiredPacket []";
    }
}
