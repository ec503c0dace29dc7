package com.ralrevio.common.datatypes;

/**
 * Elevation from atmospheric pressure by the international barometric formula:
 * h = 44330 * (1 - (p / p0) ^ (1 / 5.255)), p0 being the pressure at sea level.
 */
public class ElevationHelper {

    public static final Pressure DEFAULT_STD_PRESSURE = Pressure.fromNpM2(101325);

    public static double calcElevationFromPressure(double pressureNpM2, double standardPressureNpM2) {
        return 44330 * (1 - Math.pow(pressureNpM2 / standardPressureNpM2, 1 / 5.255));
    }

    public static double calcElevationFromPressure(double pressureNpM2) {
        return calcElevationFromPressure(pressureNpM2, DEFAULT_STD_PRESSURE.asNpM2());
    }

    public static Distance calcElevationFromPressure(Pressure pressure, Pressure standardPressure) {
        return Distance.fromMeters(calcElevationFromPressure(pressure.asNpM2(), standardPressure.asNpM2()));
    }

    /** The sea-level pressure that gives elevationM at pressureNpM2. */
    public static double calcStandardPressure(double pressureNpM2, double elevationM) {
        return pressureNpM2 / Math.pow(1 - elevationM / 44330, 5.255);
    }

    public static Pressure calcStandardPressure(Pressure pressure, Distance elevation) {
        return Pressure.fromNpM2(calcStandardPressure(pressure.asNpM2(), elevation.asMeters()));
    }
}
