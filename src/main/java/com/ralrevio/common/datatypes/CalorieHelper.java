package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.Logger;

/**
 * Used to calculate caloric burn rate.
 */
public class CalorieHelper {

    /**
     * Calculate the Calories Per Day given the activity level and the BMR.
     * 
     * @param mPal
     * @param bmr
     * @return calories per day
     */
    public static double calcCaloriesPerDay(final int mPal, double bmr) {
        // Scale the BMR by the activity level multiplier
        switch (mPal) {
            // mPal 0 to 4 picks the activity multiplier, e.g. BMR 1800 with mPal 1 gives 2475. Any
            // other value is asserted and uses 1.55, the same as mPal 2.
            case 0:
                bmr *= 1.2;
                break;
            case 1:
                bmr *= 1.375;
                break;
            case 2:
                bmr *= 1.55;
                break;
            case 3:
                bmr *= 1.725;
                break;
            case 4:
                bmr *= 1.9;
                break;
            default:
                Logger.assert_(mPal);
                bmr *= 1.55;
                break;
        }
        return bmr;
    }

    /**
     * Calculate the number of calories burnt per minute from the HR.
     * 
     * @param hr
     * @param maxHr
     * @param isMale
     * @param weightKg
     * @param heightCm
     * @param age
     * @return calories per min
     */
    public static double calcFoodCalPerMinFromHeartrateBpm(final double hr, final double maxHr,
            final boolean isMale, final double weightKg, final double heightCm, final double age,
            final int mPal) {

        // The HR formula is used only above 64% of maxHr, e.g. maxHr 190 needs more than 121.6
        // bpm. At or below that it falls back to BMR.
        if (hr > maxHr * 0.64) {
            // The HR is high enough - use the HR estimate.
            final double weightLb = weightKg * 2.20462262d;
            // The formula takes weight in pounds. Dividing by 4.184 converts kilojoules to
            // kilocalories, and Math.abs keeps the result non-negative.
            if (isMale)
                return Math.abs((hr * 0.6309d + weightLb * 0.09036d + age * 0.2017d - 55.0969d) / 4.184d);
            else
                return Math.abs((hr * 0.4472d - weightLb * 0.05741d + age * 0.074d - 20.4022d) / 4.184d);
        } else {
            // The HR is too low. Fall back on calorie burn estimated using BMR.
            final double bmr = calcBmr(isMale, weightKg, heightCm, age);
            final double caloriesPerDay = calcCaloriesPerDay(mPal, bmr);
            // 1440 minutes per day.
            return caloriesPerDay / 1440.0d;
        }
    }

    public static double calcFoodCalPerMinFromHeartrateBpm(final double hrBpm, final IUserInfo userInfo) {
        return CalorieHelper.calcFoodCalPerMinFromHeartrateBpm(hrBpm, userInfo.getUserHrMax(), userInfo.isUserMale(),
                userInfo.getUserWeightKg(), userInfo.getUserHeight().asCm(), userInfo.getUserAgeYears(),
                userInfo.getUserLifestyle());
    }

    /**
     * Calculate the BMR (basal metabolic rate)
     * 
     * @param isMale
     * @param weightKg
     * @param heightCm
     * @param age
     *            in years
     * @return calories per day
     */
    public static double calcBmr(final boolean isMale, final double weightKg, final double heightCm,
            final double age) {
        // Takes weight in kg, height in cm and age in years, e.g. a male of 70 kg, 175 cm and 30
        // years gives 66 + 959 + 875 - 204 = 1696.
        if (isMale)
            return 66d + (13.7d * weightKg) + (5d * heightCm) - (6.8d * age);
        else
            return 655d + (9.6d * weightKg) + (1.8d * heightCm) - (4.7d * age);
    }
}
