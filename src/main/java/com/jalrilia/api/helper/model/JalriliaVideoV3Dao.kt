/*
 * Room data-access interface for the jalrilia_video_v3 table. It offers lookups by row id,
 * videoId, requestId, type and sport, plus whole-entity insert, update and delete. Most queries
 * filter on the type literals 'coaching' or 'section' and on downloadComplete, which is stored as
 * 0 or 1.
 */
package com.jalrilia.api.helper.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface JalriliaVideoV3Dao {
    @Query("SELECT * FROM jalrilia_video_v3 WHERE id = :id")
    fun getById(id: Long?): JalriliaVideoV3?

    @Query("SELECT * FROM jalrilia_video_v3 WHERE videoId = :videoId")
    fun getByHashId(videoId: String): JalriliaVideoV3?

    @Query("SELECT * FROM jalrilia_video_v3 WHERE downloadComplete = 1 AND type = 'coaching'")
    fun getLocalVideosCoaching(): List<JalriliaVideoV3>

    /**
     * Matches only rows for this videoId and quality whose download has not completed yet, and
     * returns null when none match.
     */
    @Query("SELECT * FROM jalrilia_video_v3 WHERE videoId = :videoId AND downloadComplete = 0 AND quality = :videoQualityIndex")
    fun getVideoDownloadedForQualityAndId(videoId: String, videoQualityIndex: String): JalriliaVideoV3?

    @Query("SELECT quality FROM jalrilia_video_v3 WHERE videoId = :videoId")
    fun getDownloadedVideoQualityForId(videoId: String): String?

    @Query("SELECT * FROM jalrilia_video_v3 WHERE videoId = :videoId AND type = 'coaching'")
    fun getLocalVideoDownloadedByHashId(videoId: String): JalriliaVideoV3

    @Query("SELECT * FROM jalrilia_video_v3 WHERE videoId = :videoId AND type = 'section'")
    fun getLocalVideoByHashId(videoId: String): JalriliaVideoV3

    /**
     * Filters coaching rows by the sport column, whatever their download state.
     */
    @Query("SELECT * FROM jalrilia_video_v3 WHERE type = 'coaching' AND sport = :sport")
    fun getAllLocalesVideosForEquipment(sport: String): List<JalriliaVideoV3>

    @Query("SELECT * FROM jalrilia_video_v3 WHERE type = 'coaching'")
    fun getAllLocalesVideos(): List<JalriliaVideoV3>

    @Query("SELECT * FROM jalrilia_video_v3 WHERE type = 'coaching' AND downloadComplete = 1")
    fun getLocalVideos(): List<JalriliaVideoV3>

    @Query("SELECT * FROM jalrilia_video_v3 WHERE requestId = :requestId")
    fun getLocalVideoDownloadedByRequestId(requestId: Int): JalriliaVideoV3

    /**
     * Removes only coaching rows. Rows of any other type stay in the table.
     */
    @Query("DELETE FROM jalrilia_video_v3 WHERE type = 'coaching'")
    fun deleteAllLocaleVideos()

    /**
     * Room returns the new row id. The passed object's id is not shown being updated here, and the
     * related-table lookups in JalriliaVideoV3 depend on that value.
     */
    @Insert
    fun insert(jalriliaVideoV3: JalriliaVideoV3): Long

    @Update
    fun update(jalriliaVideoV3: JalriliaVideoV3)

    @Delete
    fun delete(jalriliaVideoV3: JalriliaVideoV3)
}
