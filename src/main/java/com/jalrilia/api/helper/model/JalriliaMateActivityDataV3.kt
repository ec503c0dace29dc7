package com.jalrilia.api.helper.model

import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.MateActivityData

/**
 * Entity for Position data of a Mate in version 3 of Jalrilia
 */
class JalriliaMateActivityDataV3(var elapsedTime: Double = 0.0, var latitude: Double = 0.0,
                                var longitude: Double = 0.0, var distance: Long = 0, var power: Int = 0,
                                var cadence: Int = 0, var speed: Int = 0, var isSlipstream: Boolean = false, var activityId:Long=-1) {

    var id: Long? = null

    /**
     * Get MateActivityData from this entity (without ID)
     * @param lastData Indicate if this last data
     * @return MateActivityData object
     */
    fun toMateActivityData(lastData: Boolean): MateActivityData {
        val mateActivityData = MateActivityData()
        mateActivityData.cadence = cadence
        mateActivityData.distance = distance
        // LatLng clamps latitude to [-90, 90] and wraps longitude into [-180, 180), so
        // out-of-range stored values change.
        mateActivityData.latLng = LatLng(latitude, longitude)
        // Elapsed time becomes the position; JalriliaMateV3 also keys its map by this value
        // truncated to Int.
        mateActivityData.position = elapsedTime
        mateActivityData.watts = power
        mateActivityData.setLastData(lastData)
        mateActivityData.slipstream = isSlipstream
        return mateActivityData
    }
}
