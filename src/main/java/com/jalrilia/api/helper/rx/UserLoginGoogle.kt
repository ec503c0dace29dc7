/*
 * Logs in with a Google data string and hands the raw JSON reply to UserLoginExternalInterface.
 * setObservable sets the path and wraps a makeApiCall request with one name/value pair.
 * setObserver forwards the reply to onConnected and any failure to onError. send runs the request
 * on a new thread with the callbacks on the main thread.
 */
package com.jalrilia.api.helper.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class UserLoginGoogle(private val userLoginExternalInterface: UserLoginExternalInterface,
                      private val googleData: String)
    : JalriliaRx() {

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(response: JSONObject) {
                // The reply is forwarded unchecked, whatever fields it holds.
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
        callurl = "user/loginGoogle"

        observable = Observable.fromCallable {
            val params = ArrayList<BasicNameValuePair>()
            params.add(BasicNameValuePair("googleData", googleData))
            // A thrown call or a reply that is not a JSONObject fails inside fromCallable and
            // reaches onError.
            jalriliaApi.makeApiCall(callurl, params as List<org.apache.http.NameValuePair>?) as JSONObject
        }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

}
