/*
 * Decodes the supported inclination range: signed 16-bit minimum, signed 16-bit maximum and
 * unsigned 16-bit increment, read in that order, each in hundredths.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

public class GCCCPR_GetInclineSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {
    
    private final double mMinimum;
    private final double mMaximum;
    private final double mMinimumIncrement;
    
    public GCCCPR_GetInclineSettingsPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.GCCCPR_GetInclineSettingsPacket, rspCode);
        // Signed, so negative slopes are allowed. For example, raw -500 becomes -5.0, raw 1500
        // becomes 15.0 and an increment of raw 10 becomes 0.1.
        mMinimum = decoder.sint16() / 100.0;
        mMaximum = decoder.sint16() / 100.0;
        mMinimumIncrement = decoder.uint16() / 100.0;
    }
    
    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        return FEControl.FEControlValueType.INCLINATION;
    }

    @Override
    public double getMaximum() {
        return mMaximum;
    }

    /**
     * The return is autoboxed from a primitive field, so it is never null here even though the
     * interface allows a Double.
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
        return "GCCCPR_GetInclineSettingsPacket [min=" + mMinimum + " max=" + mMaximum + " increm=" + mMinimumIncrement + "]";
    }
    
    /**
     * Request byte 0x66 asks for this response.
     */
    public static byte encode() {
        return 0x66;
    }
}
