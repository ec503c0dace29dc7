/*
 * Computes the great-circle distance in meters between two latitude/longitude points given in
 * degrees, using the spherical law of cosines. The GeoLocation overload only unpacks the
 * coordinates.
 */
package com.ralrevio.common.datatypes;

class GeoDataSource {

    public static double distanceBetweenM(GeoLocation gl1, GeoLocation gl2) {
        return distanceBetweenM(gl1.getLatDeg(), gl1.getLonDeg(), gl2.getLatDeg(), gl2.getLonDeg());
    }

    public static double distanceBetweenM(double lat1, double lon1, double lat2, double lon2) {
        // 'K' selects the kilometer branch, and multiplying by 1000 turns kilometers into meters.
        return distance(lat1, lon1, lat2, lon2, 'K') * 1000d;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double theta = lon1 - lon2;

        // Identical points return 0 at once, before rounding can give acos an argument just above
        // 1.
        if (theta == 0d && lat1 - lat2 == 0d)
            return 0d; // fix for 1 to 1 distance

        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

        // Rounding can push the cosine just outside [-1, 1], where acos returns NaN, so it is
        // clamped first.
        dist = Math.max(-1d, Math.min(1d, dist)); // fix for inverse cosine
        dist = Math.acos(dist);

        dist = rad2deg(dist);

        // Arc degrees × 60 nautical miles × 1.1515 gives statute miles; 1° gives about 69.09 mi,
        // or 111.19 km after the 'K' step.
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            // Converts statute miles to nautical miles; any other unit character leaves the result
            // in statute miles.
            dist = dist * 0.8684;
        }

        return (dist);
    }

    // This function converts decimal degrees to radians
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    // This function converts radians to decimal degrees
    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
