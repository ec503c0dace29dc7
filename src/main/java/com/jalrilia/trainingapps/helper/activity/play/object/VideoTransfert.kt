/*
 * Carries a selected video and its route data as process-wide mutable state: the video, its
 * sections or coaching intervals, its coordinates, and coordinates keyed by an integer index.
 */
package com.jalrilia.trainingapps.helper.activity.play.`object`

import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.VideoObject

object VideoTransfert {
    var isMulti: Boolean = false
    var videoObject = VideoObject()
    var sections = arrayListOf<Section>()
    var coachingIntervals = arrayListOf<CoachingInterval>()
    var coordinates = arrayListOf<Coordinate>()
    var indexPositions = hashMapOf<Int, Coordinate>()

    /**
     * Swaps in new instances instead of emptying the existing ones, so references taken earlier
     * keep their contents. isMulti is not reset here.
     */
    fun clear() {
        videoObject = VideoObject()
        sections = arrayListOf<Section>()
        coachingIntervals = arrayListOf<CoachingInterval>()
        coordinates = arrayListOf<Coordinate>()
        indexPositions = hashMapOf<Int, Coordinate>()
    }

    /**
     * Emptiness depends only on the video id being 0; the lists and isMulti are not checked.
     */
    fun isEmpty(): Boolean {
        return videoObject.id == 0
    }

    override fun toString(): String {
        // Reports the section count when any sections exist, otherwise the coaching-interval
        // count, never both.
        return "VideoTransfert transporte la video ${videoObject.id} avec ${if (sections.isNotEmpty()) "${sections.size} sections" else "${coachingIntervals.size} coaching intervals"}, ${coordinates.size} Coordinates et ${indexPositions.size} indexPositions"
    }
}
