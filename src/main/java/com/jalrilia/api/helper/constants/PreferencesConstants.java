/*
 * Collects the string keys, default values and numeric bounds that other code uses to look up
 * settings, filters and per-user choices. Almost every field is a compile-time constant, which the
 * Java compiler copies into the code that reads it, so reading one does not run this class's
 * static initializer. The fields that append User.getInstance().getUserId() are different. They
 * are computed once, when the class is first initialized, and keep that id for the rest of the run
 * even if the User instance later reports another one.
 */
package com.jalrilia.api.helper.constants;

import com.jalrilia.api.helper.User;

/**
 * Has only static fields and the implicit public constructor, so no state is held per instance.
 */
public class PreferencesConstants {

    public static final String GLOBAL = "global";

    //TIMELINE AD ID KEY AND VALUE
    public static final String TIMELINE_AD_ID = "id";

    public static final String FACEBOOK_EVENT_FIRST_TRAINING = "facebookEventFirstTraining";

    public static final String KEY_EQUIPMENT_INTERACTIVITY = "equipment_interactivity";
    public static final String AUTO_PLAY_VALUE_KEY = "autoPlayValue";

    public static final String SWITCH_ACCOUNT_USERNAME = "switch_account_username";

    /**
     * The text unknown differs from all six level and main activity values below, so it cannot be
     * mistaken for one of them.
     */
    public static final String USER_UNKNOWN_ACTIVITY_KEY = "unknown";

    /**
     * Key followed by its three level texts. These are plain strings, not an enum, so a value is
     * matched against them with equals.
     */
    public static final String USER_LEVEL_ACTIVITY_KEY = "activity_level";
    public static final String KEY_ACTIVITY_LEVEL_BEGINNER = "beginner";
    public static final String KEY_ACTIVITY_LEVEL_MEDIUM = "medium";
    public static final String KEY_ACTIVITY_LEVEL_PRO = "pro";

    public static final String USER_MAIN_ACTIVITY_KEY = "activity_main";
    public static final String KEY_ACTIVITY_MAIN_RUNNING = "running";
    public static final String KEY_ACTIVITY_MAIN_CYCLING = "cycling";
    public static final String KEY_ACTIVITY_MAIN_ROWING = "rowing";
    public static final String KEY_FINISH_ACTIVITY = "finishActivity";

    /**
     * This class only holds the int bound beside the slope rate key. Nothing here clamps a value
     * against it.
     */
    public static final int GRADUAL_SLOPE_MAX = 30;
    public static final String GRADUAL_SLOPE_PERCENTAGE_PER_SECOND = "gradualSlopePercentagePerSecond";

    public static final String PREF_HAS_SHOWN_FEEDBACK = "has_shown_feedback";

    public static final String PREF_MUST_SHOW_DISCLAIMER = "must_show_disclaimer";
    public static final String PREF_MUST_SHOW_FEEDBACK = "must_show_feedback";

    public static final String PREF_FILTER_HIDE_FINISHED_VIDEOS = "filter_hide_finished_videos";
    public static final String PREF_FILTER_SOUND_AVAILABLE_ONLY = "filter_sound_available_only";
    public static final String PREF_FILTER_SOUND_AVAILABLE_ONLY_COACHING = "filter_sound_available_only_coaching";
    /**
     * The four texts after this key have no link to it in this class. Nothing here checks that a
     * value kept under it is one of them.
     */
    public static final String PREF_FILTER_ORDER_BY = "filter_order_by";
    public static final String PREF_FILTER_ORDER_BY_DISTANCE = "distanceAsc";
    public static final String PREF_FILTER_ORDER_BY_DURATION = "durationAsc";
    public static final String PREF_FILTER_ORDER_BY_RECENT = "latest";
    public static final String PREF_FILTER_ORDER_BY_POPULARITY = "popular";

    //MUTE ALL SOUNDS
    public static final String PLAY_SETTINGS_MUTE_ALL = "mute_all";

    //HIDE MY TRAINING DATA
    public static final String PLAY_SETTINGS_IMMERSION_MODE = "play_settings_mode_immersion";

    //MUTE SOUND
    public static final String PLAY_SETTINGS_MUTE_RESISTANCE_SOUND = "play_settings_mute_resistance_sound";

    //HIDE MAP ON TV
    public static final String PLAY_SETTINGS_SIGNAGE = "play_settings_signage";
    /**
     * The key text reads hide_bitgym while the constant name says show. Any lookup uses the text,
     * and what a true value means is decided where it is read.
     */
    public static final String PLAY_SETTINGS_SHOW_BITGYM = "hide_bitgym";

    //DISABLE PREVIEW VIDEO
    public static final String PLAY_SETTINGS_DISABLE_PREVIEW_VIDEO = "play_settings_disable_preview_video";

    //VIDEO RATIO
    public static final String PLAY_SETTINGS_VIDEO_RATIO_KEY = "play_settings_video_ratio_key";

    //RESISTANCE CHANGE RATE
    public static final String PLAY_SETTINGS_RESISTANCE_CHANGE_RATE_FLOAT = "play_settings_reistance_change_rate_float";

    //PLAY SETTINGS KEY
    public static final String PLAY_SETTINGS_MUTE_ME = "mute_me";

    public static final String IS_OSM = "is_osm";

    public static final String RESISTANCE_SOUNDS = "resistance_sounds";

    //REFRESH FRAGMENTS DATA
    public static final String REFRESH_FRAGMENT_PROFIL = "refresh_fragment_profil";
    /**
     * Its text starts with refresh_fragment_profil like its two neighbours, but all three strings
     * differ, so each names its own entry.
     */
    public static final String REFRESH_FRAGMENT_FEED = "refresh_fragment_profil_feed";
    public static final String REFRESH_FRAGMENT_PROFIL_DETAILS = "refresh_fragment_profil_details";

    //DEVICE TYPE
    public static final String KEY_TYPE_MOCK_EQUIPMENT = "Tests";
    /**
     * Machine type ids are the strings "1" to "5", not ints, so comparisons must use
     * String.equals. An int 3 matches ID_TYPE_MACHINE_EQUIPMENT_TREADMILL only after conversion,
     * for example String.valueOf(3).
     */
    public static final String ID_TYPE_MACHINE_EQUIPMENT_HOME_TRAINER = "1";
    public static final String ID_TYPE_MACHINE_EQUIPMENT_EXERCISE_BIKE = "2";
    public static final String ID_TYPE_MACHINE_EQUIPMENT_TREADMILL = "3";
    public static final String ID_TYPE_MACHINE_EQUIPMENT_CROSS_TRAINER = "4";
    public static final String ID_TYPE_MACHINE_EQUIPMENT_ROWING_MACHINE = "5";

    public static final String KEY_IS_FIRST_TIME = "isFirstTime";
    public static final String KEY_TARGET_FRAGMENT = "targetFragment";
    public static final String KEY_TYPE_MACHINE = "idType";
    public static final String KEY_TYPE_MACHINE_BITGYM = "Camera";
    public static final String KEY_TYPE_MACHINE_SENSORS = "Sensors";

    //DATA EQUIPEMENT
    public static final String KEY_EQUIPMENT_BRAND_USER = "equipmentBrand";
    /**
     * The type, brand, model and found-device keys each have a twin ending in Tmp. The twins are
     * distinct strings, so they address separate entries.
     */
    public static final String KEY_TYPE_MACHINE_TMP = "idTypeTmp";
    public static final String KEY_EQUIPMENT_BRAND_USER_TMP = "equipmentBrandTmp";
    public static final String KEY_EQUIPMENT_MODEL_USER = "equipmentModel";
    public static final String KEY_EQUIPMENT_MODEL_USER_TMP = "equipmentModelTmp";
    public static final String KEY_EQUIPMENT_FOUND_DEVICE_USER = "foundDevice";
    public static final String KEY_EQUIPMENT_FOUND_DEVICE_USER_TMP = "foundDeviceTmp";
    /**
     * The question mark is part of the key text and must be kept if the key is ever written out by
     * hand.
     */
    public static final String KEY_EQUIPMENT_DEVICE_IS_FOUND = "deviceIsFound?";
    public static final String KEY_EQUIPMENT_ID_PROFILE_USER = "idProfile";

    public static final String USER_ENABLE_NOTIFICATION = "notifications_enabled";

    //BTWIN's
    public static final String BTWIN_NEED_TO_RECONNECT = "btwin_need_to_reconnect";

    //DEBUG KEY ET VALEUR PAR DEFAUT
    public static final String ENABLE_DEBUG_NAME = "enableDebug";
    /**
     * The debug, OSM, video source and video sound groups each pair a camelCase name, a snake_case
     * key and a typed default. Name and key are different strings, so code must pass the one its
     * lookup expects: enableDebug and enable_debug do not match each other.
     */
    public static final String ENABLE_DEBUG_KEY = "enable_debug";
    public static final boolean ENABLE_DEBUG_DEFAULT = false;

    //USE OSM KEY ET VALEUR PAR DEFAUT
    public static final String USE_OSM_NAME = "useOSM";
    public static final String USE_OSM_KEY = "use_osm";
    public static final boolean USE_OSM_DEFAULT = false;

    //VIDEO SOURCE KEY ET VALEUR PAR DEFAUT
    public static final String VIDEO_SOURCE_NAME = "videoSource";
    public static final String VIDEO_SOURCE_KEY = "video_source";
    public static final boolean VIDEO_SOURCE_DEFAULT = false;

    //MUTE SOUNDS KEY ET VALEUR PAR DEFAUT
    public static final String MUTE_COACHING_SOUNDS_NAME = "muteCoachingSounds";
    public static final String MUTE_VIDEO_SOUNDS_NAME = "muteVideoSounds";
    public static final String MUTE_VIDEO_SOUNDS_KEY = "mute_video_sounds";
    /**
     * This is the only boolean default in this class that is true. The debug, OSM, video source
     * and hidden-training defaults are all false.
     */
    public static final boolean MUTE_VIDEO_SOUNDS_DEFAULT = true;

    //COUNTRY
    public static final String USER_COUNTRY_KEY = "userCountry";
    public static final String USER_LATITUDE_KEY = "latitude";
    public static final String USER_LONGITUDE_KEY = "longitude";

    public static final String ROWING_SPEED_BY_STROKES = "rowing_speed_by_strokes";
    public static final String USER_MAIN_METRIC_SPEED = "main_metric_display";

    //BIRTHDATE KEY AND VALUE
    public static final String BIRTHDAY_NAME = "birthdate";
    /**
     * Unlike the debug and OSM groups, name and key hold the same text here, so either constant
     * reaches the same entry.
     */
    public static final String BIRTHDAY_KEY = "birthdate";
    public static final String BIRTHDAY_DEFAULT = "1991.01.01";

    //CUSTOM VALUE
    public static final String CUSTOM_FIELD_KEY = "customField";
    public static final String CUSTOM_FIELD_IS_NUMERICAL_KEY = "customFieldIsNumerical";
    public static final String CUSTOM_FIELD_2_KEY = "customField2";
    public static final String CUSTOM_FIELD_2_IS_NUMERICAL_KEY = "customField2IsNumerical";

    //SEX KEY AND VALUE
    public static final String GENDER_NAME = "sex";
    /**
     * The choice has two spellings: single letters M and F, and the full words below.
     * GENDER_DEFAULT equals the full word male, not M, so an equals check of the default against
     * GENDER_M returns false.
     */
    public static final String GENDER_M = "M";
    public static final String GENDER_F = "F";
    /**
     * Holds the same text, sex, as GENDER_NAME.
     */
    public static final String GENDER_KEY = "sex";
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";
    public static final String GENDER_DEFAULT = "male";

    //UNIT KEY AND VALUE
    public static final String UNIT_NAME = "unit";
    public static final String UNIT_KEY = "unit";
    public static final String WEIGHT_UNIT_IMPERIAL = "imperial";
    public static final String WEIGHT_UNIT_METRIC = "metric";

    public static final String UNIT_MODE_CYCLING_KEY = "cycling_units";
    /**
     * The regular cycling value and the regular running value are both kph, so the value alone
     * does not show which mode key it came from. Only the pro values, watts and time/km, differ.
     */
    public static final String UNIT_MODE_CYCLING_VALUE_PRO = "watts";
    public static final String UNIT_MODE_CYCLING_VALUE_REGULAR = "kph";
    public static final String UNIT_MODE_RUNNING_KEY = "running_units";
    public static final String UNIT_MODE_RUNNING_PRO = "time/km";
    public static final String UNIT_MODE_RUNNING_VALUE_REGULAR = "kph";

    //WEIGHT
    public static final String WEIGHT_NAME = "weight";
    public static final String WEIGHT_KEY = "weight";
    /**
     * Weight has two distinct keys, one for the float form. The default is a float while the
     * bounds are ints, so a check such as 70f <= 182 widens the int to float.
     */
    public static final String WEIGHT_KEY_FLOAT = "weightFloat";
    public static final float WEIGHT_DEFAULT = 70;
    /**
     * The default of 70 lies inside the 22 to 182 range. Whether the ends count as inside is up to
     * the code that compares against them.
     */
    public static final int WEIGHT_MIN = 22;
    public static final int WEIGHT_MAX = 182;

    //HEIGHT
    public static final String HEIGHT_NAME = "height";
    public static final String HEIGHT_KEY = "height";
    public static final String HEIGHT_KEY_FLOAT = "heightFloat";
    public static final float HEIGHT_DEFAULT = 180;
    /**
     * The default of 180 lies inside the 60 to 242 range, and like weight, the default is a float
     * while the bounds are ints.
     */
    public static final int HEIGHT_MIN = 60;
    public static final int HEIGHT_MAX = 242;

    // TRAINING MODE VALUES
    public static final String TRAINING_MODE_KEY = "trainingMode";
    /**
     * The default mode is the literal text default. The two other mode values follow and are
     * distinct from it.
     */
    public static final String TRAINING_MODE_DEFAULT = "default";
    public static final String TRAINING_MODE_VALUE_AUTO_PLAY = "autoplay";
    public static final String TRAINING_MODE_VALUE_SHOWCASE = "showcase";

    // HIDE TRAINING VALUES
    public static final String TRAINING_HIDE_NAME = "hiddenTrainingData";
    /**
     * Name and key share the text hiddenTrainingData, so either constant reaches the same entry.
     */
    public static final String TRAINING_HIDE_KEY = "hiddenTrainingData";
    public static final boolean TRAINING_HIDE_DEFAULT = false;

    // CONTEST MODE VALUES
    public static final String CONTEST_MODE_ENABLED_KEY = "contestModeEnabled";
    public static final String CONTEST_MODE_DISCOVERY_KEY = "contestModeDiscovery";

    // CONTEST DATA VALUES
    public static final String CONTEST_DATA_SEX = "contestDataSex";
    public static final String CONTEST_DATA_FIRST_NAME = "contestDataName";
    public static final String CONTEST_DATA_LAST_NAME = "contestDataLastName";
    public static final String CONTEST_DATA_EMAIL = "contestDataEmail";
    public static final String CONTEST_DATA_FIELD_ONE = "contestDataFieldOne";
    public static final String CONTEST_DATA_FIELD_TWO = "contestDataFieldTwo";

    public static final String USER_CHOICE_SAVE_EXTERNAL_MEMORY = "saveOnExternalMemory";
    /**
     * These four keys join a prefix, a colon and the user id as it was at class initialization.
     * With an id of 42 the map key is choiceHideMapForUser:42, and a null reference id would give
     * choiceHideMapForUser:null. If User.getInstance() throws here, class initialization fails
     * with ExceptionInInitializerError, and later uses of these fields get NoClassDefFoundError.
     */
    public static final String USER_CHOICE_HIDE_MAP_KEY = "choiceHideMapForUser:" + User.getInstance().getUserId();
    public static final String USER_CHOICE_HIDE_CHARTS_KEY = "choiceHideChartsForUser:" + User.getInstance().getUserId();
    public static final String USER_CHOICE_HIDE_RESISTANCE_KEY = "choiceHideResistanceForUser:" + User.getInstance().getUserId();
    public static final String USER_CHOICE_HIDE_RANK_KEY = "choiceHideRanksForUser:" + User.getInstance().getUserId();

    // REQUIRED FIELDS KEY
    public static final String REQUIRED_FIELDS_KEY = "requiredFields";
    public static final String REQUIRED_NAME_FIELDS_KEY = "requiredNameFields";
    public static final String REQUIRED_EMAIL_FIELDS_KEY = "requiredEmailFields";
    public static final String REVERSE_DEV_PROD = "reverse_dev_prod";

    //SHOW NOTIFICATIONS SETTINGS
    public static final String USER_NOTIFICATIONS_SETTINGS_KEY = "notifications_settings";

    /**
     * These eight notification keys are short lowercase texts with no user id appended, so their
     * text is the same whichever user is active.
     */
    public static final String USER_ENABLE_NOTIFICATION_FOLLOWINGS_ME = "follow";
    public static final String USER_ENABLE_NOTIFICATION_LIKE_MY_VIDEO = "like_video";
    public static final String USER_ENABLE_NOTIFICATION_COMMENT_MY_VIDEO = "comment_video";
    public static final String USER_ENABLE_NOTIFICATION_ADD_VIDEO = "new_video";
    public static final String USER_ENABLE_NOTIFICATION_JOIN_MULTI = "join_multi";
    public static final String USER_ENABLE_NOTIFICATION_COMMENT_PLAYLIST_I_COMMENT = "comment_reply_playlist";
    public static final String USER_ENABLE_NOTIFICATION_COMMENT_VIDEO_I_COMMENT = "comment_reply_video";
    public static final String USER_ENABLE_NOTIFICATION_COMMENT_MY_PLAYLIST = "comment_playlist";

    //filter key
    public static final String PREF_FILTER_MACHINE_TYPE_ELLIPTICAL = "filterMachineTypeElliptical";
    /**
     * Five machine type keys and three sport keys, each a separate camelCase text. Lookups must
     * use them exactly as written here.
     */
    public static final String PREF_FILTER_MACHINE_TYPE_TREADMILL = "filterMachineTypeTreadmill";
    public static final String PREF_FILTER_MACHINE_TYPE_BIKE = "filterMachineTypeBike";
    public static final String PREF_FILTER_MACHINE_TYPE_HOMETRAINER = "filterMachineTypeHometrainer";
    public static final String PREF_FILTER_MACHINE_TYPE_ROWER = "filterMachineTypeRower";
    public static final String PREF_FILTER_ACTIVITY_TYPE_RUNNING = "filterSportCRunning";
    public static final String PREF_FILTER_ACTIVITY_TYPE_CYCLING = "filterSportCycling";
    public static final String PREF_FILTER_ACTIVITY_TYPE_ROWING = "filterSportRowing";

    public static final String FILTER_PLAYLISTS_BUTTON_FILTERED = "filter_playlists_button_filtered";

    public static final String FILTER_VIDEOS_BUTTON_FILTERED = "filter_videos_button_filtered";
    public static final String FILTER_VIDEOS_COACHING_BUTTON_FILTERED = "filter_videos_coaching_button_filtered";

    public static final String FREE_RIDE_DARK_MODE = "freeRideDarkMode";
    /**
     * This block joins prefix and user id with an underscore instead of a colon, so an id of 42
     * gives resolution_42. Like the colon keys, each is fixed once at class initialization.
     */
    public static final String USER_CHOICE_RESOLUTION = "resolution_" + User.getInstance().getUserId();
    public static final String USER_CHOICE_BETA = "beta_" + User.getInstance().getUserId();
    public static final String USER_CHOICE_MAP_STATE = "map_state_" + User.getInstance().getUserId();
    public static final String USER_CHOICE_RANK_STATE = "rank_state_" + User.getInstance().getUserId();
    public static final String USER_CHOICE_SLOPE_STATE = "slope_state_" + User.getInstance().getUserId();
    /**
     * Unlike the keys around it, reload has no user id appended, so its text does not vary with
     * the user.
     */
    public static final String KEY_RELOAD_DATA = "reload";
    public static final String KEY_IGNORE_CHOICE_PROFILE = "ignoreProfile_" + User.getInstance().getUserId();
    public static final String KEY_IGNORE_CHOICE_EQUIPMENT = "ignoreEquipment_" + User.getInstance().getUserId();
    public static final String USER_CHOICE_IS_DISCOVERY = "isDiscovery_" + User.getInstance().getUserId();
    public static final String USER_CHOICE_MUTE_VIDEO = "isDiscovery_" + User.getInstance().getUserId();

    public static final String VALUE = "value";

    public static final int RESULT_PREFERENCES_SIGNOUT = 0;
    public static final String RESULT_PREFERENCES_SIGNOUT_VALUE = "PreferencesSignOutValue";
    public static final String JALRILIA_EMBEDDED_EQUIPMENT_TYPE = "jalrilia_embedded_equipment_type";
    public static final String SPEED_RESISTANCE_NAME = "speed_resistance";
    public static final String PREFERRED_VIDEO_QUALITY = "preferred_video_quality";
    public static final String PLAYER_HARDWARE_ACCELERATION = "player_hardware_acceleration";
    public static final String ALTERNATE_VIDEO_PLAYER = "alternate_video_player";
    public static final String FORCE_VLC = "forceVLC";
    public static final String ALTERNATE_SERVER = "alternate_server";
    public static final String ALTERNATE_SERVER_URL = "alternate_server_url";
    public static final String TRAININGS_RATING_COUNT = "trainings_rating_count";
    public static final String RATING_USER = "rating_user";
    public static final String ENABLE_GHOSTS = "enableGhosts";
    public static final String ENABLE_EXTERNAL_DISPLAY = "enableExternalDisplay";
    public static final String ENABLE_MAP_AUTOZOOM = "enableMapAutozoom";
    public static final String SUBSCRIPTION_DATE = "subscription_date";
    public static final String RANK_LIST_IS_OPEN = "rank_list_is_open";

    public static final String PREF_JOIN_MULTIPLAYER_SESSIONS_SPORTS_FILTER = "join_multiplayer_session_sports_filter";
    public static final String PREF_JOIN_MULTIPLAYER_SESSIONS_ACTIVITY_TYPE_FILTER = "join_multiplayer_session_activity_type_filter";
    public static final String PREF_JOIN_MULTIPLAYER_SESSIONS_TYPE_RUNNING_FILTER = "join_multiplayer_session_running_type_filter";

    public static final String PREF_FILTER_LANGUAGE = "filterLanguage";

    //RANK KEY

    public static final String FILTER_RANK_QUERY_SEX = "querySexRank";
    /**
     * Each rank filter has two keys, a query key here and a position key below. The two texts are
     * unrelated, so one cannot be derived from the other.
     */
    public static final String FILTER_RANK_QUERY_AGE = "queryAgeRank";
    public static final String FILTER_RANK_QUERY_MANUFACTURER = "queryManufacturer";

    public static final String FILTER_RANK_POSITION_SEX = "radioButtonSexChecked";
    public static final String FILTER_RANK_POSITION_AGE = "radioButtonAgeChecked";
    public static final String FILTER_RANK_POSITION_MANUFACTURER = "itemSelectedSpinnerManufacturer";
    /**
     * Its text starts with required like the required-field keys above, yet it differs from each
     * of them.
     */
    public static final String ENABLE_RESUME_FIELD = "requiredEnableFields";
    /**
     * From here to the end, each video filter comes as a _min and _max key pair. Nothing in this
     * class checks that a value kept under a min key stays at or below its max.
     */
    public static final String PREF_FILTER_VIDEO_DIFFICULTY_MIN = "filter_video_difficulty_min";
    public static final String PREF_FILTER_VIDEO_DIFFICULTY_MAX = "filter_video_difficulty_max";
    public static final String PREF_FILTER_VIDEO_QUALITY = "filter_video_quality";
    public static final String PREF_FILTER_VIDEO_SLOPE_MIN = "filter_video_slope_min";
    public static final String PREF_FILTER_VIDEO_SLOPE_MAX = "filter_video_slope_max";
    public static final String PREF_FILTER_VIDEO_AVG_SPEED_MIN = "filter_video_avg_speed_min";
    public static final String PREF_FILTER_VIDEO_AVG_SPEED_MAX = "filter_video_avg_speed_max";
    public static final String PREF_FILTER_VIDEO_AVG_POWER_MIN = "filter_video_avg_power_min";
    public static final String PREF_FILTER_VIDEO_AVG_POWER_MAX = "filter_video_avg_power_max";
    public static final String PREF_FILTER_VIDEO_DISTANCE_MIN = "filter_video_distance_min";
    public static final String PREF_FILTER_VIDEO_DISTANCE_MAX = "filter_video_distance_max";
    public static final String PREF_FILTER_VIDEO_DURATION_MIN = "filter_video_duration_min";
    public static final String PREF_FILTER_VIDEO_DURATION_MAX = "filter_video_duration_max";
}
