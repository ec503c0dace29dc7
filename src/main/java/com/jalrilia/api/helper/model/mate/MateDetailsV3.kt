/*
 * Holds one mate activity as parsed by Gson and turns it into the SDK's Mate. convertMateV3ToMate
 * builds the Mate from the user fields, type and duration, then sets the user and activity ids. It
 * then maps each training point to a MateActivityData and attaches the finished map to the Mate.
 */
package com.jalrilia.api.helper.model.mate

import android.content.Context
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.MateActivityData

/**
 * hasFinished is nullable, so a missing JSON key gives null; the conversion below never reads it.
 */
data class MateDetailsV3(
    @SerializedName("type") val type: String,
    @SerializedName("activity_id") val activityId: Int,
    @SerializedName("duration") val duration: Int,
    @SerializedName("training_data") val listTrainingData: List<TrainingDataMate>,
    @SerializedName("protocol") val protocol: String,
    @SerializedName("manufacturer_id") val manufacturerId: String,
    @SerializedName("equipment_model_id") val equipmentModelId: String,
    @SerializedName("equipment_model_name") val equipmentModelName: String,
    @SerializedName("user") val userMate: UserMate,
    @SerializedName("hasFinished") val hasFinished: Boolean?
) {

    /*
        Converts a mate received from the api to a mate that the sdk can use
    */
    fun convertMateV3ToMate(context: Context): Mate {
        // Mate.MATE_TYPE.valueOf throws if type names no constant; it sits outside the try, so the
        // whole conversion fails. A missing isContributor is taken as false.
        val mate = Mate(
            userMate.userName, userMate.avatarUrl, Mate.MATE_TYPE.valueOf(type),
            duration.toLong(), userMate.isContributor ?: false, "FR")

        mate.userId = userMate.id
        mate.mateId = activityId
        // Keys are elapsedTime truncated toward zero, so points at 12.3 and 12.9 both land on key
        // 12 and the later one replaces the earlier.
        val map: HashMap<Int, MateActivityData> = hashMapOf()
        for (i in 0 until listTrainingData.size) {
            // Each point has its own try, so a point that throws is logged and skipped while the
            // loop goes on.
            try {
                val dataMate = MateActivityData()
                dataMate.position = listTrainingData[i].elapsedTime
                dataMate.latLng = LatLng(
                    listTrainingData[i].latitude,
                    listTrainingData[i].longitude
                )

                dataMate.distance = listTrainingData[i].distance
                dataMate.watts = listTrainingData[i].power
                dataMate.cadence = listTrainingData[i].cadence
                dataMate.speed = listTrainingData[i].speed
                // Only the final index gets the flag; a one-point list marks its single entry.
                if (i == listTrainingData.size - 1) dataMate.isLastData = true
                map[listTrainingData[i].elapsedTime.toInt()] = dataMate
            } catch (e: Exception) {
                Log.e("ROBINDEBUG", "katch " + e.message)
            }
        }
        // An empty training list leaves an empty map here.
        mate.mateActivityDataHashMap = map
        return mate
    }
}
