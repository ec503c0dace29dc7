/*
 * Fetches badges from the API on a new thread and hands the parsed result to a GetBadgesInterface
 * on the Android main thread. setObservable picks the endpoint from the GetBadgeType and defers
 * the GET call, setObserver builds the parser and callbacks, and send subscribes one to the other,
 * so both setters must run before send. BADGES_ALL_FOR_USER expects an array of named categories,
 * each with a badges array, and reports through onGetAllBadgesSuccess. The other types expect a
 * flat array of badge objects and report through onGetBadgesSuccess.
 */
package com.jalrilia.api.helper.rx

import android.annotation.SuppressLint
import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.BadgeObject
import com.jalrilia.api.helper.model.BadgesCategory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

class GetBadges : JalriliaRx {

    val type: GetBadgeType
    /**
     * Used as a path segment for BADGES_USER and as the userId parameter for BADGES_ALL_FOR_USER,
     * and ignored for BADGES_ME. The two-argument constructor leaves it at 0, so BADGES_USER built
     * that way requests users/0/badges.
     */
    var userId: Int = 0
    private val getBadgesInterface: GetBadgesInterface

    constructor(
            type: GetBadgeType,
            getBadgesInterface: GetBadgesInterface) {
        this.type = type
        this.getBadgesInterface = getBadgesInterface
    }

    constructor(
            type: GetBadgeType,
            userId: Int,
            getBadgesInterface: GetBadgesInterface) {
        this.type = type
        this.userId = userId
        this.getBadgesInterface = getBadgesInterface
    }

    override fun setObserver(): JalriliaRx {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(@NonNull d: Disposable) {

            }

            // Builds both lists in one pass but delivers only the one chosen by type. A missing
            // name, badges or object element throws JSONException, which is not caught here, so
            // onGetBadgesError is reached only through onError.
            override fun onNext(@NonNull response: JSONArray) {
                val badges = ArrayList<BadgeObject>()
                val categories = ArrayList<BadgesCategory>()
                for (i in 0 until response.length()) {

                    if (type === GetBadgeType.BADGES_ALL_FOR_USER) {
                        val categoryName = response.getJSONObject(i).getString("name")
                        val categoryBadges = ArrayList<BadgeObject>()
                        // The outer badges list stays empty for this type.
                        val badgesArray = response.getJSONObject(i).getJSONArray("badges")
                        for (j in 0 until badgesArray.length()) {
                            categoryBadges.add(parseBadge(badgesArray.getJSONObject(j)))
                        }
                        categories.add(BadgesCategory(categoryName, categoryBadges))
                    } else {
                        val badge = parseBadge(response.getJSONObject(i))
                        badges.add(badge)
                    }

                }

                // An empty response array still gives a success callback with an empty list.
                if (type === GetBadgeType.BADGES_ALL_FOR_USER) {
                    getBadgesInterface.onGetAllBadgesSuccess(categories)
                } else {
                    getBadgesInterface.onGetBadgesSuccess(badges)
                }

            }

            // Reached when the Callable in setObservable throws, including when the result of
            // makeApiCallV3 fails the cast to JSONArray.
            override fun onError(@NonNull e: Throwable) {
                Log.d("BADGELIST", e.message ?: e.toString())
                getBadgesInterface.onGetBadgesError()
            }

            override fun onComplete() {
            }
        }
        return this
    }

    /**
     * Every key is optional: a missing one leaves the value BadgeObject starts with. The unlocked
     * and locked image URLs are read independently, so a badge may get only one of them.
     */
    private fun parseBadge(response: JSONObject): BadgeObject {
        val badge = BadgeObject()
        if (checkJsonField(response, "id")) {
            badge.id = response.getInt("id")
        }
        if (checkJsonField(response, "name")) {
            badge.name = response.getString("name")
        }
        if (checkJsonField(response, "description")) {
            badge.description = response.getString("description")
        }
        if (checkJsonField(response, "action")) {
            badge.action = response.getString("action")
        }
        if (checkJsonField(response, "category")) {
            badge.category = response.getString("category")
        }
        if (checkJsonField(response, "unlocked_date")) {
            badge.unlockedDate = response.getLong("unlocked_date")
        }
        if (checkJsonField(response, "images_url")) {
            val imgObject = response.getJSONObject("images_url")
            if (checkJsonField(imgObject, "unlocked"))
                badge.imageUrlUnlocked = imgObject.getString("unlocked")
            if (checkJsonField(imgObject, "locked"))
                badge.imageUrlLocked = imgObject.getString("locked")
        }
        return badge
    }

    /**
     * BADGES_ALL_FOR_USER keeps the initial /badges path and selects the user by parameter
     * instead. Example: userId 42 gives users/42/badges with no parameters for BADGES_USER, but
     * /badges plus userId=42 for BADGES_ALL_FOR_USER.
     */
    override fun setObservable(): JalriliaRx {
        var callurl = "/badges"
        when (type) {
            GetBadgeType.BADGES_ME -> callurl = "me/badges"
            GetBadgeType.BADGES_USER -> callurl = "users/$userId/badges"
            GetBadgeType.BADGES_ALL_FOR_USER -> {
            }
        }
        this.callurl = callurl
        // fromCallable defers the call until send subscribes, so it runs on the new thread and
        // reads this.callurl at that moment.
        observableArray = Observable.fromCallable {
            val paremsList = ArrayList<BasicNameValuePair>()
            if (type === GetBadgeType.BADGES_ALL_FOR_USER) {
                paremsList.add(BasicNameValuePair("userId", userId.toString()))
            }
            jalriliaApi.makeApiCallV3(this.callurl, paremsList as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONArray
        }
        return this
    }

    @SuppressLint("CheckResult")
    override fun send() {
        observableArray!!.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }

    enum class GetBadgeType {
        BADGES_ME,
        BADGES_USER,
        BADGES_ALL_FOR_USER
    }
}
