/*
 * Holds a protocol entry that Gson maps from JSON and makes it Parcelable. writeToParcel writes
 * name, technicalName and technoId in that order, and the nested Creator reads them back in the
 * same order. CREATOR is exposed as a static field so Android can find it.
 */
package com.jalrilia.api.helper.model.equipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Protocol(
    @SerializedName("name")
    val name: String,
    @SerializedName("technical_name")
    val technicalName: String,
    @SerializedName("techno_id")
    val technoId: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(technicalName)
        parcel.writeInt(technoId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Protocol> {
        override fun createFromParcel(parcel: Parcel): Protocol {
            // A null string read back makes !! throw, rather than building a Protocol with null
            // fields.
            return Protocol(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Protocol?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Protocol> = Creator()
    }
}
