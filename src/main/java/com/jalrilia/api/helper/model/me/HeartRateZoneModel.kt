/*
 * Describes heart-rate zones as a type, an optional resting rate and a list of BpmPercent points,
 * filled by Gson from JSON. heartRateZoneToJsonObject turns it back into an org.json object with
 * the same key names. The Parcelable methods let it travel nested inside SettingsModel's parcel,
 * so its writer and reader must keep the same field order.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.json.JSONArray
import org.json.JSONObject

data class HeartRateZoneModel ( // heartrate_zones:object
    @SerializedName("type")
    val type:String,
    @SerializedName("rest_heartrate")
    val restHeartrate: Int?,
    @SerializedName("data")
    val data: List<BpmPercent>
    )
    : Parcelable
{
    // Builds the JSON by hand, and each point becomes its own bpm/percent object in the data
    // array. A list of two points gives an array of two objects, and an empty list gives an empty
    // array.
    fun heartRateZoneToJsonObject():JSONObject{
        val higherJSONObject = JSONObject()
        // type
        higherJSONObject.put("type",this.type)
        // rest_heartrate
        higherJSONObject.put("rest_heartrate",this.restHeartrate)
        // data
        val dataArray = JSONArray()
        for(data in this.data)
        {
            // create object
            val bpmPercentObject = JSONObject()
            bpmPercentObject.put("bpm",data.bpm)
            bpmPercentObject.put("percent",data.percent)
            dataArray.put(bpmPercentObject)
        }
        higherJSONObject.put("data",dataArray)

        return higherJSONObject
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        // a nullable value is preceded by a presence flag (1 = present, 0 = null)
        this.restHeartrate?.let { restHeartrate ->
            dest.writeInt(1)
            dest.writeInt(restHeartrate)
        } ?: dest.writeInt(0)
        // The count is written before the items so the reader knows how many BpmPercent entries to
        // read back.
        dest.writeInt(this.data.size)
        for(bpmPercent in this.data)
        {
            // Each point writes its two ints inline, with no marker of its own.
            bpmPercent.writeToParcel(dest,0)
        }
    }

    companion object CREATOR : Parcelable.Creator<HeartRateZoneModel> {
        override fun createFromParcel(parcel: Parcel): HeartRateZoneModel {
            return HeartRateZoneModel(
                parcel.readString()!!,
                if (parcel.readInt() != 0)  parcel.readInt() else null,
                mutableListOf<BpmPercent>().apply {
                    val size = parcel.readInt()
                    // Runs size times. When size is 0 the range is empty and the list stays empty.
                    for (i in size downTo 1) {
                        add(BpmPercent.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<HeartRateZoneModel?> {
            return arrayOfNulls(size)
        }
    }

}
