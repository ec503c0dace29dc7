/*
 * Decodes the supported target heart rate range as three unsigned bytes: minimum, maximum and
 * increment. They are stored unscaled as doubles, so every value is a whole number from 0 to 255.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

public class GCCCPR_GetTargetHeartRateSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {
    
    private final double mMinimum;
    private final double mMaximum;
    private final double mMinimumIncrement;
    
    public GCCCPR_GetTargetHeartRateSettingsPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCCCPR_GetTargetHeartRateSettingsPacket, rspCode);
        // No scaling is applied here, unlike the other settings responses. For example, raw bytes
        // 60, 200 and 1 become 60.0, 200.0 and 1.0. encodeSetTargetHR likewise writes one unscaled
        // byte.
        mMinimum = decoder.uint8();
        mMaximum = decoder.uint8();
        mMinimumIncrement = decoder.uint8();
    }
    
    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        return FEControl.FEControlValueType.TARGET_HR;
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
        return "GCCCPR_GetTargetHeartRateSettingsPacket [min=" + mMinimum + " max=" + mMaximum + " increm=" + mMinimumIncrement + "]";
    }
    
    /**
     * Request byte 0x69 asks for this response.
     */
    public static byte encode() {
        return 0x69;
    }
}
