/*
 * Stores a weight in kilograms and converts to and from hectograms and pounds with static helpers.
 * Pounds use 2.20462 pounds per kilogram, so fromLbs(2.20462) holds 1.0 kg.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

public class Weight {

	private static final String TAG = Weight.class.getSimpleName();

	// ---

	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);
	
	public static final Weight ZERO = new Weight(0.0d);
	
	/**
	 * Computes the same value as kg_to_lbs.
	 */
	@Deprecated
	public static double convertKgToLbs(double kg) {
		return kg * 2.20462d;
	}

	/**
	 * Computes the same value as lbs_to_kg.
	 */
	@Deprecated
	public static double convertLbsToKg(double lbs) {
		return (lbs / 2.20462d);
	}

	public static double hg_to_kg(double hg) {
		return hg / 10.0d;
	}

	public static double kg_to_hg(double kg) {
		return kg * 10.0d;
	}

	public static double kg_to_lbs(double kg) {
		return kg * 2.20462d;
	}

	public static double lbs_to_kg(double lbs) {
		return lbs / 2.20462d;
	}
	
	public static Weight fromHg(double hg) {
		// Hectograms are tenths of a kilogram: fromHg(25) holds 2.5 kg.
		return new Weight(hg_to_kg(hg));
	}
	
	public static Weight fromKg(double kg) {
		return new Weight(kg);
	}
	
	public static Weight fromKilograms(double kilograms) {
		return new Weight(kilograms);
	}
	
	public static Weight fromLbs(double lbs) {
		return new Weight(lbs_to_kg(lbs));
	}
	
	private final double kilograms;

	private Weight(double kilograms) {
		sAllocCounter.increment();
		this.kilograms = kilograms;
	}

	public double asHg() {
		return kg_to_hg(kilograms);
	}

	public double asKg() {
		return kilograms;
	}

	public double asKilograms() {
		return kilograms;
	}

	public double asLbs() {
		return kg_to_lbs(kilograms);
	}

	@Override
	public String toString() {
		return "Weight [kilograms=" + kilograms + "]";
	}

}
