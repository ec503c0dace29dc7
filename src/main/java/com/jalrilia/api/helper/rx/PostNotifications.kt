/*
 * Sends a POST with no parameters to mark the user's notifications as read and ignores the
 * outcome. onNext, onError and onComplete are all empty, so neither success nor failure reaches
 * any caller. setObservable and setObserver must still run before send, because send subscribes
 * the fields they fill.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class PostNotifications : JalriliaRx() {

    override fun setObservable(): JalriliaRx {

        callurl = "me/notifications/mark-as-read"

        observable = Observable.fromCallable {

            // Both parameter arguments are null, so the request carries only the path and method.
            val obj = jalriliaApi.makeApiCallV3(callurl, null, null, JalriliaApi.REST_METHOD.POST)

            // A reply that is not a JSON object makes this cast throw, and the empty onError
            // swallows it.
            return@fromCallable obj as JSONObject
        }

        return this
    }

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(obj: JSONObject) {

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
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
