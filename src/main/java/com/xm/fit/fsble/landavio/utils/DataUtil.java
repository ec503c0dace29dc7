/*
 * Formatting helpers for workout numbers: seconds shown as a clock or pace string, an average pace
 * from a list of samples, and float truncation.
 */
package com.xm.fit.fsble.landavio.utils;

import java.text.DecimalFormat;
import java.util.List;

public class DataUtil {


    /**
     * A two-digit formatter shared by both time methods and created on first use.
     */
    private static DecimalFormat decimalFormat;

    /**
     * Tranfrom the seconds to format 00:00:00
     *
     * @param allSecond all seconds
     * @return the result:00:00:00
     */
    public static String convertedTime(int allSecond) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        // For example, 3725 seconds becomes 01:02:05 (3725/3600=1, 125/60=2, 125%60=5).
        return decimalFormat.format(allSecond / 3600) + ":" +
                decimalFormat.format((allSecond % 3600) / 60) + ":" +
                decimalFormat.format(allSecond % 60);
    }

    /**
     * Tranfrom the seconds to the format 05"30'
     *
     * @param allSecond all second
     * @return the result
     */
    public static String convertedPace(int allSecond) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        String hours = decimalFormat.format(allSecond / 3600);
        String minute = decimalFormat.format((allSecond % 3600) / 60);
        String second = decimalFormat.format(allSecond % 60);
        // For example, 330 seconds gives minute 05 and second 30, so the result is 05"30'.
        return minute + "\"" + second + "'";
    }

    /**
     * Sums the samples, divides by their count and then by 6; for example, [60, 60] gives 120/2/6
     * = 10.0, formatted as "10.00". An empty list gives 0/0, which is NaN.
     */
    public static String getPace(List<Integer> ports) {
        int size = ports.size();
        double perhour = 0.0;
        for (int i = 0; i < ports.size(); i++) {
            perhour += (double) ports.get(i);
        }
        int minute = ports.size();
        double result = (perhour / minute / 6);

        // The pattern has no leading zero, so 0.5 prints as ".50".
        DecimalFormat df = new DecimalFormat(".00");
        return df.format(result);
    }

    /**
     * Cuts input down to bit decimal places by scaling by 10^bit and truncating toward zero; for
     * example, 3.789 with bit 2 gives 378/100 = 3.78. A bit of zero or less truncates to a whole
     * number.
     */
    public static float getFloat(float input, int bit) {
        int temp = 1;
        for (int i = 0; i < bit; i++) {
            temp *= 10;
        }
        return (int) (input * temp) / (float) temp;
    }


}
