/*
 * Fetches one playlist by id and maps the JSON object into a PlaylistObject with its author and
 * the author's country. It follows the same setObserver, setObservable, send sequence as the other
 * services, but uses the single-object observer and observable fields rather than the array ones.
 * Required keys are read directly, so any missing or mistyped one throws JSONException and turns
 * the whole result into an error callback. Optional keys are tested with isNull, which is true
 * both when the key is absent and when it holds JSON null.
 */
package com.jalrilia.api.helper.rx

import android.util.Log
import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.PlaylistObject
import com.jalrilia.api.helper.model.UserObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class GetPlaylistDetails(val playlistId: Int, private val getPlaylistDetailsInterface: GetPlaylistDetailsInterface) : JalriliaRx() {

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(response: JSONObject) {
                // The full response is logged at debug level before any parsing.
                Log.d("PLAYLISTDETAILSDATA", response.toString())

                // On a JSONException the stack trace is printed and the error callback is invoked.
                try {

                    val playlistObject = PlaylistObject()

                    playlistObject.id = response.getInt("id")

                    playlistObject.name = response.getString("name")

                    playlistObject.description = response.getString("description")

                    playlistObject.videosCount = response.getInt("videos_count")

                    val images = response.getJSONObject("images")

                    // The images object must contain both size keys; 512x512 fills imageSmall and
                    // 1024x256 fills imageLarge.
                    playlistObject.imageSmall = images.getString("512x512")

                    playlistObject.imageLarge = images.getString("1024x256")

                    playlistObject.completionPercent = response.getInt("completion_percent")

                    playlistObject.primaryColor = response.getString("primary_color")

                    playlistObject.secondaryColor = response.getString("secondary_color")

                    if(!response.isNull("url")) {
                        playlistObject.url = response.getString("url")
                    }

                    playlistObject.status = response.getString("status")

                    playlistObject.type = response.getString("type")

                    val authorObject = UserObject()

                    val author = response.getJSONObject("author")

                    authorObject.id = author.getInt("id")

                    authorObject.username = author.getString("username")

                    authorObject.gender = author.getString("gender")

                    authorObject.avatarUrl = author.getString("avatar_url")

                    authorObject.isFollowed = author.getBoolean("is_followed")

                    authorObject.isContributor = author.getBoolean("is_contributor")

                    // The author is attached before its country is set; since the same reference
                    // is stored, the country assigned below still shows on playlistObject.author.
                    playlistObject.author = authorObject

                    // A Country is always assigned, even when the author has no country key; in
                    // that case it keeps whatever values a new Country starts with.
                    val countryObject = Country()

                    if(JalriliaApi.checkJsonField(author, "country")) {
                        val country = author.getJSONObject("country")
                        countryObject.id = country.getInt("id")

                        countryObject.name = country.getString("name")

                        countryObject.code = country.getString("code")
                    }

                    authorObject.country = countryObject

                    // From here each field is optional and keeps its PlaylistObject default when
                    // the key is absent or null.
                    if(!response.isNull("distance")) {
                        playlistObject.distance = response.getInt("distance")
                    }

                    if(!response.isNull("duration")) {
                        playlistObject.duration = response.getInt("duration")
                    }

                    if(!response.isNull("likes_count")) {
                        playlistObject.likesCount = response.getInt("likes_count")
                    }

                    if(!response.isNull("comments_count")) {
                        playlistObject.commentsCount = response.getInt("comments_count")
                    }

                    if(!response.isNull("has_liked")) {
                        playlistObject.hasLiked = response.getBoolean("has_liked")
                    }

                    if(!response.isNull("has_commented")) {
                        playlistObject.hasCommented = response.getBoolean("has_commented")
                    }

                    if(!response.isNull("is_favorite")) {
                        playlistObject.isFavorite = response.getBoolean("is_favorite")
                    }

                    // Success is reported only after every required key has parsed, so no partly
                    // filled object is ever handed over.
                    getPlaylistDetailsInterface.onGetPlaylistDetailsSuccess(playlistObject)

                } catch (e: JSONException) {

                    e.printStackTrace()

                    getPlaylistDetailsInterface.onGetPlaylistDetailsError()

                }

            }

            override fun onError(e: Throwable) {
                // Request failures, including a response that is not a JSONObject, land here and
                // reach the same argument-free error callback as parse failures.
                Log.d("PLAYLISTDETAILS", e.message ?: e.toString())

                getPlaylistDetailsInterface.onGetPlaylistDetailsError()
            }

            override fun onComplete() {
            }
        }
        return this
    }

    // imposto il corpo della chiamata
    override fun setObservable(): JalriliaRx {
        // For example playlistId 42 gives playlists/42.
        callurl = "playlists/$playlistId"
        observable = Observable
                .fromCallable {
                    jalriliaApi.makeApiCallV3(
                            callurl,
                            null,
                            null,
                            JalriliaApi.REST_METHOD.GET
                    ) as JSONObject
                }

        return this
    }

    //invio la chiamata
    override fun send() {
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
