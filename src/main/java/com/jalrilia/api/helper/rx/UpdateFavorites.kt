/*
 * Adds an item to or removes it from the user's favorites: itemType picks the endpoint path, and
 * isFavorite chooses POST to add or DELETE to remove. setObservable must run before send, and
 * results reach the listener on the main thread.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class UpdateFavorites(private val updateFavoritesListener: UpdateFavoritesInterface, private val itemId: Int, private val isFavorite: Boolean, val itemType: String) : JalriliaRx() {
    override fun setObserver(): UpdateFavorites {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: JSONObject) {
                updateFavoritesListener.onUpdateSuccess()
            }

            override fun onError(e: Throwable) {
                updateFavoritesListener.onUpdateError()
            }

            override fun onComplete() {
            }
        }
        return this
    }

    override fun setObservable(): UpdateFavorites {
        // Example: ("playlist_fav", itemId 7, isFavorite true) sends POST to
        // "/me/favorites/playlists/7".
        callurl = when (itemType) {
            "section" -> "/me/favorites/videos/$itemId"
            "playlist_fav" -> "/me/favorites/playlists/$itemId"
            "coaching" -> "/me/favorites/videos/coaching/$itemId"
            else -> {
                // An unknown itemType reports an error at once, synchronously from setObservable,
                // and leaves callurl empty, so no observable is assigned.
                updateFavoritesListener.onUpdateError()
                ""
            }

        }
        if (callurl.isNotEmpty()) {
            observable = Observable.fromCallable {
                // No form data is sent; the HTTP method alone carries the intent.
                jalriliaApi.makeApiCallV3(callurl, null, null, if (isFavorite) JalriliaApi.REST_METHOD.POST else JalriliaApi.REST_METHOD.DELETE) as JSONObject
            }
        }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
