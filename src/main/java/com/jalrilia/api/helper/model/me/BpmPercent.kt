/*
 * Holds one heart-rate point, a bpm value paired with a percent. Gson fills it from JSON, and it
 * is passed between Android components as a Parcelable.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BpmPercent(
    @SerializedName("bpm")
    val bpm:Int,
    @SerializedName("percent")
    val percent:Int
) : Parcelable
{

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.bpm)
        dest.writeInt(this.percent)
    }

    companion object CREATOR : Parcelable.Creator<BpmPercent> {
        /**
         * Reads the two ints in the order writeToParcel wrote them: bpm first, then percent.
         */
        override fun createFromParcel(parcel: Parcel): BpmPercent {
            return BpmPercent(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BpmPercent?> {
            return arrayOfNulls(size)
        }
    }
}
