/*
 * Creates a multiplayer event by POSTing form arguments to "multiplayers/events" and reports the
 * outcome through CreateEventInterface. setObservable wraps the call so the arguments are
 * assembled only on subscription. setObserver maps a response to onCreateSuccess and an error to
 * onCreateError, and send runs the call on a new thread with callbacks on the main thread; both
 * setters must run before send.
 */
package com.jalrilia.api.helper.rx

import android.util.Log
import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.model.UserSchedule
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class CreateEvent(private val createEventInterface: CreateEventInterface,
                  private val videoObject:MultiplayerEvent,
                  private val date:String,
                  private val target:String,
                  private val targetIds : List<UserSchedule>)
  : JalriliaRx() {

    override fun setObserver(): JalriliaRx {

        observer = object : Observer<JSONObject> {
            override fun onComplete() {
                Log.w("CREATEEVENT","onComplete")
            }
            override fun onSubscribe(d: Disposable) {
                Log.w("CREATEEVENT","onSubscribe")
            }
            override fun onNext(response: JSONObject) {
                Log.w("CREATEEVENT","onNext")
                createEventInterface.onCreateSuccess()
            }
            override fun onError(e: Throwable) {
                Log.w("CREATEEVENT","onError"+e.message)
                // Errors thrown by the callable arrive here, including a failed cast of the
                // response to JSONObject.
                createEventInterface.onCreateError()
            }

        }

        return this

    }

    override fun setObservable(): JalriliaRx {

        callurl = "multiplayers/events"

        observable = Observable.fromCallable {

            val args = ArrayList<NameValuePair>()


                // Only the exact string "section" selects this branch. Any other videoType is sent
                // as coaching, with the id under video_coaching_id.
                if(videoObject.videoType=="section"){

                    args.add(BasicNameValuePair("video_type","section"))
                    args.add(BasicNameValuePair("video_id",videoObject.video.id.toString()))

                }else{

                    args.add(BasicNameValuePair("video_type","coaching"))
                    args.add(BasicNameValuePair("video_coaching_id",videoObject.video.id.toString()))

                }


            args.add(BasicNameValuePair("date",date))
            args.add(BasicNameValuePair("event_type",videoObject.sport))
            args.add(BasicNameValuePair("target",target))

            // target_ids is sent only for "specific_followers"; for other targets the user list is
            // ignored.
            if(target=="specific_followers"){

                var ids = ""

                // Selected user ids joined with "|"
                for (i in 0 until targetIds.count()) {

                    if(targetIds[i].isSelected){

                        // Only selected users are included, with a separator before every id but
                        // the first. For users 4 (selected), 7 (not) and 9 (selected) this gives
                        // "4|9". With none selected the field is sent as an empty string.
                        ids+=if ( ids.isEmpty()) targetIds[i].user.id else "|${targetIds[i].user.id}"

                    }

                }

                args.add(BasicNameValuePair("target_ids",ids))

            }

            jalriliaApi.makeApiCallV3(
                callurl!!,
                args,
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
