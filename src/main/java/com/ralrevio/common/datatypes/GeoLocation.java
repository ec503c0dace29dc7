package com.ralrevio.common.datatypes;

import android.location.Location;
import android.util.Pair;

import com.ralrevio.common.log.LogCounter;

/**
 * A point given in degrees of latitude and longitude, with elevation in meters and a time in ms.
 * All fields are final, and the time is 0 unless the four-argument constructor is used.
 */
public class GeoLocation {

    private static final String TAG = "GeoLocation";

    private static final LogCounter sAllocCounter = new LogCounter(TAG, 100);

    private final double mLatDeg;

    private final double mLonDeg;

    private final double mElevM;

    private final long mTimeMs;

    public GeoLocation(double latDeg, double lonDeg, double elevM) {
        sAllocCounter.increment();
        mLatDeg = latDeg;
        mLonDeg = lonDeg;
        mElevM = elevM;
        mTimeMs = 0;
    }

    /**
     * Elevation and time default to 0.
     */
    public GeoLocation(double latDeg, double lonDeg) {
        mLatDeg = latDeg;
        mLonDeg = lonDeg;
        mElevM = 0;
        mTimeMs = 0;
    }

    public GeoLocation(long timeMs, double latDeg, double lonDeg, double elevM) {
        mLatDeg = latDeg;
        mLonDeg = lonDeg;
        mElevM = elevM;
        mTimeMs = timeMs;
    }

    /**
     * Compute the bearing from 'this' to 'other'.
     */
    public Angle bearingTo(GeoLocation other) {
        return bearingBetween(this, other);
    }

    public GeoLocation destinationFromLocation(Angle bearingAngle, Distance distance) {
        return destinationFromLocation(mLatDeg, mLonDeg, bearingAngle.asDegrees(), distance.asM());
    }

    public GeoLocation destinationFromLocation(double bearingDeg, double distM) {
        return destinationFromLocation(mLatDeg, mLonDeg, bearingDeg, distM);
    }

    /**
     * Arguments are in degrees, and the result is in meters.
     */
    public double distanceTo(double latDeg, double lonDeg) {
        return distanceBetweenM(getLatDeg(), getLonDeg(), latDeg, lonDeg);
    }

    public double distanceToM(GeoLocation other) {
        return distanceBetweenM(this, other);
    }

    public double distanceToM(Location other) {
        return distanceBetweenM(getLatDeg(), getLonDeg(), other.getLatitude(), other.getLongitude());
    }

    public double getElevM() {
        return mElevM;
    }

    public double getLatDeg() {
        return mLatDeg;
    }

    public double getLatRad() {
        return Angle.convertDegreesToRadians(mLatDeg);
    }

    public double getLonDeg() {
        return mLonDeg;
    }

    public double getLonRad() {
        return Angle.convertDegreesToRadians(mLonDeg);
    }

    public long getTimeMs() {
        return mTimeMs;
    }

    @Override
    public String toString() {
        return "GeoLocation [lat=" + mLatDeg + ", lon=" + mLonDeg + ", elevM=" + mElevM + "]";
    }

    public static Angle bearingBetween(GeoLocation gl1, GeoLocation gl2) {
        double latRad1 = gl1.getLatRad();
        double latRad2 = gl2.getLatRad();
        double lonRad1 = gl1.getLonRad();
        double lonRad2 = gl2.getLonRad();

        double diffLon = lonRad2 - lonRad1;

        double y = Math.sin(diffLon) * Math.cos(latRad2);
        double x = Math.cos(latRad1) * Math.sin(latRad2) - Math.sin(latRad1) * Math.cos(latRad2)
                * Math.cos(diffLon);
        // atan2 returns values in [-π, π], and % keeps the sign, so negatives are shifted up by
        // 2π: -π/2 becomes 3π/2, a bearing of 270 degrees.
        double bearing = Math.atan2(y, x) % (Math.PI * 2.0); // Handle wraparound as appropriate.
        bearing = bearing < 0 ? bearing + (Math.PI * 2.0) : bearing; // Guarantee the bearing is
                                                                     // within the range (0 <= bearing
                                                                     // < 2PI).
        bearing = bearing % (Math.PI * 2.0); // Sanity check
        return Angle.fromRadians(bearing);
    }

    /**
     * Computes the destination coordinate point based on an original location, a bearing and a
     * distance.
     */
    public static GeoLocation destinationFromLocation(double latDeg, double lonDeg,
                                                      double bearingDeg, double distanceMeters) {
        // Angular distance in radians over a mean earth radius of 6371 km: 6371 m gives 0.001 rad.
        double distLatRad = distanceMeters / 6371000.0;
        double bearingRad = Angle.deg_to_rad(bearingDeg);
        double firstLatRad = Angle.deg_to_rad(latDeg);
        double firstLonRad = Angle.deg_to_rad(lonDeg);
        double secondLatRad = Math.asin(Math.sin(firstLatRad) * Math.cos(distLatRad)
                + Math.cos(firstLatRad) * Math.sin(distLatRad) * Math.cos(bearingRad));
        double x = Math.cos(distLatRad) - Math.sin(firstLatRad) * Math.sin(secondLatRad);
        double y = Math.sin(bearingRad) * Math.sin(distLatRad) * Math.cos(firstLatRad);
        double secondLon = firstLonRad + Math.atan2(y, x);
        // Normalizes longitude to [-π, π): add 3π, take the remainder modulo 2π, then subtract π.
        // For example, 3.5 rad becomes 12.925, then 0.358, then -2.783 rad, which is the same
        // meridian. Java's % keeps the dividend's sign, and adding 3π keeps the dividend positive
        // for in-range inputs.
        secondLon += (Math.PI * 3);
        secondLon = secondLon % (Math.PI * 2);
        secondLon -= Math.PI;
        // The result has elevation 0 and time 0.
        return new GeoLocation(Angle.rad_to_deg(secondLatRad), Angle.rad_to_deg(secondLon));
    }

    /**
     * Compute the distance in meters between two points.
     */
    public static double distanceBetweenM(GeoLocation gl1, GeoLocation gl2) {
        return GeoDataSource.distanceBetweenM(gl1, gl2);
    }

    /**
     * Compute the distance in meters between two points.
     */
    public static double distanceBetweenM(double lat1, double lon1, double lat2, double lon2) {
        return GeoDataSource.distanceBetweenM(lat1, lon1, lat2, lon2);
    }

    /**
     * The Location's time is not copied, so the result's time is 0.
     */
    public static GeoLocation fromAndroidLocation(Location location) {
        return new GeoLocation(location.getLatitude(), location.getLongitude(),
                location.getAltitude());
    }

    /**
     * Finds the geo location which lies between gl1 and gl2 at the given fraction from gl1 to gl2.
     *
     * @return a geolocation
     */
    public static GeoLocation geoLocationBetweenLocations(GeoLocation gl1, GeoLocation gl2,
                                                          double scaleFactor) {
        // Linear interpolation in degrees. A scaleFactor of 0 gives gl1's position, 1 gives gl2's
        // and 0.5 the midpoint, while values outside [0, 1] extrapolate. The result's time is 0.
        double lat = (gl2.mLatDeg * scaleFactor) + (gl1.mLatDeg * (1 - scaleFactor));
        double lon = (gl2.mLonDeg * scaleFactor) + (gl1.mLonDeg * (1 - scaleFactor));
        double elev = (gl2.getElevM() * scaleFactor) + (gl1.getElevM() * (1 - scaleFactor));
        return new GeoLocation(lat, lon, elev);
    }

    /**
     * Finds the shortest distance from a pt to a line segment. This doesn't account for the
     * curvature of the earth, but it's short enough that is probably does not matter. Uses the
     * dot product to project the point onto the segment.
     * 
     * @return A pair that holds a GeoLocation containing the point on the line closest to the given
     *         point, and the distance to this point as a double.
     */
    public static Pair<GeoLocation, Double> shortestDistance(GeoLocation ptToCheck,
                                                             GeoLocation lineStart,
                                                             GeoLocation lineEnd) {
        // Vectors in degrees
        double A = ptToCheck.getLonDeg() - lineStart.getLonDeg();
        // A and B run from lineStart to the point, and C and D run along the segment, with
        // longitude as x and latitude as y.
        double B = ptToCheck.getLatDeg() - lineStart.getLatDeg();
        double C = lineEnd.getLonDeg() - lineStart.getLonDeg();
        double D = lineEnd.getLatDeg() - lineStart.getLatDeg();

        double dot = A * C + B * D;
        GeoLocation closestPoint;

        // Projection falls at or before the start of the segment
        if (dot <= 0) {
            // A zero-length segment gives a dot of 0 and lands here, so len_sq is never 0 when it
            // is divided by below.
            closestPoint = lineStart;
        } else {
            double len_sq = C * C + D * D;

            // When dot exceeds len_sq, the projection lies past lineEnd and param would be above
            // 1.
            if (len_sq < dot) {
                closestPoint = lineEnd;
            } else {
                // param is in (0, 1]: a dot of 1 with a len_sq of 4 puts the point a quarter of
                // the way along.
                double param = dot / len_sq;

                double xx = lineStart.getLonDeg() + param * C;
                double yy = lineStart.getLatDeg() + param * D;
                double zz = lineStart.getElevM() + param * (lineEnd.getElevM() - lineStart.getElevM());

                // The constructor takes lat, lon, elev, so yy, the latitude, comes first.
                closestPoint = new GeoLocation(yy, xx, zz);
            }
        }

        // The closest point is found in flat degree space, but this distance is measured on the
        // sphere, in meters.
        double distance = GeoLocation.distanceBetweenM(ptToCheck, closestPoint);

        return new Pair<GeoLocation, Double>(closestPoint, distance);
    }

    /**
     * Keep this after sAllocCounter, because the three-argument constructor increments it during
     * static initialization.
     */
    public final static GeoLocation ZERO = new GeoLocation(0, 0, 0);

}
