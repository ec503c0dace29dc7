/*
 * Recognises a link by finding a known scheme name anywhere in the url, then pulls that scheme's
 * value from its parameters. Schemes are tried in enum order and the first name contained in the
 * url wins, even as part of a longer word.
 */
package com.jalrilia.trainingapps.helper

object UrlSchemesManager {

    enum class UrlScheme(val urlScheme: String) {
        PLAYLIST("playlist"),
        VIDEO_SECTION("section"),
        USER("user"),
        VIDEO_COACHING("coaching"),
        JOIN_MULTI("join_multi")
    }

    enum class UrlSchemeType(val urlSchemeType: String) {
        COMMENT("comment"), NONE("")
    }

    data class UrlSchemeObject(var urlScheme: UrlScheme, var urlSchemeType: UrlSchemeType, var data : String?)

    fun parseUrlScheme(url: String): UrlSchemeObject? {
        for (scheme in UrlScheme.values()) {
            if (url.contains(scheme.urlScheme)) {
                var postId : String? = null
                // Looks for a "<scheme>=<value>" pair in the url parameters
                url.split("//").forEach { part ->
                    part.split("?").forEach { part1 ->
                        part1.split("&").forEach { part2 ->
                            val keyValue = part2.split("=")
                            // Only even positions are treated as keys; break leaves just this
                            // loop, so a later matching pair overwrites postId.
                            for (index in keyValue.indices step 2) {
                                if (keyValue[index] == scheme.urlScheme && keyValue.size > index + 1) {
                                    postId = keyValue[index + 1]
                                    break
                                }
                            }
                        }
                    }
                }
                // The value stays null when the scheme name appears but never as a key with a
                // value.
                return UrlSchemeObject(scheme, if (url.contains("type=comment")) UrlSchemeType.COMMENT else UrlSchemeType.NONE, postId)
            }
        }
        return null
    }
}
