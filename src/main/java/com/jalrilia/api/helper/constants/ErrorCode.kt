/*
 * Integer error codes, grouped by feature area, and a helper that puts one code into a message.
 * Every value here is distinct, so a code on its own identifies its case. The section comments do
 * not match the numeric ranges: codes from 1xx, 3xx and 6xx sit side by side. Because these are
 * `const val`s, their values are compiled into the code that reads them.
 */
package com.jalrilia.api.helper.constants

object ErrorCode {
    // VIDEO DETAILS
    const val VIDEO_DETAILS_NO_VIDEO_TYPE = 100
    const val VIDEO_DETAILS_NO_COACHING_INTERVAL = 101
    const val VIDEO_DETAILS_NO_COACHING_INTERVAL_ERROR_API = 102
    const val VIDEO_DETAILS_NO_SECTIONS = 103
    const val VIDEO_DETAILS_NO_SECTIONS_ERROR_API = 104
    const val VIDEO_DETAILS_NO_VIDEO_DATA = 105

    /**
     * The block mixes ranges, so pick any new value by checking what is already used, not by
     * following the heading above it.
     */
    const val ERROR_PERMISSION_STORAGE = 106
    const val ERROR_NOT_SAME_FILE = 314
    const val ERROR_WRONG_TARGET_FRAGMENT = 107
    const val ERROR_COORDINATE_API = 304
    const val ERROR_GET_URL = 108
    const val ERROR_VIDEO_API = 305
    const val ERROR_DOWNLOAD = 306
    const val ERROR_DOWNLOAD_URL = 307
    const val ERROR_DOWNLOAD_PICTURE = 310
    const val ERROR_DOWNLOAD_PICTURE_URL = 311
    const val ERROR_PLAYLIST_API = 308
    const val ERROR_COACHING_INTERVALS_API = 312
    const val ERROR_SECTIONS_API = 313
    const val ERROR_MATE_DETAILS_API = 302

    const val ERROR_NAME_IS_NULL = 109
    const val ERROR_VIDEO_ID_IS_NULL = 110
    const val ERROR_URLS_API = 309
    const val ERROR_CONNECT_REMOTE = 600
    const val ERROR_REMOTE_UNKNOWN_CODE = 651
    const val ERROR_REMOTE_CANT_GET_CODE= 650

    // BTWIN
    const val BTWIN_SWARM_DISCONNECTED = 160
    const val BTWIN_SWARM_CANNOT_GET_JALRILIA_ACCESS_TOKEN = 161
    const val BTWIN_SWARM_USER_INFO_REFRESH_ERROR = 162

    //VIDEO DETAILS web fragment
    const val VIDEO_DETAILS_2_MATES = 150
    const val VIDEO_DETAILS_2_MATES_DETAILS = 151
    const val VIDEO_DETAILS_2_COORDINATES = 152
    const val VIDEO_DETAILS_2_NAVIGATION_TO_PLAY = 153

    //PLAY ACTIVITY
    const val PLAY_ACTIVITY_VIDEO_OBJECT_CANNOT_BE_CASTED = 170
    const val PLAY_ACTIVITY_IS_NOT_ATTACHED = 171

    //ANT
    const val ERROR_ANT_PLUS_SECURITY_CRASH = 400

    // USER
    const val NO_ID_PROFILE = 300
    const val USER_GET_ERROR = 301
    const val ERROR_MATE_API = 303

    // LIKE
    const val ERROR_API_LIKE = 500

    //AutoSingOut
    const val OTHER_CLIENT_NULL = 200

    // Technogym
    const val ERROR_SEND_COMMAND = 201

    //Fitness Devices
    const val ERROR_GET_URI_PICTURE = 700
    const val ERROR_GET_WWATER_ROWER_LINK = 701
    const val ERROR_SET_SETTINGS = 702

    const val ERROR_LOGIN = 904

    // POST ACTIVITY
    const val POST_ACTIVITY_SESSION_HAS_NO_DATA = 800
    const val POST_ACTIVITY_ERROR_CODE = 801
    const val POST_ACTIVITY_NO_ACTIVITY_ID_RETURNED = 802

    //STRAVA
    const val ERROR_FEATURE_NAME_NULL = 900

    //MULTI_LIST
    const val ERROR_MULTI_LIST = 903

    //ACTIVITY
    const val ERROR_ACTIVITY_NULL = 901

    // DB to zip file
    const val ERROR_SAVE_DB_FILE_ZIP_NOT_CREATED = 905

    /**
     * Relies on `String.format` with the default locale, so the message needs a specifier such as
     * `%d`. For example, "Error %d" with 305 gives "Error 305". A message with no specifier comes
     * back unchanged. A second specifier with no argument throws `MissingFormatArgumentException`.
     */
    fun formatMessageWithCode(message: String, code: Int): String {
        return String.format(message, code)
    }
}
