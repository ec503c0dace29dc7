/*
 * Simulates a connected training machine. A one-second timer drives onLoop, which moves watts and
 * cadence in straight lines toward random targets and reports them through onEquipmentUpdate. When
 * mType is a treadmill it reports speed and target slope through onTreadmillUpdate instead. New
 * targets are drawn on the first tick and on every 30th tick after it, and subclasses only set
 * mType and the feature flags.
 */
package com.jalrilia.trainingapps.equipment.helper.mock

import com.jalrilia.trainingapps.equipment.helper.Equipment
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

open class EquipmentMock : Equipment() {

    var watts: Int = 0
    var cadence: Int = 0
    private var intervalWatts: Float = 0f
    private var intervalCadence: Float = 0f
    private var initialRandomWatts: Int = Random.nextInt(100, 300)
    private var targetRandomWatts: Int = Random.nextInt(100, 300)
    private var initialRandomCadence: Int = Random.nextInt(50, 120)
    private var targetRandomCadence: Int = Random.nextInt(50, 120)
    private var timerSeconds: Int = 0

    var speed = Random.nextInt(5, 15).toFloat()

    private val dataLoopTimer: Timer = Timer("data loop timer", false)


    override fun startTraining() {}

    override fun readyToStart() {}

    override fun resume() {}

    override fun stop() {}

    /**
     * This block runs before any subclass init sets mType. onLoop runs on the timer's own thread,
     * and the non-daemon timer keeps running until disconnect cancels it.
     */
    init {
        setIsConnected()
        dataLoopTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                onLoop()
            }
        }, 1000, 1000)
    }

    private fun onLoop() {
        timerSeconds++
        if (timerSeconds % 30 == 0 || timerSeconds == 1) {

            // random every 30 sec
            initialRandomWatts = watts
            targetRandomWatts = Random.nextInt(100, 300)
            // This is the step per second over a 30-second span. Example: watts of 150 at tick 30
            // and a target of 210 give 2.0, so tick 45 yields 150 + 2.0 * 15 = 180.
            intervalWatts = (targetRandomWatts - initialRandomWatts).toFloat() / 30
            initialRandomCadence = cadence
            targetRandomCadence = Random.nextInt(50, 120)
            intervalCadence = (targetRandomCadence - initialRandomCadence).toFloat() / 30
            if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL || mType == EQUIPMENT_TYPE.TYPE_ROWING_MACHINE)
                speed = Random.nextInt(5, 15).toFloat()
        } else {
            watts = (initialRandomWatts + intervalWatts * (timerSeconds % 30)).toInt()
            cadence = (initialRandomCadence + intervalCadence * (timerSeconds % 30)).toInt()
        }

        if (mType == EQUIPMENT_TYPE.TYPE_TREADMILL)
            onTreadmillUpdate((-1).toShort(), -1f, mTargetSlope, -1, speed, -1)
        else
            onEquipmentUpdate((-1).toShort(), -1f, -1f, -1, cadence, speed, watts.toShort())
    }

    override fun disconnect() {
        super.disconnect()
        // A cancelled Timer cannot schedule tasks again, so a disconnected mock stays silent for
        // good.
        dataLoopTimer.cancel()
        dataLoopTimer.purge()
    }
}
