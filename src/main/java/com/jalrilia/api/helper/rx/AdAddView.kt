/*
 * Posts a view for one ad to the "ads/{adId}/addView" endpoint and discards the result.
 * setObserver and setObservable must both run before send. send subscribes the stored observer to
 * the stored observable on a new thread, with callbacks on the main thread.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class AdAddView(private val adId: Int) : JalriliaRx() {

    override fun setObserver(): JalriliaRx {

        // Every callback is empty, so neither success nor failure of the POST is reported to any
        // caller.
        observer = object : Observer<JSONObject> {
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(response: JSONObject) {}

        }

        return this

    }

    override fun setObservable(): JalriliaRx {

        callurl = "ads/$adId/addView"

        observable = Observable.fromCallable {
            jalriliaApi.makeApiCallV3(
                callurl!!,
                null,
                null,
                JalriliaApi.REST_METHOD.POST
            ) as JSONObject
        }

        return this

    }

    override fun send() {

        observable!!
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

}
