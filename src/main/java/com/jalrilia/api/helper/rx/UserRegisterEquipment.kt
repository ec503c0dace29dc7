/*
 * Sends a POST to "me/equipments/register" that registers a piece of equipment and reports only
 * success or failure to the given callback. setInfo stores the values and the URL, setObservable
 * wraps the request, setObserver maps its outcome, and send runs it on a new thread with results
 * on the main thread, so all three must be called before send. The request body is built when the
 * callable runs, so it uses the field values at subscription time, not at setInfo time.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class UserRegisterEquipment(private val userRegisterEquipmentInterface: UserRegisterEquipmentInterface) : JalriliaRx() {

    var equipmentId : Int? = null
    var userId : Int? = null
    private var machineName: String? = null
    private var timeStamp: Long? = null
    private var serializeNumber: Long? = null
    private var protocol: String? = null

    fun setInfo(equipmentId: Int?, userId: Int?, machineName: String?, timeStamp: Long?, serializeNumber: Long?, protocol: String?): UserRegisterEquipment {
        this.equipmentId = equipmentId
        this.userId = userId
        this.machineName = machineName
        this.timeStamp = timeStamp
        this.serializeNumber = serializeNumber
        this.protocol = protocol

        callurl = "me/equipments/register"
        return this
    }

    override fun setObserver(): UserRegisterEquipment {
        // The response body is ignored and success is signalled in onComplete, which fromCallable
        // reaches only after its single item; an exception in the call or in the JSONObject cast
        // goes to onError instead, so onComplete never fires.
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(response: JSONObject) {

            }

            override fun onError(e: Throwable) {
                userRegisterEquipmentInterface.onRegisterEquipmentError()
            }

            override fun onComplete() {
                userRegisterEquipmentInterface.onRegisterEquipmentSuccess()
            }
        }

        return this

    }

    override fun setObservable(): UserRegisterEquipment {
        observable = Observable.fromCallable {

            // Each parameter is added only when its field is non-null, so null values are left out
            // rather than sent as text; for example a timeStamp of 1500 becomes date=1500, while a
            // null equipmentId sends no equipment_id at all.
            var data = ArrayList<NameValuePair>()

            equipmentId?.let {
                data.add(BasicNameValuePair("equipment_id", equipmentId.toString()))
            }

            if (protocol != null){
                data.add(BasicNameValuePair("protocol", protocol))
            }

            if (machineName != null){
                data.add(BasicNameValuePair("machine_name", machineName))
            }

            serializeNumber?.let {
                data.add(BasicNameValuePair("serialize_number", serializeNumber.toString()))
            }

            timeStamp?.let {
                data.add(BasicNameValuePair("date", timeStamp.toString()))
            }

            jalriliaApi.makeApiCallV3(callurl, data, null, JalriliaApi.REST_METHOD.POST) as JSONObject

        }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
