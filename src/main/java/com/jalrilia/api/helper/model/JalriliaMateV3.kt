/*
 * Stores a mate's metadata and rebuilds a Mate, loading its saved activity points from the
 * database by this entity's id.
 */
package com.jalrilia.api.helper.model

import android.content.Context
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.MateActivityData
import com.jalrilia.api.helper.db.JalriliaDatabase
import java.util.HashMap

/**
 * Entity for a Mate in version 3 of Jalrilia
 */
class JalriliaMateV3(var activityId:Long = -1, var duration:Long = 0, var type:String? = null, var username:String? = null, var countryCode:String? = null, var avatarURL:String? = null, var videoId:Long = -1) {

    var id: Long? = null

    /**
     * Get a Mate object from this entity (without ID)
     * @param context Application context
     * @return A Mate object
     */
    fun convertToMate(context:Context): Mate {
        // A null type falls back to SIMILAR_BEST; an unknown name makes valueOf throw.
        val mate = Mate(username, avatarURL, Mate.MATE_TYPE.valueOf(type
                ?: Mate.MATE_TYPE.SIMILAR_BEST.name), duration, false, countryCode)
        val positionHashMap: HashMap<Int, MateActivityData> = HashMap()
        // With no id, no query runs and the mate gets an empty map.
        id?.let {
            val db = JalriliaDatabase.getInstance(context)
            val activityDatas = db.getJalriliaMateActivityDataV3Dao().getActivityDatasForMate(it)
            var index = 0
            // Keys are elapsed time truncated to Int, so 12.2 and 12.8 share key 12 and the later
            // wins; only the final item is flagged as last.
            activityDatas.forEach { mateActivityData ->
                index++
                positionHashMap[(mateActivityData.elapsedTime.toInt())] = mateActivityData.toMateActivityData(index == activityDatas.size)
            }
        }
        mate.mateActivityDataHashMap = positionHashMap
        return mate
    }

}
