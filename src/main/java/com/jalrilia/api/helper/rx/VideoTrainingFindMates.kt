/*
 * Requests up to 15 mates for a video from the mates endpoint, filtered by video kind and
 * equipment. Each returned object is parsed into a Mate, and the list goes to the listener on the
 * main thread. setObserver and setObservable fill the inherited observerArray and observableArray,
 * and send subscribes them, so both setters must run before send. A malformed element is logged
 * and skipped instead of failing the whole response, so the list passed on can be shorter than the
 * JSON array.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.Mate
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

class VideoTrainingFindMates(private val listener: VideoTrainingFindMatesInterface, private val videoID: Int, private val typeVideo: String, private val jalriliaEquipmentId: Int, private val equipmentType: String) : JalriliaRx() {
    override fun setObserver(): VideoTrainingFindMates {
        observerArray = object : Observer<JSONArray> {
            override fun onNext(jaResponse: JSONArray) {
                val mates = ArrayList<Mate>()

                for (i in 0 until jaResponse.length()) {
                    // Errors are caught per element. For example, if element 3 of 5 fails to
                    // parse, the listener gets 4 mates.
                    try {
                        mates.add(parseJsonToMate(jaResponse.getJSONObject(i)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Also called with an empty list when the array is empty or every element failed.
                listener.onMatesSuccess(mates)
            }

            // Reached only when the call or the JSONArray cast fails, because parse errors are
            // caught in onNext.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                listener.onMatesError()
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }
        }

        return this


    }

    override fun setObservable(): VideoTrainingFindMates {

        callurl = "mates/$videoID"

        // The query is built inside the callable, so it runs on the subscribing background thread
        // each time send is called.
        observableArray = Observable.fromCallable {
            val query = java.util.ArrayList<BasicNameValuePair>()
            query.add(BasicNameValuePair(LIMIT_PARAM, "" + 15))
            // Only the exact string "section" selects the section set, which adds TRAINING_BEST.
            // Any other typeVideo, including one with different casing, gets the coaching set.
            query.add(BasicNameValuePair(TYPE_PARAM, if (typeVideo == "section") ALL_TYPE_PARAM_SECTION else ALL_TYPE_PARAM_COACHING))
            // The video_type sent is always "section" or "coaching": any typeVideo other than
            // "section" is sent as "coaching".
            query.add(BasicNameValuePair(TYPE_VIDEO_PARAM, if (typeVideo != "section") "coaching" else "section"))
            query.add(BasicNameValuePair(EQUIPMENT_ID_PARAM, jalriliaEquipmentId.toString()))
            query.add(BasicNameValuePair(EQUIPMENT_TYPE, equipmentType))

            jalriliaApi.makeApiCallV3(callurl, query as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        }

        return this
    }

    /**
     * Sets only the fields whose key passes checkJsonField, so absent keys leave Mate's initial
     * values in place. A present value of the wrong type makes the getter throw, and the caller's
     * catch then drops the whole element.
     */
    private fun parseJsonToMate(jsonMate: JSONObject): Mate {
        val mate = Mate()

        if (JalriliaApi.checkJsonField(jsonMate, ACTIVITY_ID_KEY)) mate.setMateId(jsonMate.getInt(ACTIVITY_ID_KEY))

        if (JalriliaApi.checkJsonField(jsonMate, DURATION_KEY)) mate.setDuration(jsonMate.getLong(DURATION_KEY))

        if (JalriliaApi.checkJsonField(jsonMate, AVG_WATTS_KEY)) mate.setLastWatts(jsonMate.getInt(AVG_WATTS_KEY))

        if (JalriliaApi.checkJsonField(jsonMate, TYPE_KEY)) {
            // "MY_BEST" maps to MY_BEST and "TRAINING_BEST" to TRAINING_BEST. Every other string,
            // "FOLLOW_BEST" included, maps to SIMILAR_BEST.
            val mateType: Mate.MATE_TYPE = when (jsonMate.getString(TYPE_KEY)) {
                TYPE_MY_BEST_PARRAM -> Mate.MATE_TYPE.MY_BEST
                TYPE_TRAINING_BEST_PARRAM -> Mate.MATE_TYPE.TRAINING_BEST
                else -> Mate.MATE_TYPE.SIMILAR_BEST
            }

            mate.setType(mateType)
        }

        // Get the user JSON
        if (JalriliaApi.checkJsonField(jsonMate, USER_KEY)) {
            // User fields are read only when the nested user object passes the check.
            val jsonUser = jsonMate.getJSONObject(USER_KEY)

            if (JalriliaApi.checkJsonField(jsonUser, USER_ID_KEY)) mate.setUserId(jsonUser.getInt(USER_ID_KEY))

            if (JalriliaApi.checkJsonField(jsonUser, USER_USERNAME_KEY)) mate.setUserName(jsonUser.getString(USER_USERNAME_KEY))

            if (JalriliaApi.checkJsonField(jsonUser, USER_GENDER_KEY)) mate.setUserGender(jsonUser.getString(USER_GENDER_KEY))

            if (JalriliaApi.checkJsonField(jsonUser, USER_AVATAR_URL_KEY)) mate.setUserAvatar(jsonUser.getString(USER_AVATAR_URL_KEY))

            if (JalriliaApi.checkJsonField(jsonUser, USER_IS_FOLLOWED_KEY)) mate.setFollowed(jsonUser.getBoolean(USER_IS_FOLLOWED_KEY))

            if (JalriliaApi.checkJsonField(jsonUser, USER_IS_CONTRIBUTOR_KEY)) mate.setContributor(jsonUser.getBoolean(USER_IS_CONTRIBUTOR_KEY))

            // Country is nested inside user. Its "id" is read from the country object, separate
            // from the user's "id".
            if (JalriliaApi.checkJsonField(jsonUser, COUNTRY_KEY)) {
                val jsonCountry = jsonUser.getJSONObject(COUNTRY_KEY)

                if (JalriliaApi.checkJsonField(jsonCountry, COUNTRY_ID_KEY)) mate.setUserCountryId(jsonCountry.getInt(COUNTRY_ID_KEY))

                if (JalriliaApi.checkJsonField(jsonCountry, COUNTRY_NAME_KEY)) mate.setUserCountryName(jsonCountry.getString(COUNTRY_NAME_KEY))

                if (JalriliaApi.checkJsonField(jsonCountry, COUNTRY_CODE_KEY)) mate.setUserCountryCode(jsonCountry.getString(COUNTRY_CODE_KEY))
            }
        }
        return mate
    }

    override fun send() {
        // Same threading as the coordinate request: the request runs on a new thread and the
        // result is delivered on the main thread.
        observableArray.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }

    /**
     * Query parameter names and values first, then the JSON keys read by parseJsonToMate.
     */
    companion object {
        // API Params
        const val TYPE_PARAM = "types"
        /**
         * Pipe-separated type lists sent as the types parameter. The section list includes
         * TRAINING_BEST and the coaching list does not.
         */
        const val ALL_TYPE_PARAM_SECTION = "TRAINING_BEST|MY_BEST|SIMILAR_BEST|FOLLOW_BEST"
        const val ALL_TYPE_PARAM_COACHING = "SIMILAR_BEST|MY_BEST|FOLLOW_BEST"
        const val LIMIT_PARAM = "limit"
        const val EQUIPMENT_ID_PARAM = "equipment_id"
        const val EQUIPMENT_TYPE = "equipment_type"
        const val TYPE_VIDEO_PARAM = "video_type"

        //API Keys
        const val ACTIVITY_ID_KEY = "activity_id"
        const val DURATION_KEY = "duration"
        const val AVG_WATTS_KEY = "avg_watts"
        const val TYPE_KEY = "type"
        private const val TYPE_MY_BEST_PARRAM = "MY_BEST"
        private const val TYPE_TRAINING_BEST_PARRAM = "TRAINING_BEST"
        private const val TYPE_SIMILAR_BEST_PARRAM = "SIMILAR_BEST"
        private const val TYPE_FOLLOW_BEST = "FOLLOW_BEST"
        const val USER_KEY = "user"
        const val USER_ID_KEY = "id"
        const val USER_USERNAME_KEY = "username"
        const val USER_GENDER_KEY = "gender"
        const val USER_AVATAR_URL_KEY = "avatar_url"
        const val USER_IS_FOLLOWED_KEY = "is_followed"
        const val USER_IS_CONTRIBUTOR_KEY = "is_contributor"
        const val COUNTRY_KEY = "country"
        const val COUNTRY_ID_KEY = "id"
        const val COUNTRY_NAME_KEY = "name"
        const val COUNTRY_CODE_KEY = "code"
    }
}
