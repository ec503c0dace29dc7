/*
 * Immutable identifier of a Bluetooth LE sensor made of its MAC address string and advertising
 * name. Two ids are equal only when both strings match, and hashCode mixes the same two fields,
 * keeping the two methods consistent.
 */
package com.ralrevio.connector.packets.bolt.sensors;

import com.ralrevio.connector.capabilities.bolt.BoltSensor;

/**
 * A Bluetooth LE sensor belonging to a Bolt sensor.
 */
public class BBTLESensorIdImplem implements BoltSensor.BBTLESensorId {
    
    private final String machAddress;       // 6 byte MAC address AB:CD:EF:01:23:45
    
    private final String advertisingName;   // advertising name Wahoo BlueHR
    
    public BBTLESensorIdImplem(String machAddress, String advertisingName) {
        this.machAddress = machAddress;
        this.advertisingName = advertisingName;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if ((o == null) || (getClass() != o.getClass()))
            return false;
        
        BBTLESensorIdImplem another = (BBTLESensorIdImplem) o;
        
        // Both fields must be non-null, since equals and hashCode call methods on them. The
        // comparison is exact, so an address that differs only in letter case counts as a
        // different sensor.
        if (!machAddress.equals(another.machAddress)) {
            return false;
        }
        
        if (!advertisingName.equals(another.advertisingName)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public String getAdvertisingName() {
        return advertisingName;
    }
    
    @Override
    public String getMachAddress() {
        return machAddress;
    }
    
    @Override
    public int hashCode() {
        return machAddress.hashCode() * 31 + advertisingName.hashCode();
    }
    
    @Override
    public String toString() {
        return "BBTLESensorIdImplem [" + machAddress + " " + advertisingName + "]";
    }
}
