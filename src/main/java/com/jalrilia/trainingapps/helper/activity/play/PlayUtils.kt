/*
 * Converts between track slope, resistance percentage and difficulty values for the training
 * player, and picks the number and colour shown in the slope label. getValueToDisplay branches on
 * the training mode, then on whether ProfileManager's primary equipment can receive slope. It
 * reads the current slope or coaching interval from PlayManager's playData. Most conversions share
 * one linear scale on which slope -8 is 0 percent and slope 15 is 100 percent, plus a 0 to 15
 * scale for coaching. The remaining helpers clamp percentages and derive buffering progress and a
 * catch-up playback rate from the distance between user and video.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.jalrilia.api.helper.Util.formatFloatOneDigit
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_FEATURE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE.TYPE_BIKE
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL
import com.jalrilia.trainingapps.equipment.helper.Equipment.InteractivityType
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSTreadmill
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerBike
import com.jalrilia.trainingapps.equipment.helper.ble.kettler.EquipmentBLEKettlerElliptical
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerBike
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerElliptical
import com.jalrilia.trainingapps.equipment.helper.kettler.EquipmentKettlerRowingMachine
import com.jalrilia.trainingapps.equipment.helper.mock.EquipmentMock
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import kotlin.math.pow
import kotlin.math.roundToInt

object PlayUtils {

    /**
     * Takes 5 percent of the distance, rounded, and caps it at 150: 2000 gives 100, while 4000
     * gives 200 and is capped to 150. Negative distances come back negative.
     */
    fun calculateMaxDistanceBetweenUserAndVideo(distance: Int): Int {
        val distanceFtp = (0.05f * distance).roundToInt()

        return  if(distanceFtp >= 150) 150 else distanceFtp
    }

    /**
     * Truncates toward zero, then raises negatives to 0: 3.9 gives 3, and -2.5 gives 0.
     */
    fun getSlopeForTreadmill(slope: Float): Int {
        return if(slope.toInt() < 0) {
            0
        } else slope.toInt()
    }

    /**
     * The video argument is read only in coaching mode; every other mode takes the section path.
     */
    fun getValueToDisplay(trainingMode: PlayManager.TrainingMode, video: VideoObject?, playManager: PlayManager): Int {
        return if (trainingMode == PlayManager.TrainingMode.COACHING) {

            getCoachingValueSlope(playManager, video)

        } else {
            getSectionValueSlope(playManager)
        }
    }

    /**
     * Slope-capable equipment shows the profile difficulty; other equipment shows a value derived
     * from the current slope.
     */
    private fun getSectionValueSlope(playManager: PlayManager): Int {

        if (ProfileManager.getInstance().primaryEquipmentCanReceiveSlope()) {

            return getValueSlopeInteractive()
        } else {

            return getValueSlopeNonInteractive(playManager)
        }
    }

    /**
     * Treadmills show the truncated slope. Home trainers and bikes scale the resistance percentage
     * to levelMax with integer arithmetic: slope 3.5 gives 50 percent, and with levelMax 20 that
     * becomes 10. When levelMax is 0, the percentage itself is returned.
     */
    private fun getValueSlopeNonInteractive(playManager: PlayManager): Int {
        val profileManager = ProfileManager.getInstance()
        return   if (profileManager.primaryEquipment.isTreadmill) {
            getSlopeForTreadmill(playManager.playData.currentSlope)
        } else if (playManager.playData.equipmentType in arrayOf(TYPE_HOME_TRAINER, TYPE_BIKE)){

            if(profileManager.levelMax !=0 ){

                (PlayUtils.calculateResistancePercentageFromSlope(playManager.playData.currentSlope) *  profileManager.levelMax )  / 100
            } else {
                PlayUtils.calculateResistancePercentageFromSlope(playManager.playData.currentSlope)
            }
        }  else PlayUtils.calculateResistancePercentageFromSlope(playManager.playData.currentSlope)
    }

    /**
     * In the non-slope branch, video must be a VideoCoaching, because the cast throws for null or
     * any other type. With slope, difficultyRate 0 gives 100 and -5 gives 50.
     */
    private fun getCoachingValueSlope(playManager: PlayManager, video: VideoObject?): Int {
        val profileManager = ProfileManager.getInstance()
        return if (profileManager.primaryEquipmentCanReceiveSlope()) {

            ((profileManager.difficultyRate + 10f ) * 10f).toInt()
        } else {
            if ((video as VideoCoaching).equipmentType == TYPE_TREADMILL.toString()) {
                playManager.playData.currentCoachingInterval.resistancePercentage
            } else PlayUtils.calculateResistancePercentageFromSlope(playManager.playData.currentSlope)
        }
    }

    /**
     * Treadmill difficulty grows by 5 per rate step around 100, while other equipment grows by 10
     * per step: a rate of 4 gives 120 on a treadmill and 140 elsewhere. toInt truncates toward
     * zero.
     */
    private fun getValueSlopeInteractive(): Int {
        var difficulty: Float
        val profileManager = ProfileManager.getInstance()
        val primaryEquipment = profileManager.primaryEquipment

        return if (primaryEquipment.type == TYPE_TREADMILL) {

            difficulty = 100f + 5 * profileManager.difficultyRate

            difficulty.toInt()

        } else {

            difficulty = (profileManager.difficultyRate + 10f ) * 10f

            difficulty.toInt()
        }
    }

    /**
     * Only an FTMS treadmill that accepts slope shows its measured incline, coloured against the
     * target. With a target of 5, an incline of 3.9 is red (below 4), 6.1 is orange (above 6) and
     * 5.5 is green. Every other case shows the target slope.
     */
    fun manageUiSlopeTextView(context: Context, currentSlope: Float, slopeTextView: TextView) {
        if (ProfileManager.getInstance().primaryEquipment.canReceive(EQUIPMENT_FEATURE.FEATURE_SLOPE)) {
            val primaryEquipment = ProfileManager.getInstance().primaryEquipment

            if (primaryEquipment is EquipmentBLEFTMSTreadmill) {
                val currentIncline = primaryEquipment.getmCurrentIncline()

                if (currentIncline < currentSlope * 0.8) {
                    slopeTextView.setTextColor(context.resources.getColor(R.color.redSlopeDifficulty))
                } else if (currentIncline > currentSlope * 1.2) {
                    slopeTextView.setTextColor(context.resources.getColor(R.color.orangeSlopeDifficulty))

                } else slopeTextView.setTextColor(context.resources.getColor(R.color.greenSlopeDifficulty))
                slopeTextView.text = formatFloatOneDigit(currentIncline)

            } else {

                slopeTextView.text = formatFloatOneDigit(currentSlope)
            }
        } else {
            slopeTextView.text = formatFloatOneDigit(currentSlope)
        }
    }

    /**
     * The order of the branches matters: a mock is checked first, and the Kettler classes are
     * matched before the capability test, so a Kettler that accepts slope is still KETTLER.
     */
    fun getResistanceTypeFromPrimaryEquipment(primaryEquipment: Equipment): ResistanceType {
        return when {
            primaryEquipment is EquipmentMock -> {
                ResistanceType.INTERACTIVE
            }
            primaryEquipment is EquipmentKettlerBike || primaryEquipment is EquipmentKettlerElliptical || primaryEquipment is EquipmentKettlerRowingMachine || primaryEquipment is EquipmentBLEKettlerBike || primaryEquipment is EquipmentBLEKettlerElliptical  -> {

                ResistanceType.KETTLER
            }
            primaryEquipment.canReceive(EQUIPMENT_FEATURE.FEATURE_SLOPE) && primaryEquipment.interactivityType in arrayOf(InteractivityType.INTERACTIVE, InteractivityType.UNKNOWN) -> {
                ResistanceType.INTERACTIVE
            }
            else -> {
                ResistanceType.NON_INTERACTIVE
            }
        }
    }

    /**
     * Returns 1 for a treadmill and 0.5 for anything else, including null.
     */
    fun getCoef(equipment: Equipment?): Float {
        return if (equipment != null && equipment.type == TYPE_TREADMILL) {
            1f
        } else 0.5f
    }

    /**
     * Places the target level within the min-to-max range as a percentage. The division is done
     * before multiplying by 100, and the result becomes Float only at the end.
     */
    fun calculateDifficultyRateKettlerEquipments(primaryEquipment: Equipment): Float {
        return  (((primaryEquipment.getTargetLevel() - primaryEquipment.getMinLevel())
                / (primaryEquipment.getMaxLevel() - primaryEquipment.getMinLevel())) * 100).toFloat()
    }

    fun calculateBufferingPercentage(currentVideoPosition: Long, currentBufferingPosition: Long): Int {

        // Share of a 30 second buffer window that is already loaded ahead of the playback position
        val bufferingPercentage = ((currentBufferingPosition.toFloat() - currentVideoPosition) / 30000 * 100).toInt()

        // With video at 10000 ms and buffer at 25000 ms the result is 50. A buffer behind playback
        // gives 0, and one beyond 40000 ms gives 100.
        return when {
            bufferingPercentage < 0 -> 0
            bufferingPercentage <= 100 -> bufferingPercentage
            else -> 100
        }
    }

    /**
     * Maps 0 to 100 percent onto slope -8 to 15 and reverses
     * calculateResistancePercentageFromSlope apart from its truncation: 50 gives 3.5.
     */
    fun getSlopeForPercentage(percentage: Int): Float {

        val currentSlope = ((percentage.toFloat() / 100.0f) * 23 ) - 8

        Log.i("KEVFTMS", "On est dans le Coaching : " + currentSlope)
        return  currentSlope
    }

    /**
     * Linear on 0 to 15: 40 percent gives 6.
     */
    fun getSlopeForPercentage0to15(percentage: Int): Float {

        val currentSlope = (percentage.toFloat() / 100.0f) * 15

        Log.i("KEVFTMS", "On est dans le Coaching FTMS : " + currentSlope)
        return  currentSlope
    }

    /**
     * Integer division truncates: slope 7 gives 46 rather than 46.67.
     */
    fun getPercentageFromSlope0To15(slope: Int): Int {

        val mpercentage = ((slope * 100) / 15)
        Log.i("KEVFTMS", "On est dans le Coaching FTMS : " + mpercentage)
        return  mpercentage
    }

    /**
     * Slope -8 gives 0 and 15 gives 100. Slopes outside that range fall below 0 or above 100, and
     * toInt truncates toward zero, so -9 gives -4.
     */
    fun calculateResistancePercentageFromSlope(slope: Float): Int {

        return (((slope + 8) / 23) * 100).toInt()
    }

    /**
     * Returned by getResistanceTypeFromPrimaryEquipment.
     */
    enum class ResistanceType {
        INTERACTIVE,
        NON_INTERACTIVE,
        KETTLER
    }

    // Calcul la vitesse en fonction du retard
    fun calculateVideoRate(distanceBeetweenUserAndVideo: Int): Float {

        // Distances below -50 are held at -50, then a quadratic is applied and the result is kept
        // within 0.01 to 16. A distance of 0 gives rate 1.0, 100 gives 3.89, and -50 gives 0.005,
        // which is raised to 0.01.
        val x: Int = if (distanceBeetweenUserAndVideo <= -50) -50 else distanceBeetweenUserAndVideo
        return (0.0000600 * x.toDouble().pow(2) + (0.0229 * x) + 1.0).toFloat().coerceAtMost(16.0f).coerceAtLeast(0.01f)
    }
    /**
     * Maps slope -8 to 15 onto 0 to 15 without the integer step of the percentage helpers: 3.5
     * gives 7.5.
     */
    fun convertSlopeForCoaching(currentSlope: Float): Float {

        return ((currentSlope + 8) / 23) * 15
    }

    /**
     * Clamps to 0 to 100: -5 gives 0 and 130 gives 100.
     */
    fun checkNonInteractivePercentageValue(percentage: Int): Int =
            when {
                percentage < 0 -> 0
                percentage > 100 -> 100
                else -> percentage
            }

    /**
     * Clamps to 0 to 200: 250 gives 200.
     */
    fun checkPercentageValue(percentage: Int): Int =
            when {
                percentage < 0 -> 0
                percentage > 200 -> 200
                else -> percentage
            }
}
