/*
 * Holds one level record that Gson fills from snake_case keys, and makes it Parcelable so
 * EquipmentModelV3 can write and read its level list item by item. writeToParcel writes seven
 * floats and two strings in their declared order, and the private constructor reads them back in
 * that same order.
 */
package com.jalrilia.api.helper.model.equipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Level(
    @SerializedName("a") val a: Float,
    @SerializedName("b") val b: Float,
    @SerializedName("c") val c: Float,
    @SerializedName("id") val id: Float,
    @SerializedName("level") val level: Float,
    @SerializedName("name") val name: String,
    @SerializedName("name_short") val nameShort: String,
    @SerializedName("slope_max") val slopeMax: Float,
    @SerializedName("slope_min") val slopeMin: Float
): Parcelable {
    /**
     * The reads must follow the writeToParcel order exactly. Both strings are forced non-null with
     * !!, so a parcel that carries null in either place throws a NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(a)
        dest.writeFloat(b)
        dest.writeFloat(c)
        dest.writeFloat(id)
        dest.writeFloat(level)
        dest.writeString(name)
        dest.writeString(nameShort)
        dest.writeFloat(slopeMax)
        dest.writeFloat(slopeMin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Level> {
        override fun createFromParcel(parcel: Parcel): Level {
            return Level(parcel)
        }

        override fun newArray(size: Int): Array<Level?> {
            return arrayOfNulls(size)
        }
    }
}
