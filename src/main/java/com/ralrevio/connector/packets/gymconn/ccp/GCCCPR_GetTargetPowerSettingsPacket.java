/*
 * Decodes the supported target power range as three unsigned 16-bit values: minimum, maximum and
 * increment. They are stored unscaled, so each lies between 0 and 65535.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEControl;

public class GCCCPR_GetTargetPowerSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {
    
    private final double mMinimum;
    private final double mMaximum;
    private final double mMinimumIncrement;
    
    public GCCCPR_GetTargetPowerSettingsPacket(int rspCode, Decoder decoder) {
        super(251, rspCode);
        // For example, raw values 25, 1000 and 1 become 25.0, 1000.0 and 1.0. encodeSetTargetPower
        // writes the value unscaled but signed.
        mMinimum = decoder.uint16();
        mMaximum = decoder.uint16();
        mMinimumIncrement = decoder.uint16();
    }
    
    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        return FEControl.FEControlValueType.TARGET_POWER;
    }

    @Override
    public double getMaximum() {
        return mMaximum;
    }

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
        return "GCCCPR_GetTargetPowerSettingsPacket [min=" + mMinimum + " max=" + mMaximum + " increm=" + mMinimumIncrement + "]";
    }
    
    /**
     * Request byte 0x68 asks for this response.
     */
    public static byte encode() {
        return 0x68;
    }
}
