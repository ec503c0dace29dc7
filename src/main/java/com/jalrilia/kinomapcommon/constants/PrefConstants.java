/*
 * Holds the SharedPreferences keys shared by the rate-app and app-feedback managers. These strings
 * are what is stored on disk, so changing one orphans values that are already saved.
 */
package com.jalrilia.kinomapcommon.constants;

public class PrefConstants {

     // Rate application
    public static final String RATE_APP_CLICKED_YES = "rateAppClickedYes";
    public static final String RATE_APP_CLICKED_NO = "rateAppClickedNo";
    public static final String RATE_APP_CLICKED_LATER = "rateAppClickedLater";
    public static final String RATE_APP_COUNT_AT_LAST_RATE = "rateAppCountAtLastRate";
    public static final String RATE_APP_COUNT_TRAININGS = "rateAppCountTrainings";


    public static final String APP_FEEDBACK_SHOW = "appFeedbackShown";
}
