package com.jalrilia.api.helper.model

/**
 * DAO for a Mate in version 3 of Jalrilia API
 */
interface JalriliaMateV3Dao {

    /**
     * convertToMate loads activity data only once the mate's id is set.
     */
    fun insert(jalriliaMateV3: JalriliaMateV3):Long

    fun update(jalriliaMateV3: JalriliaMateV3)

    fun delete(jalriliaMateV3: JalriliaMateV3)

    fun getMatesForVideo(videoId: Long): List<JalriliaMateV3>
}
