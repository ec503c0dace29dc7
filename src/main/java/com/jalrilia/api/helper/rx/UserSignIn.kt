/*
 * Signs a user in by posting credentials and device details, then hands the JSON response to the
 * callback on the main thread. setObservable chooses the endpoint and the parameter names from
 * isWaterRower, setObserver maps the result, and send starts the call on a new thread.
 */
package com.jalrilia.api.helper.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class UserSignIn(private val userSignInInterface: UserSignInInterface,
                 private val login: String,
                 private val password: String,
                 private val deviceId: String,
                 private val deviceModelId: String,
                 private val devicePrettyName: String?,
                 private val isWaterRower: Boolean) : JalriliaRx() {

    override fun setObserver(): JalriliaRx {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {}

            // The raw response goes to the callback unchecked; any exception from the call or from
            // the JSONObject cast arrives in onError, which passes on no detail.
            override fun onNext(response: JSONObject) {
                userSignInInterface.onConnected(response)
            }

            override fun onError(e: Throwable) {
                userSignInInterface.onError()
            }

            override fun onComplete() {
            }
        }

        return this

    }

    override fun setObservable(): JalriliaRx {

        // The URL is fixed here, outside the callable, so setObservable must run before send.
        callurl = if (isWaterRower)
            "user/loginWaterRower"
        else
            "user/signIn"

        observable = Observable.fromCallable {

            val data = ArrayList<NameValuePair>()

            // The two endpoints expect different field names: the flag selects username/password,
            // otherwise login/md5Pwd, and the password is passed as given either way.
            if (isWaterRower) {
                data.add(BasicNameValuePair("username", login))
                data.add(BasicNameValuePair("password", password))
            } else {
                data.add(BasicNameValuePair("login", login))
                data.add(BasicNameValuePair("md5Pwd", password))
            }

            data.add(BasicNameValuePair("deviceId", deviceId))
            data.add(BasicNameValuePair("deviceModel", deviceModelId))
            data.add(BasicNameValuePair("devicePrettyName", devicePrettyName))

            jalriliaApi
                    .makeApiCall(callurl, data) as JSONObject
        }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
