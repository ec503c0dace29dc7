/*
 * Bound property reference over a BottomNavigationActivity's notificationsServiceSocket: reads and
 * writes pass through to the activity, while name, owner and signature identify that property and
 * its getter.
 */
package com.jalrilia.trainingapps.helper

import com.jalrilia.remotedisplay.notification.NotificationServiceSocket

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnResumeSocketProperty(activity: BottomNavigationActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as BottomNavigationActivity).notificationsServiceSocket
    }

    override val name: String
        get() = "notificationsServiceSocket"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BottomNavigationActivity::class.java)
    }

    override fun getSignature(): String {
        return "getNotificationsServiceSocket()Lcom/jalrilia/remotedisplay/notification/NotificationServiceSocket;"
    }

    /**
     * The value is cast first, so a non-NotificationServiceSocket argument throws and nothing is
     * written.
     */
    override fun set(value: Any?) {
        (this.receiver as BottomNavigationActivity).notificationsServiceSocket = value as NotificationServiceSocket
    }

}
