/*
 * Logs in with Facebook data plus device details and hands the raw JSON reply to
 * UserLoginExternalInterface. setObservable sets the path and wraps a makeApiCall request carrying
 * four name/value pairs. setObserver forwards the reply to onConnected and any failure to onError.
 * send runs the request on a new thread and delivers the callbacks on the main thread.
 */
package com.jalrilia.api.helper.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class UserLoginFacebook(private val userLoginExternalInterface: UserLoginExternalInterface, private val facebookData: String, private val deviceId:String, private val deviceModelId: String, private val devicePrettyName: String?)
    : JalriliaRx() {

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(response: JSONObject) {
                // The reply is passed on unchecked; the listener decides whether it means a
                // successful login.
                userLoginExternalInterface.onConnected(response)
            }

            override fun onError(e: Throwable) {
                userLoginExternalInterface.onError()
            }

            override fun onComplete() {

            }

        }
        return this
    }

    override fun setObservable(): JalriliaRx {
        callurl = "user/loginFacebook"

        observable = Observable.fromCallable {
            val params = ArrayList<BasicNameValuePair>()
            params.add(BasicNameValuePair("facebookData", facebookData))
            params.add(BasicNameValuePair("deviceId", deviceId))
            // The parameter is named deviceModel but carries deviceModelId.
            params.add(BasicNameValuePair("deviceModel", deviceModelId))
            // devicePrettyName may be null and is passed as it is.
            params.add(BasicNameValuePair("devicePrettyName", devicePrettyName))
            // The cast only widens the element type to the NameValuePair interface; a thrown call
            // or a reply that is not a JSONObject ends in onError.
            jalriliaApi.makeApiCall(callurl, params as List<org.apache.http.NameValuePair>?) as JSONObject
        }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

}
