/*
 * Fetches a list of playlists from the API and hands it to a GetPlaylistsInterface callback. The
 * chosen GetPlaylistType picks the request path and the query parameters, which come from the
 * fields the chosen constructor sets. setObservable builds a deferred GET call that returns a JSON
 * array. setObserver builds the observer that turns that array into PlaylistObject values, and
 * send connects the two, so both setters must run before send. The network call runs on a new
 * thread, and the callbacks arrive on the Android main thread.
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

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetPlaylists: JalriliaRx {

    /**
     * Decides the path in setObservable and which of limit, page, term and sports become query
     * parameters.
     */
    val type: GetPlaylistType

    private val getPlaylistsInterface: GetPlaylistsInterface

    var context: Context? = null

    /**
     * Only read to build the PLAYLIST_VIDEOS path, and no constructor sets it, so it must be
     * assigned before setObservable runs.
     */
    var id: Int = 0
    /**
     * Only used to build the PLAYLIST_USER path.
     */
    var userId: Int? = 0
    /**
     * term and sports are sent only for PLAYLIST_SEARCH; a null value leaves that parameter out,
     * while the default empty string is still sent.
     */
    private var term: String? = ""
    /**
     * page and limit are sent only when non-null, so the default 0 goes out as page=0 unless null
     * is passed; limit is ignored for search and coaching.
     */
    var page: Int? = 0
    var limit: Int? = 0
    var sports: String? = ""

    var apiVersion: String = "1.1"

    enum class GetPlaylistType {
        PLAYLIST_ME
        ,PLAYLIST_USER
        ,PLAYLIST_SEARCH
        ,PLAYLIST_VIDEOS
        ,PLAYLIST_FAVORITE
        ,PLAYLISTS_RECOMMENDED
        ,PLAYLISTS_COACHING
    }

    /**
     * Paged listing for types that need no user or search input, such as PLAYLIST_ME or
     * PLAYLISTS_RECOMMENDED.
     */
    constructor(type: GetPlaylistType, limit: Int?, page: Int?, getPlaylistsInterface: GetPlaylistsInterface) : this(type, getPlaylistsInterface) {
        this.limit = limit
        this.page = page
    }

    /**
     * Paged listing for one user, whose id fills the PLAYLIST_USER path.
     */
    constructor(type: GetPlaylistType, limit: Int?, page: Int?, userId: Int?, getPlaylistsInterface: GetPlaylistsInterface) : this(type, getPlaylistsInterface) {
        this.limit = limit
        this.page = page
        this.userId = userId
    }

    /**
     * Search form; page is a non-null Int here, so a search built this way always sends a page.
     */
    constructor(type: GetPlaylistType, sports: String?, page: Int, term: String?, getPlaylistsInterface: GetPlaylistsInterface) : this(type, getPlaylistsInterface) {
        this.sports = sports
        this.page = page
        this.term = term
    }

    /**
     * Primary constructor that the others delegate to; any field not set here keeps its default.
     */
    constructor(type: GetPlaylistType, getPlaylistsInterface: GetPlaylistsInterface) {
        this.type = type
        this.getPlaylistsInterface = getPlaylistsInterface
    }

    public override fun setObserver(): JalriliaRx {

        // Expects one JSON array per call and reports either the whole list or a single error.
        observerArray = object : Observer<JSONArray> {

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(response: JSONArray) {

                // Filled one element at a time and handed over only after every element has
                // parsed.
                val playlists: MutableList<PlaylistObject> = mutableListOf()

                // A JSONException on any element drops the whole batch and calls the error
                // callback, so a partial list is never delivered.
                try {
                for(i in 0 until response.length()) {
                    Log.d("PLAYLISTS",response.toString())

                    val jPlaylist = response.get(i) as JSONObject

                    var playlist: PlaylistObject = PlaylistObject()

                    // Fields guarded by checkJsonField or isNull are optional. The unguarded reads
                    // throw JSONException when their key is missing, which fails the batch:
                    // images, completion_percent, status, type, and the author id and username.
                    if (JalriliaApi.checkJsonField(jPlaylist, "id")) {
                        playlist.setId(jPlaylist.getInt("id"))
                    }


                    if (JalriliaApi.checkJsonField(jPlaylist, "name")) {
                        val name: String = jPlaylist.getString("name")
                        playlist.setName(name)
                    }

                    if (JalriliaApi.checkJsonField(jPlaylist, "description")) {
                        val description: String = jPlaylist.getString("description")
                        playlist.setDescription(description)
                    }

                    if (JalriliaApi.checkJsonField(jPlaylist, "videos_count")) {
                        playlist.setVideosCount(jPlaylist.getInt("videos_count"))
                    }

                    // Both image keys must be present inside images, or the batch fails.
                    val jsonImages: JSONObject = jPlaylist.getJSONObject("images")

                    val imageSmall: String = jsonImages.getString("512x512")
                    playlist.setImageSmall(imageSmall)

                    val imageLarge: String = jsonImages.getString("1024x256")
                    playlist.setImageLarge(imageLarge)

                    playlist.setCompletionPercent(jPlaylist.getInt("completion_percent"))

                    // isNull is true both for a missing key and for an explicit JSON null, so the
                    // setter is skipped in either case.
                    if (!jPlaylist.isNull("primary_color")) {
                        val primaryColor: String = jPlaylist.getString("primary_color")
                        playlist.setPrimaryColor(primaryColor)
                    }

                    if (!jPlaylist.isNull("secondary_color")) {
                        val secondaryColor: String = jPlaylist.getString("secondary_color")
                        playlist.setSecondaryColor(secondaryColor)
                    }

                    if (!jPlaylist.isNull("url")) {
                        val url: String = jPlaylist.getString("url")
                        playlist.setUrl(url)
                    }

                    val status: String = jPlaylist.getString("status")
                    playlist.setStatus(status)

                    val type: String = jPlaylist.getString("type")
                    playlist.setType(type)

                    var author: UserObject = UserObject()

                    val jsonAuthor: JSONObject = jPlaylist.getJSONObject("author")

                    author.id = jsonAuthor.getInt("id")

                    val username: String = jsonAuthor.getString("username")
                    author.username = username

                    if (JalriliaApi.checkJsonField(jsonAuthor, "gender")) {
                        val gender: String = jsonAuthor.getString("gender")
                        author.gender = gender
                    }

                    if (JalriliaApi.checkJsonField(jsonAuthor, "avatar_url")) {
                        val avatarUrl: String = jsonAuthor.getString("avatar_url")
                        author.avatarUrl = avatarUrl
                    }

                    if (JalriliaApi.checkJsonField(jsonAuthor, "is_followed")) {
                        author.isFollowed = jsonAuthor.getBoolean("is_followed")
                    }

                    if (JalriliaApi.checkJsonField(jsonAuthor, "is_contributor")) {
                        author.isContributor = jsonAuthor.getBoolean("is_contributor")
                    }

                    playlist.setAuthor(author)

                    // Country is read from the author object, not the playlist; without it the
                    // author gets a Country with nothing set.
                    var country: Country = Country()

                    if (JalriliaApi.checkJsonField(jsonAuthor, "country")) {
                        val jCountry: JSONObject = jsonAuthor.getJSONObject("country")

                        country.setId(jCountry.getInt("id"))
                        country.setName(jCountry.getString("name"))
                        country.setCode(jCountry.getString("code"))
                    }

                    author.country = country

                    if (!jPlaylist.isNull("distance")) {
                        playlist.setDistance(jPlaylist.getInt("distance"))
                    }

                    if (!jPlaylist.isNull("duration")) {
                        playlist.setDuration(jPlaylist.getInt("duration"))
                    }

                    if (!jPlaylist.isNull("likes_count")) {
                        playlist.setLikesCount(jPlaylist.getInt("likes_count"))
                    }

                    if (!jPlaylist.isNull("comments_count")) {
                        playlist.setCommentsCount(jPlaylist.getInt("comments_count"))
                    }

                    if (!jPlaylist.isNull("has_liked")) {
                        playlist.setHasLiked(jPlaylist.getBoolean("has_liked"))
                    }

                    if (!jPlaylist.isNull("has_commented")) {
                        playlist.setHasCommented(jPlaylist.getBoolean("has_commented"))
                    }

                    if (!jPlaylist.isNull("is_favorite")) {
                        playlist.setFavorite(jPlaylist.getBoolean("is_favorite"))
                    }

                    playlists.add(playlist)

                }

                // Called once with the full list, which is empty when the response array is empty.
                getPlaylistsInterface.onGetPlaylistsSuccess(playlists)
                } catch (e: JSONException) {
                    Log.d("PLAYLISTS", e.message)
                    getPlaylistsInterface.onGetPlaylistsError()
                }
            }

            // Receives failures thrown inside the deferred call, such as a non-array response
            // failing the cast to JSONArray.
            override fun onError(e: Throwable) {
                Log.d("PLAYLISTS",e.message ?: e.toString())
                getPlaylistsInterface.onGetPlaylistsError()
            }

            override fun onComplete() {}

        }
        return this
    }

    /**
     * Stores the path and a deferred call; nothing is sent over the network until send subscribes.
     */
    public override fun setObservable(): JalriliaRx {

        // The path is fixed here from type, userId and id, so later changes to those fields have
        // no effect; for example, userId 42 gives users/42/playlists.
        this.callurl = when(type){
            GetPlaylistType.PLAYLIST_FAVORITE -> "me/favorites/playlists"
            GetPlaylistType.PLAYLIST_ME -> "me/playlists"
            GetPlaylistType.PLAYLIST_USER -> "users/" + userId + "/playlists"
            GetPlaylistType.PLAYLISTS_RECOMMENDED -> "playlists/featured"
            GetPlaylistType.PLAYLIST_VIDEOS -> {
                "playlists/" + id + "/videos"
            }
            GetPlaylistType.PLAYLIST_SEARCH -> "playlists/search/elastic"
            GetPlaylistType.PLAYLISTS_COACHING -> "playlists"
        }
        this.observableArray = Observable.fromCallable {

            // Unlike the path, the parameters are built when the call runs, so changes to limit,
            // page, term or sports made before send still apply.
            val qparams: MutableList<NameValuePair> = ArrayList<NameValuePair>()

            when(type) {
                // Example: limit 20 and page 2 send limit=20 and page=2.
                GetPlaylistType.PLAYLIST_ME, GetPlaylistType.PLAYLIST_USER, GetPlaylistType.PLAYLIST_VIDEOS, GetPlaylistType.PLAYLIST_FAVORITE, GetPlaylistType.PLAYLISTS_RECOMMENDED -> {
                    if (this@GetPlaylists.limit != null) {
                        qparams.add(BasicNameValuePair("limit", java.lang.String.valueOf(this@GetPlaylists.limit)))
                    }

                    if (this@GetPlaylists.page != null) {
                        qparams.add(BasicNameValuePair("page", java.lang.String.valueOf(this@GetPlaylists.page)))
                    }

                }
                // Search sends page, term and sports but never limit.
                GetPlaylistType.PLAYLIST_SEARCH -> {
                    if (this@GetPlaylists.page != null) {
                        qparams.add(BasicNameValuePair("page", java.lang.String.valueOf(this@GetPlaylists.page)))
                    }

                    if (this@GetPlaylists.term != null) {
                        qparams.add(BasicNameValuePair("term", this@GetPlaylists.term))
                    }

                    if (this@GetPlaylists.sports != null) {
                        qparams.add(BasicNameValuePair("sports", this@GetPlaylists.sports))
                    }
                }
                // Coaching uses the plain playlists path and is told apart only by the fixed
                // type=coaching parameter.
                GetPlaylistType.PLAYLISTS_COACHING -> {
                    if (this@GetPlaylists.page != null) {
                        qparams.add(BasicNameValuePair("page", java.lang.String.valueOf(this@GetPlaylists.page)))
                    }
                    qparams.add(BasicNameValuePair("type", "coaching"))
                }
            }

            for(param in qparams){
                Log.i("DEVLOG", "key : " + param.name + " | value : " + param.value)
            }

            // Runs the blocking GET on the subscribing thread; the result must be a JSON array, or
            // the cast fails and the error goes to onError.
            this@GetPlaylists.jalriliaApi.makeApiCallV3(this@GetPlaylists.callurl, qparams, null, JalriliaApi.REST_METHOD.GET) as JSONArray

        }
        return this
    }

    /**
     * observableArray and observerArray must already be set by setObservable and setObserver; the
     * call runs on a fresh thread and the observer callbacks run on the main thread.
     */
    public override fun send() {
        this.observableArray.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this.observerArray)
    }
}
