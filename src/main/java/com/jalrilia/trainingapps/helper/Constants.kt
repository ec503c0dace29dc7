/*
 * Holds the app's shared compile-time values: intent extra keys, preference keys, request codes,
 * mode and type names, numeric flags, packed colors and help addresses. The sender and receiver of
 * an extra, and the writer and reader of a preference, must use the same constant for a lookup to
 * match. Some names share one value, so they are interchangeable at runtime. EXTRA_VIDEO_ID and
 * VIDEO_ID_KEY are both videoId, and MODE_COACHING, VIDEO_TYPE_COACHING and BROWSE_TYPE_COACHING
 * are all coaching.
 */
package com.jalrilia.trainingapps.helper

object Constants {

    const val FRAGMENT_SETTINGS_KEY = "fragmentSettingsKey"

    const val SCREEN_ROTATION = "screenRotation"


    // Extras between TrainingMode fragments
    const val EXTRA_VIDEO = "com.jalrilia.trainingapps.api.Video"

    // Videos list type
    const val EXTRA_VIDEO_LIST_PARAM_TYPE = "VideoListType"
    /**
     * The section and coaching values equal BROWSE_TYPE_SECTION and BROWSE_TYPE_COACHING, so a
     * value stored under one name compares equal to the other.
     */
    const val VIDEO_TYPE_SECTION = "section"
    const val VIDEO_TYPE_COACHING = "coaching"

    /**
     * The key string is fromBottomNavigationActivity, which does not follow the constant's name,
     * so senders and readers should both go through the constant.
     */
    const val EXTRA_INTERVAL_TRAINING = "fromBottomNavigationActivity"
    const val EXTRA_VIDEO_LIST_PARAM_SPORT = "VideoListFragment.sport"

    const val EXTRA_TRAINING_MODE_LIST_PARAM_TYPE = "TrainingModeListType"
    const val EXTRA_PLAYLIST_LIST_ID = "PlaylistListId"
    const val EXTRA_PLAYLIST_LIST_NAME = "PlaylistListName"
    const val EXTRA_PLAYLIST_LIST_PRIMARY_COLOR = "PlaylistListPrimaryColor"
    const val EXTRA_PLAYLIST_LIST_SECONDARY_COLOR = "PlaylistListSecondaryColor"
    const val EXTRA_PLAYLIST_LIST_IS_MY_PLAYLIST = "PlaylistListIsMyPlaylist"
    const val EXTRA_PROFILE_ID = "ProfileId"
    const val EXTRA_PROFIL_SETDEFAULT = "ProfileSetDefault"
    const val EXTRA_PROFILE_SECONDARY = "ProfileSecondary"
    const val EXTRA_PROFILE_BITGYM = "ProfileBitGym"
    /**
     * Training mode names; MODE_COACHING shares its value with the coaching video type and the
     * coaching browse type.
     */
    const val MODE_DISCOVERY = "discovery"
    const val MODE_COACHING = "coaching"
    const val MODE_FREE_RIDE = "free_ride"
    const val MODE_CHALLENGE = "challenge"
    const val MODE_INTERVAL = "interval_training"
    /**
     * Float bounds for a wheel circumference, with the minimum at 80 and the maximum at 2500; the
     * constants themselves carry no unit.
     */
    const val WHEEL_CIRCUMFERENCE_MIN = 80f
    const val WHEEL_CIRCUMFERENCE_MAX = 2500f
    /**
     * A packed ARGB int written as a negative literal because 0xFFFF6A00 exceeds Int's range,
     * which gives opaque alpha with red FF, green 6A and blue 00.
     */
    const val COLOR_ORANGE = -0x9600

    //request codes
    const val REQUEST_CODE_PROFILE_PLAYACTIVITY = 13
    /**
     * Request codes 10 to 15 are each distinct, so a returned result can be told apart by its
     * code; a new code needs an unused number.
     */
    const val REQUEST_CODE_PROFILE_DETAILS = 11
    const val REQUEST_CODE_PROFILE_CREATE_FIRST = 12
    const val REQUEST_CODE_PROFILE_ADD = 10
    const val REQUEST_CODE_COMMENTS = 15
    const val REQUEST_CODE_PROFILE_ENABLE_BT = 14

    /**
     * Same string as VIDEO_ID_KEY, so both names address the same entry.
     */
    const val EXTRA_VIDEO_ID = "videoId"
    const val EXTRA_TRAINING_ID = "TrainingId"
    const val EXTRA_PROFILE_TRAINING_ID = "profileTrainingId"
    const val EXTRA_EQUIPMENT_ID = "EquipmentId"
    const val EXTRA_OAUTH_CODE = "OauthCode"
    const val EXTRA_AUTO_PLAY = "AutoPlay"
    /**
     * Unlike most keys here, this key, EXTRA_VIDEO and EXTRA_TRAINING_MODE are package-qualified
     * strings.
     */
    const val EXTRA_ACTIVITY_ID_RESUME = "com.jalrilia.trainingapps.api.Video.ActivityResume"
    const val EXTRA_MULTIPLAYER_ROOM_ID = "multiplayerRoomId"
    const val EXTRA_IS_MULTIPLAYER = "isMultiplayer"
    const val EXTRA_JALRILIA_ACTIVITY_HASH_ID = "JalriliaActivityHashId"
    const val EXTRA_JALRILIA_MINIMAL_ACTIVITY = "JalriliaMinimalActivity"
    const val EXTRA_ACTIVITY_DETAILS_INT_ID = "activityDetailsIntId"
    const val EXTRA_ACTIVITY_DETAILS_VIDEO_TITLE = "activityDetailsVideoTitle"
    const val EXTRA_PROFILE_LIST_SKIP_TO_ADD = "profileListSkipToAdd"
    const val EXTRA_TRAINING_MODE = "com.jalrilia.trainingapps.api.TrainingMode"
    const val EQUIPMENT_INTERACTIVITY_CLASSIC = "classic"
    const val EQUIPMENT_INTERACTIVITY_INTERACTIVE = "interactive"
    const val EQUIPMENT_INTERACTIVITY_SMART = "smart"
    const val EXTRA_FROM_INTENT_FILTER = "extra_from_intent_filter"
    const val EXTRA_FROM_NOTIFICATION = "extra_from_notification"
    const val EXTRA_CLOSE_AFTER_SUCCESS = "CloseAfterSuccess"

    // Extras for intent filters
    const val EXTRA_INTENT_FILTER_URL_SCHEME = "extra_intent_filter_url_scheme"

    const val EXTRA_NOTIFICATION_URL_SCHEME = "extra_notification_url_scheme"

    // Preferences
    const val PREFERENCE_PREFERRED_VIDEO_QUALITY = "preferred_video_quality"
    /**
     * Preference keys name stored entries, so changing a value orphans whatever was saved under
     * the old key.
     */
    const val PREFERENCE_FIRST_TIME = "firstTime"
    const val PREFERENCE_AUDIBLE_INDICATION_RESISTANCE = "audible_indication_resistance"
    const val PREFERENCE_CURRENT_PROFILE_ID = "currentProfileId"
    const val PREFERENCE_BETA_MULTIPLAYER = "betaMultiplayer"
    const val PREFERENCE_MODAL_NO_PROFILE_SHOW = "playActivity_modal_noProfile_show"
    const val FILTERS_FIRST_TIME = "filtersFirstTime"
    const val FILTERS_VIDEO_FRAGMENT = "filtersVideoFragment"
    const val PREFERENCE_DEVICE_ADDRESS = "deviceAddress"

    // Dashboard logged URI
    const val URL_DASHBOARD_LOGIN = "https://dashboard.trainingapp.example"

    // OAuth
    const val EMAIL = "email"
    const val PUBLIC_VALUE = "public"
    const val PRIVATE_VALUE = "private"
    const val STRAVA = "strava"
    const val RUNKEEPER = "runkeeper"
    const val GEONAUTE = "geonaute"
    const val WATER_ROWER = "waterRower"
    const val TRAINING_PEAKS = "trainingPeaks"

    // Intent for remote training
    const val RESUMABLE_ACTIVITY_ID_KEY = "resumable_activity_id"
    const val VIDEO_ID_KEY = "videoId"
    const val VIDEO_PATH = "pathVideo"
    const val RESUMABLE_TRAINING_MODE_KEY = "resumable_training_mode"
    const val TRAINING_MODE_KEY = "training_mode"
    const val VIDEO_TYPE_KEY = "videoType"
    /**
     * The RESUMABLE_ keys carry accumulated watts, video resume time, distance and elapsed time
     * under names separate from VIDEO_RESUME_TIME_KEY.
     */
    const val RESUMABLE_ACCUMULATED_WATTS = "resumable_accumulated_watts"
    const val RESUMABLE_VIDEO_RESUME_TIME = "resumable_video_resume_time"
    const val RESUMABLE_DISTANCE = "resumable_distance"
    const val RESUMABLE_ELAPSED_TIME = "resumable_elapsed_time"
    const val VIDEO_RESUME_TIME_KEY = "video_resume_time"
    const val TRAINING_LIST_MATES = "listMates"

    // Heart rate monitor
    const val HEART_ZONE_BASED_FC = "FC"
    const val HEART_ZONE_BASED_MAX = "MAX"

    // Details profil
    const val TRAINING_IS_RESUMABLE_KEY = "is_resumable"

    //entry second open when events
    const val OPEN_COMMENTS = "open_comments"
    const val IS_MULTI = "is_multi_enabled"
    const val MULTI_ACTIVITY_ID = "activity_multi_id"
    const val START_TIME = "start_time_event"

    //entry when send mail for unsynced session
    const val OPEN_UNSYNCED_SESSIONS = "openUnsyncedSessions"

    //demo exercice
    const val DEMO_NEED_RELOAD = 1
    const val DEMO_NEED_SHOW_AD = 2
    const val DEMO_NEED_RELOAD_LIST = 3
    const val DEMO_NEED_RELOAD_DOWNLOAD = 4

    // Showcase views
    const val SHOWCASE_VIEW_PROFILE_MANAGE = 0
    const val SHOWCASE_VIEW_PROFILE_CREATE = 1
    const val SHOWCASE_VIEW_ADD_ADDITIONAL_EQUIPMENT = 2
    const val SHOWCASE_VIEW_NEW_FILTERS_FEATURE = 3
    const val SHOWCASE_VIEW_ACTIVITY_RESUME = 4
    const val SHOWCASE_VIEW_ACTIVITY_VIEWON_MYGEONAUTE = 5

    const val CONTEST_MODE_ENABLE = "enable_contest_mode"

    const val IS_FIRST_TIME_DEMO = "firstInstall"
    const val IS_JALRILIA_DEMO = "isJalriliaDemo"
    /**
     * A packed ARGB int whose negative literal equals 0xFF33AA48, which is opaque with red 33,
     * green AA and blue 48.
     */
    const val DARK_GREEN = -0xcc55b8 //green dark



    // Browse type
    const val BROWSE_TYPE_PREF_KEY = "browse_type"
    const val BROWSE_TYPE_COACHING = "coaching"
    const val BROWSE_TYPE_SECTION = "section"

    // addded for showcased hidden feature
    const val PREFERENCE_SHOWCASED_HIDDEN = "preference_showcased_hidden"

    //added for gps, altitude, gradient
    const val LOCATION_US = "US"
    /**
     * LOCATION_UK holds the two-letter country code GB, not UK, so comparisons against country
     * codes should use this constant.
     */
    const val LOCATION_UK = "GB"
    const val LOCATION_US_STATE = "us_state"
    const val LOCATION_UK_STATE = "uk_state"
    const val LOCATION_CITY = "city"
    const val LOCATION_COUNTRY = "country"
    const val LOCATION_COLLOQUIAL = "colloquial_area"
    /**
     * administrative_area_level_1, administrative_area_level_2, locality and colloquial_area match
     * the address-component type names of Google's Geocoding API, so their spelling must stay
     * exact to match such results.
     */
    const val LOCATION_AREA_2 = "administrative_area_level_2"
    const val LOCATION_AREA_1 = "administrative_area_level_1"
    const val LOCATION_REGION = "region"
    const val LOCATION_LOCALITY = "locality"
    /**
     * The four UK constituent country names, given as plain text.
     */
    const val LOCATION_ENGLAND = "England"
    const val LOCATION_WALES = "Wales"
    const val LOCATION_SCOTLAND = "Scotland"
    const val LOCATION_NORTHERN_IRELAND = "Northern Ireland"


    //add for url help
    const val URL_HOW_FAVORITE_VIDEO = "https://support.trainingapp.example/hc/fr/articles/115005107803-Comment-mettre-en-favori-ou-ajouter-une-vid%C3%A9o-%C3%A0-une-playlist-"
    /**
     * The English and French download-help addresses share one article number and differ in locale
     * path and slug; the French one writes its accented letters as Kotlin unicode escapes.
     */
    const val URL_HOW_DOWNLOAD_VIDEO = "https://support.trainingapp.example/hc/en-us/articles/212102403-Is-it-possible-to-download-a-video-"
    const val URL_HOW_DOWNLOAD_VIDEO_FR = "https://support.trainingapp.example/hc/fr/articles/212102403-Est-il-possible-de-t\u00e9l\u00e9charger-une-vid\u00e9o-"

}
