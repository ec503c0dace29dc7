/*
 * Decodes the gear-shift adjustment page (0x02): the remote switch state at byte 1, then the
 * current, maximum and minimum adjustment bytes for front and rear. A side whose current byte is
 * 0xFF is unsupported and stored as null. Otherwise that side's three bytes and the -127 offset go
 * into a ShimanoAdjustment. hasFrontAdjustment and hasRearAdjustment tell callers whether the
 * getters can return null, and toString uses them too.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

public class ANTDataPageShimGearShiftAdjustment extends ANTDataPageShim {

	/**
	 * Every field is one byte. Front and rear alternate: current values at 2 and 3, maximums at 4
	 * and 5, minimums at 6 and 7.
	 */
	protected static final int OFFSET_SWITCH_STATE = 1;
	protected static final int SIZE_SWITCH_STATE = 1;
	
	protected static final int OFFSET_FRONT_ADJUSTMENT = 2;
	protected static final int SIZE_FRONT_ADJUSTMENT = 1;
	
	protected static final int OFFSET_REAR_ADJUSTMENT = 3;
	protected static final int SIZE_REAR_ADJUSTMENT = 1;
	
	protected static final int OFFSET_FRONT_MAX_ADJUSTMENT = 4;
	protected static final int SIZE_FRONT_MAX_ADJUSTMENT = 1;

	protected static final int OFFSET_REAR_MAX_ADJUSTMENT = 5;
	protected static final int SIZE_REAR_MAX_ADJUSTMENT = 1;
	
	protected static final int OFFSET_FRONT_MIN_ADJUSTMENT = 6;
	protected static final int SIZE_FRONT_MIN_ADJUSTMENT = 1;
	
	protected static final int OFFSET_REAR_MIN_ADJUSTMENT = 7;
	protected static final int SIZE_REAR_MIN_ADJUSTMENT = 1;
	
	/** Signals a not supported value for one of the 8 bit int adjustment values */
	private static final int NONE = 0xFF;
	
	/** Offset applied to the raw adjustment values */
	private static final int ADJUSTMENT_VALUE_OFFSET = -127;
	    
	/**
	 * Decoded and printed by toString, but no getter exposes it.
	 */
	private final RemoteSwitchInput mRemoteSwitchInput;
	
	/** Null implies not supported */
	private final ShimanoAdjustment mFrontAdjustment;
	
	/** Null implies not supported */
	private final ShimanoAdjustment mRearAdjustment;
	
    public ANTDataPageShimGearShiftAdjustment(byte[] payload) {
		this.mRemoteSwitchInput = new RemoteSwitchInput(
			(int) MessageUtils.numberFromBytes(payload, OFFSET_SWITCH_STATE, SIZE_SWITCH_STATE));
		
		// All six bytes are read before the NONE check, up to index 7, so the payload needs at
		// least eight bytes even when a side is unsupported.
		final int frontAdjustmentValue = (int) MessageUtils.numberFromBytes(payload, OFFSET_FRONT_ADJUSTMENT, SIZE_FRONT_ADJUSTMENT);
		final int rearAdjustmentValue = (int) MessageUtils.numberFromBytes(payload, OFFSET_REAR_ADJUSTMENT, SIZE_REAR_ADJUSTMENT);
		final int frontMaxAdjustmentValue = (int) MessageUtils.numberFromBytes(payload, OFFSET_FRONT_MAX_ADJUSTMENT, SIZE_FRONT_MAX_ADJUSTMENT);
		final int rearMaxAdjustmentValue = (int) MessageUtils.numberFromBytes(payload, OFFSET_REAR_MAX_ADJUSTMENT, SIZE_REAR_MAX_ADJUSTMENT);
		final int frontMinAdjustmentValue = (int) MessageUtils.numberFromBytes(payload, OFFSET_FRONT_MIN_ADJUSTMENT, SIZE_FRONT_MIN_ADJUSTMENT);
		final int rearMinAdjustmentValue = (int) MessageUtils.numberFromBytes(payload, OFFSET_REAR_MIN_ADJUSTMENT, SIZE_REAR_MIN_ADJUSTMENT);
		
		// Only the current byte decides support. The min and max bytes of a side whose current
		// value is 0xFF are ignored, even if they hold numbers.
		if (NONE == frontAdjustmentValue) {
			this.mFrontAdjustment = null;
		} else {	
			// The arguments are passed as current, min, max, then offset, which differs from the
			// byte order in the payload, where max comes before min. The raw unsigned values go in
			// unchanged, and the -127 offset is handed over separately.
			this.mFrontAdjustment = new ShimanoAdjustment(frontAdjustmentValue, frontMinAdjustmentValue, frontMaxAdjustmentValue, ADJUSTMENT_VALUE_OFFSET);
		}
	
		if (NONE == rearAdjustmentValue) {
			this.mRearAdjustment = null;
		} else {
			this.mRearAdjustment = new ShimanoAdjustment(rearAdjustmentValue, rearMinAdjustmentValue, rearMaxAdjustmentValue, ADJUSTMENT_VALUE_OFFSET);
		}
	}
    
    /**
     * Returns null when the front side is unsupported, so check hasFrontAdjustment first.
     * getRearAdjustment works the same way.
     */
    public ShimanoAdjustment getFrontAdjustment() {
    	return mFrontAdjustment;
    }
    
    public ShimanoAdjustment getRearAdjustment() {
    	return mRearAdjustment;
    }
    
    public boolean hasFrontAdjustment() {
    	return (mFrontAdjustment != null);
    }
    
    public boolean hasRearAdjustment() {
    	return (mRearAdjustment != null);
    }
    
    /**
     * An unsupported side is left out of the text rather than printed as null.
     */
    @Override
    public String toString() {
    	final StringBuilder sb = new StringBuilder("Gear Shifting Adjustment Page:");
    	
    	sb.append(" Remote Switch Input=");
    	sb.append(this.mRemoteSwitchInput);
    	
    	if (hasFrontAdjustment()) {
    		sb.append(" Front Adjustment=");
    		sb.append(this.mFrontAdjustment);
    	}
    	
    	if (hasRearAdjustment()) {
    		sb.append(" Rear Adjustment=");
    		sb.append(this.mRearAdjustment);
    	}
    	
    	return sb.toString();
    }

	@Override
    public ANTDataPageShimType getANTDataPageShimType() {
		return ANTDataPageShimType.GEAR_SHIFTING_ADJUSTMENT;
	}
}
