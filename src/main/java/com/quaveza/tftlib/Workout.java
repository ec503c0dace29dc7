/*
 * Keeps one shared workout state: resistance level and its allowed range, control state and
 * accumulated calories. It also holds class-wide distance and speed factors derived from a wheel
 * diameter and a ratio. Each time a new count total is reported, calories grow by a per-count rate
 * chosen by the current level. Watts are interpolated from a level-by-RPM table. TFTManager reads
 * the level from here and clamps its requests with availableResistanceLevel.
 */
package com.quaveza.tftlib;

public class Workout {
    private static Workout __shared_instance__;

    /**
     * Created lazily; synchronized so concurrent first calls get one instance.
     */
    public static synchronized Workout sharedInstance() {
        if (__shared_instance__ == null) {
            __shared_instance__ = new Workout();
        }

        return __shared_instance__;
    }

    //// Distance
    private static double mRpmRatio = 1.0;
    /**
     * The ratio and diameter must stay declared above the derived factors, because static
     * initializers run in textual order.
     */
    private static double mWheelDiameter = 0.0019812000000000002; // in km
    /**
     * One wheel circumference, π times the diameter, scaled by the ratio; with the defaults this
     * is about 0.006224 km.
     */
    private static double mDistancePerCount = mWheelDiameter * 3.141592653589793 * mRpmRatio;
    /**
     * Sixty times the distance per count, so a per-minute count rate multiplied by it gives
     * kilometres per hour; about 0.3734 with the defaults.
     */
    private static double mSpeedMultiplier = mDistancePerCount * 60;

    public static double getRpmRatio() {
        return mRpmRatio;
    }

    /**
     * These fields are static, so a change affects every user. Each setter recomputes the derived
     * factors so all of them stay consistent.
     */
    public static void setRpmRatio(double rpmRatio) {
        mRpmRatio = rpmRatio;
        calcDistanceAndDistanceValues();
    }

    public static double getWheelDiameter() {
        return mWheelDiameter;
    }

    public static void setWheelDiameterInKM(double wheelDiameter) {
        mWheelDiameter = wheelDiameter;
        calcDistanceAndDistanceValues();
    }

    /**
     * For example, 26 inches gives 26 × 2.54 / 100000 = 0.00066040 km.
     */
    public static void setWheelDiameterInInch(double wheelDiameter) {
        // Note: km = inch * 2.54 / 100000
        setWheelDiameterInKM(wheelDiameter * 2.54 / 100000);
    }

    private static void calcDistanceAndDistanceValues() {
        mDistancePerCount = mWheelDiameter * 3.141592653589793 * mRpmRatio;
        mSpeedMultiplier = mDistancePerCount * 60;
    }

    public static double getSpeedMultiplier() {
        return mSpeedMultiplier;
    }

    public static double getDistancePerCount() {
        return mDistancePerCount;
    }

    // Calories
    protected double[] CaloriesTable = {
            0.072, // Level 0
            0.072, // Level 1
            0.084, // Level 2
            0.096, // Level 3
            0.118, // Level 4
            0.136, // Level 5
            0.162, // Level 6
            0.185, // Level 7
            0.210, // Level 8
            0.230, // Level 9
            0.253, // Level 10
            0.278, // Level 11
            0.305, // Level 12
            0.330, // Level 13
            0.360, // Level 14
            0.391, // Level 15
            0.433, // Level 16
            0.475, // Level 17
            0.517, // Level 18
            0.559, // Level 19
            0.601, // Level 20
            0.643, // Level 21
            0.685, // Level 22
            0.727, // Level 23
            0.769, // Level 24
            0.811, // Level 25
            0.853, // Level 26
            0.895, // Level 27
            0.937, // Level 28
            0.979, // Level 29
            1.021, // Level 30
            1.063, // Level 31
            1.105, // Level 32
    };

    /**
     * Running total, reset by resetWorkout.
     */
    private double mCalories = 0;

    /**
     * Last count total seen, so each update adds only the counts since then.
     */
    private double mPreviosCount = 0;

    /**
     * Clamps the current level to table indexes 0..32 and multiplies that level's per-count rate
     * by the counts since the last call. For example, at level 5 (rate 0.136), going from 10 to 25
     * counts adds 0.136 × 15 = 2.04. Levels above 32 use the level 32 rate.
     */
    public void addCaloriesWithCurrentCount(int currentCount) {
        int level = (mResistanceLevel < 0) ? 0 : mResistanceLevel;
        int index = (level >= CaloriesTable.length) ? (CaloriesTable.length - 1) : level;
        double kcal = CaloriesTable[index];
        mCalories += kcal * (currentCount - mPreviosCount);
        mPreviosCount = currentCount;
    }

    public double getCalories() {
        return mCalories;
    }

    public double getPreviousCount() {
        return mPreviosCount;
    }

    // Watt & RPM
    protected double[][] WattTable = {
            // RPM:            0     10    20    30    40    50    60    70    80    90    100
            /*  Level  0 */ {0.0, 7.1, 13.5, 25.0, 28.5, 39.5, 51.5, 65.5, 78.5, 92.0, 105.6},
            /*  Level  1 */ {0.0, 7.1, 13.5, 25.0, 28.5, 39.5, 51.5, 65.5, 78.5, 92.0, 105.6},
            /*  Level  2 */ {0.0, 7.6, 14.0, 26.0, 29.0, 40.0, 52.3, 66.0, 79.0, 92.5, 106.3},
            /*  Level  3 */ {0.0, 8.1, 14.5, 27.0, 29.6, 40.5, 53.0, 66.8, 80.3, 94.1, 107.7},
            /*  Level  4 */ {0.0, 8.7, 15.0, 27.8, 30.1, 41.3, 54.0, 67.6, 82.6, 97.5, 111.4},
            /*  Level  5 */ {0.0, 9.1, 15.5, 28.7, 31.0, 42.6, 55.7, 70.7, 85.7, 100.5, 115.4},
            /*  Level  6 */ {0.0, 9.6, 16.0, 29.0, 31.7, 44.4, 57.5, 73.0, 88.3, 103.8, 119.3},
            /*  Level  7 */ {0.0, 10.2, 16.5, 30.0, 33.5, 45.9, 60.6, 75.8, 92.1, 108.0, 124.0},
            /*  Level  8 */ {0.0, 10.8, 17.0, 30.5, 35.0, 47.3, 62.2, 79.1, 96.0, 113.0, 129.6},
            /*  Level  9 */ {0.0, 11.3, 17.5, 32.0, 35.5, 48.8, 64.2, 81.5, 99.1, 116.0, 134.0},
            /*  Level 10 */ {0.0, 11.9, 18.0, 33.0, 36.2, 50.6, 66.4, 88.2, 102.8, 120.5, 138.7},
            /*  Level 11 */ {0.0, 12.3, 18.5, 34.0, 38.5, 52.3, 68.8, 91.1, 107.3, 125.0, 144.0},
            /*  Level 12 */ {0.0, 12.9, 19.1, 35.2, 39.0, 54.4, 71.7, 95.6, 111.1, 130.7, 150.0},
            /*  Level 13 */ {0.0, 13.4, 19.6, 37.0, 40.6, 59.5, 75.1, 99.7, 114.8, 136.0, 157.0},
            /*  Level 14 */ {0.0, 14.1, 20.2, 38.5, 42.6, 62.2, 78.5, 104.7, 121.5, 138.0, 158.0},
            /*  Level 15 */ {0.0, 14.8, 20.8, 40.0, 45.0, 65.5, 82.5, 105.6, 122.0, 143.2, 164.2},
            /*  Level 16 */ {0.0, 15.4, 21.8, 41.5, 45.9, 68.9, 86.5, 111.2, 124.0, 150.8, 172.7},
            /*  Level 17 */ {0.0, 16.2, 22.5, 44.0, 46.5, 72.3, 90.1, 117.1, 128.5, 158.6, 181.5},
            /*  Level 18 */ {0.0, 17.1, 23.5, 45.5, 47.3, 74.5, 92.5, 124.1, 135.2, 165.5, 189.8},
            /*  Level 19 */ {0.0, 17.9, 23.9, 47.2, 49.0, 76.8, 97.1, 131.5, 142.0, 176.5, 201.0},
            /*  Level 20 */ {0.0, 18.5, 24.1, 49.7, 51.0, 82.5, 102.7, 140.7, 150.8, 185.0, 212.0},
            /*  Level 21 */ {0.0, 19.1, 24.8, 53.8, 54.4, 84.6, 109.7, 151.0, 159.0, 198.0, 226.3},
            /*  Level 22 */ {0.0, 20.1, 26.0, 56.2, 57.0, 87.8, 117.8, 165.0, 169.9, 205.5, 241.0},
            /*  Level 23 */ {0.0, 21.4, 27.5, 57.0, 58.5, 92.9, 125.4, 188.0, 181.5, 212.3, 256.0},
            /*  Level 24 */ {0.0, 22.3, 29.5, 60.8, 62.5, 101.6, 135.9, 199.0, 193.8, 225.4, 274.0},
            /*  Level 25 */ {0.0, 23.5, 31.5, 64.8, 66.2, 109.6, 147.5, 223.2, 209.0, 241.5, 293.5},
            /*  Level 26 */ {0.0, 24.7, 33.5, 70.0, 71.5, 119.7, 159.9, 245.9, 224.4, 256.5, 312.8},
            /*  Level 27 */ {0.0, 26.6, 36.5, 75.3, 77.8, 133.1, 174.3, 278.3, 239.0, 276.4, 348.5},
            /*  Level 28 */ {0.0, 28.1, 40.0, 84.8, 83.9, 144.2, 192.5, 306.9, 267.5, 308.5, 381.0},
            /*  Level 29 */ {0.0, 29.7, 44.5, 92.1, 93.5, 163.8, 219.7, 334.1, 295.4, 365.7, 422.2},
            /*  Level 30 */ {0.0, 31.6, 50.0, 105.8, 103.5, 181.6, 242.8, 358.7, 330.0, 420.0, 465.0},
            /*  Level 31 */ {0.0, 33.1, 57.0, 117.5, 114.8, 207.4, 280.4, 375.2, 367.2, 470.4, 528.7},
            /*  Level 32 */ {0.0, 36.7, 62.0, 125.1, 126.9, 239.8, 320.2, 406.4, 425.0, 520.2, 600.0},
    };

    /**
     * Each table row holds 11 values, one for every 10 RPM from 0 to 100.
     */
    private static final int WattTableMaxRPM = 100;

    //// Resistance Level
    private int mMaxResistanceLevel = 32;
    /**
     * These defaults span the table's levels 1..32 until setResistanceLevelRange replaces them.
     */
    private int mMinResistanceLevel = 1;
    private int mResistanceLevel = 1;

    //// Watt
    private int mMaxWatt = 32;
    private int mMinWatt = 1;

    //// Workout Control State
    private int mControlState = 0;

    /**
     * Puts the level back to the minimum and zeroes the calories and the stored count, so the next
     * count total is measured from zero.
     */
    public void resetWorkout() {
        mResistanceLevel = mMinResistanceLevel;
        mCalories = 0;
        mPreviosCount = 0;
    }

    public int getResistanceLevel() {
        return mResistanceLevel;
    }

    /**
     * Stores the value as given, without clamping it to the range.
     */
    public void setResistanceLevel(int resistanceLevel) {
        this.mResistanceLevel = resistanceLevel;
    }

    /**
     * The maximum comes first, and the values are not checked. If the minimum is above the
     * maximum, availableResistanceLevel returns the maximum.
     */
    public void setResistanceLevelRange(int maxLevel, int minLevel) {
        this.mMaxResistanceLevel = maxLevel;
        this.mMinResistanceLevel = minLevel;
    }

    public void setWattRange(int maxWatt, int minWatt) {
        this.mMaxWatt = maxWatt;
        this.mMinWatt = minWatt;
    }

    public int getControlState() {
        return mControlState;
    }

    public void setControlState(int controlState) {
        this.mControlState = controlState;
    }

    /**
     * Raises the level to the minimum first, then caps it at the maximum; with the defaults, 0
     * becomes 1 and 40 becomes 32.
     */
    public int availableResistanceLevel(int newLevel) {
        newLevel = (newLevel < mMinResistanceLevel) ? mMinResistanceLevel : newLevel;
        newLevel = (newLevel > mMaxResistanceLevel) ? mMaxResistanceLevel : newLevel;
        return newLevel;
    }

    /**
     * Uses the row for the current level, clamped to 0..32, and interpolates linearly between the
     * two 10-RPM columns around rpm.
     */
    public double getWatt(int rpm) {
        int level = (mResistanceLevel < 0) ? 0 : mResistanceLevel;
        int index = (level >= WattTable.length) ? (WattTable.length - 1) : level;
        double[] rpmAtLevel = WattTable[index];
        int intervalOfRPM = rpm / 10;
        // At 100 RPM or more, the 100 RPM value is scaled in proportion: level 1 at 120 RPM gives
        // 120 / 100 × 105.6 = 126.72. This branch also keeps intervalOfRPM + 1 within the 11
        // columns below.
        if (intervalOfRPM >= WattTableMaxRPM / 10) {
            return rpm / (double) WattTableMaxRPM * rpmAtLevel[rpmAtLevel.length - 1];
        }

        // For example, level 1 at 45 RPM: column 4 is 28.5 and column 5 is 39.5, so the result is
        // 28.5 + (39.5 − 28.5) / 10 × 5 = 34.0.
        return rpmAtLevel[intervalOfRPM] + (rpmAtLevel[intervalOfRPM + 1] - rpmAtLevel[intervalOfRPM]) / 10.0 * (rpm % 10);
    }
}
