/*
 * Collects string keys, values and one number shared across the package: preference keys, intent
 * extra names, URL scheme names, video type labels, request paths and a read timeout, with no
 * methods or state beyond these constants.
 */
package com.jalrilia.api.helper;

public class Constants {
    /**
     * Preference keys carry the fully qualified class name as a prefix, which keeps them apart
     * from other keys stored in the same preferences.
     */
    public final static String PREFERENCE_USER_INFO                 = "com.jalrilia.api.helper.Constants.userInfo";
    public final static String PREFERENCE_APPLICATION_TOKEN         = "com.jalrilia.api.helper.Constants.applicationToken";
    public final static String PREFERENCE_SUBSCRIPTION_INFO         = "com.jalrilia.api.helper.Constants.subscriptionInfo";

    public final static String PLAYLIST_FAV                         = "playlist_fav";
    public final static String NEED_RELOAD = "needReload";


    public final static String URL_SCHEME_STRAVA = "st";
    public final static String URL_SCHEME_LOST_PASS = "lostPassword";

    public static final String EXTRA_FEATURE_NAME = "extra_feature_name";
    public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";
    public static final String EXTRA_NOTIFICATION_URL_SCHEME = "extra_notification_url_scheme";
    public static final String EXTRA_FROM_INTENT_FILTER = "extra_from_intent_filter";
    public static final String EXTRA_INTENT_FILTER_URL_SCHEME = "extra_intent_filter_url_scheme";

    public final static String VIDEO_TYPE_COACHING = "coaching";
    public final static String VIDEO_TYPE_SECTION = "section";

    public static final String LOCALE_VIDEO_AD_NAME = "domyos_jalrilia_bl";

    public static final int TIMEOUT_READ_FROM_URL = 120000;

    /**
     * Both paths are relative with no leading slash, so whatever joins them to a base must supply
     * the separator.
     */
    public final static String TRAINING_SESSION_PUSH = "training/pushSession";
    public final static String TRAINING_PUSH = "training/push";
}
