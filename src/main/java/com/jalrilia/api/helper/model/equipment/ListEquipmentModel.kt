/*
 * Carries one equipment listing that Gson maps from the JSON keys named in @SerializedName, with
 * three lists of EquipmentModelV3 beside its text fields and id, and lets it pass through an
 * Android Parcel. writeToParcel streams the fields in a fixed order and hands each list item to
 * that item's own writeToParcel. The nested Creator rebuilds the object by reading the same order
 * back, so the two methods must always change together.
 */
package com.jalrilia.api.helper.model.equipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ListEquipmentModel(
    @SerializedName("affiliation_url")
    val affiliationUrl: String,
    @SerializedName("classic")
    val classic: List<EquipmentModelV3>,
    @SerializedName("id")
    val id: Int,
    @SerializedName("interactive")
    val interactive: List<EquipmentModelV3>,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("slug")
    val slug: String,
    @SerializedName("smart")
    val smart: List<EquipmentModelV3>,
    @SerializedName("url")
    val url: String
) : Parcelable {

    // Lists are written as their size followed by the items themselves, without null markers.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order is the contract with createFromParcel. For example, id is written between
        // the last classic item and the interactive size, so moving it on one side would misalign
        // every later value.
        parcel.writeString(affiliationUrl)
        parcel.writeInt(classic.size)
        for (item in classic) {
            item.writeToParcel(parcel, 0)
        }
        parcel.writeInt(id)
        parcel.writeInt(interactive.size)
        for (item in interactive) {
            item.writeToParcel(parcel, 0)
        }
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeString(slug)
        parcel.writeInt(smart.size)
        for (item in smart) {
            item.writeToParcel(parcel, 0)
        }
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ListEquipmentModel> {
        override fun createFromParcel(parcel: Parcel): ListEquipmentModel {
            // Kotlin evaluates these arguments left to right, which matches the write order. Each
            // List(n) runs its lambda n times, so a size of 0 gives an empty list, and a null
            // string in the parcel makes !! throw.
            return ListEquipmentModel(
                parcel.readString()!!,
                List(parcel.readInt()) { EquipmentModelV3.CREATOR.createFromParcel(parcel) },
                parcel.readInt(),
                List(parcel.readInt()) { EquipmentModelV3.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { EquipmentModelV3.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ListEquipmentModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListEquipmentModel> = Creator()
    }
}
