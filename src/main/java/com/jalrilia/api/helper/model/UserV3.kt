/*
 * Carries a user's account data and converts it two ways: toJsonObject builds an org.json object
 * using the same keys as the Gson names, and writeToParcel with Creator.createFromParcel moves it
 * across an Android Parcel. The parcel pair has no field tags, so the reader must take values in
 * exactly the order and types the writer puts them. CREATOR exposes the Creator under the name
 * Android looks up when unparcelling.
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class UserV3(
    @SerializedName("hashId") val hashId: String,
    @SerializedName("id") val id: Float,
    @SerializedName("userAccessToken") val userAccessToken: String,
    @SerializedName("userName") val userName: String?,
    @SerializedName("userEmail") val userEmail: String?,
    @SerializedName("roles") val roles: ArrayList<String>,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("userAvatars") val userAvatars: String?,
    @SerializedName("onboardingCompleted") val onboardingCompleted: Boolean?,
    @SerializedName("defaultDateFormat") val defaultDateFormat: String?,
    @SerializedName("unit") val unit: String?,
    @SerializedName("langId") val langId: Float?
) : Parcelable {

    @Throws(JSONException::class)
    fun toJsonObject(): JSONObject{
        // Roles are copied one by one into a JSONArray, keeping list order.
        var rolesJsonArray = JSONArray()
        for(i in 0 until roles.size){
            rolesJsonArray.put(roles.get(i))
        }

        var jsonObject = JSONObject()
        jsonObject.put("hashId", this.hashId)
        jsonObject.put("id", this.id)
        jsonObject.put("userAccessToken", this.userAccessToken)
        // JSONObject.put with a null value stores nothing, so null optional fields are left out of
        // the result rather than written as JSON null.
        jsonObject.put("userName", this.userName)
        jsonObject.put("userEmail", this.userEmail)
        jsonObject.put("roles", rolesJsonArray)
        jsonObject.put("countryCode", this.countryCode)
        jsonObject.put("userAvatars", this.userAvatars)
        jsonObject.put("onboardingCompleted", this.onboardingCompleted)
        jsonObject.put("defaultDateFormat", this.defaultDateFormat)
        jsonObject.put("unit", this.unit)
        jsonObject.put("langId", this.langId)
        return jsonObject
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(hashId)
        writeFloat(id)
        writeString(userAccessToken)
        writeString(userName)
        writeString(userEmail)
        // The count goes first so the reader knows how many role strings follow.
        writeInt(roles.size)
        roles.forEach { role -> writeString(role) }
        writeString(countryCode)
        writeString(userAvatars)
        // Nullable values get a presence int: null writes 0; true writes 1 then 1; false writes 1
        // then 0.
        if (onboardingCompleted != null) {
            writeInt(1)
            writeInt(if (onboardingCompleted) 1 else 0)
        } else {
            writeInt(0)
        }
        writeString(defaultDateFormat)
        writeString(unit)
        if (langId != null) {
            writeInt(1)
            writeFloat(langId)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<UserV3> {
        override fun createFromParcel(parcel: Parcel): UserV3 = parcel.run {
            // The !! on hashId, the token and each role holds because the writer only ever wrote
            // non-null strings in those slots.
            UserV3(readString()!!, readFloat(), readString()!!, readString(), readString(),
                readInt().let { size ->
                    ArrayList<String>(size).apply { repeat(size) { add(readString()!!) } }
                },
                readString(), readString(), if (readInt() != 0) readInt() != 0 else null,
                readString(), readString(), if (readInt() != 0) readFloat() else null)
        }

        override fun newArray(size: Int): Array<UserV3?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserV3> = Creator()
    }
}
