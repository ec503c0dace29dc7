/*
 * Callbacks from equipment rows asking the host to reload the list or add equipment.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter

interface MyEquipmentAdapterInterface {

    fun refreshList()

    fun addEquipment()
}
