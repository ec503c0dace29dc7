package com.jalrilia.api.helper.model

/**
 * DAO for a section point in version 3 of Jalrilia
 */
interface JalriliaSectionV3Dao {

    /**
     * Unlike the mate and coordinate inserts, no generated id is returned.
     */
    fun insert(jalriliaSectionV3: JalriliaSectionV3)

    fun update(jalriliaSectionV3: JalriliaSectionV3)

    fun delete(jalriliaSectionV3: JalriliaSectionV3)

    fun getAllSectionsForVideo(videoId:Long): List<JalriliaSectionV3>
}
