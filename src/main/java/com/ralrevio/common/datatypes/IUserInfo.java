/*
 * Declares the user profile values that other code reads, such as age, body size, heart-rate zones
 * and limits, FTP and unit preferences.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.avg.ZoneTracker;

public interface IUserInfo {

    int getUserAgeYears();

    TimeInstant getUserDob();

    Distance getUserHeight();

    ZoneTracker.ZoneDef[] getUserHrZoneDefs();

    ZoneTracker.ZoneDef[] getUserBbZoneDefs();

    int getUserHrMax();

    int getUserHrResting();

    int getUserHrBurn();

    int getUserHrBurst();

    /**
     * Interface fields are implicitly public, static and final, so these bpm offsets are shared
     * constants.
     */
    public static final int BURST_DELTA_DOWN_BPM = 5;

    public static final int BURN_DELTA_UP_BPM = 5;

    public static final int BURN_DELTA_DOWN_BPM = 10;

    Weight getUserWeight();

    double getUserWeightKg();

    boolean isUserMale();

    boolean isUserMetric_Temperature();

    boolean isUserMetric_SpeedDistance();

    int getUserFtp();

    int getUserLifestyle();

}
