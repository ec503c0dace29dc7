/*
 * Decodes the get-health-data response. On SUCCESS it reads three shifter-variant bytes for ports
 * 1 to 3. Otherwise it reads nothing and stores 0xFFFF for each port, the same value
 * getShifterVariant returns for a port outside 1 to 3.
 */
package com.ralrevio.connector.packets.bcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.KickrBike;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.product_specific.kickr_bike.CruxKickrBikeShifterVariant;

/**
 * Rx only
 */
public class BCPR_GetHealthDataPacket extends BCPR_Packet implements KickrBike.HealthData {

    private final int mPort1Variant;

    private final int mPort2Variant;

    private final int mPort3Variant;

    protected BCPR_GetHealthDataPacket(int rspCode, Decoder de) {
        super(Packet.PacketType.BCPR_GetHealthDataPacket, rspCode);

        // Reading only on SUCCESS keeps any bytes after a failure code from being taken as variant
        // data.
        if (rspCode == BCPR_Packet.BCPR_RspCode.SUCCESS) {
            mPort1Variant = de.uint8();
            mPort2Variant = de.uint8();
            mPort3Variant = de.uint8();
        } else {
            mPort1Variant = 0xFFFF;
            mPort2Variant = 0xFFFF;
            mPort3Variant = 0xFFFF;
        }
    }

    @Override
    public int getShifterVariant(int port) {
        // A port is numbered 1 to 3, not 0 to 2; for example, port 0 gives 0xFFFF.
        switch (port) {
            case 1:
                return mPort1Variant;

            case 2:
                return mPort2Variant;

            case 3:
                return mPort3Variant;

            default:
                return 0xFFFF;
        }
    }

    @Override
    public String toString() {
        return "BCPR_GetHealthDataPacket [1: " + CruxKickrBikeShifterVariant.toString(mPort1Variant) +
                " 2: " + CruxKickrBikeShifterVariant.toString(mPort2Variant) +
                " 3: " + CruxKickrBikeShifterVariant.toString(mPort3Variant) + "]";
    }


    /**
     * Returns op code 3, the value BCPR_Packet.create dispatches to this class.
     */
    public static byte encode() {
        return 3;
    }

}
