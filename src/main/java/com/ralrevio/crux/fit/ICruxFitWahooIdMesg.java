package com.ralrevio.crux.fit;

/**
 * A FIT wahoo_id message.
 */
public interface ICruxFitWahooIdMesg extends ICruxFitMesg {

    String getDeviceId();

    Integer getStdWorkoutType();

    Integer getWorkoutId();
}
