/*
 * Holds one user's profile, filled from JSON by Gson and passed between Android components as a
 * Parcelable. The properties annotated with SerializedName take the JSON key given in the
 * annotation, and the rest match by their own property name. The Parcel constructor rebuilds an
 * instance by reading values in exactly the order that writeToParcel writes them, so the two lists
 * must stay aligned.
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.Country

/**
 * Every property has a default, so an instance can be built with no arguments, and any property
 * can be changed after construction.
 */
data class UserObject(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("username")
    var username: String = "-",
    var fullname: String = "",
    var gender: String = "",
    @SerializedName("avatar_url")
    var avatarUrl: String = "",
    var isFollowed: Boolean = false,
    @SerializedName("is_contributor")
    var isContributor: Boolean = false,
    @SerializedName("country")
    var country: Country? = Country(),
    var activitiesCount: Int = 0,
    var description: String = "",
    var followingsCount: Int = 0,
    var followersCount: Int = 0,
    var badgesCount: Int = 0,
    var playlistsCount: Int = 0,
    var videosCount: Int = 0,
    var videosCoachingCount: Int = 0,
    var activitySessionsCount: Int = 0,
    var trainingDistance: Int = 0,
    var trainingDuration: Int = 0,
    var uploadedVideoDistance: Int = 0,
    var uploadedVideoDuration: Int = 0,
    var favoriteVideosCount: Int = 0,
    var favoritePlaylistsCount: Int = 0,
    @SerializedName("is_parent")
    var isParent: Boolean = false,
    var email: String = "",
    @SerializedName("is_in_party")
    var isInParty: Boolean = false
) : Parcelable {
    /**
     * Reads each value in the same order and with the same type as writeToParcel. If one is
     * skipped or swapped, every later value is read from the wrong place. The !! on each
     * readString throws if the parcel holds a null string there. Booleans come back as one byte,
     * where any nonzero byte means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable<Country>(Country::class.java.classLoader),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    /**
     * To add a property, write it here and read it in the Parcel constructor at the same position.
     * For example, isFollowed = true is written as byte 1, and the constructor reads it back as 1
     * != 0, which is true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(username)
        parcel.writeString(fullname)
        parcel.writeString(gender)
        parcel.writeString(avatarUrl)
        parcel.writeByte(if (isFollowed) 1 else 0)
        parcel.writeByte(if (isContributor) 1 else 0)
        // A null country is written as a null marker, and readParcelable then returns null, which
        // the nullable property accepts.
        parcel.writeParcelable(country, flags)
        parcel.writeInt(activitiesCount)
        parcel.writeString(description)
        parcel.writeInt(followingsCount)
        parcel.writeInt(followersCount)
        parcel.writeInt(badgesCount)
        parcel.writeInt(playlistsCount)
        parcel.writeInt(videosCount)
        parcel.writeInt(videosCoachingCount)
        parcel.writeInt(activitySessionsCount)
        parcel.writeInt(trainingDistance)
        parcel.writeInt(trainingDuration)
        parcel.writeInt(uploadedVideoDistance)
        parcel.writeInt(uploadedVideoDuration)
        parcel.writeInt(favoriteVideosCount)
        parcel.writeInt(favoritePlaylistsCount)
        parcel.writeByte(if (isParent) 1 else 0)
        parcel.writeString(email)
        parcel.writeByte(if (isInParty) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists every property except email and isInParty.
     */
    override fun toString(): String {
        return "UserObject(id=$id, username='$username', fullname='$fullname', gender='$gender', avatarUrl='$avatarUrl', isFollowed=$isFollowed, isContributor=$isContributor, country=$country, activitiesCount=$activitiesCount, description='$description', followingsCount=$followingsCount, followersCount=$followersCount, badgesCount=$badgesCount, playlistsCount=$playlistsCount, videosCount=$videosCount, videosCoachingCount=$videosCoachingCount, activitySessionsCount=$activitySessionsCount, trainingDistance=$trainingDistance, trainingDuration=$trainingDuration, uploadedVideoDistance=$uploadedVideoDistance, uploadedVideoDuration=$uploadedVideoDuration, favoriteVideosCount=$favoriteVideosCount, favoritePlaylistsCount=$favoritePlaylistsCount, isParent=$isParent)"
    }

    /**
     * Android finds this companion by its CREATOR name when it rebuilds UserObject instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserObject> {
        override fun createFromParcel(parcel: Parcel): UserObject {
            return UserObject(parcel)
        }

        override fun newArray(size: Int): Array<UserObject?> {
            // Returns an array of the requested size with every slot null, for Android to fill.
            return arrayOfNulls(size)
        }
    }
}
