package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;

/**
 * Crank length of a power meter, read from and written to the device.
 */
public interface CrankLength extends Capability {

    public interface Listener {
        public void onGetCrankLengthResponse(boolean success, Distance crankLength);

        public void onSetCrankLengthResponse(boolean success, Distance crankLength);

        public void onSetCrankLengthSupported(boolean supported);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * Last length the device confirmed, or null.
     */
    public Distance getCrankLength();

    /**
     * Null until the device has said whether it supports setting the length.
     */
    public Boolean isSetCrankLengthSupported();

    public boolean sendGetCrankLength();

    public boolean sendSetCrankLength(Distance crankLength);
}
