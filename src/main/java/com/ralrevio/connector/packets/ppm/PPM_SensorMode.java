/*
 * Lists the three sensor mode values and turns a mode into a readable name; for an unknown value
 * it calls Logger.assert_ and returns "UNKNOWN_" plus the number, e.g. 5 gives "UNKNOWN_5".
 */
package com.ralrevio.connector.packets.ppm;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PPM_SensorMode {
    
    public static final int SINGLE                  = 0x00;
    public static final int DUAL                    = 0x01;
    public static final int PEDALLING_MONITOR       = 0x02;
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface PPM_SensorModeEnum {}
        
    public static String toString(int sensorMode) {
        switch (sensorMode) {
            case SINGLE:            return "SINGLE";            
            case DUAL:              return "DUAL";              
            case PEDALLING_MONITOR: return "PEDALLING_MONITOR"; 
        }
        Logger.assert_(sensorMode);
        return "UNKNOWN_" + sensorMode;
    }
}
