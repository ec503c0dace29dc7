/*
 * Holds one equipment description that Gson fills from snake_case JSON keys, together with its
 * nested Level and Protocol lists, and passes it between Android components as a Parcelable.
 * writeToParcel flattens the scalar fields and writes each list as a count followed by its items,
 * each written by the item's own writeToParcel. The private Parcel constructor, reached through
 * CREATOR, reads everything back in exactly that order. levelListToJsonObject separately turns the
 * levels into an org.json array.
 */
package com.jalrilia.api.helper.model.equipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.json.JSONArray
import org.json.JSONObject

data class EquipmentModelV3(
    @SerializedName("id") val id: Int,
    @SerializedName("levels") val levels: List<Level>,
    @SerializedName("levels_count") val levelsCount: Float,
    @SerializedName("machine_type") val machineType: Float,
    @SerializedName("max_level") val maxLevel: Float,
    @SerializedName("max_speed") val maxSpeed: Float,
    @SerializedName("min_level") val minLevel: Float,
    @SerializedName("name") val name: String,
    @SerializedName("protocols") val protocols: List<Protocol>,
    @SerializedName("type") val type: Float,
    @SerializedName("tag") var tag: String? = ""
): Parcelable {
    /**
     * Returns a JSONArray, not a JSONObject, holding one object per level in list order. The keys
     * are the Kotlin property names (nameShort, slopeMax, slopeMin), which differ from the
     * snake_case names in the SerializedName annotations. An empty levels list gives an empty
     * array.
     */
    fun levelListToJsonObject(): JSONArray{
        val levelArray = JSONArray()

        levels.forEach {
            val level = JSONObject()
            level.put("a", it.a)
            level.put("b", it.b)
            level.put("c", it.c)
            level.put("id", it.id)
            level.put("level", it.level)
            level.put("name", it.name)
            level.put("nameShort", it.nameShort)
            level.put("slopeMax", it.slopeMax)
            level.put("slopeMin", it.slopeMin)
            levelArray.put(level)
        }
        return levelArray
    }

    /**
     * The arguments must follow writeToParcel field for field, because a single mismatch shifts
     * every later read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableListOf<Level>().apply {
            val size = parcel.readInt()
            // A count of 0 makes the range 1..0 empty, so the result is an empty list; the
            // protocol loop below behaves the same way.
            for (i in 1..size) {
                add(Level.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        mutableListOf<Protocol>().apply {
            val size = parcel.readInt()
            for (i in 1..size) {
                add(Protocol.CREATOR.createFromParcel(parcel) as Protocol)
            }
        },
        parcel.readFloat(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(levels.size)
        levels.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeFloat(levelsCount)
        dest.writeFloat(machineType)
        dest.writeFloat(maxLevel)
        dest.writeFloat(maxSpeed)
        dest.writeFloat(minLevel)
        dest.writeString(name)
        dest.writeInt(protocols.size)
        protocols.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeFloat(type)
        // tag is nullable and may be written as null, and the constructor's last readString then
        // gives back null; name, by contrast, is read with !! and must not be null.
        dest.writeString(tag)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EquipmentModelV3> {
        override fun createFromParcel(parcel: Parcel): EquipmentModelV3 {
            return EquipmentModelV3(parcel)
        }

        override fun newArray(size: Int): Array<EquipmentModelV3?> {
            return arrayOfNulls(size)
        }
    }
}
