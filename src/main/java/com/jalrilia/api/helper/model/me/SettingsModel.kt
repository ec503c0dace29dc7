/*
 * Holds the user's profile and app settings as Gson reads them from JSON, with every field
 * nullable, and carries them between Android components as a Parcelable. writeToParcel and
 * createFromParcel share one layout. Strings are written directly because Parcel encodes a null
 * string itself, while nullable ints and booleans get a leading presence flag and the heart-rate
 * zones nest their own layout. Both methods must list the fields in the same order, since adding,
 * removing or reordering a field in only one of them shifts every later read.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SettingsModel (
    @SerializedName("weight")
    val weight: Int?,
    @SerializedName("sex")
    val sex: String?,
    @SerializedName("birthdate")
    val birthdate: String?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("timezone_offset")
    val timezone_offset: Int?,
    @SerializedName("default_date_format")
    val defaulDateFormat: String?,
    @SerializedName("default_activity_status")
    val defaultActivitStatus: Int?,
    @SerializedName("hidden_from_ranking")
    val hiddenFromRanking: Boolean?,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("frontal_area")
    val frontalArea: String?,
    @SerializedName("activity_main")
    val activityMain: String?,
    @SerializedName("activity_level")
    val activityLevel: String?,
    @SerializedName("notifications_enabled")
    val notificationsEnabled: Boolean?,
    @SerializedName("notifications_settings")
    val notificationsSettings: List<String>?,
    @SerializedName("heartrate_zones")
    val heartrateZones: HeartRateZoneModel?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // each nullable non-string value is preceded by a presence flag (1 = present, 0 = null)
        weight?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        dest.writeString(sex)
        dest.writeString(birthdate)
        dest.writeString(unit)
        dest.writeString(timezone)

        timezone_offset?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        dest.writeString(defaulDateFormat)

        defaultActivitStatus?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        // A boolean is stored as 1 or 0 after its flag. True is written as the pair 1, 1, false as
        // 1, 0, and null as a single 0.
        hiddenFromRanking?.let {
            dest.writeInt(1)
            dest.writeInt(if(it)1 else 0)
        } ?: dest.writeInt(0)

        height?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        dest.writeString(frontalArea)
        dest.writeString(activityMain)
        dest.writeString(activityLevel)

        notificationsEnabled?.let {
            dest.writeInt(1)
            dest.writeInt(if(it)1 else 0)
        } ?: dest.writeInt(0)

        // writeStringList handles null itself, so the list needs no presence flag, and
        // createStringArrayList returns null for it.
        dest.writeStringList(notificationsSettings)
        heartrateZones?.let {
            dest.writeInt(1)
            // The nested model writes its type, rest flag, count and points right after this flag.
            it.writeToParcel(dest,0)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<SettingsModel> {
        override fun createFromParcel(parcel: Parcel): SettingsModel {
            // Arguments are read in constructor order, which matches the write order. Kotlin
            // evaluates the flag read before the value read, so each flagged field consumes one
            // int when null and two when present. For example, a weight of 70 reads 1 and then 70.
            return SettingsModel(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0)parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0)parcel.readInt() != 0 else null,
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) {
                    // Runs only when the flag was 1, and reuses HeartRateZoneModel's own reader
                    // for the nested layout.
                    HeartRateZoneModel.createFromParcel(parcel)
                } else null
            )
        }

        override fun newArray(size: Int): Array<SettingsModel?> {
            return arrayOfNulls(size)
        }
    }

}
