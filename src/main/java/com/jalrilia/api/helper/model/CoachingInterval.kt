/*
 * Models one coaching interval as Gson maps it from JSON keys position, value, percentage and
 * coaching_type, and lets it pass between Android components as a Parcelable. Parcel writing and
 * reading must keep the same field order, with the type carried by its enum name. For local
 * storage the interval becomes a JalriliaCoachingIntervalV3 row tied to a video id and is inserted
 * through the database instance.
 */
package com.jalrilia.api.helper.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.db.JalriliaDatabase

import java.io.Serializable

/** Local CoachingInterval Model
 */
@Keep
data class CoachingInterval(
    @Expose
    @SerializedName("position")
    val time: Int = 0,
    @Expose
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("percentage")
    val resistancePercentage: Int = 0,
    @SerializedName("coaching_type")
    val type: COACHING_INTERVAL_TYPE = COACHING_INTERVAL_TYPE.NONE
) : Parcelable, Serializable {
    /** Enum for the TYPE of coaching intervals
     * c.f. [JalriliaCoachingIntervalV3]
    */
    enum class COACHING_INTERVAL_TYPE(val key: String) {

        @SerializedName("warm_up")
        WARM_UP("WU"),

        @SerializedName("cool_down")
        COOL_DOWN("CD"),

        @SerializedName("active")
        ACTIVE("A"),

        @SerializedName("recovery")
        RECOVERY("RY"),

        @SerializedName("stretching")
        STRETCHING("SG"),

        @SerializedName("muscle_stregthening")
        MUSCLE_STREGTHENING("MS"),

        @SerializedName("none")
        NONE("null");
    }

    /**
     * Reads the three ints in the order writeToParcel writes them; the type is restored by
     * valueOf, which throws on a null or unknown name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        COACHING_INTERVAL_TYPE.valueOf(parcel.readString()!!))

    /**
     * Writes the enum name, not its key, so valueOf can restore it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(time)
        parcel.writeInt(value)
        parcel.writeInt(resistancePercentage)
        parcel.writeString(type.name)
    }

    /**
     * Copies fields one to one, renaming resistancePercentage to percent and storing the type by
     * name, e.g. RECOVERY rather than RY.
     */
    fun toJalriliaCoachingIntervalV3(videoId: Long) = JalriliaCoachingIntervalV3(
        time = time,
        value = value,
        percent = resistancePercentage,
        type = type.name,
        videoId = videoId
    )

    fun saveToDatabase(context: Context, videoId: Long) {
        val db = JalriliaDatabase.getInstance(context)
        db.jalriliaCoachingIntervalV3.insert(this.toJalriliaCoachingIntervalV3(videoId))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoachingInterval> {
        override fun createFromParcel(parcel: Parcel): CoachingInterval {
            return CoachingInterval(parcel)
        }

        override fun newArray(size: Int): Array<CoachingInterval?> {
            return arrayOfNulls(size)
        }
    }
}
