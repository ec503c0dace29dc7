/*
 * Loads one page of account notifications, either the personal list or the official one chosen by
 * GetNotificationType, and maps each JSON item into a NotificationsObject. setObservable picks the
 * path and wraps the paged GET in a deferred call, setObserver builds the observer that parses the
 * array, and send subscribes one to the other. Both setters return this and must run before send.
 * The request runs on a new thread, while parsing and both callbacks run on the main thread. Each
 * field is copied only when checkJsonField passes for it, so the rest keep whatever
 * NotificationsObject holds by default.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.JalriliaApi
import com.jalrilia.api.helper.NotificationsObject
import com.jalrilia.api.helper.model.UserObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

/*
* Servizio che mi permette di ottenere l'elenco delle notifiche dell'account
*/
class GetNotifications(private val page : Int, val type: GetNotificationType, private val notificationsInterface: GetNotificationsInterface) : JalriliaRx() {

    // definisco le costanti per i parametri delle notifiche
    companion object {
        /**
         * Paths passed to makeApiCallV3 and the keys read from each notification; the keys must
         * match the response exactly, including the spellings readed_at and sended_at.
         */
        private const val NOTIFICATION_ME_URL = "me/notifications"
        private const val NOTIFICATION_NEWS_URL = "me/notifications/official"
        private const val NOTIFICATION_ID_KEY = "id"
        private const val NOTIFICATION_TYPE_KEY = "type"
        private const val NOTIFICATION_TYPE_LINK_KEY = "link_type_android"
        private const val NOTIFICATION_TITLE_KEY = "title"
        private const val NOTIFICATION_MESSAGE_KEY = "message"
        private const val NOTIFICATION_LINK_KEY = "link_android"
        private const val NOTIFICATION_ACTUATOR_KEY = "actuator"
        private const val NOTIFICATION_READ_AT_KEY = "readed_at"
        private const val NOTIFICATION_SENT_AT_KEY = "sended_at"
        private const val NOTIFICATION_PAGE_PARAM = "page"
    }

    // enum per la selezione del servizio da usare
    enum class GetNotificationType(var type : Int) {
        NOTIFICATION_ME_URL(0),
        NOTIFICATION_NEWS_URL(1)
    }

    // imposto l'observer
    override fun setObserver(): GetNotifications {
        observerArray = object : Observer<JSONArray> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(response: JSONArray) {
                val notifications = ArrayList<NotificationsObject>()

                // For an empty array the range 0..-1 is empty, so an empty list reaches the
                // success callback.
                for (i in 0..response.length() - 1) {
                    val notification = response.get(i) as JSONObject
                    val notificationObject = NotificationsObject()
                    // A fresh UserObject for each notification; it is attached only when the
                    // actuator key passes the check, otherwise the notification's actuator is left
                    // as it was.
                    val actuator = UserObject()

                    if(checkJsonField(notification, NOTIFICATION_ID_KEY)) {
                        notificationObject.id = notification.getInt(NOTIFICATION_ID_KEY)
                    }

                    if(checkJsonField(notification, NOTIFICATION_TYPE_KEY)) {
                        notificationObject.type = notification.getString(NOTIFICATION_TYPE_KEY)
                    }

                    if(checkJsonField(notification, NOTIFICATION_TITLE_KEY)) {
                        notificationObject.title = notification.getString(NOTIFICATION_TITLE_KEY)
                    }

                    if(checkJsonField(notification, NOTIFICATION_MESSAGE_KEY)) {
                        notificationObject.message = notification.getString(NOTIFICATION_MESSAGE_KEY)
                    }

                    if(checkJsonField(notification, NOTIFICATION_LINK_KEY)) {
                        notificationObject.linkAndroid = notification.getString(NOTIFICATION_LINK_KEY)
                    }

                    if(checkJsonField(notification, NOTIFICATION_TYPE_LINK_KEY)) {

                        val typeLink = notification.getString(NOTIFICATION_TYPE_LINK_KEY)

                        // The string is compared with the key of each LinkType; any other value
                        // maps to NONE, while a missing key leaves linkTypeAndroid untouched.
                        when(typeLink) {
                            NotificationsObject.LinkType.EXTERNAL.key -> notificationObject.linkTypeAndroid = NotificationsObject.LinkType.EXTERNAL
                            NotificationsObject.LinkType.URL_SCHEME.key -> notificationObject.linkTypeAndroid = NotificationsObject.LinkType.URL_SCHEME
                            else -> notificationObject.linkTypeAndroid = NotificationsObject.LinkType.NONE
                        }
                    }

                    if(checkJsonField(notification, NOTIFICATION_ACTUATOR_KEY)) {
                        // Each actuator field is guarded separately, so a partial actuator object
                        // still yields a UserObject carrying just the fields it has.
                        val actuatorJson = notification.getJSONObject(NOTIFICATION_ACTUATOR_KEY)
                        if(checkJsonField(actuatorJson, "id"))
                            actuator.id = actuatorJson.getInt("id")
                        if(checkJsonField(actuatorJson, "username"))
                            actuator.username = actuatorJson.getString("username")
                        if(checkJsonField(actuatorJson, "gender"))
                            actuator.gender = actuatorJson.getString("gender")
                        if(checkJsonField(actuatorJson, "avatar_url"))
                            actuator.avatarUrl = actuatorJson.getString("avatar_url")
                        if(checkJsonField(actuatorJson, "is_followed"))
                            actuator.isFollowed = actuatorJson.getBoolean("is_followed")
                        if(checkJsonField(actuatorJson, "is_contributor"))
                            actuator.isContributor = actuatorJson.getBoolean("is_contributor")
                        notificationObject.actuator = actuator
                    }

                    if(checkJsonField(notification, NOTIFICATION_READ_AT_KEY)) {
                        // Both timestamps are read as Long and stored as received, with no
                        // conversion.
                        notificationObject.readAt = notification.getLong(NOTIFICATION_READ_AT_KEY)
                    }

                    if(checkJsonField(notification, NOTIFICATION_SENT_AT_KEY)) {
                        notificationObject.sentAt = notification.getLong(NOTIFICATION_SENT_AT_KEY)
                    }

                    notifications.add(notificationObject)
                }
                this@GetNotifications.notificationsInterface.onGetNotificationsSuccess(notifications)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()

                // The error callback takes no argument, so the throwable only reaches the printed
                // stack trace.
                this@GetNotifications.notificationsInterface.onGetNotificationsError()
            }

            override fun onComplete() {
            }
        }
        return this
    }

    // imposto il corpo della chiamata
    override fun setObservable(): GetNotifications {
        // The when covers both enum constants, so no else branch is needed; callurl is set now but
        // read only when the callable runs after send subscribes.
        callurl = when(type) {
            GetNotificationType.NOTIFICATION_ME_URL -> NOTIFICATION_ME_URL
            GetNotificationType.NOTIFICATION_NEWS_URL -> NOTIFICATION_NEWS_URL
        }
        observableArray = Observable
                .fromCallable {
                    val params = ArrayList<BasicNameValuePair>()

                    // The page number goes as a string parameter; for example page 2 with
                    // NOTIFICATION_NEWS_URL requests me/notifications/official with page=2.
                    params.add(BasicNameValuePair(NOTIFICATION_PAGE_PARAM, page.toString()))

                    jalriliaApi.makeApiCallV3(
                            callurl,
                            params as List<org.apache.http.NameValuePair>?,
                            null,
                            JalriliaApi.REST_METHOD.GET
                    ) as JSONArray
                }

        return this
    }

    //invio la chiamata
    override fun send() {
        observableArray
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray)
    }
}
