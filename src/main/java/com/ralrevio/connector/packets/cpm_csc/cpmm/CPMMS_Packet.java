package com.ralrevio.connector.packets.cpm_csc.cpmm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTorque;

/**
 * Decodes the Bluetooth SIG Cycling Power Measurement (0x2A63) into a {@link CPMM_Packet}:
 * uint16 flags and sint16 power, then the fields the flags announce, in flag-bit order.
 */
public class CPMMS_Packet {

    public static CPMM_Packet create(Decoder decoder) {
        final CPMM_Packet packet = new CPMM_Packet();

        final int flags = decoder.uint16();
        packet.setPower(decoder.sint16());

        // bit 0 balance present (1/2 %), bit 1 balance refers to the left pedal
        if ((flags & 0x0001) != 0) {
            packet.setPedalPowerBalance((flags & 0x0002) != 0, decoder.uint8() / 2f);
        }
        // bit 2 accumulated torque present (1/32 Nm), bit 3 source is the crank, else the wheel
        if ((flags & 0x0004) != 0) {
            packet.setAccumTorque(decoder.uint16(),
                    (flags & 0x0008) != 0 ? BikeTorque.TorqueSource.CRANK : BikeTorque.TorqueSource.WHEEL);
        }
        // bit 4 wheel revs: uint32 count, uint16 event time in 1/2048 s (wraps after 32 s)
        if ((flags & 0x0010) != 0) {
            packet.setWheelRevs(decoder.uint32(), decoder.uint16(), 32000, 2048);
        }
        // bit 5 crank revs: uint16 count, uint16 event time in 1/1024 s (wraps after 64 s)
        if ((flags & 0x0020) != 0) {
            packet.setCrankRevs(decoder.uint16(), decoder.uint16(), 64000, 1024);
        }
        // bit 6 extreme forces: sint16 max, sint16 min, in N
        if ((flags & 0x0040) != 0) {
            packet.setExtremeForceMagnitudes(decoder.sint16(), decoder.sint16());
        }
        // bit 7 extreme torques: sint16 max, sint16 min, in 1/32 Nm
        if ((flags & 0x0080) != 0) {
            packet.setExtremeTorqueMagnitudes(decoder.sint16() / 32.0, decoder.sint16() / 32.0);
        }
        // bit 8 extreme angles: 12-bit max in the low bits, 12-bit min above it, in degrees
        if ((flags & 0x0100) != 0) {
            final int angles = decoder.uint24();
            packet.setExtremeAngles(angles & 0xfff, angles >> 12);
        }
        // bits 9 and 10 top and bottom dead spot angles, uint16 degrees
        if ((flags & 0x0200) != 0) {
            packet.setDeadSpotAngleTop(decoder.uint16());
        }
        if ((flags & 0x0400) != 0) {
            packet.setDeadSpotAngleBottom(decoder.uint16());
        }
        // bit 11 accumulated energy, uint16 kJ
        if ((flags & 0x0800) != 0) {
            packet.setAccumEnergy(decoder.uint16());
        }
        return packet;
    }
}
