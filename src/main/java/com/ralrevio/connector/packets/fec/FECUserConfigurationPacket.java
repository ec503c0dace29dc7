package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class FECUserConfigurationPacket extends FECPacket {
	
	// kg:User Weight, not set when 0xFFFF
	private Double mUserWeight;;  			// Res of 0.01kg
	
	// mm:Bicycle Wheel diameter offset, not set when 0xF
	private Integer mWheelDiameterOffset;  	// Res of 1mm, range: 0mm...14mm
	
	// kg:Bicycle Weight, not set when 0xFFF
	private Double mBikeWeight;  			// Res of 50g
	
	// m:Wheel diameter, not set when 0xFF
	private Double mWheelDiameter; 			// Res of 0.01m
	
	// Gear Ratio, not set when 0x00
	private Double mGearRatio;				// Res of 0.03

	protected FECUserConfigurationPacket(Decoder dec) {
		super(Packet.PacketType.FECUserConfigurationPacket);

		// Weight is in hundredths of a kg, so 7500 gives 75.0 kg. 0xFFFF leaves the field null.
		int _u = dec.uint16();
		if (_u != 0xffff)
			mUserWeight = (double)_u / 100.0;
    	
    	dec.uint8(); // skip
    	
		// One 16-bit field holds two values: the low 4 bits are the diameter offset and the upper
		// 12 bits are the bike weight.
		_u = dec.uint16();
		int _t = _u & 0xf;
		if (_t != 0xf)
			mWheelDiameterOffset = _t;
		
    	// Bike weight is in twentieths of a kg, so 200 gives 10.0 kg. 0xFFF leaves it null.
    	_t = _u >> 4;
    	if (_t != 0xfff)
    		mBikeWeight = (double)_t / 20.0;

		_u = dec.uint8();
		if (_u != 0xff)
			mWheelDiameter = (double)_u / 100.0;
		
		_u = dec.uint8();
		// Here zero means unset, not 0xFF. Each step is 0.03, so 100 gives 3.0.
		if (_u != 0x00)
			mGearRatio = (double)_u * 3.0 / 100.0;
	}

	/**
	 * @return the userWeight in kg.
	 */
	public Double getUserWeightKG() {
		return mUserWeight;
	}
	
	/**
	 * @return the wheelD offset in mm
	 */
	public Integer getWheelDiameterOffsetMM() {
		return mWheelDiameterOffset;
	}
	
	public Double getBikeWeightKG() {
		return mBikeWeight;
	}	
	
	/**
	 * @return the wheel diameter in M. 
	 */
	public Double getWheelDiameterM() {
		return mWheelDiameter;
	}
	
	public Double getGearRatio() {
		return mGearRatio;
	}

	public static byte[] encode(Double userWeightKG, Double wheelDiameterOffsetM, Double bikeWeightKG, Double wheelDiameterM, Double gearRatio) {
		return FECEncoder.encodeUserConfiguration55(userWeightKG,  wheelDiameterOffsetM,  bikeWeightKG,  wheelDiameterM, gearRatio);
	}

	@Override
	public String toString() {
		return "FECUserConfigurationPacket [mUserWeight=" + mUserWeight + ", mWheelDiameterOffset=" + mWheelDiameterOffset + ", mBikeWeight=" + mBikeWeight + ", mWheelDiameter="
				+ mWheelDiameter + ", mGearRatio=" + mGearRatio + "]";
	}

	
}
