/*
 * Holds one immutable pressure in newtons per square metre (pascals), scaling millibar input on
 * creation and output on read. Its static converters also work without an instance. Every
 * construction, including the shared ZERO constant, increments a per-class allocation counter.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

public class Pressure {

	private static final String TAG = "Pressure";

	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

	public static final Pressure ZERO = new Pressure(0.0);

	public static final double STANDARD_ATMOSPHERE_NpM2 = 101325.0;

	/**
	 * This is the only value stored, and all other units are derived from it.
	 */
	private final double newtonPerMeterSquared;

	//
	// VALUE
	//

	private Pressure(double N_per_M2) {
		sAllocCounter.increment();
		newtonPerMeterSquared = N_per_M2;
	}

	public double asMillibar() {
		return NpM2_to_millibar(newtonPerMeterSquared);
	}

	public double asNewtonPerMeterSquared() {
		return newtonPerMeterSquared;
	}

	public double asNpM2() {
		return newtonPerMeterSquared;
	}

	//
	// CREATORS
	//

	public static Pressure fromMillibar(double millibar) {
		double newtonsPerMeterSquared = millibar_to_NpM2(millibar);
		return new Pressure(newtonsPerMeterSquared);
	}

	public static Pressure fromNewtonPerMeterSquared(double N_per_M2) {
		return new Pressure(N_per_M2);
	}

	public static Pressure fromNpM2(double N_per_M2) {
		return new Pressure(N_per_M2);
	}

	//
	// UNIT CONVERTORS
	//

	public static double NpM2_to_millibar(double N_per_M2) {
		// There are 100 Pa per millibar, so the standard atmosphere of 101325 gives 1013.25 mbar.
		return N_per_M2 / 100 /* Pa / mBar */;
	}

	public static double NpM2_to_psi(double N_per_M2) {
		// For example, 101325 Pa gives about 14.70 psi.
		return N_per_M2 * 0.000145038;
	}

	public static double millibar_to_NpM2(double millibar) {
		return millibar * 100 /* Pa / mBar */;
	}

	public static double psi_to_NpM2(double psi) {
		return psi * 6894.76;
	}

	private static final DecimalFormat DF2 = new DecimalFormat("#.00");

	//
	// OBJECT
	//

	@Override
	public String toString() {
		// DecimalFormat is not thread-safe and DF2 is shared by every instance, so formatting is
		// done under its lock.
		synchronized (DF2) {
			return DF2.format(newtonPerMeterSquared) + " N/m2";
		}
	}
}
