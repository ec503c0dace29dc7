package com.ralrevio.crux.fit;

import com.garmin.fit.Sport;
import com.garmin.fit.SubSport;

/**
 * Read access to a sport message as raw codes or Garmin enums.
 */
public interface ICruxFitSportMesg {

	public int getSportCode();

	/**
	 * Returns the sport, null if invalid sport.
	 */
	public Sport getSport();

	/**
	 * Unlike getSport, this interface does not document a null result for an invalid sub sport.
	 */
	public int getSubSportCode();

	public SubSport getSubSport();

}
