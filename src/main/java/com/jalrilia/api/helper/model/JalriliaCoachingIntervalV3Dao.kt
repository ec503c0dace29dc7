/*
 * Declares storing, updating and deleting coaching intervals, plus reading those of one video.
 */
package com.jalrilia.api.helper.model

/**
 * DAO for coaching intervals in version 3 of Jalrilia
 */
interface JalriliaCoachingIntervalV3Dao {

    fun insert(jalriliaCoachingIntervalV3: JalriliaCoachingIntervalV3)

    fun update(jalriliaCoachingIntervalV3: JalriliaCoachingIntervalV3)

    fun delete(jalriliaCoachingIntervalV3: JalriliaCoachingIntervalV3)

    /**
     * Matches the videoId field that each interval carries.
     */
    fun getCoachingIntervalsForVideo(videoId: Long): List<JalriliaCoachingIntervalV3>
}
