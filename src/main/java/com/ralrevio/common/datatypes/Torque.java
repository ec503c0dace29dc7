/*
 * Holds a torque in newton metres in an immutable object and relates it to power through angular
 * speed, P = torque times radians per second. toString prints two decimals through a shared
 * formatter.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

public class Torque {

	private static final String TAG = Torque.class.getSimpleName();
	
	private static final DecimalFormat DF2 = new DecimalFormat("#.00");
	
	// ---
	
	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);
	
	public static final Torque ZERO = new Torque(0.0d);

	public static double fromPowerWatts_rps(double power, double anglarSpeedRps) {
		// Returns a plain double in newton metres: the power divided by the speed after
		// AngularSpeed.rps_to_radPerSec.
		return power / AngularSpeed.rps_to_radPerSec(anglarSpeedRps);
	}

	public static Torque fromNewtonMeters(double newtonMeters) {
		return new Torque(newtonMeters);
	}

	// ---

	private final double newtonMeters;

	private Torque(double newtonMeters) {
		sAllocCounter.increment();
		this.newtonMeters = newtonMeters;
	}

	public double asNewtonMeters() {
		return newtonMeters;
	}

	public Power asPower(AngularSpeed as) {
		// For example, 10 Nm at 2 rad/s gives 20 W.
		return Power.fromWatts(newtonMeters * as.asRadiansPerSecond());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;
		Torque other = (Torque) obj;
		// Comparing bit patterns makes NaN equal to itself and keeps 0.0 and -0.0 distinct,
		// consistent with hashCode.
		if (Double.doubleToLongBits(newtonMeters) != Double.doubleToLongBits(other.newtonMeters))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(newtonMeters);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public boolean isPositive() {
		return newtonMeters > 0d;
	}

	@Override
	public String toString() {
		// DecimalFormat is shared and not thread-safe, hence the lock; the pattern "#.00" prints
		// 3.5 as "3.50" and 0.25 as ".25".
		synchronized (DF2) {
			return DF2.format(newtonMeters) + " Nm";	
		}
	}

}
