/*
 * Declares a two-way link for crux data. The capability pushes instant and delta samples to
 * Listeners as flat arguments. It pulls values and numbered sensor configuration entries from the
 * callback installed through setCruxCapabilityCallback. Workout and sensor configuration changes
 * are passed in through the two on methods.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.crux.track.CruxDataType;
import com.ralrevio.crux.track.CruxDefn;
import com.ralrevio.crux.track.CruxDefnValue;

public interface CruxCapability extends Capability {

    /**
     * A delta sample gives the change getDeltaValue accrued over getDeltaMs, next to the device up
     * time.
     */
    public interface CruxDeltaData extends Capability.Data {
        public long getUpTimeMs();

        public CruxDataType getDataType();

        public long getDeltaMs();

        public double getDeltaValue();
    }

    public interface CruxInstantData extends Capability.Data {
        public long getUpTimeMs();

        public CruxDataType getDataType();

        public double getValue();
    }
    
    /**
     * Host-side hooks the capability calls; the two CfgNum methods read and write one
     * configuration entry chosen by index.
     */
    public interface CruxCapabilityCallback {
        public CruxDefnValue onCruxGetValue(CruxDefn defn);
        
        public double onGetCruxSensorCfgNum(int index);
        public void onSetCruxSensorCfgNum(int index, double value);
    }
    
    public interface Listener {
        public void onCruxInstantData(long timeMs, CruxDataType dataType, double value);
        
        public void onCruxDeltaData(long timeMs, CruxDataType dataType, long deltaMs, double deltaValue);
    }
    
    public void onWorkoutStateChanged(int workoutType, int workoutState, int sportType);
    public void onSensorCfgChanged(int capabilities);
    
    public void setCruxCapabilityCallback(CruxCapabilityCallback callback);
    
    public void addListener(Listener listener);

    public void removeListener(Listener listener);
}
