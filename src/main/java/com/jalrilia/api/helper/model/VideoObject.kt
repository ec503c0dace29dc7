/*
 * Models one video whose playback URLs are kept in an enum-keyed map, with a few fields mapped to
 * JSON names through Gson's SerializedName and the rest under their own property names. The
 * quality checks feed getBestVideoQuality, which picks one stream URL. isDownload looks the video
 * up in the local database and writes any stored file path into the same urls map, so it changes
 * this object before it checks the file. toMultiPlayersEvent copies the user, thumbnails and basic
 * video data into a multiplayer event.
 */
package com.jalrilia.api.helper.model

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.multiplayer.event.Author
import com.jalrilia.api.helper.model.multiplayer.event.Lang
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.model.multiplayer.event.Thumbnails
import com.jalrilia.api.helper.model.multiplayer.event.Video
import java.io.File
import java.util.EnumMap

open class VideoObject(

    @SerializedName("id") var id: Int = 0,
    @SerializedName("hash_id") var hashId: String = "",
    @SerializedName("name") var name: String = "",
    var createdAt: Long = 0L,
    var duration: Int = 0,

    var distance: Int = 0,
    var difficultyLevel: Int = 0,
    var completionPercent: Int = 0,
    var soundAvailable: Boolean = false,

    @SerializedName("description") var description: String = "",
    var sport: String = "",
    var quality: String = "",

    @SerializedName("activities_completed")
    var activitiesFinished: Int = 0,

    @SerializedName("ratio")
    var ratio: Float = 0f,

    var user: UserObject = UserObject(),
    var likesCount: Int = 0,
    var commentsCount: Int = 0,
    var hasLiked: Boolean = false,
    var hasCommented: Boolean = false,
    var isFavorite: Boolean = false,

    // Media URLs
    var thumbnailSmall: String = "",
    var thumbnailMedium: String = "",
    var thumbnailLarge: String = "",

    var urls: EnumMap<UrlType, String> = EnumMap(UrlType::class.java),

    var recommendedAudio: RecommendedAudio = RecommendedAudio.NONE,
    var recommendedMode: RecommendedMode = RecommendedMode.NONE,

    // Access Control
    var accessType: AccessType = AccessType.SUBSCRIPTION,
    val tags: MutableList<VideoTag> = ArrayList(),

    @SerializedName("status")
    var status: String = "",

    // Location
    var startLatLng: LatLng = LatLng(0.0, 0.0)
) {

    // --- Logic Functions ---

    fun hasSdQuality(): Boolean {
        // True when SD or SD_ALT holds text that is not blank after trimming; a missing key and a
        // value like "  " both count as absent.
        return (urls[UrlType.SD] != null && urls[UrlType.SD]?.trim()?.isNotEmpty() == true) || 
               (urls[UrlType.SD_ALT] != null && urls[UrlType.SD_ALT]?.trim()?.isNotEmpty() == true)
    }

    /**
     * Same test as the SD check, applied to HD and HD_ALT.
     */
    fun hasHdQuality(): Boolean {
        return (urls[UrlType.HD] != null && urls[UrlType.HD]?.trim()?.isNotEmpty() == true) || 
               (urls[UrlType.HD_ALT] != null && urls[UrlType.HD_ALT]?.trim()?.isNotEmpty() == true)
    }

    fun hasFhdQuality(): Boolean {
        return (urls[UrlType.FHD] != null && urls[UrlType.FHD]?.trim()?.isNotEmpty() == true) || 
               (urls[UrlType.FHD_ALT] != null && urls[UrlType.FHD_ALT]?.trim()?.isNotEmpty() == true)
    }

    open fun toJalriliaVideoV3(): JalriliaVideoV3 {
        return JalriliaVideoV3()
    }

    open fun toMultiPlayersEvent(): MultiplayerEvent {
        // Only sport, the user's name and avatar, and the video's id, thumbnails, name, duration
        // and distance come from this object; every other argument is a fixed zero, empty string,
        // false, empty list or null.
        return MultiplayerEvent(
            0,
            "",
            0L,
            sport,
            "",
            0,
            0,
            "",
            false,
            "",
            "",
            "",
            Author(0, user.username, user.avatarUrl),
            Video(
                id,
                Thumbnails(thumbnailSmall, thumbnailMedium, thumbnailLarge),
                name,
                duration,
                distance,
                0.0f,
                Lang(0, "", "", ""),
                Author(0, user.username, user.avatarUrl)
            ),
            emptyList<UserObject>(),
            null,
            false
        )
    }

    // --- Download Logic ---

    fun isDownload(applicationContext: Context): Boolean {
        val jalriliaDatabase = JalriliaDatabase.getInstance(applicationContext)
        // The lookup passes the numeric id converted to text.
        val localVideo = jalriliaDatabase.jalriliaVideoDaoV3.getLocalVideoDownloadedByHashId(id.toString())
        
        // Without a matching row, any LOCALE path already in urls is left in place and is still
        // checked below.
        if (localVideo != null) urls[UrlType.LOCALE] = localVideo.filePath
        
        // A database row alone is not enough: the stored path must be non-blank and the file must
        // still exist on disk.
        return urls.containsKey(UrlType.LOCALE) && urls[UrlType.LOCALE]?.isNotBlank() == true &&
                File(urls[UrlType.LOCALE]!!).exists()
    }

    /**
     * Tries the tiers from highest to lowest and, within a tier, prefers the primary URL over the
     * ALT one. Example: FHD="  " and FHD_ALT="x" gives "x". With no usable tier, it falls back to
     * the raw SD value, which may be blank, or to null.
     */
    fun getBestVideoQuality(): String? {
        return when {
            hasFhdQuality() -> urls[UrlType.FHD]?.takeIf { it.trim().isNotEmpty() } ?: urls[UrlType.FHD_ALT]
            hasHdQuality() -> urls[UrlType.HD]?.takeIf { it.trim().isNotEmpty() } ?: urls[UrlType.HD_ALT]
            else -> urls[UrlType.SD]?.takeIf { it.trim().isNotEmpty() } ?: urls[UrlType.SD_ALT] ?: urls[UrlType.SD]
        }
    }

    data class VideoTag(val id: Int, val name: String)

    enum class AccessType(val key: String) {
        FREE("free"), SUBSCRIPTION("subscription")
    }

    enum class RecommendedAudio(val value: String) {
        /**
         * NONE carries the literal text "null", not a Kotlin null.
         */
        KEEP("KEEP"), FORCE("FORCE"), REMOVE("REMOVE"), NONE("null")
    }

    enum class RecommendedMode(val value: String) {
        DISCOVERY("DISCOVERY"), CHALLENGE("CHALLENGE"), NONE("null")
    }

    /**
     * key names each URL slot, and apiStatsKey gives a primary and its ALT the same label. LOCALE
     * has an empty label.
     */
    enum class UrlType(val key: String, val apiStatsKey: String) {
        SD("sd", "SD"),
        SD_ALT("sd_alt", "SD"),
        HD("hd", "HD"),
        HD_ALT("hd_alt", "HD"),
        FHD("fhd", "FHD"),
        FHD_ALT("fhd_alt", "FHD"),
        LOCALE("locale", "")
    }
}
