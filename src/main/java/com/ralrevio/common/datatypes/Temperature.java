/*
 * Holds an immutable temperature in degrees Celsius, converting Fahrenheit on creation and on read
 * with the linear formulas below. Each construction increments a per-class allocation counter.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

public class Temperature {

	private static final String TAG = "Temperature";
	
	private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);
	
	/**
	 * This is 0 °C, which is 32 °F, not absolute zero.
	 */
	public static final Temperature ZERO = new Temperature(0.0);

	private final double degCelsius;

	//
	// VALUE
	//

	private Temperature(double degCelsius) {
		sAllocCounter.increment();
		
		this.degCelsius = degCelsius;
	}

	public double asDegreesCelsius() {
		return degCelsius;
	}

	public double asDegreesFahrenheit() {
		return convertDegreesCelsiusToFahrenheit(degCelsius);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Temperature [degC=");
		// The raw double is appended with no rounding, for example "Temperature [degC=21.5]".
		builder.append(degCelsius);
		builder.append("]");
		return builder.toString();
	}

	//
	// CREATORS
	//

	public static Temperature fromDegreesCelsius(double degCelsius) {
		return new Temperature(degCelsius);
	}

	public static Temperature fromDegreesFahrenheit(double degFahrenheit) {
		return new Temperature(convertDegreesFahrenheitToCelsius(degFahrenheit));
	}

	//
	// UNIT CONVERTORS
	//

	public static double convertDegreesCelsiusToFahrenheit(double degCelsius) {
		// For example, 100 °C gives 100*9/5+32 = 212 °F.
		return degCelsius * 9.0 / 5.0 + 32;
	}

	public static double convertDegreesFahrenheitToCelsius(double degFahrenheit) {
		// 32 is subtracted before scaling, so 212 °F gives 180*5/9 = 100 °C.
		return (degFahrenheit - 32) * 5.0 / 9.0;
	}
	
}
