/*
 * Sets the app name and a MainActivity intent on the generic messaging service, then hands
 * notification building to the base method; both are assigned before that call.
 */
package com.jalrilia.kettmaps

import android.content.Intent

import com.jalrilia.api.helper.MessagingServiceGeneric

class KETTMapsMessagingService : MessagingServiceGeneric() {
    override fun makeNotification(
        message: String?,
        title: String?,
        urlScheme: String?,
        imageUrl: String?
    ) {
        appName = "Kettmaps"
        intent = Intent(this, MainActivity::class.java)
        super.makeNotification(message, title, urlScheme, imageUrl)
    }
}
