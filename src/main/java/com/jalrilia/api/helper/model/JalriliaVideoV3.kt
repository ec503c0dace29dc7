package com.jalrilia.api.helper.model

import android.content.Context

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.db.JalriliaDatabase

import java.util.EnumMap

@Entity(tableName = "jalrilia_video_v3")
class JalriliaVideoV3 {
    /**
     * Null until Room inserts the row and assigns it. Every related-table lookup below keys on
     * this value, not on videoId.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    /**
     * Stays -1 until a real videoId is assigned. toVideoObject narrows it with toInt, so only
     * values within Int range pass through unchanged.
     */
    var videoId: Long = -1L
    var requestId = 0

    var authorUsername: String? = null
    var authorAvatar: String? = null
    var downloadStatus = 0
    var downloadProgress = 0

    var length: Long = 0L
    var filePath: String? = null
    /**
     * Epoch milliseconds. setCurrentDate writes it and getDateFormat formats it.
     */
    var fileDateCreated: Long = 0L

    var difficultyLevel: Int = 0
    var downloadComplete = false
    var title: String? = null

    var duration: Long = 0L
    var distance: Long = 0L
    /**
     * toVideoObject and the DAO queries compare this against the literal "coaching", and the DAO
     * also queries the literal "section".
     */
    var type: String? = null
    var quality: String? = null
    var sport: String? = null
    var downloadURL: String? = null
    var polyline: String? = null

    var ratio = 0f

    var isOnExternalStorage = false
    var downloadQuality: String? = null
    var fileSize = 0L

    var soundAvailable = false
    var activitiesFinished = 0

    var thumbnailLarge: String? = null

    var avgPower = 0f
    var elevationAscent = 0f
    var avgSpeed = 0f
    var equipmentType: String? = null
    var hardware: String? = null
    var countryCode: String? = null
    var nativeLangName: String? = null

    // Values that are not stored locally are passed as empty defaults
    fun toVideoObject(): VideoObject {
        // Any type other than exactly "coaching", including null, falls through to the
        // VideoSection branch.
        return if(type == "coaching") {
            // thumbnailLarge is passed for three consecutive arguments and an empty EnumMap keyed
            // by UrlType is passed, so downloadURL is not carried into the result.
            VideoCoaching(
                hardware ?: "",
                equipmentType ?: "",
                0,
                countryCode ?: "",
                "",
                nativeLangName ?: "",
                videoId.toInt(),
                "",
                title ?: "",
                0L,
                duration.toInt(),
                distance.toInt(),
                difficultyLevel,
                0,
                false,
                sport ?: "",
                quality ?: "",
                activitiesFinished,
                "",
                ratio,
                UserObject(),
                0,
                0,
                false,
                false,
                false,
                thumbnailLarge ?: "",
                thumbnailLarge ?: "",
                thumbnailLarge ?: "",
                EnumMap<VideoObject.UrlType, String>(VideoObject.UrlType::class.java),
                VideoObject.RecommendedAudio.NONE,
                VideoObject.RecommendedMode.NONE
            )
        } else {
            // Unlike the coaching branch, this passes distance, elevationAscent and avgSpeed (both
            // widened to Double) and the stored polyline, with a fresh Country().
            VideoSection(
                videoId.toInt(),
                "",
                title ?: "",
                0L,
                duration.toInt(),
                difficultyLevel,
                0,
                false,
                "",
                sport ?: "",
                quality ?: "",
                activitiesFinished,
                ratio,
                UserObject(),
                0,
                0,
                false,
                false,
                thumbnailLarge ?: "",
                thumbnailLarge ?: "",
                thumbnailLarge ?: "",
                distance.toInt(),
                elevationAscent.toDouble(),
                0,
                0,
                Country(),
                avgSpeed.toDouble(),
                0,
                "",
                polyline ?: "",
                false,
                EnumMap<VideoObject.UrlType, String>(VideoObject.UrlType::class.java),
                VideoObject.RecommendedAudio.NONE,
                VideoObject.RecommendedMode.NONE
            )
        }
    }

    fun getJalriliaCoordinates(context: Context): List<JalriliaCoordinateV3>? {
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null for the
        // query, even if the field changes meanwhile.
        val id = id
        if (id != null) {
            val longId = id.toLong()
            val db = JalriliaDatabase.getInstance(context)
            return db.jalriliaCoordinateV3Dao.getCoordinatesForVideo(longId)
        } else {
            return null
        }
    }

    fun getCoordinates(context: Context): List<Coordinate> {
        val coordinateList: MutableList<Coordinate> = ArrayList()

        val jalriliaCoordinateV3List: List<JalriliaCoordinateV3>? = getJalriliaCoordinates(context)

        // Each coordinate receives its position in the DAO result as its index, so the query's row
        // order decides the numbering. For example, the third row returned is converted with index
        // 2.
        jalriliaCoordinateV3List?.forEachIndexed { index, jalriliaCoordinate ->
            coordinateList.add(jalriliaCoordinate.convertToCoordinate(index))
        }

        return coordinateList
    }

    fun getJalriliaMates(context: Context): List<JalriliaMateV3>? {
        val id = id
        if (id != null) {
            val longId = id.toLong()
            val db = JalriliaDatabase.getInstance(context)
            return db.jalriliaMateV3Dao.getMatesForVideo(longId)
        } else {
            return null
        }
    }

    /**
     * Returns an empty list, never null, when the row has no id yet or has no stored mates.
     */
    fun getMates(context: Context): List<Mate> {
        val mateList: MutableList<Mate> = ArrayList()

        val jalriliaMateList: List<JalriliaMateV3>? = getJalriliaMates(context)

        // Mate conversion is the only conversion here that needs the Context.
        jalriliaMateList?.forEach { jalriliaMate -> mateList.add(jalriliaMate.convertToMate(context))}

        return mateList
    }

    fun getJalriliaSections(context: Context): List<JalriliaSectionV3>? {
        val id = id
        if (id != null) {
            val longId = id.toLong()
            val db = JalriliaDatabase.getInstance(context)
            return db.jalriliaSectionV3Dao.getAllSectionsForVideo(longId)
        } else {
            return null
        }
    }

    fun getSections(context: Context): List<Section> {
        val sectionList: MutableList<Section> = ArrayList()

        val jalriliaSectionList: List<JalriliaSectionV3>? = getJalriliaSections(context)

        jalriliaSectionList?.forEach { jalriliaSection -> sectionList.add(jalriliaSection.convertToSection()) }

        return sectionList
    }

    fun getJalriliaCoachingIntervals(context: Context): List<JalriliaCoachingIntervalV3>? {
        val id = id
        if (id != null) {
            val longId = id.toLong()
            val db = JalriliaDatabase.getInstance(context)
            // Same id-keyed pattern as the other fetches, reaching the coaching interval DAO
            // through the database singleton.
            return db.jalriliaCoachingIntervalV3.getCoachingIntervalsForVideo(longId)
        } else {
            return null
        }
    }

    fun getCoachingIntervals(context: Context): List<CoachingInterval> {
        val coachingIntervalList: MutableList<CoachingInterval> = ArrayList()

        val jalriliaCoachingIntervalList: List<JalriliaCoachingIntervalV3>? = getJalriliaCoachingIntervals(context)

        jalriliaCoachingIntervalList?.forEach { jalriliaCoachingInterval -> coachingIntervalList.add(jalriliaCoachingInterval.convertToCoachingInterval()) }

        return coachingIntervalList
    }

    fun getDateFormat(context: Context): String {
        // Formats fileDateCreated without the hour. A row that never had setCurrentDate called
        // still holds 0.
        return Util.convertTimestampToStringWithoutHour(context, fileDateCreated)
    }

    fun setCurrentDate() {
        // Stores the current wall-clock time in epoch milliseconds, which getDateFormat later
        // displays.
        fileDateCreated = System.currentTimeMillis()
    }
}
