/*
 * Turns stored metric values (meters, kph, centimeters, kilograms, seconds) into display numbers
 * and unit labels, based on a process-wide choice of metric or imperial. The unit type and the
 * running and cycling modes live in static fields, so the last setter call applies to all later
 * calls from any instance. Unit labels come from a static map that the constructor fills, so label
 * lookups need getInstance or the constructor to have run first. Value methods branch on the unit
 * type and use fixed factors such as 1609 meters per mile and 3.28084 feet per meter.
 */
package com.jalrilia.api.helper.util;

import android.util.Log;

import com.jalrilia.api.helper.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UnitHelper {

    /**
     * These strings equal the values carried by UNIT_TYPE.IMPERIAL and UNIT_TYPE.METRIC.
     */
    public static final String IMPERIAL = "imperial";
    public static final String METRIC = "metric";

    /**
     * Metric until one of the setUnitType overloads changes it; read by nearly every conversion
     * below.
     */
    private static UNIT_TYPE unitType = UNIT_TYPE.METRIC;
    private static UNIT_MODE_RUNNING unitModeRunning = UNIT_MODE_RUNNING.REGULAR_MODE;
    private static UNIT_MODE_CYCLING unitModeCycling = UNIT_MODE_CYCLING.REGULAR_MODE;

    /**
     * Created lazily by getInstance.
     */
    private static UnitHelper unitHelper = null;
    private Map<UNIT_STRING, String> metricUnitsMap = new HashMap<>();
    private Map<UNIT_STRING, String> imperialUnitsMap = new HashMap<>();
    /**
     * Static and keyed by unit type; each construction puts fresh maps with the same labels into
     * both entries. CADENCE has no entry in either map, so a lookup for it yields null.
     */
    private static Map<UNIT_TYPE, Map<UNIT_STRING, String>> unitsMap = new HashMap<>();

    public UnitHelper() {
        metricUnitsMap.put(UNIT_STRING.SPEED, "kph");
        metricUnitsMap.put(UNIT_STRING.SPEED_ROWING, "/500m");
        metricUnitsMap.put(UNIT_STRING.DISTANCE_U, "m");
        metricUnitsMap.put(UNIT_STRING.DISTANCE_K, "km");
        metricUnitsMap.put(UNIT_STRING.HEIGHT, "cm");
        metricUnitsMap.put(UNIT_STRING.WEIGHT, "kg");
        metricUnitsMap.put(UNIT_STRING.ELEVATION, "m");
        metricUnitsMap.put(UNIT_STRING.DURATION_S, "sec");
        metricUnitsMap.put(UNIT_STRING.DURATION_M, "min");
        imperialUnitsMap.put(UNIT_STRING.SPEED, "mph");
        imperialUnitsMap.put(UNIT_STRING.SPEED_ROWING, "/500m");
        imperialUnitsMap.put(UNIT_STRING.DISTANCE_U, "ft");
        imperialUnitsMap.put(UNIT_STRING.DISTANCE_K, "mi");
        imperialUnitsMap.put(UNIT_STRING.HEIGHT, "in");
        imperialUnitsMap.put(UNIT_STRING.WEIGHT, "lbs");
        imperialUnitsMap.put(UNIT_STRING.ELEVATION, "ft");
        imperialUnitsMap.put(UNIT_STRING.DURATION_S, "sec");
        imperialUnitsMap.put(UNIT_STRING.DURATION_M, "min");
        unitsMap.put(UNIT_TYPE.METRIC, metricUnitsMap);
        unitsMap.put(UNIT_TYPE.IMPERIAL, imperialUnitsMap);
    }

    /**
     * The first call builds the instance, which also fills unitsMap; later calls return that same
     * object.
     */
    public static UnitHelper getInstance() {
        if (unitHelper == null)
            unitHelper = new UnitHelper();
        return unitHelper;
    }

    /**
     * Treadmill, elliptical and stride share one rule: regular running mode gives the speed label
     * (kph or mph), pro mode gives a pace label such as "/km" or "/mi". Rowing always gives
     * "/500m", and unknown names fall back to the speed label. A null name throws
     * NullPointerException from the string switch.
     */
    public static String getUnitWithEquipmentType(String equipmentType) {
        int index;
        switch (equipmentType) {
            case "treadmill":
                index = 0;
                break;
            case "elliptical":
                index = 1;
                break;
            case "stride":
                index = 2;
                break;
            case "rowing":
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
                if (getUnitModeRunning() == UNIT_MODE_RUNNING.REGULAR_MODE) {
                    return getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED);
                } else {
                    return "/" + getInstance().getUnit(UnitHelper.UNIT_STRING.DISTANCE_K);
                }
            case 3:
                return getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED_ROWING);
            default:
                return getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED);
        }
    }

    public static void setUnitModeRunning(UNIT_MODE_RUNNING unitModeRunning) {
        UnitHelper.unitModeRunning = unitModeRunning;
    }

    public static void setUnitModeCycling(UNIT_MODE_CYCLING unitModeCycling) {
        UnitHelper.unitModeCycling = unitModeCycling;
    }

    public static UNIT_MODE_RUNNING getUnitModeRunning() {
        return UnitHelper.unitModeRunning;
    }

    public static UNIT_MODE_CYCLING getUnitModeCycling() {
        return unitModeCycling;
    }

    /**
     * Only the exact string "watts" selects pro mode; any other string resets to regular mode, and
     * null throws. The mode is static, so this affects all callers.
     */
    public void setUnitModeCycling(String speedUnit) {
        if (speedUnit.equals("watts")) {
            unitModeCycling = UNIT_MODE_CYCLING.PRO_MODE;
        } else {
            unitModeCycling = UNIT_MODE_CYCLING.REGULAR_MODE;
        }
    }

    /**
     * Only the exact string "time/km" selects pro mode, even when the unit type is imperial.
     */
    public void setUnitModeRunning(String speedUnit) {
        if (speedUnit.equals("time/km")) {
            unitModeRunning = UNIT_MODE_RUNNING.PRO_MODE;
        } else {
            unitModeRunning = UNIT_MODE_RUNNING.REGULAR_MODE;
        }
    }

    public UNIT_TYPE getUnitType() {
        return UnitHelper.unitType;
    }

    public static void setUnitType(UNIT_TYPE unitType) {
        UnitHelper.unitType = unitType;
    }

    /**
     * Matching is exact and case-sensitive against "imperial"; any other string, including
     * "Imperial", selects metric.
     */
    public void setUnitType(String unit) {
        UnitHelper.unitType = (unit.equals(UNIT_TYPE.IMPERIAL.getValue()) ? UNIT_TYPE.IMPERIAL : UNIT_TYPE.METRIC);
    }

    /**
     * Looks up the label for the current unit type; returns null for CADENCE, which has no entry.
     */
    public String getUnit(UNIT_STRING unit) {
        return unitsMap.get(unitType).get(unit);
    }

    public enum UNIT_STRING {
        SPEED,
        SPEED_ROWING,
        DISTANCE_U,
        DISTANCE_K,
        HEIGHT,
        WEIGHT,
        CADENCE,
        ELEVATION,
        DURATION_S,
        DURATION_M;
    }

    public enum UNIT_TYPE {

        IMPERIAL(0, "imperial"),
        METRIC(1, "metric");

        private int jalriliaId;
        private String value;

        UNIT_TYPE(int jalriliaId, String value) {
            this.jalriliaId = jalriliaId;
            this.value = value;
        }

        public int getJalriliaId() {
            return jalriliaId;
        }

        public String getValue() {
            return value;
        }
    }

    public enum UNIT_MODE_RUNNING {
        REGULAR_MODE,
        PRO_MODE
    }

    public enum UNIT_MODE_CYCLING {
        REGULAR_MODE,
        PRO_MODE
    }

    /**
     * The input is kph. With oneDigit the value goes to Util.formatFloatOneDigit; otherwise it is
     * truncated toward zero, e.g. 10 kph imperial is 10/1.609344 ≈ 6.21, giving "6".
     */
    public String getSpeedString(float speed, boolean oneDigit) {
        if (oneDigit) {
            if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL) {
                return String.valueOf(Util.formatFloatOneDigit(kmhToMph(speed)));
            } else {
                return String.valueOf(Util.formatFloatOneDigit(speed));
            }
        } else {
            if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL) {
                return String.valueOf((int) kmhToMph(speed));
            } else {
                return String.valueOf((int) speed);
            }
        }
    }

    /**
     * Divides meters by 1609 or 1000 before formatting, e.g. 5000 m gives about 3.107 mi or 5.0
     * km.
     */
    public String getDistanceKOnlyString(int d) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL) {
            return String.valueOf(Util.formatFloatOneDigit(d / 1609f));
        } else {
            return String.valueOf(Util.formatFloatOneDigit(d / 1000f));
        }
    }

    /**
     * Imperial divides by 1.6 and rounds, e.g. 1000 gives 625; metric returns the input unchanged.
     */
    public int getDistanceInt(int d) {
        if (UnitHelper.unitType == UNIT_TYPE.METRIC) {
            return d;
        } else {
            return (int) (Math.round(d / 1.6));
        }
    }

    /**
     * Same divisors as getDistanceKOnlyString, without rounding or formatting.
     */
    public float getDistanceKFloat(float d) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL)
            return d / 1609f;
        return d / 1000f;
    }

    public float getSpeedFloat(float speed) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL)
            return kmhToMph(speed);
        return speed;
    }

    /**
     * The pace in seconds is truncated to whole seconds before Util.secondIntoMS formats it with
     * ":" as separator.
     */
    public String kphToSecondsPer500mString(float speed) {
        return Util.secondIntoMS((long) kphToTimeFiveHundredMeters(speed), ":");
    }

    /**
     * Non-positive speeds return 0 rather than dividing by zero. Example: 18 kph is 5 m/s, so 500
     * m takes 100 s.
     */
    public static final float kphToTimeFiveHundredMeters(float kph) {
        if (kph <= 0)
            return 0f;
        return 500f / (kphToMps(kph));
    }

    /**
     * Imperial values under 805 m show whole feet (500 m gives 1640); larger ones show miles.
     * Metric values under 1000 m show raw meters; from 10000 m up without withKCutOff, whole km by
     * integer division (12345 gives "12"); otherwise one-digit km. The thresholds match
     * getDistanceUnit so number and label agree.
     */
    public String getDistanceString(int meters, boolean withKCutOff) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL) {
            if (meters < 805 && meters > -805)
                return String.valueOf((int) (meters * 3.28084));
            else return Util.formatFloatOneDigit(meters / 1609f);
        } else {
            if (meters < 1000 && meters > -1000)
                return String.valueOf(meters);
            else {
                if (meters >= 10000 && !withKCutOff)
                    return String.valueOf(meters / 1000);
                else return Util.formatFloatOneDigit(meters / 1000f);
            }
        }
    }

    public String getDistanceUnitKOnly() {
        return unitsMap.get(UnitHelper.unitType).get(UNIT_STRING.DISTANCE_K);
    }

    /**
     * meters/1609 and meters/1000 are integer divisions, so ceil receives a whole number and the
     * result is the floor plus one, e.g. 1609 m gives "2" and 1000 m gives "2".
     */
    public String getDistanceStringRoundedUp(int meters) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL)
            return String.valueOf((int) Math.ceil(meters / 1609) + 1);
        else
            return String.valueOf((int) Math.ceil(meters / 1000) + 1);
    }

    /**
     * Miles are truncated, e.g. 10 km is 6.21 mi, giving "6".
     */
    public String getDistanceStringKilometers(int km) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL)
            return String.valueOf((int) kmToMi(km));
        else
            return String.valueOf(km);
    }

    /**
     * Uses the same 805 m and 1000 m thresholds as getDistanceString to pick the small or large
     * label.
     */
    public String getDistanceUnit(int meters) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL) {
            if (meters < 805 && meters > -805)
                return unitsMap.get(UnitHelper.UNIT_TYPE.IMPERIAL).get(UNIT_STRING.DISTANCE_U);
            else
                return unitsMap.get(UnitHelper.UNIT_TYPE.IMPERIAL).get(UNIT_STRING.DISTANCE_K);
        } else {
            if (meters < 1000 && meters > -1000)
                return unitsMap.get(UnitHelper.UNIT_TYPE.METRIC).get(UNIT_STRING.DISTANCE_U);
            else
                return unitsMap.get(UnitHelper.UNIT_TYPE.METRIC).get(UNIT_STRING.DISTANCE_K);
        }
    }

    /**
     * From 10000 ft up, feet are shown as whole thousands plus "k", e.g. 4000 m is 13123 ft,
     * giving "13k"; metric always shows raw meters.
     */
    public String getElevationString(int meters) {
        if (UnitHelper.unitType == UnitHelper.UNIT_TYPE.IMPERIAL) {
            int feet = (int) (meters * 3.28084);
            if (feet < 10000)
                return String.valueOf(feet);
            else return String.valueOf(feet / 1000 + "k");
        } else
            return String.valueOf(meters);
    }

    /**
     * Returns the converted value without rounding and logs which branch ran.
     */
    public float getElevationInt(float elevFloat) {
        if (UnitHelper.unitType == UnitHelper.UNIT_TYPE.IMPERIAL) {
            Log.d("JORDANELEVATION", "feat");
            return (float) (elevFloat * 3.28084);
        } else {
            Log.d("JORDANELEVATION", "metres");
            return elevFloat;
        }
    }

    public String getElevationUnit() {
        return unitsMap.get(UnitHelper.unitType).get(UNIT_STRING.ELEVATION);
    }


    /**
     * Pairs with getElevationUnitWithK; metric values from 1000 m up are shown in km, e.g. 1500 m
     * gives the formatted 1.5.
     */
    public String getElevationStringWithK(int elevation) {
        if (UnitHelper.unitType == UnitHelper.UNIT_TYPE.IMPERIAL) {
            int feet = (int) (elevation * 3.28084);
            if (feet < 10000)
                return String.valueOf(feet);
            else return String.valueOf(feet / 1000 + "k");
        } else {
            if (elevation < 1000)
                return String.valueOf(elevation);
            else
                return String.valueOf(Util.formatFloatOneDigit(elevation / 1000f));
        }
    }

    /**
     * Imperial always returns "ft", even when the number carries a "k" suffix; metric switches
     * between "m" and "km" at the same 1000 threshold as getElevationStringWithK.
     */
    public String getElevationUnitWithK(int elevation) {
        if (UnitHelper.unitType == UNIT_TYPE.IMPERIAL)
            return unitsMap.get(UNIT_TYPE.IMPERIAL).get(UNIT_STRING.ELEVATION);
        else {
            if (elevation < 1000)
                return unitsMap.get(UnitHelper.UNIT_TYPE.METRIC).get(UNIT_STRING.DISTANCE_U);
            else return unitsMap.get(UnitHelper.UNIT_TYPE.METRIC).get(UNIT_STRING.DISTANCE_K);
        }
    }

    /**
     * Under 60 seconds shows seconds; otherwise whole minutes by truncation, e.g. 125 gives "2".
     */
    public String getDurationString(int seconds) {
        if (seconds < 60) return String.valueOf(seconds);
        else return String.valueOf(seconds / 60);
    }

    /**
     * Always reads the metric map; both maps hold the same duration labels.
     */
    public String getDurationUnit(int seconds) {
        if (seconds < 60)
            return unitsMap.get(UnitHelper.UNIT_TYPE.METRIC).get(UNIT_STRING.DURATION_S);
        else return unitsMap.get(UnitHelper.UNIT_TYPE.METRIC).get(UNIT_STRING.DURATION_M);
    }

    public String getHeightString(float height) {
        if (UnitHelper.unitType == UnitHelper.UNIT_TYPE.IMPERIAL)
            return String.valueOf((int) Math.round(height * 0.393701));
        else return String.valueOf((int) height);
    }

    /**
     * Imperial rounds to inches, then splits into feet and inches: 180 cm is 70.87 in, rounded to
     * 71, giving 5'11". Metric from 100 cm up prints meters with a comma, padding 100 to 109 with
     * a zero (105 gives "1,05 m", 175 gives "1,75 m"); below 100 it prints "cm" without a space.
     */
    public String getHeightStringWithUnit(float height) {
        if (UnitHelper.unitType == UnitHelper.UNIT_TYPE.IMPERIAL) {
            int inches = (int) Math.round(height * 0.393701);
            int feet = inches / 12;
            int remainingInches = inches % 12;
            return String.valueOf(feet) + "'" + String.valueOf(remainingInches) + "\"";
        } else {
            if (height >= 100)
                return String.valueOf((int) height / 100) + "," + (height >= 100 && height < 110 ? "0" : "") + String.valueOf((int) height % 100) + " m";
            return String.valueOf((int) height) + "cm";
        }
    }
    /**
     * Reads the imperial feet-and-inches form back to centimeters: "5'11\"" gives 5*30.48 +
     * 11*2.54 = 180.34, rounded to 180. Metric input is parsed directly as a number. A string
     * without an apostrophe throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    public Float getMetricHeightWithImpValue(String height) {
        if (UnitHelper.unitType.equals(UNIT_TYPE.METRIC)) {
            return Float.valueOf(height);
        }
        height = height.replace("\"", "");
        String[] feetAndInches = height.split("'");
        return (float) Math.round((Integer.valueOf(feetAndInches[0])*30.48) + (Integer.valueOf(feetAndInches[1])*2.54));
    }

    /**
     * Imperial rounds pounds, e.g. 70 kg is 154.32 lb, giving "154"; metric truncates kilograms.
     */
    public String getWeightString(float weight) {
        if (UnitHelper.unitType == UnitHelper.UNIT_TYPE.IMPERIAL)
            return String.valueOf(Math.round(weight * 2.204623));
        else return String.valueOf((int) weight);
    }

    /**
     * Gives the time per km (metric) or per 1609 m (imperial) as mm:ss by formatting elapsed
     * milliseconds as a UTC time, so no zone offset shifts it. Example: 12 kph is 3.33 m/s, 1000 m
     * takes 300 s, giving "05:00".
     */
    public static String getRunningAverageSpeedString(float speed) {
        if (speed <= 0) {
            return "--";
        }
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (UnitHelper.unitType == UnitHelper.UNIT_TYPE.METRIC)
            date.setTime((long) (1000 / kphToMps(speed)) * 1000);
        else
            date.setTime((long) (1609 / kphToMps(speed)) * 1000);
        return simpleDateFormat.format(date);
    }

    /**
     * No guard is needed here because kphToTimeFiveHundredMeters returns 0 for non-positive
     * speeds, which formats as "00:00".
     */
    public static String getRowingAverageSpeedString(float speed) {
        float secondsPer500m = kphToTimeFiveHundredMeters(speed);
        Date date = new Date();
        date.setTime((long) secondsPer500m * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    /**
     * Formats a duration in milliseconds as a UTC time starting at epoch zero.
     */
    public static String getActivityRealTimeString(long time) {
        Date date = new Date();
        date.setTime(time);
        // Durations of one hour (3600000 ms) or more add an hour field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(time >= 3600000 ? "h:mm:ss" : "mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    /**
     * "H" runs from 0 to 23, so durations under an hour still show a leading hour, e.g. 90000 ms
     * gives "0:01:30".
     */
    public static String getActivityRealTimeStringHoursFormat(long time) {
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    public static String getTotalDurationString(int duration) {
        return Util.convertTimeStampToDisplayString(duration);
    }

    /**
     * 1 kph is 1000 m per 3600 s, hence the division by 3.6.
     */
    public static final float kphToMps(final double kph) {
        return ((float) kph / 3.6f);
    }

    public static final float mToFeet(float meters) {
        return (float) (meters * 3.28084);
    }

    public static final double kmToMi(double km) {
        return km * 0.621371;
    }

    public static final float kmhToMph(float kmh) {
        return kmh / 1.609344f;
    }

    public static final double mphToKmh(double mph) {
        return mph * 1.609344;
    }

    public static final double milesToKilometers(double miles) {
        return miles * 1.609344;
    }

    public static final float msToKmh(double mps) {
        return (float) (mps * 3.6);
    }

    /**
     * Converts only when the unit type is imperial, e.g. 150 lb gives 68; for metric the value is
     * returned unchanged.
     */
    public static final int lbToKg(int lb) {
        if (UnitHelper.unitType.equals(UNIT_TYPE.IMPERIAL)) {
            return (int) Math.round(lb / 2.204623);
        }
        return lb;
    }

    /**
     * Truncates, e.g. 180 cm is 70.87 in, giving 70.
     */
    public static final int cmToIn(int cm) {
        return (int) (cm * 0.393701);
    }

    /**
     * Truncates, e.g. 70 kg is 154.32 lb, giving 154.
     */
    public static final int kgToLb(int kg) {
        return (int) (kg * 2.204623);
    }

    /**
     * The inverse of kphToTimeFiveHundredMeters: a 100 s split is 5 m/s, which is 18 kph;
     * non-positive splits give 0.
     */
    public static float splitToKph(long split) {
        if (split <= 0) return 0;
        return ((500f / split) * 3.6f);
    }
}
