package com.ralrevio.crux.fit;

/**
 * A FIT activity message.
 */
public interface ICruxFitActivityMesg extends ICruxFitMesg {

    /** Total timer time in seconds */
    Float getTotalTimerTime();
}
