package com.jalrilia.api.helper.model

import com.jalrilia.api.helper.Coordinate

/**
 * Entity for a coordinate of a video in version 3 of Jalrilia
 */
class JalriliaCoordinateV3(var distance: Float = 0f, var elevation: Float = 0f, var latitude: Float = 0f, var longitude: Float = 0f,
                           var position: Long = 0, var speed: Float = 0f, var videoId: Long = -1) {

    var id: Long? = null

    /**
     * Get a Coordinate object from this entity (without ID)
     * @param index the coordinate's place in the video's list
     */
    fun convertToCoordinate(index: Int): Coordinate {
        return Coordinate(index, distance.toInt(), elevation, latitude, longitude, position.toFloat(), speed.toInt())
    }
}
