package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;

/**
 * Code getters return primitive ints, while the enum getters return boxed values that callers
 * should check for null.
 */
public interface ICruxFitDeviceInfoMesg extends ICruxFitMesg {

	/**
	 * The time the device information was listed.
	 */
	public DateTime getTimestamp();

	/**
	 * Returns the descriptor of the device-info.
	 */
	public String getDescriptor();
	
	/**
	 * Returns the manufacturer code.
	 */
	public int getManufacturerCode();
	
	/**
	 * Returns the manufacturer enum.
	 */
	public Integer getManufacturer();

	/**
	 * Returns the ant+ device type code.
	 */
	public int getAntPlusDeviceTypeCode();
	
	/**
	 * Returns the ant+ device type enum.
	 */
	public Short getAntplusDeviceType();
	
	/**
	 * Returns the device index.
	 */
	public Short getDeviceIndex();
	
}
