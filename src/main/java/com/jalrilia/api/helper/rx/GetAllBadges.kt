/*
 * Fetches all badge categories with a GET to "badges", sending the application token, and converts
 * the JSON array into BadgesCategory objects that hold BadgeObject lists. setObservable defers the
 * request until subscription, and setObserver parses the response and reports to a
 * GetBadgesInterface. send subscribes on a new thread with results on the main thread; both
 * setters must run before send. Parsing reports each category's badges as it is built, then the
 * full category list.
 */
package com.jalrilia.api.helper.rx

import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.BadgeObject
import com.jalrilia.api.helper.model.BadgesCategory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

class GetAllBadges(private val getBadgesInterface: GetBadgesInterface)
    : JalriliaRx() {

    var userId = 0

    override fun setObserver(): JalriliaRx {

        observerArray = object : Observer<JSONArray> {

            // Failures of the request or of the cast to JSONArray are reported only through
            // onGetBadgesError.
            override fun onError(e: Throwable) {

                Log.d("BADGESALLLIST", e.message )

                getBadgesInterface.onGetBadgesError()

            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {}
            override fun onNext(response: JSONArray) {

                val lstCategories = ArrayList<BadgesCategory>()

                for ( i in 0 until response.length() ) {

                    val jsonObject = response[i] as JSONObject
                    var category = BadgesCategory()

                    // Every field, at category and badge level, is read only when checkJsonField
                    // accepts it, so absent fields leave the model defaults in place.
                    if(checkJsonField(jsonObject,"name"))
                        category.categoryName = jsonObject.getString("name")

                    if(checkJsonField(jsonObject,"badges")){

                        val badgesList = ArrayList<BadgeObject>()
                        val badgesArray = jsonObject.getJSONArray("badges")

                        for (j in 0 until badgesArray.length()) {

                            val badgeJson = badgesArray[j] as JSONObject
                            val badge = BadgeObject()
                            if(checkJsonField(badgeJson,"id"))
                                badge.id = badgeJson.getInt("id")
                            if(checkJsonField(badgeJson,"name"))
                                badge.name = badgeJson.getString("name")
                            if(checkJsonField(badgeJson,"description"))
                                badge.description = badgeJson.getString("description")
                            if(checkJsonField(badgeJson,"action"))
                                badge.action = badgeJson.getString("action")
                            if(checkJsonField(badgeJson,"category"))
                                badge.category = badgeJson.getString("category")
                            if (checkJsonField(badgeJson,"unlocked_date"))
                                badge.unlockedDate = badgeJson.getLong("unlocked_date")
                            // images_url is a nested object whose unlocked and locked entries fill
                            // the two image URLs independently.
                            if (checkJsonField(badgeJson,"images_url")) {

                                val imageUrls = badgeJson.getJSONObject("images_url")

                                if (checkJsonField(imageUrls,"unlocked"))
                                    badge.imageUrlUnlocked = imageUrls.getString("unlocked")
                                if (checkJsonField(imageUrls,"locked"))
                                    badge.imageUrlLocked = imageUrls.getString("locked")

                            }

                            badgesList.add(badge)

                        }

                        // copy returns a new instance, which is why category is a var that is
                        // reassigned here before being added.
                        category = category.copy(badgesList = badgesList)

                        // This fires once for each category that has a badges field, before the
                        // combined callback. A response with three categories, two carrying
                        // badges, gives two onGetBadgesSuccess calls and then one
                        // onGetAllBadgesSuccess with three entries.
                        getBadgesInterface.onGetBadgesSuccess(badgesList)

                    }

                    // Categories without a badges field are still added, keeping their default
                    // list.
                    lstCategories.add(category)
                }

                getBadgesInterface.onGetAllBadgesSuccess(lstCategories)

            }
        }

        return this

    }

    override fun setObservable(): JalriliaRx {

        callurl = "badges"

        observableArray = Observable.fromCallable {

            val args = ArrayList<NameValuePair>()
            // The token is read inside the callable, so the value sent is the one it has at
            // subscription time, read on the background thread.
            args.add(BasicNameValuePair("appToken",jalriliaApi.applicationToken))
            jalriliaApi.makeApiCallV3(
                callurl!!,
                args,
                null,
                JalriliaApi.REST_METHOD.GET
            ) as JSONArray
        }

        return this

    }

    override fun send() {

        observableArray!!
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerArray)

    }

}
