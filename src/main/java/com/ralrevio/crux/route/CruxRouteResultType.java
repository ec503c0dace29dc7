package com.ralrevio.crux.route;

/**
 * The result code of a route operation, as the native route code gives it.
 */
public class CruxRouteResultType {

    public static String toString(int code) {
        return "CruxRouteResultType-" + code;
    }
}
