/*
 * Defines string event names for the rate-app prompt, its pre-rate step and the report flow
 * started from the pre-rate step.
 */
package com.jalrilia.api.helper.constants;

/**
 * Holds only static constants, so editing a value changes the event name that every caller passes
 * on.
 */
public class FabricEvents {

    //Rate App
    public static final String RATE_APP_SHOWN = "rateAppShown";
    public static final String RATE_APP_SHOWN_ENCORE = "rateAppShownEncore";
    public static final String RATE_APP_PLAY_STORE = "rateAppPlayStore";
    public static final String RATE_APP_LATER = "rateAppLater";
    public static final String RATE_APP_NEVER = "rateAppNever";

    //Rate App - PreRate
    public static final String PRE_RATE_APP_SHOWN = "preRateAppShown";
    public static final String PRE_RATE_APP_NO = "preRateAppNo";
    public static final String PRE_RATE_APP_YES = "preRateAppYes";

    //Rate App - Report
    public static final String REPORT_FROM_PRE_RATE_SHOWN = "reportFromPreRateShown";
    public static final String REPORT_FROM_PRE_RATE_CANCEL = "reportFromPreRateCancel";
    public static final String REPORT_FROM_PRE_RATE_SEND = "reportFromPreRateSend";

}
