package com.ralrevio.crux.fit;

/**
 * A FIT speed zone message.
 */
public interface ICruxFitSpeedZoneMesg extends ICruxFitMesg {

    Integer getMessageIndex();

    /** Upper bound of the zone in m/s */
    Float getHighValue();

    String getName();
}
