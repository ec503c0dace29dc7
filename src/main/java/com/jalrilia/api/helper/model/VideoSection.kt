/*
 * Models a video section as a VideoObject subtype with extra route data: elevation ascent, climb
 * category, view count, start country, average speed and power, and polyline image URL and hash.
 * Inherited fields go straight to the VideoObject constructor, and the extra ones stay as
 * properties here. The Parcel constructor and writeToParcel must read and write every field in the
 * same sequence so that CREATOR can rebuild an instance from a Parcel this class wrote.
 * toMultiPlayersEvent and toJalriliaVideoV3 copy a subset of the fields into other models and tag
 * both as "section".
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.model.multiplayer.event.Author
import com.jalrilia.api.helper.model.multiplayer.event.Lang
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.model.multiplayer.event.Thumbnails
import com.jalrilia.api.helper.model.multiplayer.event.Video
import java.util.EnumMap

/**
 * The Parcel constructor casts readSerializable to EnumMap<VideoObject.UrlType, String>. Generic
 * erasure means the runtime cannot check that cast, so the warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
class VideoSection(
    id: Int = 0,
    hashId: String = "",
    name: String = "",
    createdAt: Long = 0,
    duration: Int = 0,
    difficultyLevel: Int = 0,
    completionPercent: Int = 0,
    soundAvailable: Boolean = false,
    description: String = "",
    sport: String = "",
    quality: String = "",
    activitiesFinished: Int = 0,
    ratio: Float = 0F,
    user: UserObject = UserObject(),
    likeCount: Int = 0,
    commentCount: Int = 0,
    hasLiked: Boolean = false,
    hasCommented: Boolean = false,
    thumbnailSmall: String = "",
    thumbnailMedium: String = "",
    thumbnailLarge: String = "",
    distance: Int = 0,
    var elevationAscent: Double = 0.0,
    var climbCategory: Int = 0,
    var viewsCount: Int = 0,
    var countryStart: Country = Country(),
    var avgSpeed: Double = 0.0,
    var avgPower: Int = 0,
    var polylineImageUrl: String = "",
    var polylineHash: String = "",
    isFavorite: Boolean = false,
    urls: EnumMap<VideoObject.UrlType, String> = EnumMap(VideoObject.UrlType::class.java),
    recommendedAudio: VideoObject.RecommendedAudio = VideoObject.RecommendedAudio.NONE,
    recommendedMode: VideoObject.RecommendedMode = VideoObject.RecommendedMode.NONE
    ) :
    VideoObject(
        id,
        hashId,
        name,
        createdAt,
        duration,
        distance,
        difficultyLevel,
        completionPercent,
        soundAvailable,
        description,
        sport,
        quality,
        activitiesFinished,
        ratio,
        user,
        likeCount,
        commentCount,
        hasLiked,
        hasCommented,
        isFavorite,
        thumbnailSmall,
        thumbnailMedium,
        thumbnailLarge,
        urls,
        recommendedAudio,
        recommendedMode
    ),
    Parcelable {
    // Android's Parcelable machinery looks up the static CREATOR. Here it simply forwards to the
    // Parcel constructor.
    companion object CREATOR : Parcelable.Creator<VideoSection> {
        override fun createFromParcel(parcel: Parcel): VideoSection {
            return VideoSection(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<VideoSection?> {
            return arrayOfNulls(size)
        }
    }

    // Reads fields by position into the primary constructor, so the order must match writeToParcel
    // exactly. For instance, distance is read after the three thumbnails because the primary
    // constructor lists it there. Each !! throws NullPointerException if the Parcel holds null for
    // that string or parcelable.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readParcelable<UserObject>(UserObject::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable<Country>(Country::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readSerializable() as EnumMap<VideoObject.UrlType, String>,
        parcel.readString().let {
            // writeToParcel stores the enum name. A string equal to NONE.value maps to NONE; any
            // other string goes to valueOf, which throws IllegalArgumentException if no constant
            // has that name.
            when {
                it == VideoObject.RecommendedAudio.NONE.value -> VideoObject.RecommendedAudio.NONE
                else -> VideoObject.RecommendedAudio.valueOf(it!!)
            }
        },
        parcel.readString().let {
            when {
                // Decodes RecommendedMode the same way as the audio value above.
                it == VideoObject.RecommendedMode.NONE.value -> VideoObject.RecommendedMode.NONE
                else -> VideoObject.RecommendedMode.valueOf(it!!)
            }
        }
    )

    // Any new field must be written here and read at the same position in the Parcel constructor.
    // A mismatch would shift every later read onto the wrong field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(hashId)
        parcel.writeString(name)
        parcel.writeLong(createdAt)
        parcel.writeInt(duration)
        parcel.writeInt(difficultyLevel)
        parcel.writeInt(completionPercent)
        // Booleans are written as a 1 or 0 byte, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (soundAvailable) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(sport)
        parcel.writeString(quality)
        parcel.writeInt(activitiesFinished)
        parcel.writeFloat(ratio)
        // The user and country objects are written as nested parcelables and read back with their
        // own class loaders.
        parcel.writeParcelable(user, flags)
        parcel.writeInt(likesCount)
        parcel.writeInt(commentsCount)
        parcel.writeByte(if (hasLiked) 1 else 0)
        parcel.writeByte(if (hasCommented) 1 else 0)
        parcel.writeString(thumbnailSmall)
        parcel.writeString(thumbnailMedium)
        parcel.writeString(thumbnailLarge)
        parcel.writeInt(distance)
        parcel.writeDouble(elevationAscent)
        parcel.writeInt(climbCategory)
        parcel.writeInt(viewsCount)
        parcel.writeParcelable(countryStart, flags)
        parcel.writeDouble(avgSpeed)
        parcel.writeInt(avgPower)
        parcel.writeString(polylineImageUrl)
        parcel.writeString(polylineHash)
        parcel.writeByte(if (isFavorite) 1 else 0)
        // The whole EnumMap goes through Java serialization, which matches the readSerializable
        // cast on the read side.
        parcel.writeSerializable(urls)
        // Writes the enum name, which valueOf in the Parcel constructor can parse back.
        parcel.writeString(recommendedAudio.name)
        parcel.writeString(recommendedMode.name)
    }

    // Returns 0, which tells the framework the Parcel holds no special objects such as file
    // descriptors.
    override fun describeContents(): Int = 0

    // Builds an event that carries only section data: the sport, the "section" type string, an
    // Author made from the user's username and avatar URL, and a Video holding id, thumbnails,
    // name, duration, distance and elevation ascent as a Float. All other arguments are zero,
    // empty strings, an empty user list, null or false. The same Author is built twice, once for
    // the event and once inside the video.
    override fun toMultiPlayersEvent(): MultiplayerEvent {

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
            "section",
            "",
            "",
            Author(
                0,
                user.username,
                avatarUrl = user.avatarUrl
            ),
            Video(
                id,
                thumbnails = Thumbnails(
                    thumbnailSmall,
                    thumbnailMedium,
                    thumbnailLarge
                ),
                name = name,
                duration,
                distance,
                elevationAscent.toFloat(),
                nativeLang = Lang(0, "", "", ""),
                author = Author(
                    0,
                    user.username,
                    avatarUrl = user.avatarUrl
                )
            ),
            emptyList<UserObject>(),
            null,
            false
        )

    }

    // Copies section fields into a JalriliaVideoV3 tagged with type "section". The country is
    // reduced to its code, and the polyline uses the hash rather than the image URL.
    override fun toJalriliaVideoV3(): JalriliaVideoV3 {
        val jalriliaVideo = JalriliaVideoV3()
        // Int fields such as id, duration and distance widen to Long without loss. Doubles narrow
        // to Float, so an elevationAscent of 1234.56789012 keeps only about seven significant
        // digits.
        jalriliaVideo.videoId = id.toLong()
        jalriliaVideo.title = name
        jalriliaVideo.duration = duration.toLong()
        jalriliaVideo.elevationAscent = elevationAscent.toFloat()
        jalriliaVideo.ratio = ratio
        jalriliaVideo.distance = distance.toLong()
        jalriliaVideo.difficultyLevel = difficultyLevel
        jalriliaVideo.sport = sport
        jalriliaVideo.activitiesFinished = activitiesFinished
        jalriliaVideo.countryCode = countryStart.code
        jalriliaVideo.avgSpeed = avgSpeed.toFloat()
        // avgPower is an Int converted to Float, so 250 becomes 250.0.
        jalriliaVideo.avgPower = avgPower.toFloat()
        jalriliaVideo.thumbnailLarge = thumbnailLarge
        jalriliaVideo.quality = quality
        jalriliaVideo.polyline = polylineHash
        jalriliaVideo.authorUsername = user.username
        jalriliaVideo.authorAvatar = user.avatarUrl
        jalriliaVideo.soundAvailable = soundAvailable
        jalriliaVideo.type = "section"
        return jalriliaVideo
    }
}
