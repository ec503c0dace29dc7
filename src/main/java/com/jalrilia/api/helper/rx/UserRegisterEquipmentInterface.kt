/*
 * Outcome callbacks for equipment registration, carrying no response data.
 */
package com.jalrilia.api.helper.rx

interface UserRegisterEquipmentInterface {
    fun onRegisterEquipmentSuccess()
    fun onRegisterEquipmentError()
}
