/*
 * Holds the web addresses the app uses: production and pre-production hosts, and format templates
 * filled later with `String.format`. A device-derived site language is spliced into the support
 * links. The `const` templates are plain strings with positional `%n$s` slots. The support links
 * are built once, when the object is first touched. The remote-display FAQ is the exception: it
 * re-reads the language on every access.
 */
package com.jalrilia.api.helper.constants

import java.util.Locale

object UrlManager {
    //API Domain
    const val API_DOMAIN_PROD = "https://api.fitvideo.example"
    const val API_DOMAIN_DEV = "http://preprod-api.fitvideo.example"

    //API v3
    const val API_V3_PROD = API_DOMAIN_PROD + "/v3"
    const val API_V3_DEV = API_DOMAIN_DEV + "/v3"

    //INTERNAL
    const val HTTPS = "https://"
    const val HTTP = "http://"

    //Domains
    const val DOMAIN_PROD = "v4.fitvideo.example"
    const val DOMAIN_DEV = "preprod-website.fitvideo.example"
    const val DASHBOARD_PROD = "dashboard.fitvideo.example"
    const val DASHBOARD_DEV = "dashboard.fitvideo-watch.example"
    const val SWARM_PROD = "account.fitvideo.example"
    const val SWARM_DEV = "preprod-account.fitvideo.example"

    // Two-letter site language derived from the device country
    var lang: String = if (Locale.getDefault().country.toLowerCase(Locale.getDefault()) == "fr") "fr" else "en-us"

    /**
     * WEB LINK RELATED
     */
    // External webview
    const val SUBSCRIBE = "%1\$s%2\$s?feature=%3\$s&oauthCode=%4\$s&subSourceId=3&_lang=%5\$s"
    const val SHARING = "%1\$s%2\$s/en/account/sharing?oauthCode=%3\$s&_lang=%4\$s"
    const val MY_SUBSCRIPTIONS = "%1\$s%2\$s/en/subscriptions?oauthCode=%3\$s&subSourceId=3&_lang=%4\$s"
    const val ACTIVITY_V5 = "%1\$s%2\$s/en/embedded/activities/%3\$s?oauthCode=%4\$s&_lang=%5\$s"
    const val ACTIVITY = "https://%1\$s/oauth/?code=%2\$s&redirectUri=http://%1\$s/activities/embed/%3\$s%%3Factivity%%3D%4\$s%%26unit%%3D%5\$s"
    const val ACTIVITY_EXPORT = "http://%1\$s/external/activity%2\$s?activityId=%3\$s"
    const val WEBVIEW_MY_CONNECTIONS = "https://%1\$s/oauth/?code=%2\$s&redirectUri=http://%1\$s/sharing/embed"
    const val WEBVIEW_SUBSCRIPTION = "https://%1\$s/oauth/?code=%2\$s&redirectUri=http://%1\$s/checkout/residential/embed/%3\$s%%3Fsource%%3Dandroid"
    const val PRIVACY = "https://www.fitvideo.example/en/privacy"
    const val TERMS = "https://www.fitvideo.example/en/terms"
    const val REMOTE_DISPLAY = "https://remote.fitvideo.example"
    const val SHARE = "https://videos.fitvideo.example/en/watch/%1\$s"
    const val SHARE_PLAYLIST = "https://videos.fitvideo.example/en/playlists/%1\$s"
    const val SHARE_ACTIVITY = "https://dashboard.fitvideo.example/en/activities/%1\$s"
    const val WEBSITE_UPLOAD = "https://videos.fitvideo.example/%1\$s/upload"
    const val WEBSITE_VIDEOS = "https://videos.fitvideo.example/%1\$s/"
    const val PLAY_STORE = "https://play.google.com/store/apps/details?id=%1\$s"

    /**
     * Built once from `lang`, at object initialization.
     */
    val SUPPORT: String = "https://support.fitvideo.example/hc/" + lang + "/categories/200139519"
    val FAQ_INTERVAL_TRAINING = "https://support.fitvideo.example/hc/" + lang + "/articles/115005213043-What-is-the-profile-training-"
    val FAQ_ANT_PLUS_NOT_INSTALLED = "https://support.fitvideo.example/hc/" + lang + "/articles/360020057632-Qu-est-ce-que-la-technologie-ANT-"
    /**
     * A getter, so each read tests the current `lang`.
     */
    val FAQ_REMOTE_DISPLAY: String
        get() = if (lang == "fr")
            "https://support.fitvideo.example/hc/fr/articles/360038226271-Comment-utiliser-la-fonction-d-affichage-WEB-"
        else
            "https://support.fitvideo.example/hc/en-us/articles/360038226271-How-to-use-the-remote-display-feature-"

    const val ACTIVITY_DECATHLON = "https://%1\$s.decathloncoach.com/%2\$s/mobile/activities/%3\$s?ldid=%4\$s&access_token=%5\$s"

    //STRAVA WEBVIEW
    const val STRAVA_WEBVIEW = "https://www.strava.com/segments/%1\$s/embed"
    /**
     * The second argument is the image height that follows the fixed "640x" width.
     */
    const val STATIC_MAP = "https://videos.fitvideo.example/fr/staticmap/%1\$s/roadmap/640x%2\$s"

    //OTHERS
    const val MERCANET_URL_LINK_CARD_SECURITY_CODE="https://mercanet.bnpparibas.net/images/logo_serveur/commun/cryptogramme_light"
    const val URL_VIDEO_AD = "https://static.fitvideo.example/video/partners/domyos/domyos_fitvideo.mp4"
}
