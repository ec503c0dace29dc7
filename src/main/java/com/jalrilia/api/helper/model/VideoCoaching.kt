/*
 * Holds a coaching video, made of hardware, equipment and language fields plus everything
 * VideoObject holds, which is passed straight to the VideoObject constructor. Instances move
 * between Android components as Parcelables. writeToParcel writes every field in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two lists must always change together. Two converters copy the same data into a JalriliaVideoV3
 * and a MultiplayerEvent, and both tag the result with the type string "coaching".
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.api.helper.model.multiplayer.event.Author
import com.jalrilia.api.helper.model.multiplayer.event.Lang
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.model.multiplayer.event.Thumbnails
import com.jalrilia.api.helper.model.multiplayer.event.Video
import java.util.EnumMap

/**
 * Only the first six parameters become properties here. The rest are plain parameters forwarded to
 * VideoObject, reordered to match its constructor, which takes description before sport and
 * activitiesFinished after quality.
 */
class VideoCoaching(
    var hardware: String = "",
    /**
     * [GetEquipmentType]
     */
    var equipmentType: String = "",
    var langId: Int = 0,
    var langCode: String = "",
    var langName: String = "",
    var langNativeName: String = "",
    id: Int = 0,
    hashId: String = "",
    name: String = "",
    createdAt: Long = 0L,
    duration: Int = 0,
    distance: Int = 0,
    difficultyLevel: Int = 0,
    completionPercent: Int = 0,
    soundAvailable: Boolean = false,
    sport: String = "",
    quality: String = "",
    activitiesFinished: Int = 0,
    description: String = "",
    ratio: Float = 0F,
    user: UserObject = UserObject(),
    likeCount: Int = 0,
    commentCount: Int = 0,
    hasLiked: Boolean = false,
    hasCommented: Boolean = false,
    isFavorite: Boolean = false,
    thumbnailSmall: String = "",
    thumbnailMedium: String = "",
    thumbnailLarge: String = "",
    urls: EnumMap<VideoObject.UrlType, String> = EnumMap(VideoObject.UrlType::class.java),
    recommendedAudio: VideoObject.RecommendedAudio = VideoObject.RecommendedAudio.NONE,
    recommendedMode: VideoObject.RecommendedMode = VideoObject.RecommendedMode.NONE
) : VideoObject(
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
), Parcelable {

    // Android looks up this static CREATOR field when unparceling, and it delegates to the Parcel
    // constructor.
    companion object CREATOR : Parcelable.Creator<VideoCoaching> {
        override fun createFromParcel(parcel: Parcel): VideoCoaching {
            return VideoCoaching(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<VideoCoaching?> {
            return arrayOfNulls(size)
        }
    }

    // Reads the fields in the order written by writeToParcel
    constructor(parcel: Parcel) : this(
        hardware = parcel.readString()!!,
        equipmentType = parcel.readString()!!,
        langId = parcel.readInt(),
        langCode = parcel.readString()!!,
        langName = parcel.readString()!!,
        langNativeName = parcel.readString()!!,
        id = parcel.readInt(),
        hashId = parcel.readString()!!,
        name = parcel.readString()!!,
        createdAt = parcel.readLong(),
        duration = parcel.readInt(),
        distance = parcel.readInt(),
        activitiesFinished = parcel.readInt(),
        difficultyLevel = parcel.readInt(),
        completionPercent = parcel.readInt(),
        soundAvailable = parcel.readByte() != 0.toByte(),
        sport = parcel.readString()!!,
        quality = parcel.readString()!!,
        description = parcel.readString()!!,
        ratio = parcel.readFloat(),
        user = parcel.readParcelable(UserObject::class.java.classLoader)!!,
        likeCount = parcel.readInt(),
        commentCount = parcel.readInt(),
        hasLiked = parcel.readByte() != 0.toByte(),
        hasCommented = parcel.readByte() != 0.toByte(),
        isFavorite = parcel.readByte() != 0.toByte(),
        thumbnailSmall = parcel.readString()!!,
        thumbnailMedium = parcel.readString()!!,
        thumbnailLarge = parcel.readString()!!,
        urls = parcel.readSerializable() as EnumMap<VideoObject.UrlType, String>,
        recommendedAudio = parcel.readString().let {
            // A string equal to NONE.value maps to NONE. Any other string must match an enum
            // constant name exactly, because valueOf throws IllegalArgumentException otherwise,
            // and a null string throws at it!!.
            if (it == VideoObject.RecommendedAudio.NONE.value) VideoObject.RecommendedAudio.NONE else VideoObject.RecommendedAudio.valueOf(
                it!!
            )
        },
        recommendedMode = parcel.readString().let {
            // Same decoding as recommendedAudio: a string equal to NONE.value gives NONE, and
            // anything else goes through valueOf by constant name.
            if (it == VideoObject.RecommendedMode.NONE.value) VideoObject.RecommendedMode.NONE else VideoObject.RecommendedMode.valueOf(
                it!!
            )
        }
    )

    // Writes fields in exactly the order the Parcel constructor reads them. Moving, adding or
    // dropping a single write shifts every later read onto the wrong field. Each String is read
    // back with !!, so writing null here makes reading throw.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hardware)
        parcel.writeString(equipmentType)
        parcel.writeInt(langId)
        parcel.writeString(langCode)
        parcel.writeString(langName)
        parcel.writeString(langNativeName)
        parcel.writeInt(id)
        parcel.writeString(hashId)
        parcel.writeString(name)
        parcel.writeLong(createdAt)
        parcel.writeInt(duration)
        parcel.writeInt(distance)
        parcel.writeInt(activitiesFinished)
        parcel.writeInt(difficultyLevel)
        parcel.writeInt(completionPercent)
        // Booleans go out as one byte, 1 or 0, since the reader treats any nonzero byte as true.
        parcel.writeByte(if (soundAvailable) 1 else 0)
        parcel.writeString(sport)
        parcel.writeString(quality)
        parcel.writeString(description)
        parcel.writeFloat(ratio)
        // The user goes out in its own Parcelable layout. The reader rebuilds it with UserObject's
        // class loader and requires it to be non-null.
        parcel.writeParcelable(user, flags)
        parcel.writeInt(likesCount)
        parcel.writeInt(commentsCount)
        parcel.writeByte(if (hasLiked) 1 else 0)
        parcel.writeByte(if (hasCommented) 1 else 0)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeString(thumbnailSmall)
        parcel.writeString(thumbnailMedium)
        parcel.writeString(thumbnailLarge)
        // The URL map is written as a Serializable, and the reader casts it back to EnumMap
        // without checking its key or value types.
        parcel.writeSerializable(urls)
        // Enum constants are stored by name, which the reader turns back into constants with
        // valueOf.
        parcel.writeString(recommendedAudio.name)
        parcel.writeString(recommendedMode.name)
    }

    // 0 means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Copies only a subset of fields. Int values such as id, duration and distance are widened to
    // Long, so id 42 becomes videoId 42L.
    override fun toJalriliaVideoV3(): JalriliaVideoV3 {
        val jalriliaVideoV3 = JalriliaVideoV3()
        jalriliaVideoV3.videoId = id.toLong()
        jalriliaVideoV3.title = name
        jalriliaVideoV3.duration = duration.toLong()
        jalriliaVideoV3.hardware = hardware
        jalriliaVideoV3.equipmentType = equipmentType
        jalriliaVideoV3.soundAvailable = soundAvailable
        jalriliaVideoV3.ratio = ratio
        jalriliaVideoV3.distance = distance.toLong()
        jalriliaVideoV3.difficultyLevel = difficultyLevel
        jalriliaVideoV3.sport = sport
        jalriliaVideoV3.activitiesFinished = activitiesFinished
        // The language code is stored in the target's countryCode field.
        jalriliaVideoV3.countryCode = langCode
        jalriliaVideoV3.nativeLangName = langNativeName
        jalriliaVideoV3.thumbnailLarge = thumbnailLarge
        jalriliaVideoV3.quality = quality
        jalriliaVideoV3.authorUsername = user.username
        jalriliaVideoV3.authorAvatar = user.avatarUrl
        // Fixed type tag; toMultiPlayersEvent uses the same string.
        jalriliaVideoV3.type = "coaching"
        return jalriliaVideoV3
    }

    // Wraps this video in a MultiplayerEvent whose own fields are zero, empty-string, false or
    // null placeholders. Only sport, the type tag, the author and the nested Video carry data from
    // this object. An Author with id 0 is built twice from the user's username and avatar, once
    // for the event and once for the video.
    override fun toMultiPlayersEvent(): MultiplayerEvent {
        // The event starts with an empty participant list.
        val participants: List<UserObject> = emptyList()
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
            "coaching",
            "",
            "",
            Author(0, user.username, user.avatarUrl),
            Video(
                id,
                Thumbnails(thumbnailSmall, thumbnailMedium, thumbnailLarge),
                name,
                duration,
                distance,
                0F,
                Lang(langId, langCode, langName, langNativeName),
                Author(0, user.username, user.avatarUrl)
            ),
            participants,
            null,
            false
        )
    }

    // Each constant pairs with a lowercase snake_case string. The equipmentType property is a
    // plain String, so nothing here checks it against these values.
    enum class GetEquipmentType(val value: String) {
        EXERCISE_BIKE("exercise_bike"),
        HOME_TRAINER("home_trainer"),
        TREADMILL("treadmill"),
        ELLIPTICAL("elliptical"),
        ROWING_MACHINE("rowing_machine");
    }
}
