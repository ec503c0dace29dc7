package com.jalrilia.trainingapps.helper

import android.content.Intent

import com.jalrilia.api.helper.MessagingServiceGeneric

/**
 * The app's FCM service: a notification opens the splash, which follows its url scheme.
 */
class TrainingMessagingService : MessagingServiceGeneric() {
    override fun makeNotification(
        message: String?,
        title: String?,
        urlScheme: String?,
        imageUrl: String?
    ) {
        appName = getString(R.string.app_name)
        intent = Intent(this, SplashScreenActivity::class.java)
        super.makeNotification(message, title, urlScheme, imageUrl)
    }
}
