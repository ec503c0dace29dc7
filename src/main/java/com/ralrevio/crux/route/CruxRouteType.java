/*
 * Lists the int codes for the kind of route being followed, with a check for whether a code counts
 * as a planned route and a lookup of each code's name.
 */
package com.ralrevio.crux.route;

import com.ralrevio.common.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxRouteType {
	
	public static final int NO_ROUTE = 0;

	public static final int ROUTE_ID = 1;

	public static final int ROUTE_ID_REVERSED = 2;

	public static final int RETRACE_TO_START = 4;

	public static final int REROUTE_TO_START = 5;

	public static final int ROUTE_TO_LOCATION = 7;
	
    /**
     * @return true if a planned route is active.
     */
    public static boolean isPlannedRoute(@CruxRouteTypeEnum int routeType) {
        // ROUTE_ID, ROUTE_ID_REVERSED and RETRACE_TO_START count as planned; NO_ROUTE,
        // REROUTE_TO_START and ROUTE_TO_LOCATION do not. An unknown code is passed to Log.assert_
        // and gives false.
        switch (routeType) {
            case NO_ROUTE: 				return false;
            case ROUTE_ID: 				return true;
            case ROUTE_ID_REVERSED: 	return true;
            case REROUTE_TO_START: 		return false;
            case ROUTE_TO_LOCATION: 	return false;
            case RETRACE_TO_START:		return true;
            default:
                Log.assert_(routeType);
                return false;
        }
    }
	
    public static String toString(@CruxRouteTypeEnum int routeType) {
        switch (routeType) {
            case NO_ROUTE:	           return "NO_ROUTE";
            case ROUTE_ID:             return "ROUTE_ID";
            case ROUTE_ID_REVERSED:    return "ROUTE_ID_REVERSED";
            case REROUTE_TO_START:     return "REROUTE_TO_START";
            case ROUTE_TO_LOCATION:    return "ROUTE_TO_LOCATION";
            case RETRACE_TO_START:     return "RETRACE_TO_START";
            default:
                Log.assert_(routeType);
                // An unknown code still gets a readable name after being passed to Log.assert_;
                // for example, 3 gives "UNKNOWN_3".
                return "UNKNOWN_" + routeType;
        }
    }

    /**
     * Source-only marker for ints that should hold one of these codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxRouteTypeEnum {

    }
    
}
