/*
 * Decodes the supported resistance range as three unsigned 16-bit values in hundredths: minimum,
 * maximum and increment. Because every field is unsigned, the values can never be negative; they
 * range from 0 to 655.35.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

public class GCCCPR_GetResistanceSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {
    
    private final double mMinimum;
    private final double mMaximum;
    private final double mMinimumIncrement;
    
    public GCCCPR_GetResistanceSettingsPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCCCPR_GetResistanceSettingsPacket, rspCode);
        // For example, raw 100 becomes 1.0 and raw 2000 becomes 20.0. encodeSetResistance writes
        // whole levels times 100 on the same scale.
        mMinimum = decoder.uint16() / 100.0;
        mMaximum = decoder.uint16() / 100.0;
        mMinimumIncrement = decoder.uint16() / 100.0;
    }
    
    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        return FEControl.FEControlValueType.RESISTANCE;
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
        return "GCCCPR_GetResistanceSettingsPacket [min=" + mMinimum + " max=" + mMaximum + " increm=" + mMinimumIncrement + "]";
    }
    
    /**
     * Request byte 0x67 asks for this response.
     */
    public static byte encode() {
        return 0x67;
    }
}
