/*
 * Uploads locally stored workout sessions to the remote API and removes them from the local
 * database once the server answers with an activity id. postNewActivity reads a V3 session, its
 * data points and its sections from JalriliaDatabase, turns each into JSON array text, and posts
 * either a new activity or sessions for an existing one. syncSession, resyncSessions and
 * resyncSessionAsNewActivity run that call in GlobalScope coroutines on Dispatchers.IO and pass
 * the response to checkForActivityId, which deletes the session rows. An HTTP 404 leads to a
 * second post with the activity id reset to -1, while legacy V1 interval activities go through
 * sendIntervalActivity.
 */
package com.jalrilia.api.helper.retrofit.repositories

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.gson.annotations.SerializedName
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaActivity
import com.jalrilia.api.helper.model.JalriliaSession
import com.jalrilia.api.helper.model.JalriliaSessionSectionsV3
import com.jalrilia.api.helper.model.JalriliaSessionV3
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.retrofit.model.APIV3Response
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Holds no fields, so every call reads fresh rows through JalriliaDatabase.getInstance and
 * separate instances behave the same.
 */
class ActivitiesRepository {

    companion object {
        const val POST_NEW_ACTIVITY_URL = "activities"
        /**
         * The %s takes the server activity id, e.g. activity 42 gives "activities/42/sessions".
         */
        const val RESUME_ACTIVITY_URL = "activities/%s/sessions"
        @Deprecated("API V1 legacy")
        const val EQUIPMENT_MODE_RESISTANCE = 2
        @Deprecated("API V1 legacy")
        const val EQUIPMENT_MODE_TARGET_POWER = 3
    }

    /**
     * POST new activity from session
     */
    internal suspend fun postNewActivity(context: Context, activityId: Long): APIV3Response<PostActivityResponse> {
        val db = JalriliaDatabase.getInstance(context)

        // Despite the parameter name, callers pass the local session row id (session.id).
        val session = db.jalriliaSessionV3Dao.getById(activityId)

        //Don't post activities with no data
        if (sessionHasNoData(db, session)) {
            // sessionHasNoData has already deleted the empty session row, so nothing is left to
            // retry; syncSession reports this exception as error code 800.
            throw(PostActivityException("POST ACTIVITY ERROR data is empty"))
        }

        val jalriliaApi = NewJalriliaApi.apiV3Client

        // A positive activityId means the server already has this activity, so the data is added
        // to its sessions; 0 or below posts a new activity.
        val postUrl = if (session.activityId > 0)
            RESUME_ACTIVITY_URL.format(session.activityId.toString())
        else
                POST_NEW_ACTIVITY_URL
        val startTim = session.startTimeSeconds
        val endTim = session.endTimeSeconds
        val timezone = session.timezoneOffsetSeconds
        val activityType = session.trainingMode
        val pEq = session.primaryEquipmentProtocol
        val version = Build.VERSION.RELEASE
        val model = Build.MODEL
        val kinEq = session.equipmentId
        val equipM = session.equipmentMode
        var data = ""
        val dataAsJsonObject = ArrayList<JSONObject>()
        val sessionData = db.jalriliaSessionDataV3Dao
                .getDataForSessionId(session.id)

        //New activity: the first data point gets an elapsed time of 1000
        if (session.activityId < 0) {
            val newFirstDataPoint = sessionData[0]
            // The element inside sessionData is changed in place, so the JSON built below carries
            // 1000, and the update keeps the stored row the same for later retries. Indexing [0]
            // relies on sessionHasNoData having found at least one data point.
            newFirstDataPoint.elapsedTime = 1000
            db.jalriliaSessionDataV3Dao.update(newFirstDataPoint)
        }

        sessionData.forEach {
            val jsonObj = it.dataToJsonV2()
            dataAsJsonObject.add(jsonObj)
        }
        // ArrayList.toString wraps each JSONObject's text in brackets separated by ", ", which
        // yields a JSON array such as [{...}, {...}].
        data = dataAsJsonObject.toString()
        val appVersion = context.packageManager.getPackageInfo(
            context.packageName, 0
        ).versionName

        // Values of -1 or lower mark an unset field and are sent as null; 0 and above pass
        // through, e.g. an intervalTrainingId of 0 is sent as 0.
        val intervalTrainingId: Int? = if (session.intervalTrainingId > -1) session.intervalTrainingId else null
        val videoId: Int? = if (session.videoId > -1) session.videoId else null
        val videoCoachingId: Int? = if (session.videoCoachingId > -1) session.videoCoachingId else null
        val videoResumeTimeSeconds: Long? = if (session.videoResumeTimeSeconds > -1) session.videoResumeTimeSeconds else null
        val bikeType: String? = session.bikeType
        val wheelCircumference: Int? = if (session.wheelCircumference > -1) session.wheelCircumference else null
        val mates: String? = session.mates
        val additionalSensorProtocols: String? = session.additionalSensorProtocols
        val contestDataJson: String? = session.contestData
        val videoQuality: String? = session.videoQuality
        val statsDeviceImageDensity: Int? = session.statsDeviceDpi
        val statsDevicePhysicalSize: Int? = session.statsDevicePhysicalSize
        val multiplayerRoomId: String? = session.multiplayerRoomId

        // Stays an empty string when the session has no sections.
        var sectionsData: String = ""

        if (db.jalriliaSessionSectionsDao.getSectionsForSessionId(session.id).isNotEmpty()) {

            val sectionsAsJsonObjects: ArrayList<JSONObject> = ArrayList()
            val sections: List<JalriliaSessionSectionsV3> = db.jalriliaSessionSectionsDao.getSectionsForSessionId(session.id)

            //time of started elapsed data works the same as with session
            if (session.activityId < 0) {
                // Sections of a new activity start at elapsed time 0, while data points start at
                // 1000.
                val newFirstDataPoint = sections[0]
                newFirstDataPoint.elapsedTime = 0
                db.jalriliaSessionSectionsDao.update(newFirstDataPoint)
            }

            sections.forEach {
                val sectionJsonObj = it.dataToJsonV2()
                // Sections whose dataToJsonV2 returns null are left out of the array.
                if (sectionJsonObj != null) {
                    sectionsAsJsonObjects.add(sectionJsonObj)
                }
            }

            sectionsData = sectionsAsJsonObjects.toString()
        }

        // Callers' CoroutineExceptionHandlers look for an HttpException thrown by this call, and a
        // 404 starts resyncSessionAsNewActivity.
        return jalriliaApi.postNewActivity(
                url = postUrl,
                startTime = startTim,
                endTime = endTim,
                timeZoneOffset = timezone,
                trainingMode = activityType,
                primaryEquipmentProtocol = pEq,
                osVersion = version,
                deviceModel = model,
                equipmentId = kinEq,
                equipmentMode = equipM,
                activityData = data,
                appVersion = appVersion,
                intervalTrainingId = intervalTrainingId,
                videoId = videoId,
                videoCoachingId = videoCoachingId,
                videoResumeTime = videoResumeTimeSeconds,
                bikeType = bikeType,
                wheelCircumference = wheelCircumference,
                mates = mates,
                additionalSensorProtocols = additionalSensorProtocols,
                contestData = contestDataJson,
                videoQuality = videoQuality,
                statsDeviceDpi = statsDeviceImageDensity,
                statsDevicePhysicalSize = statsDevicePhysicalSize,
                roomId = multiplayerRoomId,
                section = sectionsData
        )
    }

    /**
     * Thrown only for sessions without data points.
     */
    inner class PostActivityException(message: String) : Exception(message)

    /**
     * Both callbacks are invoked from the background coroutine, not from the main thread.
     */
    interface PostActivityInterface {
        fun onPostActivitySuccess(activityId: Int)
        fun onPostActivityError(errorCode: Int)
    }

    /**
     * Resync unsynced sessions in background
     */
    fun resyncSessions(context: Context?) {

        if(context == null) return

        val db = JalriliaDatabase.getInstance(context)

        val unsyncedSessions = db.jalriliaSessionV3Dao.allUnsyncSessions
        if (unsyncedSessions.isNotEmpty()) {
            // Callers must pass an Activity, since the cast fails for any other Context; nothing
            // is posted while that Activity is finishing.
            if (!(context as Activity).isFinishing) {

                db.jalriliaSessionV3Dao.getAllUnsyncSessions().forEach { session ->
                    if (!sessionHasNoData(db, session)) {
                        // Only a 404 is acted on, by posting the session again as a new activity;
                        // any other failure is dropped and the session stays for the next resync.
                        val handler = CoroutineExceptionHandler { _, exception ->
                            if (exception is HttpException && exception.code() == 404) {
                                resyncSessionAsNewActivity(context, session)
                            }
                        }

                        // One coroutine per session, so several posts can run at the same time.
                        GlobalScope.launch(Dispatchers.IO + handler) {
                            val postActivityResponse = postNewActivity(context, session.id)

                            val resyncDb = JalriliaDatabase.getInstance(context)

                            // The rows are deleted only if the response carries an activity id.
                            checkForActivityId(resyncDb, session, postActivityResponse)
                        }
                    }
                }
            }
        }

        // Runs even when there are no unsynced V3 sessions or the Activity is finishing.
        db.jalriliaActivityDao.getIntervalTrainingActivities().forEach { activity ->
            db.jalriliaSessionDao.getAllForActivityId(activity.id).forEach { session ->
                sendIntervalActivity(context, activity, session)
            }
        }
    }

    /**
     * Create a new activity from a session, discarding its activity id
     */
    internal fun resyncSessionAsNewActivity(context: Context?, session: JalriliaSessionV3) {

        if (context == null) return

        // The empty handler drops every failure, so the session row stays in the database for a
        // later resync.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->}) {
            val db = JalriliaDatabase.getInstance(context)
            // With -1, postNewActivity chooses the new-activity URL and resets the first data
            // point to 1000 and the first section to 0. It is saved before posting, so a failed
            // post still leaves the session marked as new.
            session.activityId = -1
            db.jalriliaSessionV3Dao.update(session)

            val postActivityResponse = postNewActivity(context, session.id)
            checkForActivityId(db, session, postActivityResponse)
        }

    }

    /**
     * Try to post new activity from session
     */
    fun syncSession(context: Context?, session: JalriliaSessionV3, postActivityInterface: PostActivityInterface) {

        if(context == null) return

        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->

            var errorCode = 800
            if (exception !is PostActivityException && exception is HttpException) {
                errorCode = exception.code()
            }

            // On a 404 the session is posted again as a new activity, and onPostActivityError(404)
            // is still called.
            if (exception is HttpException && exception.code() == 404) {
                resyncSessionAsNewActivity(context, session)
            }

            postActivityInterface.onPostActivityError(errorCode)
            Log.e("KINOMAPACTIVITY", "POST ACTIVITY ERROR $errorCode ${exception.message}")
        }) {
            Log.d("KINOMAPACTIVITY", "post activity... ACTIVITY ID ${session.activityId}")
            val repo = ActivitiesRepository()
            val postActivityResponse = repo.postNewActivity(context, session.id)

            val resyncDb = JalriliaDatabase.getInstance(context)
            // Success requires an activity id in the response body; otherwise the session rows are
            // kept and 802 is reported.
            if (checkForActivityId(resyncDb, session, postActivityResponse)) {
                // checkForActivityId returned true only when data and activityId are both
                // non-null, so these assertions hold.
                val activityId = postActivityResponse.data!!.activityId!!
                postActivityInterface.onPostActivitySuccess(activityId)
            } else {
                postActivityInterface.onPostActivityError(802)
            }
        }
    }

    /**
     * Only the session row is deleted here; its section rows are left in place.
     */
    private fun sessionHasNoData(database: JalriliaDatabase,
                                 session: JalriliaSessionV3
    ): Boolean {
        val sessionData = database.jalriliaSessionDataV3Dao
                .getDataForSessionId(session.id)
        if (sessionData.isEmpty()) {
            database.jalriliaSessionV3Dao.delete(session)
            return true
        }
        return false
    }

    /**
     * Deletes the session, its data points and its sections only when the server returned an id,
     * and reports whether it did.
     */
    private fun checkForActivityId(database: JalriliaDatabase,
                                   session: JalriliaSessionV3,
                                   postActivityResponse: APIV3Response<PostActivityResponse>): Boolean {
        if (postActivityResponse.data?.activityId != null) {
            database.jalriliaSessionV3Dao.delete(session)
            database.jalriliaSessionDataV3Dao.deleteAllForSessionId(session.id)
            database.jalriliaSessionSectionsDao.deleteAllForSessionId(session.id)
            return true
        }
        return false
    }

    /*******************************************
     * RESYNC OF LEGACY (V1) INTERVAL TRAINING ACTIVITIES
     */

    fun sendIntervalActivity(context: Context?, jalriliaActivityV1: JalriliaActivity, jalriliaSessionV1: JalriliaSession) {

        if (context == null) return

        // The V1 rows are deleted once the post returns without throwing, whatever the response
        // body holds; a thrown exception skips the deletion and is dropped by the empty handler.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
            postIntervalTrainingActivitV1(context, jalriliaActivityV1, jalriliaSessionV1)

            val resyncDb = JalriliaDatabase.getInstance(context)
            resyncDb.jalriliaActivityDao.deleteById(jalriliaActivityV1.id)
            resyncDb.jalriliaSessionDao.delete(jalriliaSessionV1)
            resyncDb.jalriliaSessionDataDao.deleteAllForSessionId(jalriliaSessionV1.id)
        }
    }

    /**
     * POST a legacy interval training activity as a new activity
     */
    internal suspend fun postIntervalTrainingActivitV1(context: Context, jalriliaActivityV1: JalriliaActivity, jalriliaSessionV1: JalriliaSession): APIV3Response<PostActivityResponse> {

        val jalriliaApi = NewJalriliaApi.apiV3Client

        val startTim = jalriliaSessionV1.getStartTimestamp()
        val endTim = jalriliaSessionV1.endTimestamp
        val timezone = jalriliaSessionV1.timezoneOffset
        val prime = jalriliaActivityV1.jalriliaPrimaryEquipment
        val version = Build.VERSION.RELEASE
        val model = Build.MODEL
        val eqId = jalriliaSessionV1.jalriliaEquipmentId
        // Any equipmentMode other than 3 ends up as "resistance".
        var eqMode = "resistance"

        if (jalriliaActivityV1.equipmentMode == EQUIPMENT_MODE_RESISTANCE) {
            eqMode = "resistance"
        } else if (jalriliaActivityV1.equipmentMode == EQUIPMENT_MODE_TARGET_POWER) {
            eqMode = "target_power"
        }

        var data = ""
        val dataAsJsonObject = ArrayList<JSONObject>()
        val db = JalriliaDatabase.getInstance(context)
        val sessionData = db
                .jalriliaSessionDataDao
                .getDataForSessionId(jalriliaSessionV1.getId())

        sessionData.forEach {
            val jsonObj = it.dataToJsonV2()
            dataAsJsonObject.add(jsonObj)
        }

        // Same JSON array text as in postNewActivity, but the first data point's elapsed time is
        // left as stored.
        data = dataAsJsonObject.toString()

        val appVersion = context.packageManager.getPackageInfo(
                context.packageName, 0).versionName

        val intervalTrainingId: Int = jalriliaActivityV1.getIntervalTrainingId().toInt()
        val bikeType = jalriliaActivityV1.bikeType

        // Maps the stored names to snake_case; an unknown or null bikeType is sent as null.
        val bikeTypeString = when (bikeType) {
            "triathlonBike" -> "triathlon_bike"
            "roadBikeInDrops" -> "road_bike_in_drops"
            "roadBike" -> "road_bike"
            "mountainBike" -> "mountain_bike"
            else -> null
        }

        val wheelCircumferenceInt = jalriliaSessionV1.wheelCircumference.toInt()
        // A stored -1 means no wheel circumference and is sent as null.
        val wheelCircumference: Int? = if (wheelCircumferenceInt > -1) wheelCircumferenceInt else null
        // Always posts a new activity with trainingMode "interval" and an empty section string;
        // fields that V1 does not store are sent as null.
        return jalriliaApi.postNewActivity(
                url = POST_NEW_ACTIVITY_URL,
                startTime = startTim,
                endTime = endTim,
                timeZoneOffset = timezone,
                trainingMode = "interval",
                primaryEquipmentProtocol = prime,
                osVersion = version,
                deviceModel = model,
                equipmentId = eqId,
                equipmentMode = eqMode,
                activityData = data,
                appVersion = appVersion,
                intervalTrainingId = intervalTrainingId,
                videoId = null,
                videoCoachingId = null,
                videoResumeTime = null,
                bikeType = bikeTypeString,
                wheelCircumference = wheelCircumference,
                mates = null,
                additionalSensorProtocols = jalriliaActivityV1.additionalSensorsV3,
                contestData = null,
                videoQuality = null,
                statsDeviceDpi = jalriliaActivityV1.statsDpi,
                statsDevicePhysicalSize = jalriliaActivityV1.statsPhysicalSize.toInt(),
                roomId = null,
                section = ""
        )
    }

    /***********************************************
     * Basic helper data classes for pre and post request logic
     ***********************************************/

    data class PostActivityResponse(@SerializedName("id") val activityId: Int?)
}
