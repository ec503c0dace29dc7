package com.jalrilia.api.helper.model

class JalriliaCoachingIntervalV3(var time:Int = 0, var value:Int = 0, var percent:Int= 0, var type:String = "", var videoId:Long = -1) {

    var id: Long? = null

    fun getCoachingIntervalType(): CoachingInterval.COACHING_INTERVAL_TYPE {
        return CoachingInterval.COACHING_INTERVAL_TYPE.valueOf(type)
    }

    /**
     * Get a CoachingInterval object from this entity (without ID)
     * @return A CoachingInterval object
     */
    fun convertToCoachingInterval(): CoachingInterval {
        // valueOf throws IllegalArgumentException unless type exactly matches a constant name,
        // including the default empty string.
        return CoachingInterval(time, value, percent,
                CoachingInterval.COACHING_INTERVAL_TYPE.valueOf(type))
    }
}
