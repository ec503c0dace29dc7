/*
 * Fetches a list of playlists from the API and hands the parsed result to a GetPlaylistsInterface.
 * The GetPlaylistType picks both the endpoint path and which query parameters go with it. The
 * response's "unlocked" and "all" arrays are turned into PlaylistObject items, with each item's
 * isUnlocked flag set by the array it came from. Callers must call setObserver and setObservable
 * before send, which dereferences both with !!, and must set id or userId before setObservable,
 * because the URL is built there while the query parameters are read only when the request runs.
 */
package com.jalrilia.api.helper.rx

import android.content.Context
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

import java.util.ArrayList

import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * GetPlaylists
 *
 * returns available playlists
 */
class GetPlaylistsUnlocked : JalriliaRx {
    /**
     * Used only by PLAYLIST_VIDEOS, where it is placed in the path "playlists/{id}/videos".
     */
    var id: Int = 0
    /**
     * Used only by PLAYLIST_USER, where it is concatenated into the path
     * "users/{userId}/playlists".
     */
    var userId: Int? = 0
    /**
     * Because page and limit default to 0 rather than null, the types that use them send "page=0"
     * or "limit=0" unless they are set to null.
     */
    var page: Int? = 0
    var limit: Int? = 0
    /**
     * Defaults to an empty string, which is non-null, so the search and all-playlists requests
     * send a "sports" parameter unless a caller sets it to null.
     */
    var sports: String? = ""
    private var term: String? = ""
    val type: GetPlaylistType
    var context: Context? = null
    private val getPlaylistsInterface: GetPlaylistsInterface

    /**
     * Sent only with ALL_PLAYLISTS requests.
     */
    private var apiVersion: String = "1.1"


    constructor(type: GetPlaylistType, getPlaylistsInterface: GetPlaylistsInterface) {
        this.type = type
        this.getPlaylistsInterface = getPlaylistsInterface
    }

    /**
     * Sets the search and filter inputs in one step. For example, PLAYLIST_SEARCH with sports
     * null, page 2 and term "yoga" produces the params page=2 and term=yoga, with no sports
     * parameter.
     */
    constructor(type: GetPlaylistType, sports : String?, page : Int, term : String?, getPlaylistsInterface: GetPlaylistsInterface) : this(type, getPlaylistsInterface) {
        this.sports = sports
        this.page = page
        this.term = term
    }

    public enum class GetPlaylistType {
        PLAYLIST_ME,
        PLAYLIST_USER,
        ALL_PLAYLISTS,
        PLAYLISTS_RECOMMENDED,
        PLAYLIST_VIDEOS,
        PLAYLIST_FAVORITE,
        PLAYLIST_SEARCH,
        PLAYLISTS_COACHING
    }

    /**
     * Builds the observer that turns one JSON response into a list of PlaylistObject items and
     * reports either success or error, but never both, to the interface.
     */
    override fun setObserver(): JalriliaRx {

        observer = object : Observer<JSONObject> {

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(response: JSONObject) {
                val playListList: MutableList<PlaylistObject> = ArrayList()

                try {
                    // The unlocked array is parsed before the all array, so unlocked playlists
                    // come first in the list. If a key is absent it is skipped, and if both are
                    // absent the callback still reports success with an empty list.
                    if(checkJsonField(response, "unlocked" )) {
                        val playlistJsonArray = response.getJSONArray("unlocked")
                        parsePlaylistList(playListList, playlistJsonArray, true)

                    }

                    if(checkJsonField(response, "all" )){
                        val playlistJsonArrayAll = response.getJSONArray("all")
                        parsePlaylistList(playListList, playlistJsonArrayAll, false)
                    }
                } catch (e: JSONException) {
                    Log.d("PLAYLISTS", e.message)
                    getPlaylistsInterface.onGetPlaylistsError()
                    return
                }

                getPlaylistsInterface.onGetPlaylistsSuccess(playListList)
            }

            // Errors from the request itself, such as a failed API call inside fromCallable,
            // arrive here.
            override fun onError(e: Throwable) {
                Log.d("PLAYLISTS", e.message ?: e.toString())
                getPlaylistsInterface.onGetPlaylistsError()
            }

            override fun onComplete() {}
        }

        return this
    }

    /**
     * Appends one PlaylistObject per array element, in array order, tagging each with isUnlocked.
     * Keys read without a guard (images, completion_percent, status, type, author, author id and
     * username) are required, and a missing one throws JSONException, which propagates to onNext.
     */
    private fun parsePlaylistList(playlistList: MutableList<PlaylistObject>, playlistJsonArray: JSONArray, isUnlocked: Boolean) {
        for (i in 0 until playlistJsonArray.length()) {

            Log.d("PLAYLISTS", playlistJsonArray.toString())

            val playlistJsonObject = playlistJsonArray[i] as JSONObject
            val playlist = PlaylistObject()

            if (JalriliaApi.checkJsonField(playlistJsonObject, "id")) {
                playlist.id = playlistJsonObject.getInt("id")
            }
            if (JalriliaApi.checkJsonField(playlistJsonObject, "name")) {
                playlist.name = playlistJsonObject.getString("name")
            }
            if (JalriliaApi.checkJsonField(playlistJsonObject, "description")) {
                playlist.description = playlistJsonObject.getString("description")
            }
            if (JalriliaApi.checkJsonField(playlistJsonObject, "videos_count")) {
                playlist.videosCount = playlistJsonObject.getInt("videos_count")
            }

            // Both image sizes are read from the nested "images" object, under the keys "512x512"
            // and "1024x256".
            val imagesObject = playlistJsonObject.getJSONObject("images")
            playlist.imageSmall = imagesObject.getString("512x512")
            playlist.imageLarge = imagesObject.getString("1024x256")
            playlist.completionPercent = playlistJsonObject.getInt("completion_percent")

            // org.json's isNull is true both for an absent key and for an explicit JSON null, so
            // these fields keep their defaults in either case.
            if (!playlistJsonObject.isNull("primary_color")) {
                playlist.primaryColor = playlistJsonObject.getString("primary_color")
            }
            if (!playlistJsonObject.isNull("secondary_color")) {
                playlist.secondaryColor = playlistJsonObject.getString("secondary_color")
            }
            if (!playlistJsonObject.isNull("url")) {
                playlist.url = playlistJsonObject.getString("url")
            }

            playlist.status = playlistJsonObject.getString("status")
            playlist.type = playlistJsonObject.getString("type")

            playlist.isUnlocked = isUnlocked

            //user
            val user = UserObject()
            val userJsonObject = playlistJsonObject.getJSONObject("author")
            user.id = userJsonObject.getInt("id")
            user.username = userJsonObject.getString("username")
            if (JalriliaApi.checkJsonField(userJsonObject, "gender")) {
                user.gender = userJsonObject.getString("gender")
            }
            if (JalriliaApi.checkJsonField(userJsonObject, "avatar_url")) {
                user.avatarUrl = userJsonObject.getString("avatar_url")
            }
            if (JalriliaApi.checkJsonField(userJsonObject, "is_followed")) {
                user.isFollowed = userJsonObject.getBoolean("is_followed")
            }
            if (JalriliaApi.checkJsonField(userJsonObject, "is_contributor")) {
                user.isContributor = userJsonObject.getBoolean("is_contributor")
            }
            playlist.author = user

            //country
            val country = Country()
            if (JalriliaApi.checkJsonField(userJsonObject, "country")) {
                val countryJsonObject = userJsonObject.getJSONObject("country")
                country.id = countryJsonObject.getInt("id")
                country.name = countryJsonObject.getString("name")
                country.code = countryJsonObject.getString("code")
            }
            user.country = country

            //user likes, comments

            if (!playlistJsonObject.isNull("distance")) {
                playlist.distance = playlistJsonObject.getInt("distance")
            }

            if (!playlistJsonObject.isNull("duration")) {
                playlist.duration = playlistJsonObject.getInt("duration")
            }

            if (!playlistJsonObject.isNull("likes_count")) {
                playlist.likesCount = playlistJsonObject.getInt("likes_count")
            }

            if (!playlistJsonObject.isNull("comments_count")) {
                playlist.commentsCount = playlistJsonObject.getInt("comments_count")
            }

            if (!playlistJsonObject.isNull("has_liked")) {
                playlist.hasLiked = playlistJsonObject.getBoolean("has_liked")
            }

            if (!playlistJsonObject.isNull("has_commented")) {
                playlist.hasCommented = playlistJsonObject.getBoolean("has_commented")
            }

            if (!playlistJsonObject.isNull("is_favorite")) {
                playlist.isFavorite = playlistJsonObject.getBoolean("is_favorite")
            }


            playlistList.add(playlist)


        }
    }


    /**
     * The endpoint is chosen eagerly from type, but the request body is deferred: params are read
     * from the fields only when the Callable runs at subscription.
     */
    override fun setObservable(): JalriliaRx {

        callurl = when(type){
            GetPlaylistType.PLAYLIST_ME -> "me/playlists"
            GetPlaylistType.PLAYLIST_USER -> "users/" + userId + "/playlists"
            GetPlaylistType.ALL_PLAYLISTS -> "playlists"
            GetPlaylistType.PLAYLISTS_RECOMMENDED -> "playlists/featured"
            GetPlaylistType.PLAYLIST_SEARCH -> "playlists/search/elastic"
            // Shares the "playlists" path with ALL_PLAYLISTS. The two are told apart by the
            // type=coaching parameter added below.
            GetPlaylistType.PLAYLISTS_COACHING -> "playlists"
            GetPlaylistType.PLAYLIST_VIDEOS -> "playlists/" + id + "/videos"
            GetPlaylistType.PLAYLIST_FAVORITE -> "me/favorites/playlists"
        }

        observable = Observable
                .fromCallable<JSONObject> {
                    val params = ArrayList<BasicNameValuePair>()
                    when(type){
                        GetPlaylistType.PLAYLIST_ME,
                        GetPlaylistType.PLAYLIST_USER -> {
                            // let only checks for null, so a value of 0 is still sent.
                            limit?.let { params.add(BasicNameValuePair("limit", limit.toString())) };
                            page?.let { params.add(BasicNameValuePair("page", page.toString())) };
                        }

                        GetPlaylistType.PLAYLIST_SEARCH -> {
                            page?.let { params.add(BasicNameValuePair("page", page.toString())) };
                            term?.let { params.add(BasicNameValuePair("term", term)) };
                            sports?.let { params.add(BasicNameValuePair("sports", sports)) };
                        }

                        GetPlaylistType.ALL_PLAYLISTS -> {
                            page?.let { params.add(BasicNameValuePair("page", page.toString())) };
                            sports?.let { params.add(BasicNameValuePair("sports", sports)) };
                            // Added unconditionally for this type, without a null check.
                            params.add(BasicNameValuePair("api_version", apiVersion))

                        }

                        GetPlaylistType.PLAYLISTS_COACHING -> {
                            page?.let { params.add(BasicNameValuePair("page", page.toString())) };
                            params.add(BasicNameValuePair("type", "coaching"))
                        }

                        GetPlaylistType.PLAYLIST_VIDEOS,
                        GetPlaylistType.PLAYLIST_FAVORITE,
                        GetPlaylistType.PLAYLISTS_RECOMMENDED -> {
                            limit?.let { params.add(BasicNameValuePair("limit", limit.toString())) };
                            page?.let { params.add(BasicNameValuePair("page", page.toString())) };
                        }
                    }

                    // The call is always a GET to callurl with the built params. Its result is
                    // cast to JSONObject, which becomes the single item the observer's onNext
                    // receives.
                    return@fromCallable jalriliaApi.makeApiCallV3(callurl, params as List<org.apache.http.NameValuePair>?, null, JalriliaApi.REST_METHOD.GET) as JSONObject
                }



        return this
    }

    /**
     * Runs the network call on a fresh background thread and delivers onNext and onError on the
     * Android main thread, so the interface callbacks can touch the UI.
     */
    override fun send() {
        observable!!
                .subscribeOn(Schedulers.newThread()) // specify scheduler for background thread
                .observeOn(AndroidSchedulers.mainThread()) // specify the scheduler for receiving data
                .subscribe(observer!!)
    }


}
