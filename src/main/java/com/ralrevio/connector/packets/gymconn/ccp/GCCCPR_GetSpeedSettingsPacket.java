/*
 * Decodes the supported speed range as three unsigned 16-bit values in hundredths, read in this
 * order: minimum, maximum, increment. encodeSetSpeed writes speeds on the same hundredths scale
 * after converting them from metres per second to km/h.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

/**
 * Gets min, max and increment values
 */
public class GCCCPR_GetSpeedSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {
    
    private final double mMinimum;
    private final double mMaximum;
    private final double mMinimumIncrement;
    
    public GCCCPR_GetSpeedSettingsPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCCCPR_GetSpeedSettingsPacket, rspCode);
        // For example, raw 350 becomes 3.5, raw 2000 becomes 20.0, and an increment of raw 10
        // becomes 0.1.
        mMinimum = decoder.uint16() / 100.0;
        mMaximum = decoder.uint16() / 100.0;
        mMinimumIncrement = decoder.uint16() / 100.0;
    }
    
    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        return FEControl.FEControlValueType.SPEED;
    }

    @Override
    public double getMaximum() {
        return mMaximum;
    }

    /**
     * Autoboxed from the primitive field, so this never returns null.
     */
    @Override
    public Double getMinimumIncrement() {
        return mMinimumIncrement;
    }

    @Override
    public double getMinimum() {
        return mMinimum;
    }
    
    @Override
    public String toString() {
        return "GCCCPR_GetSpeedSettingsPacket [min=" + mMinimum + " max=" + mMaximum + " increm=" + mMinimumIncrement + "]";
    }
 
    /**
     * Request byte 0x65 asks for this response.
     */
    public static byte encode() {
        return 0x65;
    }
}
