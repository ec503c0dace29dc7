/*
 * Decodes a health-data event as three consecutive bytes, one shifter variant each for ports 1 to
 * 3, and serves them by port number through KickrBike.HealthData.
 */
package com.ralrevio.connector.packets.bcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.KickrBike;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.product_specific.kickr_bike.CruxKickrBikeShifterVariant;

/**
 * Rx only
 */
public class BCPE_HealthDataPacket extends BCPE_Packet implements KickrBike.HealthData {

    private final int mPort1Variant;

    private final int mPort2Variant;

    private final int mPort3Variant;

    /**
     * BCPE_Packet.create has already consumed the event code, so the first byte read here belongs
     * to port 1, the next to port 2 and the last to port 3.
     */
    protected BCPE_HealthDataPacket(int eventCode, Decoder de) {
        super(Packet.PacketType.BCPE_HealthDataPacket, eventCode);
        mPort1Variant = de.uint8();
        mPort2Variant = de.uint8();
        mPort3Variant = de.uint8();
    }


    @Override
    public int getShifterVariant(int port) {
        switch (port) {
            case 1:
                return mPort1Variant;

            case 2:
                return mPort2Variant;

            case 3:
                return mPort3Variant;

            default:
                // Any port outside 1 to 3, such as 0 or 4, returns 0xFFFF, the same value
                // BCPR_GetHealthDataPacket stores for every port when a response fails.
                return 0xFFFF;
        }
    }

    @Override
    public String toString() {

        return "BCPE_HealthDataPacket [1: " + CruxKickrBikeShifterVariant.toString(mPort1Variant) +
                " 2: " + CruxKickrBikeShifterVariant.toString(mPort2Variant) +
                " 3: " + CruxKickrBikeShifterVariant.toString(mPort3Variant) + "]";
    }

}
