/*
 * Sends a user issue report as form fields to the "report/issue" endpoint and reports the outcome
 * to an optional ReportIssueInterface. Callers set the public fields, then call setObservable and
 * setObserver (each returns this for chaining) and finally send. The fields are read inside the
 * fromCallable lambda when send subscribes, not when setObservable runs, so changes made before
 * send still reach the request. The call runs on a new thread and the callbacks are delivered on
 * the Android main thread.
 */
package com.jalrilia.api.helper.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class ReportIssue(private val reportIssueInterface: ReportIssueInterface?) : JalriliaRx() {
    var userAccessToken: String? = null
    var userName: String? = null
    var userMail: String? = null
    var userSubject: String? = null
    var platform: String? = null
    var feature: String? = null
    var version: String? = null
    var deviceId: String? = null
    var deviceModel: String? = null
    var primaryEquipment: String? = null
    var additionalSensors: String? = null
    var userComment: String? = null

    override fun setObserver(): ReportIssue {
        observer = object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {

            }
            override fun onNext(response: JSONObject) {
                // Only onNext signals success; the content of the response is ignored.
                reportIssueInterface?.onReportIssueSuccess()
            }
            override fun onError(e: Throwable) {
                reportIssueInterface?.onReportIssueError()
            }
            override fun onComplete() {

            }
        }
        return this
    }

    override fun setObservable(): ReportIssue {
        observable = Observable.fromCallable {
            val formData = ArrayList<BasicNameValuePair>()
            // The user identity and subject pairs are optional: each is added only when non-null,
            // so a report without them simply omits those keys.
            userAccessToken?.let { formData.add(BasicNameValuePair(paramUserAccessToken, it)) }
            userName?.let { formData.add(BasicNameValuePair(paramUserName, it)) }
            userMail?.let { formData.add(BasicNameValuePair(paramUserMail, it)) }
            userSubject?.let { formData.add(BasicNameValuePair(paramUserSubject,it)) }
            // Platform, feature, version, device id, device model and comment are added even when
            // null, so these keys are always present in the form.
            formData.add(BasicNameValuePair(paramPlatform, platform))
            formData.add(BasicNameValuePair(paramFeature, feature))
            formData.add(BasicNameValuePair(paramVersion, version))
            formData.add(BasicNameValuePair(paramDeviceId, deviceId))
            formData.add(BasicNameValuePair(paramDeviceModel, deviceModel))
            primaryEquipment?.let { formData.add(BasicNameValuePair(paramPrimaryEquipment, it)) }
            additionalSensors?.let { formData.add(BasicNameValuePair(paramAdditionalSensors, it)) }
            formData.add(BasicNameValuePair(paramUserComment, userComment))
            // Any exception from the call, or a failed cast to JSONObject, is caught by
            // fromCallable and delivered to onError, which triggers onReportIssueError.
            jalriliaApi.makeApiCall(callurl, formData as List<org.apache.http.NameValuePair>?) as JSONObject
        }
        return this
    }

    override fun send() {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    companion object {
        private const val paramUserAccessToken = "userAccessToken"
        private const val paramUserName = "userName"
        private const val paramUserMail = "userMail"
        /**
         * The subject is sent under the key "title", not "userSubject".
         */
        private const val paramUserSubject = "title"
        private const val paramPlatform = "platform"
        private const val paramFeature = "feature"
        private const val paramVersion = "version"
        private const val paramDeviceId = "deviceId"
        private const val paramDeviceModel = "deviceModel"
        private const val paramPrimaryEquipment = "primaryEquipment"
        private const val paramAdditionalSensors = "additionalSensors"
        private const val paramUserComment = "userComment"
        const val PLATFORM_ANDROID = "1"
    }

    init {
        callurl = "report/issue"
    }
}
