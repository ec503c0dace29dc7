/*
 * Requests a subscription link from the API with the stored user's access token and reports the
 * url string, or an error, to a callback. setObservable and setObserver each return the object
 * itself so they can be chained before send, which needs both to have run. The request runs on a
 * new thread and the callback runs on the main thread.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.User

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class GetWaterRowerSubscriptionLink(private val getLinkInterface: GetWaterRowerSubscriptionLinkInterface) : JalriliaRx() {

    override fun setObservable(): GetWaterRowerSubscriptionLink {

        callurl = "waterRower/getSubscriptionLink"

        observable = Observable.fromCallable {
            val param = ArrayList<BasicNameValuePair>()

            // The token is read when the callable runs, which is at send time on the background
            // thread, not when setObservable is called.
            val user = User.getInstance()

            param.add(BasicNameValuePair("userAccessToken", user.userAccessToken))


            // A reply that is not a JSON object makes the cast throw, and that reaches onError as
            // a link error.
            val obj = jalriliaApi.makeApiCall(callurl, param as List<org.apache.http.NameValuePair>?)

            return@fromCallable obj as JSONObject
        }

        return this
    }

    override fun setObserver(): GetWaterRowerSubscriptionLink {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(obj: JSONObject) {
                // isNull is true both for a missing url key and for an explicit JSON null, so
                // either case reports onGetLinkError instead of a link.
                if (!obj.isNull("url")) {
                    getLinkInterface.onGetLinkSuccess(obj.getString("url"))
                } else {
                    getLinkInterface.onGetLinkError()
                }
            }

            override fun onError(e: Throwable) {
                getLinkInterface.onGetLinkError()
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

    interface GetWaterRowerSubscriptionLinkInterface {
        fun onGetLinkSuccess(link: String)

        fun onGetLinkError()
    }
}
