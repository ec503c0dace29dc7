/*
 * Maps the numeric codes 0, 1 and -1 to bike power component sides, using a linear search over a
 * cached copy of values().
 */
package com.ralrevio.connector.pages.antplus.bikepower;

public enum ANTPlusBikePowerComponentType {
	
	RIGHT_PEDAL(0), 
	
	LEFT_PEDAL(1), 
	
	UNKNOWN(-1)
	;
	
	private static final ANTPlusBikePowerComponentType VALUES[] = values();

	private final int mCode;

	private ANTPlusBikePowerComponentType(int code) {
		this.mCode = code;
	}

	static public ANTPlusBikePowerComponentType fromCode(int code) {
		for (ANTPlusBikePowerComponentType value : VALUES)
			if (value.mCode == code)
				return value;
		// Any code other than 0, 1 or -1 returns null rather than UNKNOWN, so callers must check
		// for null.
		return null;
	}
	
	public int getCode() {
		return mCode;
	}
}
