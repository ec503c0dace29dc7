/*
 * Follows or unfollows a user by calling "users/{userId}/followers", with isFollowed choosing the
 * HTTP method. The position given at construction is passed back unchanged to both callbacks, so
 * the caller can tell which request finished. setObserver and setObservable must both run before
 * send, which performs the call on a new thread and reports on the main thread.
 */
package com.jalrilia.api.helper.rx

import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class UpdateFollows(val userId: Int, val isFollowed: Boolean, val position: Int, private val updateFollowsInterface: UpdateFollowsInterface) : JalriliaRx() {


    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(reponse: JSONObject) {
                updateFollowsInterface.onUpdateFollowsSuccess(position)
            }

            override fun onError(e: Throwable) {
                // A null exception message is logged as the text "null", since toString works on a
                // null receiver.
                Log.e("FOLLOW", e.message.toString())
                updateFollowsInterface.onUpdateFollowsError(position)
            }

            override fun onComplete() {

            }
        }
        return this
    }

    override fun setObservable(): JalriliaRx {
        callurl = "users/$userId/followers"
        // POST follows the user, DELETE unfollows
        observable = Observable.fromCallable {
            jalriliaApi.makeApiCallV3(callurl, null, null,
                    if (isFollowed) JalriliaApi.REST_METHOD.POST else JalriliaApi.REST_METHOD.DELETE) as JSONObject
        }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
