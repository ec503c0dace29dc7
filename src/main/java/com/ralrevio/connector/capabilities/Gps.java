/*
 * Declares a location source. Listeners are handed each fix as Data and get a separate notice when
 * accuracy is lost. isGpsAccurate and getGpsData let callers poll the same state. Data carries
 * position, altitude, bearing, speed, satellite count, fix time and distance accumulated over a
 * period.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;

public interface Gps extends Capability {

    public interface Listener {
        public void onGpsAccuracyLost();

        public void onGpsData(Data data);
    }

    public interface Data extends Capability.Data {
        public Distance getAccumulatedDistance();

        public TimePeriod getAccumulationPeriod();

        public Distance getAccuracy();

        public Distance getAltitude();

        public Angle getBearing();

        /**
         * Fix time is kept apart from the sample time that getTimeMs inherits from
         * Capability.Data.
         */
        public TimeInstant getFixTime();

        public long getFixTimeMs();

        public double getLatitude();

        public double getLongitude();

        public int getNumSats();

        public Speed getSpeed();

        public double getSpeedMps();
    }

    public void addListener(Listener listener);

    public Data getGpsData();

    public boolean isGpsAccurate();

    public void removeListener(Listener listener);
}
