/*
 * Declares the v3 server's HTTP endpoints as a Retrofit interface. Retrofit turns each method into
 * a request: it joins the relative path to the base URL chosen in NewJalriliaApi.setClient and
 * encodes the annotated arguments as path segments, query parameters, multipart parts or form
 * fields. Most methods are suspend functions, so a coroutine caller gets the Gson-decoded body
 * directly and a non-2xx status is thrown as HttpException. Methods that return Response leave the
 * status for the caller to inspect. Calls made through NewJalriliaApi.apiV3Client pass through its
 * interceptor, which adds the app token, app version and bearer header, so no signature here
 * carries them.
 */
package com.jalrilia.api.helper.retrofit

import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.TrainingDetailsModel
import com.jalrilia.api.helper.model.UserV3
import com.jalrilia.api.helper.model.activityDetails.DataRank
import com.jalrilia.api.helper.model.activityDetails.ManufacturerString
import com.jalrilia.api.helper.model.activityDetails.Platform
import com.jalrilia.api.helper.model.activityDetails.TrainingDetailsSessionModel
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel
import com.jalrilia.api.helper.model.mate.MateDetailsV3
import com.jalrilia.api.helper.model.mate.MateV3
import com.jalrilia.api.helper.model.me.FamilyOffer
import com.jalrilia.api.helper.model.me.SettingsModel
import com.jalrilia.api.helper.model.me.SubscriptionModel
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.helper.model.playlist.ResponsePlaylistWithUnlocked
import com.jalrilia.api.helper.model.playlist.ResponsePlaylistWithoutUnlocked
import com.jalrilia.api.helper.model.training.log.TrainingLogYear
import com.jalrilia.api.helper.model.video.ResponseVideoList
import com.jalrilia.api.helper.retrofit.model.APIV3Response
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface APIV3 {

	@GET("videos")
	suspend fun getVideos(
		@Query("sports") sports: String?,
	): ResponseVideoList

	/**
	 * Same endpoint as getVideos with every filter optional: each null bound is left out of the
	 * query string, so only the filters given narrow the result, while page is always sent. Some
	 * Kotlin parameter names differ from the query keys they fill, such as sorType and
	 * hideFinished; only the annotation string reaches the server.
	 */
	@GET("videos")
	suspend fun getVideoWithFilters(
		@Query("sports") sports: String?,
		@Query("qualities") qualities: String?,
		@Query("diffculties") difficulties: String?,
		@Query("minAvgSpeed") minAvgSpeed: Int?,
		@Query("maxAvgSpeed") maxAvgSpeed: Int?,
		@Query("minDuration") minDuration: Int?,
		@Query("maxDuration") maxDuration: Int?,
		@Query("minLength") minLength: Int?,
		@Query("maxLength") maxLength: Int?,
		@Query("minPositiveSlope") minPositiveSlope: Int?,
		@Query("maxPositiveSlope") maxPositiveSlope: Int?,
		@Query("minAvgPower") minAvgPower: Int?,
		@Query("maxAvgPower") maxAvgPower: Int?,
		@Query("sortType") sorType: String?,
		@Query("exclueComplete") hideFinished: Int?,
		@Query("soundAvailable") soundAvailable: String?,
		@Query("page") page: Int,
	): ResponseVideoList

	@GET("me/recommended/videos")
	suspend fun getVideosRecommended(
		@Query("sports") sports: String?,
		@Query("page") page: Int?,
	): ResponseVideoList

	@GET("me/favorites/playlists")
	suspend fun getPlaylistFavorites(
		@Query("page") page: Int?,
		@Query("type") type: String?,
	): ResponsePlaylistWithoutUnlocked

	/**
	 * Kotlin applies the default limit of 10 at the call site, so Retrofit always sends a limit
	 * value.
	 */
	@GET("playlists/featured")
	suspend fun getPlayListFeatured(
		@Query("sports") sports: String?,
		@Query("page") page: Int?,
		@Query("limit") limit: Int = 10
	): ResponsePlaylistWithoutUnlocked


	/**
	 * Both defaults are evaluated on each call, so isVipManufacturer reflects User's vipMode at
	 * request time, not when the interface was created. Passing an explicit null for apiVersion
	 * drops that parameter.
	 */
	@GET("playlists")
	suspend fun getPlayListFilters(
		@Query("sports") sports: String?,
		@Query("type") type: String?,
		@Query("page") page: Int?,
		@Query("api_version") apiVersion: String? = "1.1",
		@Query("isVipManufacturer") isVipManufacturer: Boolean = User.getInstance().vipMode
	): ResponsePlaylistWithUnlocked

	/**
	 * withoutCoaching defaults to true and is always sent unless the caller passes false.
	 */
	@GET("me/favorites/videos")
	suspend fun getVideosFavorites(
		@Query("page") page: Int?,
		@Query("withoutCoaching") withoutCoaching: Boolean = true
	): ResponseVideoList

	@GET("me/favorites/videos/coaching")
	suspend fun getVideosCoachingFavorites(
		@Query("page") page: Int?
	): ResponseVideoList

	@DELETE("activities/{idTraining}")
	suspend fun deleteTraining(
		@Path("idTraining") idTraining: Int
	): APIV3Response<String>

	/**
	 * onlyMySession is an Int flag and equipmentType is non-null, so both are always sent. Null
	 * sex, age or manufacturer filters are left out of the query.
	 */
	@GET("activities/{idTraining}/rank")
	suspend fun getRankActivity(
		@Path("idTraining") idTraining: Int,
		@Query("sex") sexe: String?,
		@Query("age") age: String?,
		@Query("manufacturer") manufacturer: String?,
		@Query("onlyMySession") onlyMySession: Int,
		@Query("equipment_type") equipmentType: String,
	): APIV3Response<List<DataRank>>

	@GET("activities/{idTraining}")
	suspend fun getTraining(
		@Path("idTraining") idTraining: Int
	): APIV3Response<TrainingDetailsModel>

	@GET("activities/{idTraining}/details")
	suspend fun getTrainingDetails(
		@Path("idTraining") idTraining: Int
	): APIV3Response<TrainingDetailsSessionModel>

	@GET("me/sharable")
	suspend fun getSharable(

	): APIV3Response<List<Platform>>

	/**
	 * Like and unlike use the same path with POST and DELETE. With Any as the payload type, Gson
	 * yields untyped maps, lists or primitives.
	 */
	@POST("activities/{activityId}/sessions/{sessionId}/likes")
	suspend fun updateLikeActivity(
		@Path("activityId") idActivity: Int,
		@Path("sessionId") idSession: Int,
	): APIV3Response<Any>

	@DELETE("activities/{activityId}/sessions/{sessionId}/likes")
	suspend fun deleteLikeActivity(
		@Path("activityId") idActivity: Int,
		@Path("sessionId") idSession: Int,
	): APIV3Response<Any>

	/**
	 * Same filters as getRankActivity, sent to the rank/all sub-resource and decoded into the same
	 * DataRank list type.
	 */
	@GET("activities/{idTraining}/rank/all")
	suspend fun getRankAll(
		@Path("idTraining") idTraining: Int,
		@Query("sex") sexe: String?,
		@Query("age") age: String?,
		@Query("manufacturer") manufacturer: String?,
		@Query("onlyMySession") onlyMySession: Int,
		@Query("equipment_type") equipmentType: String,
	): APIV3Response<List<DataRank>>


	@GET("activities/{idTraining}/rank/manufacturer")
	suspend fun getRankManufacturer(
		@Path("idTraining") idTraining: Int,
	): APIV3Response<List<ManufacturerString>>

	/**
	 * statuses is non-nullable, so it is the one filter always present in the query.
	 */
	@GET("multiplayers/events")
	suspend fun getMultiPlayerEvents(
		@Query("type") type: String?,
		@Query("sports") sport: String?,
		@Query("statuses") statuses: String,
		@Query("equipment_type") equipmentType: String?,
	): APIV3Response<List<MultiplayerEvent>>

	/**
	 * limit and equipmentId are plain Ints and always sent. The three String? filters drop out
	 * when null.
	 */
	@GET("mates/{video}")
	suspend fun getMates(
		@Path("video") videoId: Int,
		@Query("limit") limit: Int,
		@Query("types") types: String?,
		@Query("video_type") videoType: String?,
		@Query("equipment_id") equipmentId: Int,
		@Query("equipment_type") equipmentType: String?,
	): APIV3Response<List<MateV3>>

	@GET("mates/details")
	suspend fun getMatesDetails(
		@Query("data") data: String?,
		@Query("interval") interval: String?,
	): APIV3Response<List<MateDetailsV3>>


	/**
	 * Not a suspend function: the returned Call does nothing until the caller runs execute or
	 * enqueue. A null part is skipped, so the request goes out with no file.
	 */
	@Multipart
	@POST("me/updateAvatar")
	fun uploadAvatar(@Part file: MultipartBody.Part?): Call<APIV3Response<Any>>


	@DELETE("multiplayers/events/{idEvent}")
	suspend fun deleteEvent(@Path("idEvent") idEvent: Int): APIV3Response<Any>

	@GET("multiplayers/events/{idEvent}")
	suspend fun getEvent(
		@Path("idEvent") idEvent: Int,
		@Query("options") options: String?,
	): APIV3Response<MultiplayerEvent>


	/**
	 * All event attributes travel as query parameters on the POST rather than in a body. sports is
	 * the only non-null one, so null values for the others drop those keys.
	 */
	@POST("multiplayers/events")
	suspend fun createMultiPlayersEvent(
		@Query("video_type") videoType: String?,
		@Query("video_id") videoId: String?,
		@Query("video_coaching_id") videoCoachingId: String?,
		@Query("date") date: String?,
		@Query("sports") sports: String,
		@Query("target") target: String?,
		@Query("target_ids") targetIds: String?,
		@Query("equipment_type") equipmentType: String?,
	): APIV3Response<Any>

	@POST("multiplayers/events/{idEvent}/decline")
	suspend fun declineEvent(
		@Path("idEvent") idEvent: Int,
	): APIV3Response<Any>

	/**
	 * POST on the event's own path edits it. date is a Long and always sent, while a null
	 * targetIds leaves target_ids out.
	 */
	@POST("multiplayers/events/{idEvent}")
	suspend fun editEvent(
		@Path("idEvent") idEvent: Int,
		@Query("date") date: Long,
		@Query("target_ids") targetIds: String?,
	): APIV3Response<Any>

	/**
	 * Returns Response rather than the bare body, so a rejected login does not throw and the
	 * caller reads the status and error body itself. A 401 or 403 still triggers the interceptor's
	 * app restart.
	 */
	@POST("auth/signIn")
	suspend fun signIn(
		@Query("login") login: String?,
		@Query("md5Pwd") password: String?,
		@Query("deviceId") deviceId: String?,
	): Response<APIV3Response<UserV3>>


	/**
	 * Decoded directly into SubscriptionModel, without the APIV3Response wrapper used elsewhere.
	 */
	@GET("subscription/get")
	suspend fun getSubscription(

	): Response<SubscriptionModel>

	@POST("videos/{video}/likes")
	suspend fun likeVideo(
		@Path("video") videoId: Int,
	): Response<APIV3Response<Any>>

	@POST("videos/{video}/dislikes")
	suspend fun dislikeVideo(
		@Path("video") videoId: Int,
	): Response<APIV3Response<Any>>


	/**
	 * platforms is passed as a single string value. When it is null, the share request carries no
	 * platforms key.
	 */
	@POST("activities/{activityId}/sessions/{sessionId}/share")
	suspend fun shareActivity(
		@Path("activityId") idActivity: Int,
		@Path("sessionId") idSession: Int,
		@Query("platforms") platforms: String?,
	): APIV3Response<Any>

	@POST("activities/{idTraining}/status")
	suspend fun updateStatusTraining(
		@Path("idTraining") idTraining: Int,
		@Query("status") status: String?,
	): APIV3Response<Any>

	@GET("me/settings")
	suspend fun getSettingsUser(

	): APIV3Response<SettingsModel>

	@GET("me/family")
	suspend fun getFamilyOffer(

	): APIV3Response<FamilyOffer>

	/**
	 * The zones go out as one query value. The Response wrapper lets the caller check the status
	 * without catching an exception.
	 */
	@POST("me/settings")
	suspend fun postHeartRateZones(
		@Query("heartrate_zones") heartRateZones: String?,
	): Response<APIV3Response<Any>>

	/**
	 * meOrUser fills the first path segment, so one method serves several log owners. userId is an
	 * Int and always sent, and includeFreeRide defaults to the string true.
	 */
	@GET("{meOrUser}/training/log")
	suspend fun getTrainingLog(
		@Path("meOrUser") meOrUser: String?,
		@Query("sportType") sportType: String?,
		@Query("user_id") userId: Int,
		@Query("includeFreeRide") includeFreeRide: String? = "true",
	): APIV3Response<List<TrainingLogYear>>

	/**
	 * Each null filter is omitted, so calling with all nulls requests the endpoint unfiltered.
	 */
	@GET("equipments")
	suspend fun getListEquipment(
		@Query("protocols") protocols: String?,
		@Query("manufacturers") manufacturers: String?,
		@Query("machine_type") machineType: String?,
		@Query("types") types: String?,
	): APIV3Response<List<ListEquipmentModel>>


	@FormUrlEncoded
	@POST
	suspend fun postNewActivity(
		@Url url: String,
		@Field("start_time") startTime: Long,
		@Field("end_time") endTime: Long,
		@Field("timezone_offset") timeZoneOffset: Int,
		@Field("training_mode") trainingMode: String?,
		@Field("primary_equipment_protocol") primaryEquipmentProtocol: String?,
		@Field("version_os") osVersion: String?,
		@Field("device_model") deviceModel: String?,
		@Field("equipment_id") equipmentId: Int,
		@Field("equipment_mode") equipmentMode: String?,
		@Field("data") activityData: String?,
		@Field("version_app") appVersion: String?,
		@Field("interval_training_id") intervalTrainingId: Int?,
		@Field("video_id") videoId: Int?,
		@Field("video_coaching_id") videoCoachingId: Int?,
		@Field("video_resume_time") videoResumeTime: Long?,
		@Field("bike_type") bikeType: String?,
		@Field("wheel_circumference") wheelCircumference: Int?,
		@Field("mates") mates: String?,
		@Field("additional_sensor_protocols") additionalSensorProtocols: String?,
		@Field("contest_data") contestData: String?,
		@Field("video_quality") videoQuality: String?,
		@Field("stats_device_dpi") statsDeviceDpi: Int?,
		@Field("stats_device_physical_size") statsDevicePhysicalSize: Int?,
		@Field("multiplayer_room_id") roomId: String?,
		@Field("sections") section: String?,
	): APIV3Response<ActivitiesRepository.PostActivityResponse>

}
