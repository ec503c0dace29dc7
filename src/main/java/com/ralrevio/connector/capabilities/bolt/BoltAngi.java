/*
 * Declares a capability whose send methods are paired with Listener callbacks. For example,
 * sendGetWorkoutStatus corresponds to onWorkoutStatus, and sendGetWorkoutDataV1 corresponds to
 * onWorkoutDataV1. Listeners are added and removed through the two registration methods, and every
 * send method returns a boolean.
 */
package com.ralrevio.connector.capabilities.bolt;

import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.crux.track.CruxAvgType;
import com.ralrevio.crux.track.CruxDataType;

/**
 * <b>BOLT ANGI</b>
 */
public interface BoltAngi extends Capability {

    interface Listener {
        
        public void onNotifEventCancelEmergencyCall();

        public void onWorkoutStatus(BoltWorkout.BWorkoutStatus status);

        /**
         * Takes the same requestId, data type, average type and lap as sendGetWorkoutDataV1, plus
         * the Double value, so a caller can pair each result with its request by requestId. lap
         * and value are boxed types and admit null.
         */
        public void onWorkoutDataV1(int requestId, CruxDataType cruxDataType, CruxAvgType cruxAvgType, Integer lap, Double value);

    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public boolean sendSetAngiStatuses(Array<BoltSensor.BAngiStatus> angiStatuses);

    public boolean sendSetStagingUrl(String stagingUrl);

    public boolean sendSetAuthenticationToken(String authenticationToken);

    public boolean sendAngiActiveModeStatus(int sequence, int activeMode);

    public boolean sendAngiAppKeepAlive(int sequence);

    public boolean sendAngiEmergencyCallCanceled(int alertId);

    public boolean sendAngiEmergencyCallImminent(int alertId, long timeLeftMs);

    public boolean sendAngiEmergencyCallSent(int alertId, String smsPhone, String smsText);

    public boolean sendGetWorkoutStatus();
    
    public boolean sendGetWorkoutDataV1(int requestId, CruxDataType cruxDataType, CruxAvgType cruxAvgType, Integer lap);
}
