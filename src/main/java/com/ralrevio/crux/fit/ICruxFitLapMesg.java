/*
 * Combines the period summary values with the generic message interface and a lap end-time.
 */
package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;

public interface ICruxFitLapMesg extends ICruxFitPeriodMesg, ICruxFitMesg {
	
	/** The lap end-time */
	public DateTime getTimestamp();
}
