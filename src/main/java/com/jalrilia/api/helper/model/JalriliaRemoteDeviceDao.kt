/*
 * Declares persistence for remote devices: storing, listing, clearing, finding by browser id and
 * renaming.
 */
package com.jalrilia.api.helper.model

/**
 * Dao for Database access on remote devices
 */
interface JalriliaRemoteDeviceDao {

    fun insert(jalriliaRemoteDevice: JalriliaRemoteDevice):Long

    fun update(jalriliaRemoteDevice: JalriliaRemoteDevice)

    fun delete(jalriliaRemoteDevice: JalriliaRemoteDevice)

    fun deleteAll()

    fun getJalriliaRemoteDevices(): List<JalriliaRemoteDevice>

    /**
     * Returns null when no device matches the browser id.
     */
    fun findDevice(browserId:String):JalriliaRemoteDevice?

    fun changeDisplayName(newDisplayName:String, deviceId:Int)
}
