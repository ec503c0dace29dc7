/*
 * Holds one sampled point of a session and writes it as JSON, skipping fields left at negative
 * unset values.
 */
package com.jalrilia.api.helper.model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * Section point of a session in version 3 of Jalrilia
 */
class JalriliaSessionSectionsV3 {

    var id: Long? = null
    var sessionId:Long=-1

    var elapsedTime:Long=-1

    var altitude:Float=-1f
    var slope:Float=-1f
    var distance:Long=0

    fun dataToJsonV2():JSONObject? {
        val jsonObject = JSONObject()
        try {
            // A -1 default means unset; distance defaults to 0, so it is written unless set
            // negative.
            if(elapsedTime>=0) {
                jsonObject.put("elapsed_time", elapsedTime)
            }
            if(distance>=0) {
                jsonObject.put("distance", distance)
            }
            // Zero altitude or slope is still written; only negatives are skipped.
            if(altitude>=0) {
                jsonObject.put("altitude", altitude)
            }
            if(slope>=0) {
                jsonObject.put("slope", slope)
            }
            return jsonObject
        } catch (e: JSONException) {
            Log.e("JULESFREERIDE", "Failed to transform to json " + this.id + " " + e.message)
        }
        // Null means the JSON build failed, logged with this row's id.
        return null
    }
}
