/*
 * Decodes the supported indoor bike simulation ranges from 16 bytes read in a fixed order. Wind
 * speed min, max and increment are 16-bit values in thousandths. Grade min, max and increment are
 * 16-bit values in hundredths. Rolling resistance min and max are single bytes in ten-thousandths,
 * and wind coefficient min and max are single bytes in hundredths. Unlike the other settings
 * responses, it does not implement FEControlValueSettings and offers only plain getters.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class GCCCPR_GetIndoorBikeValueSettingsPacket extends GCCCPR_Packet {
    
    private final double mMinimumWindSpeedSetting;
    private final double mMaximumWindSpeedSetting;
    private final double mMinimumWindSpeedIncrement;
    
    private final double mMinimumGradeSetting;
    private final double mMaximumGradeSetting;
    private final double mMinimumGradeIncrement;
    
    private final double mMinimumCRRSetting;
    private final double mMaximumCRRSetting;
    
    private final double mMinimumCWSetting;
    private final double mMaximumCWSetting;
    
    /**
     * Indoor Bike Value Settings
     */
    public GCCCPR_GetIndoorBikeValueSettingsPacket(int rspCode, Decoder decoder) {
    	
    	super(Packet.PacketType.GCCCPR_GetIndoorBikeValueSettingsPacket, rspCode);
        
        // Each decoder call consumes the next field, so these lines must stay in wire order. For
        // example, raw -2000 becomes -2.0 and raw 5000 becomes 5.0.
        mMinimumWindSpeedSetting = decoder.sint16() / 1000.0;
        mMaximumWindSpeedSetting = decoder.sint16() / 1000.0;
        mMinimumWindSpeedIncrement = decoder.uint16() / 1000.0;
        
        // These use the same hundredths scale that encodeSetIndoorBikeSimulationSettings uses when
        // it writes the grade.
        mMinimumGradeSetting = decoder.sint16() / 100.0;
        mMaximumGradeSetting = decoder.sint16() / 100.0;
        mMinimumGradeIncrement = decoder.uint16() / 100.0;
        
        // One byte gives a raw range of 0 to 255, so the result lies between 0 and 0.0255. For
        // example, raw 40 becomes 0.004.
        mMinimumCRRSetting = decoder.uint8() / 10_000.0;
        mMaximumCRRSetting = decoder.uint8() / 10_000.0;
        
        // One byte in hundredths gives a range of 0 to 2.55. For example, raw 51 becomes 0.51.
        mMinimumCWSetting = decoder.uint8() / 100.0;
        mMaximumCWSetting = decoder.uint8() / 100.0;

    }

	public double getMaximumCoeffRollResSetting() {
		return mMaximumCRRSetting;
	}

	public double getMaximumCoeffWindSetting() {
		return mMaximumCWSetting;
	}

	public double getMaximumGradeSetting() {
		return mMaximumGradeSetting;
	}

	public double getMaximumWindSpeedSetting() {
		return mMaximumWindSpeedSetting;
	}

	public double getMinimumCoeffRollResSetting() {
		return mMinimumCRRSetting;
	}

	public double getMinimumCoeffWindSetting() {
		return mMinimumCWSetting;
	}

	public double getMinimumGradeIncrement() {
		return mMinimumGradeIncrement;
	}

	public double getMinimumGradeSetting() {
		return mMinimumGradeSetting;
	}

	public double getMinimumWindSpeedIncrement() {
		return mMinimumWindSpeedIncrement;
	}

	public double getMinimumWindSpeedSetting() {
		return mMinimumWindSpeedSetting;
	}

	@Override
    public String toString() {
        return "GCCCPR_GetIndoorBikeValueSettingsPacket [minWind=" + mMinimumWindSpeedSetting 
        		+ " maxWind=" + mMaximumWindSpeedSetting +  " incremWind=" + mMinimumWindSpeedIncrement
        		+ " minGrd=" + mMinimumGradeSetting + " maxGrd=" + mMaximumGradeSetting + " incremGrd=" + mMinimumGradeIncrement
         		+ " minCrr=" + mMinimumCRRSetting + " maxCrr=" + mMaximumCRRSetting
         		+ " minCw=" + mMinimumCWSetting + " maxCw=" + mMaximumCWSetting + "]";
    }
    
    /**
     * Request byte 0x7D asks for this response.
     */
    public static byte encode() {
        return 0x7D;
    }
}
