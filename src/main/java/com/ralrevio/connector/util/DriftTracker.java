package com.ralrevio.connector.util;

import com.ralrevio.common.avg.MovAvg;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Measures the drift between two MeasurementChannels
 * 
 */
public class DriftTracker {

	private final long minPeriodMs;
	private final MovAvg referenceAvg;
	private final MovAvg measuredAvg;

	/**
	 * Defaults: no factor before one minute of reference data, averaged over ten minutes.
	 */
	public DriftTracker() {
		this(TimePeriod.fromMin(1.0), TimePeriod.fromMin(10.0));
	}

	/**
	 * @param minPeriod
	 *            The acceptable drift factor will not be calculated until this time period has expired
	 * @param avgPeriod
	 *            The averaging time period
	 */
	public DriftTracker(TimePeriod minPeriod, TimePeriod avgPeriod) {
		this.minPeriodMs = minPeriod.asMs();
		this.referenceAvg = new MovAvg(avgPeriod);
		this.measuredAvg = new MovAvg(avgPeriod);
	}

	/**
	 * @param referenceValue
	 *            the reference channel value
	 * @param measuredValue
	 *            the measured channel value
	 * @return the drift factor, where <code>measured = reference * driftFactor</code> or <b>1.0</b> if the drift factor is
	 *         not yet known.
	 */
	public double add(long referenceValue, long measuredValue) {
		// Only the time span covered by each average feeds the factor. For example, a reference
		// span of 60000 ms and a measured span of 60600 ms give 1.01.
		referenceAvg.add(referenceValue, 0.0);
		measuredAvg.add(measuredValue, 0.0);
		return getDriftFactor();
	}

	/**
	 * @param referenceValue
	 *            the reference channel value
	 * @param measuredValue
	 *            the measured channel value
	 * @return the drift factor, where <code>measured = reference * driftFactor</code> or <b>1.0</b> if the drift factor is
	 *         not yet known.
	 */
	public double add_Dt(long referenceValue, long measuredValue) {
		referenceAvg.add_Dt(referenceValue, 0.0);
		measuredAvg.add_Dt(measuredValue, 0.0);
		return getDriftFactor();
	}

	/**
	 * @return the drift factor, where <code>channel2 = channel1 * driftFactor</code>
	 */
	private double getDriftFactor() {
		final long timeRangeMs1 = referenceAvg.timeRangeMs();
		final long timeRangeMs2 = measuredAvg.timeRangeMs();

		// The gate looks only at the reference span. If a zero span gets past it, the double
		// division yields NaN or Infinity rather than throwing.
		if (timeRangeMs1 < minPeriodMs) {
			return 1.0d; // Not enough values yet
		} else {
			return (double) timeRangeMs2 / (double) timeRangeMs1;
		}
	}

	/**
	 * Range 1 is the reference channel and range 2 is the measured channel, matching the ratio's
	 * denominator and numerator.
	 */
	public long timeRange1Ms() {
		return referenceAvg.timeRangeMs();
	}

	public long timeRange2Ms() {
		return measuredAvg.timeRangeMs();
	}
}
