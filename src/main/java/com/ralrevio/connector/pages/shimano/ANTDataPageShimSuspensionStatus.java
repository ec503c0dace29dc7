/*
 * Decodes the suspension status page (0x03) by mapping byte 1 to a SuspensionPosition, which is
 * its only decoded field.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

public class ANTDataPageShimSuspensionStatus extends ANTDataPageShim {
	public enum SuspensionPosition {
		DESCEND(0x00),
		TRAIL(0x01),
		CLIMB(0x02),
		NO_SUSPENSION(0xFF);
		
		private final int mRawPosition;
	    
	    private static final SuspensionPosition VALUES[] = values();
	    
	    private SuspensionPosition(int rawPosition) {
	    	mRawPosition = rawPosition;
	    }
	    
	    private boolean equals(int rawPosition) {
	    	return (rawPosition == mRawPosition);
	    }
	    
	    /**
	     * A byte that matches no constant also gives NO_SUSPENSION. So 0x05 and 0xFF both read as
	     * NO_SUSPENSION and cannot be told apart afterwards.
	     */
	    public static SuspensionPosition fromRaw(final int rawPosition) {
	    	SuspensionPosition retval = SuspensionPosition.NO_SUSPENSION;
	    	for (SuspensionPosition position : VALUES) {
	    		if (position.equals(rawPosition)) {
	    			retval = position;
	    			break;
	    		}
	    	}
	    	
	    	return retval;
	    }
	}
	
	/**
	 * A single byte at offset 1. Byte 0 holds the page number and is not read here.
	 */
	protected static final int OFFSET_SUSPENSION_POSITION = 1;
	protected static final int SIZE_SUSPENSION_POSITION = 1;
	
	private final SuspensionPosition mSuspensionPosition;
	
    public ANTDataPageShimSuspensionStatus(byte[] payload) {
		this.mSuspensionPosition = SuspensionPosition.fromRaw(
				(int) MessageUtils.numberFromBytes(payload, OFFSET_SUSPENSION_POSITION, SIZE_SUSPENSION_POSITION));
	}

    @Override
    public ANTDataPageShimType getANTDataPageShimType() {
        return ANTDataPageShimType.SUSPENSION_STATUS;
    }
    
    public SuspensionPosition getSuspensionPosition() {
    	return mSuspensionPosition;
    }
    
    @Override
    public String toString() {
    	return "ANTDataPageShimSuspensionStatus [pos=" + mSuspensionPosition + "]";
    }
}
