package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.NotificationsObject

/*
* Valori restituiti dal GetNotificationsRX
*/
interface GetNotificationsInterface {
    //callback positiva
    fun onGetNotificationsSuccess(notificationsObject: List<NotificationsObject>)
    //call back negativa
    fun onGetNotificationsError()
}
