/*
 * Declares storage operations for coordinate rows, including removing every row and reading by
 * video.
 */
package com.jalrilia.api.helper.model

/**
 * DAO for coordinate version 3 of JalriLia format
 */
interface JalriliaCoordinateV3Dao {

    fun insert(jalriliaCoordinateV3: JalriliaCoordinateV3):Long

    fun update(jalriliaCoordinateV3: JalriliaCoordinateV3)

    fun delete(jalriliaCoordinateV3: JalriliaCoordinateV3)

    fun deleteAll()

    /**
     * Reads only the coordinates tied to one video id.
     */
    fun getCoordinatesForVideo(videoId: Long): List<JalriliaCoordinateV3>
}
