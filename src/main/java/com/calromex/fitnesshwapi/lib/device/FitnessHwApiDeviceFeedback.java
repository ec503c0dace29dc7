package com.calromex.fitnesshwapi.lib.device;

/**
 * One reading of the machine, in the machine's units (km or miles as FitnessHwApiDevice.isMetric()
 * tells).
 */
public class FitnessHwApiDeviceFeedback {
	/** seconds */
	public short time;
	public double distance;
	public short calorie;
	public double speed;
	public byte incline;
	public int pulse;
	public int rpm;
	public short watt;
}
