/*
 * Counts seconds without fresh data for a Concept2 device: once services are discovered, a
 * single-thread scheduler adds one to countDataStale every second until the equipment is removed,
 * and subclasses reset that counter when new data arrives. When the staleness check reports stale,
 * cadence, speed and power are zeroed.
 */
package com.jalrilia.trainingapps.equipment.helper.ble.concept2

import android.bluetooth.BluetoothGattService
import android.content.Context
import com.jalrilia.trainingapps.equipment.helper.ble.EquipmentBLE
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

open class EquipmentConcept2(
    context: Context?,
    deviceAddress: String?
) : EquipmentBLE(
    context,
    deviceAddress
) {

    protected var currentCadence = 0
    protected var currentPower: Short = 0
    protected var countDataStale = 0

    /**
     * One thread, so ticks never run at the same time; onRemove shuts it down for good, after
     * which the executor would reject a new schedule from startData.
     */
    private val dataLoop: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    private var dataFuture: ScheduledFuture<*>? = null

    override fun onRemove() {
        super.onRemove()
        stopData()
        dataLoop.shutdownNow()
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>?) {
        super.onServicesDiscovered(services)
        startData()
        mBLEManager.setCommunicationService(CONCEPT_2_PRIMARY_SERVICE)
    }

    private fun startData(){
        // Cancels any running loop first, so repeated service discovery leaves one ticking task
        // rather than several.
        stopData()
        // The first tick runs at once, then one runs per second; each tick only adds one to
        // countDataStale.
        dataFuture = dataLoop.scheduleAtFixedRate(
            { onDataLoop() },
            0,
            1,
            TimeUnit.SECONDS
        )
    }

    private fun stopData(){
        dataFuture?.let {
            it.cancel(true)
            dataFuture = null
        }
    }

    private fun onDataLoop(){
        countDataStale++
    }

    override fun checkForDataStale(){
        super.checkForDataStale()

        // isDataStale dispatches to any subclass override, so the stale rule comes from the
        // concrete device.
        currentCadence = if(isDataStale) 0 else currentCadence
        mSpeed = if(isDataStale) 0f else mSpeed
        currentPower = if(isDataStale) 0 else currentPower
    }

    override fun isDataStale(): Boolean {
        return super.isDataStale()
    }

    companion object{
        private val CONCEPT_2_PRIMARY_SERVICE = UUID.fromString("CE060000-43E5-11E4-916C-0800200C9A66")
    }
}
