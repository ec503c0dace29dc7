/*
 * Tracks the live state of a training session played against a video. On each tick, updateRawData
 * first pulls out-of-range sensor readings back into range in the shared ProfileStatistic and
 * converts the video position to whole seconds. Once per new second it then advances the current
 * coordinate, section or coaching interval and the slope, and on every tick it adds to the user's
 * distance. Speed comes from an attached SimulationEngine, fed the slope and power plus any
 * slipstream bonus, or else from the speed stored on the previous tick. The route lists are
 * lateinit and set only by the matching constructor: COACHING reads coachingIntervals, and the
 * other modes read sections, coordinates and indexPositions.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.util.Log

import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.ble.ftms.EquipmentBLEFTMSBike
import com.jalrilia.trainingapps.equipment.helper.btle.EquipmentBTLEKickr
import com.jalrilia.trainingapps.helper.GhostListManager
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic

class PlayData {
    var simulationEngine: SimulationEngine? = null
    val trainingMode: PlayManager.TrainingMode
    lateinit var coordinates: List<Coordinate>
    /**
     * Maps a whole video second to the coordinate shown at that second. calculateVideoInfo reads
     * it in every mode except COACHING, so those modes need the route constructor.
     */
    private lateinit var indexPositions: HashMap<Int, com.jalrilia.api.helper.Coordinate>
    lateinit var sections: List<Section>
    private lateinit var coachingIntervals: List<CoachingInterval>
    var profileStatistic: ProfileStatistic
    /**
     * Set at the end of calculateUserInfo: by elapsed video time in DISCOVERY and COACHING, by
     * distance in other modes, and never updated in FREE_RIDE.
     */
    var percentageCompleted = 0
    var videoPositionMs = 0L
    var videoPositionS = 0L
    /**
     * Lets section, coordinate and slope updates run once per whole second. Because it starts at
     * 0, nothing is recomputed until the video reaches second 1, so currentSlope stays 0 until
     * then.
     */
    var lastVideoPositionS = 0L
    var userPositionMs = 0L
    var elapsedTime = 0
    /**
     * In metres. Each call adds the distance covered in one second at the current speed, so it
     * tracks real metres only if updateRawData runs once per second.
     */
    var userDistance = 0F
    /**
     * Indexes coachingIntervals in COACHING and sections otherwise. The scans in
     * calculateVideoInfo only ever move it forward.
     */
    var currentSectionIndex: Int = 0
    var currentCoordinateIndex: Int = 0
    var lastCoordinateIndex = 0
    var increaseResistanceIsAlreadyApply = false
    var decreaseResistanceIsAlreadyApply = false
    var currentSlope = 0F
    /**
     * Number of consecutive out-of-range readings replaced by the last good value before checkData
     * falls back to 0 or -1.
     */
    private val maxWrongDataCounter = 5
    private var wrongPowerCounter = 0
    private var wrongSpeedCounter = 0
    private var wrongHeartRateCounter = 0
    private var wrongCadenceCounter = 0
    /**
     * Last in-range readings, used by checkData as replacements.
     */
    private var lastPower: Short = 0
    private var lastSpeed = 0F
    private var lastCadence = 0
    private var lastHeartRate = 0
    var currentUserWatt = 0
    var currentUserSpeed = 0F
    var isSlipStreamEffectActive = false
    var currentCoordinate: Coordinate? = null
    var lastCoordinate: Coordinate? = null
    /**
     * Added to profileStatistic.watt before the SimulationEngine computes speed. It stays 0 unless
     * one of the slipstream methods sets it.
     */
    private var slipStreamEffectBonusWatts: Short = 0
    /**
     * Each isWrong flag is true while the latest reading of that metric was out of range, and is
     * reset by the next in-range reading.
     */
    val isWrongPower: Boolean
        get() = wrongPowerCounter > 0
    val isWrongSpeed: Boolean
        get() = wrongSpeedCounter > 0
    val isWrongHeartRate: Boolean
        get() = wrongHeartRateCounter > 0
    val isWrongCadence: Boolean
        get() = wrongCadenceCounter > 0
    var contributorCoordinate: Coordinate? = null
    val video: VideoObject?
    var videoCoordinate: Coordinate? = null
    /**
     * Metres the user is ahead of the coordinate shown in the video (negative when behind),
     * truncated to Int. It is not updated in DISCOVERY.
     */
    var distanceBeetweenUserAndVideo = 0

    val equipmentType: Equipment.EQUIPMENT_TYPE

    /**
     * Takes the ProfileStatistic singleton. The route lists and coaching intervals stay
     * uninitialized here and are set by the secondary constructors.
     */
    constructor(trainingMode: PlayManager.TrainingMode,
                video: VideoObject?,
                equipmentType: Equipment.EQUIPMENT_TYPE) {
        this.trainingMode = trainingMode
        this.video = video
        profileStatistic = ProfileStatistic.getInstance()
        this.equipmentType = equipmentType
    }

    /**
     * Leaves video null. calculateUserInfo dereferences video only outside FREE_RIDE.
     */
    constructor(trainingMode: PlayManager.TrainingMode, equipmentType: Equipment.EQUIPMENT_TYPE) : this(trainingMode, null, equipmentType)
    /**
     * Route constructor for the non-coaching modes. The forward-only scans in calculateVideoInfo
     * expect coordinates and sections to be ordered along the route.
     */
    constructor(trainingMode: PlayManager.TrainingMode, video: VideoObject, equipmentType: Equipment.EQUIPMENT_TYPE, coordinates: List<Coordinate>, indexPositions: java.util.HashMap<Int, com.jalrilia.api.helper.Coordinate>, sections: List<Section>) : this(trainingMode, video, equipmentType) {
        this.coordinates = coordinates
        this.indexPositions = indexPositions
        this.sections = sections
    }

    /**
     * Coaching constructor. It leaves coordinates, indexPositions and sections uninitialized; the
     * COACHING branches of this class do not read them, and toString checks isInitialized.
     */
    constructor(trainingMode: PlayManager.TrainingMode, video: VideoObject, equipmentType: Equipment.EQUIPMENT_TYPE, coachingIntervals: List<CoachingInterval>) : this(trainingMode, video, equipmentType) {
        this.coachingIntervals = coachingIntervals
    }


    /**
     * Order matters here. The statistic object is replaced first so checkData clamps the new
     * readings, and video info runs before user info so the speed computation sees this second's
     * slope.
     */
    fun updateRawData(profileStatistic: ProfileStatistic,
                      videoPositionMs: Long,
                      userPositionInMs: Int,
                      equipmentType: Equipment.EQUIPMENT_TYPE,
                      elapsedTime: Int,
                      isMulti : Boolean,
                      speedByStroke : Boolean) {
        this.profileStatistic = profileStatistic
        // Uses the equipmentType argument, not the field, to pick the power ceiling.
        checkData(equipmentType)
        this.videoPositionMs = videoPositionMs
        // Integer division truncates, e.g. 12 999 ms gives 12 s.
        videoPositionS = videoPositionMs / 1000
        userPositionMs = userPositionInMs.toLong()
        this.elapsedTime = elapsedTime / 1000 // ms to seconds
        calculateVideoInfo()
        calculateUserInfo(isMulti, speedByStroke)
    }

    private fun calculateVideoInfo() {

        Log.e("LEOSEX", "avant if last "+lastVideoPositionS+" new "+ videoPositionS+" ms "+videoPositionMs)


        // Runs only when a new whole second is reached. If a tick jumps from 11 to 13, the while
        // loops below still walk past every section boundary crossed.
        if (lastVideoPositionS != videoPositionS) {

            lastVideoPositionS = videoPositionS
            // The video coordinate changes only when the map has an entry for this second;
            // otherwise the previous one stays.
            if(trainingMode != PlayManager.TrainingMode.COACHING &&
                indexPositions.containsKey(videoPositionS.toInt())) {
                videoCoordinate = indexPositions.get(videoPositionS.toInt())!!
                Log.d("LEOPLAY","update video coordinate PLAY DATA "+ videoCoordinate)
            }
            when (trainingMode) {
                PlayManager.TrainingMode.DISCOVERY -> {
                    // In DISCOVERY the coordinate index is simply the video second.
                    // contributorCoordinate keeps its old value when that second has no entry.
                    currentCoordinateIndex = videoPositionS.toInt()
                    if (indexPositions[currentCoordinateIndex] != null) {
                        contributorCoordinate = indexPositions[currentCoordinateIndex]
                    }
                }
                PlayManager.TrainingMode.CHALLENGE -> {
                    // Walks currentCoordinateIndex forward to the first coordinate whose distance
                    // is at least userDistance. With distances 0, 10, 20 and userDistance 15, the
                    // index goes 0 → 1 → 2 and currentCoordinate becomes the 20 m point. Once the
                    // index reaches lastIndex the loop stops without updating currentCoordinate.
                    var done = false
                    Log.d("LEOPLAY","search current coordinate")
                    while (!done) {
                        if (currentCoordinateIndex != coordinates.lastIndex) {
                            if (userDistance <= coordinates[currentCoordinateIndex].distance) {
                                done = true
                                Log.d("LEOPLAY","UPDATA CURRENT COODINATE "+ currentCoordinateIndex)
                                currentCoordinate = coordinates[currentCoordinateIndex]
                                break
                            } else currentCoordinateIndex++
                        } else {
                            break
                        }
                    }

                    // This takes the last coordinate in list order whose position is at or before
                    // elapsedTime (seconds).
                    coordinates.lastOrNull { elapsedTime >= it.position }.let {
                        if (it != null) {
                            contributorCoordinate = it
                        }
                    }
                }
                else -> {
                }
            }

            if (trainingMode == PlayManager.TrainingMode.COACHING) {
                // Moves past every interval whose start time has passed. With start times 0, 60,
                // 120 at second 130, the index goes 0 → 1 → 2. Seeking the video backwards never
                // lowers it.
                while (currentSectionIndex != coachingIntervals.lastIndex && videoPositionS >= coachingIntervals[currentSectionIndex + 1].time) {
                    currentSectionIndex++
                }
            } else {
                // DISCOVERY compares the video second with each section's position; other modes
                // compare userDistance with each section's distance in metres.
                while (currentSectionIndex != sections.lastIndex &&
                        (
                                (trainingMode == PlayManager.TrainingMode.DISCOVERY && videoPositionS >= sections[currentSectionIndex + 1].position) ||
                                        (trainingMode != PlayManager.TrainingMode.DISCOVERY && userDistance >= sections[currentSectionIndex + 1].distance)

                                )) {
                    currentSectionIndex++
                }
            }

            // In COACHING the slope comes from the current interval's resistance percentage. The
            // 0-to-15 mapping is used when the primary equipment is one of the two listed types,
            // and the other mapping otherwise. Other modes take the current section's slope.
            currentSlope = if (trainingMode == PlayManager.TrainingMode.COACHING && (ProfileManager.getInstance().primaryEquipment is EquipmentBTLEKickr || ProfileManager.getInstance().getPrimaryEquipment() is EquipmentBLEFTMSBike)) {
               PlayUtils.getSlopeForPercentage0to15(coachingIntervals[currentSectionIndex].resistancePercentage)

            } else if (trainingMode == PlayManager.TrainingMode.COACHING) {
                PlayUtils.getSlopeForPercentage(coachingIntervals[currentSectionIndex].resistancePercentage)
            } else {
                sections[currentSectionIndex].slope
            }
        }
        // Runs on every call, not only on a new second, once a video coordinate exists. For
        // example, userDistance 1520.7 and a coordinate at 1500 m give 20.
        if (trainingMode != PlayManager.TrainingMode.DISCOVERY) {
            if (videoCoordinate != null) {
                distanceBeetweenUserAndVideo = (userDistance - videoCoordinate!!.distance).toInt()
            }
        }
    }

    /**
     * Bonus grows as the nearest ghost gets closer and as the slope gets flatter. The slope is
     * clamped to 0–10 % and turned into a fraction, then bonus = 400 × (0.10 − slope) × (40 − d) /
     * 40. At 4 % and d = 20 m this gives 12 W; at 10 % or steeper it gives 0. A positive distance
     * switches the effect on; zero or less switches it off.
     */
    private fun calculateSlipstream() {
        val nearestPlayerDistance = GhostListManager.getGhostSlipStream(elapsedTime, MIN_SLIPSTREAM_DISTANCE, MAX_SLIPSTREAM_DISTANCE)
        if (nearestPlayerDistance > 0) {
            val slope = (currentSlope.coerceAtMost(10F) / 100.0).coerceAtLeast(0.0)
            slipStreamEffectBonusWatts = (400 * (0.10 - slope) * (MAX_SLIPSTREAM_DISTANCE - nearestPlayerDistance) / MAX_SLIPSTREAM_DISTANCE).toInt().toShort()
            isSlipStreamEffectActive = true
        } else {
            slipStreamEffectBonusWatts = 0
            isSlipStreamEffectActive = false
        }
        Log.w("ROYPLAYSLIP", "Slipstream is active : $isSlipStreamEffectActive. Because nearest player is $nearestPlayerDistance m\n" +
                "Current Slope = $currentSlope | Current slope with slipstream bonus = ${currentSlope * 0.90f}\n Current Watt = $currentUserWatt | Current watt with bonus slipstream of $slipStreamEffectBonusWatts = ${currentUserWatt + slipStreamEffectBonusWatts}")
    }

    /**
     * The caller decides whether slipstream applies. When it does, the bonus equals
     * calculateSlipstream's value with the ghost at distance 0, i.e. 400 × (0.10 − slope): 40 W on
     * flat or downhill, 24 W at 4 %, and 0 at 10 % and above. The Double result is truncated to
     * Short.
     */
    fun calculateSlipstreamNewMulti(calculSlipStream: Boolean){

        if(calculSlipStream){
            val slope = (currentSlope.coerceAtMost(10F) / 100.0).coerceAtLeast(0.0)
            slipStreamEffectBonusWatts = (400 * (0.10 - slope) * 40F / 40F).toInt().toShort()
            isSlipStreamEffectActive = true
        }else{

            slipStreamEffectBonusWatts = 0
            isSlipStreamEffectActive = false
        }

        Log.w("ROYPLAYSLIP", "Slipstream is active : $isSlipStreamEffectActive. Because nearest player\n" +
                "Current Slope = $currentSlope | Current slope with slipstream bonus = ${currentSlope * 0.90f}\n Current Watt = $currentUserWatt | Current watt with bonus slipstream of $slipStreamEffectBonusWatts = ${currentUserWatt + slipStreamEffectBonusWatts}")

    }

    private fun calculateUserInfo(isMulti : Boolean, speedByStroke : Boolean) {
        Log.e("ROYPLAY","calculate user infoooo")

        // The engine returns m/s, which is stored in km/h into profileStatistic.speed, overwriting
        // the reading. Distance then grows by km/h × 1000 / 3600, e.g. 36 km/h adds 10 m. In
        // COACHING the engine always gets the 0-to-15 mapping, whatever the equipment.
        simulationEngine?.apply {
            getSpeed(if (trainingMode == PlayManager.TrainingMode.COACHING) PlayUtils.getSlopeForPercentage0to15(
                this@PlayData.currentCoachingInterval.resistancePercentage
            ) else currentSlope, (profileStatistic.watt + slipStreamEffectBonusWatts).toFloat()).also {
                profileStatistic.speed = com.jalrilia.api.helper.util.UnitHelper.msToKmh(it)
                Log.d("ROYPLAY","calculated speed "+it+" slope "+currentSlope+" watt "+ profileStatistic.watt.toInt()+" kmh "+UnitHelper.msToKmh(it) )
                userDistance += profileStatistic.speed * 1000 / 3600
            }

        } ?: run{
            Log.e("ROYPLAY","user distance speed "+profileStatistic.speed+ " ++++++ "+(profileStatistic.speed/3.6).toFloat())

            // Without an engine, distance uses currentUserSpeed, which is still the previous
            // call's value because it is reassigned below. For example, 18 km/h adds 5 m.
            userDistance += (currentUserSpeed /3.6).toFloat()
        }

        // Rowing speed from stroke rate assumes 9 m per stroke: rpm × 9 / 60 gives m/s, and × 3.6
        // gives km/h. So 30 strokes/min gives 4.5 m/s, which is 16.2 km/h. If checkData set rpm to
        // -1, this yields −0.54.
        if( equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE && (speedByStroke)){
            currentUserSpeed = (profileStatistic.rpm.toFloat() * 9 / 60 * 3.6).toFloat()
            Log.d("OTTOROWINGSPEED","speed by strokes "+ currentUserSpeed)
        }else{
            currentUserSpeed = profileStatistic.speed
            Log.d("OTTOROWINGSPEED","speed of machine " +currentUserSpeed)
        }
        currentUserWatt = profileStatistic.watt.toInt()
        if (trainingMode != PlayManager.TrainingMode.FREE_RIDE) {
            // Truncated integer percent. 90 s of a 600 s video gives 15; 2 500 m of 10 000 m gives
            // 25.
            percentageCompleted = if (trainingMode == PlayManager.TrainingMode.DISCOVERY || trainingMode == PlayManager.TrainingMode.COACHING) {
                ((videoPositionS * 100) / video!!.duration).toInt()
            } else {
                (((userDistance * 100) / video!!.distance)).toInt()
            }
            Log.d("ROYPLAY","video positionS $videoPositionS / ${video!!.duration} ->>> $percentageCompleted")
        }
    }

    /**
     * For each metric, a reading strictly above its ceiling is replaced by the last good value for
     * the first five consecutive bad readings. After that, power and speed become 0 and cadence
     * and heart rate become -1. An in-range reading becomes the new last good value and resets the
     * counter; exactly 2000 W is accepted.
     */
    fun checkData(equipmentType: Equipment.EQUIPMENT_TYPE) {
        if (profileStatistic.watt > if (equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE) MAX_POWER_ROWING else MAX_POWER) {
            profileStatistic.watt = if (wrongPowerCounter < maxWrongDataCounter) lastPower else 0
            ++wrongPowerCounter
        } else {
            lastPower = profileStatistic.watt
            wrongPowerCounter = 0
        }
        if (profileStatistic.speed > MAX_SPEED) {
            profileStatistic.speed = if (wrongSpeedCounter < maxWrongDataCounter) lastSpeed else 0.0f
            ++wrongSpeedCounter
        } else {
            lastSpeed = profileStatistic.speed
            wrongSpeedCounter = 0
        }
        if (profileStatistic.rpm > MAX_CADENCE) {
            profileStatistic.rpm = if (wrongCadenceCounter < maxWrongDataCounter) lastCadence else -1
            ++wrongCadenceCounter
        } else {
            lastCadence = profileStatistic.rpm
            wrongCadenceCounter = 0
        }
        if (profileStatistic.pulse > MAX_HEART_RATE) {
            profileStatistic.pulse = if (wrongHeartRateCounter < maxWrongDataCounter) lastHeartRate else -1
            ++wrongHeartRateCounter
        } else {
            lastHeartRate = profileStatistic.pulse
            wrongHeartRateCounter = 0
        }
    }

    /**
     * Bike and unlisted types show profileStatistic.speed. Rowing shows currentUserSpeed, which
     * may be stroke-derived, as a pace per 500 m. Running equipment follows the running unit mode.
     */
    val speedString: String
        get() { 
            Log.d("LEOSPEED","get speed string profile statistics "+profileStatistic.speed)
            return when (equipmentType) {
                Equipment.EQUIPMENT_TYPE.TYPE_BIKE ->                     com.jalrilia.api.helper.util.UnitHelper.getInstance().getSpeedString(profileStatistic.speed, true)

                Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE ->                     com.jalrilia.api.helper.util.UnitHelper.getInstance().kphToSecondsPer500mString(currentUserSpeed)
                Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL, Equipment.EQUIPMENT_TYPE.TYPE_STRIDE -> if (com.jalrilia.api.helper.util.UnitHelper.getUnitModeRunning() === com.jalrilia.api.helper.util.UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                    com.jalrilia.api.helper.util.UnitHelper.getInstance().getSpeedString(profileStatistic.speed, true)
                } else {
                    com.jalrilia.api.helper.util.UnitHelper.getRunningAverageSpeedString(profileStatistic.speed)
                }

                else ->  com.jalrilia.api.helper.util.UnitHelper.getInstance().getSpeedString(profileStatistic.speed, true)
            }
        }

    /**
     * Same per-equipment formatting as speedString, applied to an average speed given by the
     * caller.
     */
    fun getSpeedAVGString(avgSpeed: Float): String {
        return  when (equipmentType) {
            Equipment.EQUIPMENT_TYPE.TYPE_BIKE ->                     com.jalrilia.api.helper.util.UnitHelper.getInstance().getSpeedString(avgSpeed, true)

            Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE ->                     com.jalrilia.api.helper.util.UnitHelper.getInstance().kphToSecondsPer500mString(avgSpeed)
            Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL, Equipment.EQUIPMENT_TYPE.TYPE_STRIDE -> if (com.jalrilia.api.helper.util.UnitHelper.getUnitModeRunning() === com.jalrilia.api.helper.util.UnitHelper.UNIT_MODE_RUNNING.REGULAR_MODE) {
                com.jalrilia.api.helper.util.UnitHelper.getInstance().getSpeedString(avgSpeed, true)
            } else {
                com.jalrilia.api.helper.util.UnitHelper.getRunningAverageSpeedString(avgSpeed)
            }

            else ->  com.jalrilia.api.helper.util.UnitHelper.getInstance().getSpeedString(avgSpeed, true)
        }
    }
    /**
     * Remaining seconds of video in DISCOVERY and COACHING (600 s duration at second 90 gives
     * 510), otherwise remaining metres with their unit.
     */
    val timeOrDistanceLeft: String
        get() = if (trainingMode == PlayManager.TrainingMode.DISCOVERY || trainingMode == PlayManager.TrainingMode.COACHING) {
            UnitHelper.getTotalDurationString((video!!.duration - videoPositionS).toInt())
        } else {
            (com.jalrilia.api.helper.util.UnitHelper.getInstance().getDistanceString((video!!.distance - userDistance).toInt(), false)
                    + com.jalrilia.api.helper.util.UnitHelper.getInstance().getDistanceUnit((video!!.distance - userDistance).toInt()))
        }

    // COACHING
    val currentCoachingInterval: CoachingInterval
        get() = coachingIntervals!![currentSectionIndex]

    // COACHING
    fun getNextSectionPercentage(): Float {
        // Returns the next interval's resistance percentage in COACHING and the next section's
        // slope otherwise. When index + 2 ≥ size, the current value is returned instead. With 5
        // intervals, index 3 gives 5 ≥ 5, so interval 3's own value is returned.
        return if (trainingMode == PlayManager.TrainingMode.COACHING) {
            if (currentSectionIndex + 2 >= coachingIntervals.size) {
                coachingIntervals!![currentSectionIndex].resistancePercentage.toFloat()
            } else {
                coachingIntervals!![currentSectionIndex + 1].resistancePercentage.toFloat()
            }
        }else{
            if (currentSectionIndex + 2 >= sections!!.size) {
                sections!![currentSectionIndex].slope
            } else {
                sections!![currentSectionIndex  + 1].slope
            }
        }
    }

    /**
     * Uses the same index rule as getNextSectionPercentage. Treadmill coaching videos show the
     * value as a speed with its unit; others show it followed by "rpm". The cast requires video to
     * be a VideoCoaching.
     */
    fun getNextSectionCoachingValue(context: Context): String {
        val nextValue = if (currentSectionIndex + 2 >= coachingIntervals.size) {
            coachingIntervals!![currentSectionIndex].value
        } else {
            coachingIntervals!![currentSectionIndex + 1].value
        }
        return if ((video as VideoCoaching).equipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL.toString()) {
            (com.jalrilia.api.helper.util.UnitHelper.getInstance().getSpeedString(nextValue.toFloat(), false)
                    + com.jalrilia.api.helper.util.UnitHelper.getInstance().getUnit(com.jalrilia.api.helper.util.UnitHelper.UNIT_STRING.SPEED))
        } else {
            nextValue.toString() + "rpm"
        }
    }

    /**
     * Gives the gap to the next section: seconds in DISCOVERY, metres in CHALLENGE, seconds to the
     * next interval in COACHING. For example, a next position of 300 at second 255 gives "45s". It
     * shows "--" in other modes and within the last two entries.
     */
    val timeOrDistanceBeforeNextSection: String
        get() {
            return when (trainingMode) {
                PlayManager.TrainingMode.DISCOVERY -> {
                    if (currentSectionIndex + 2 >= sections!!.size) {
                        "--"
                    } else {
                        ((sections!![currentSectionIndex + 1].position - videoPositionS).toInt()).toString() + "s"
                    }
                }
                PlayManager.TrainingMode.CHALLENGE -> {
                    if (currentSectionIndex + 2 >= sections!!.size) {
                        "--"
                    } else {
                        val timeOrDistance = (sections!![currentSectionIndex + 1].distance - userDistance).toInt()
                        com.jalrilia.api.helper.util.UnitHelper.getInstance().getDistanceString(timeOrDistance, true) + " " + com.jalrilia.api.helper.util.UnitHelper.getInstance().getDistanceUnit(timeOrDistance)
                    }
                }

                // COACHING
                PlayManager.TrainingMode.COACHING -> {
                    if (currentSectionIndex + 2 >= coachingIntervals.size) {
                        "--"
                    } else {
                        ((coachingIntervals!![currentSectionIndex + 1].time - videoPositionS).toInt()).toString() + "s"
                    }
                }
                else -> "--"
            }
        }

    /**
     * Prints one property per line. The isInitialized checks let it run on coaching instances,
     * where the route fields are never set.
     */
    override fun toString(): String {
        return "PlayData(trainingMode=$trainingMode, coordinates sizes=${if (this::coordinates.isInitialized) coordinates.size else 0}, indexPositions size =${if (this::indexPositions.isInitialized) indexPositions.size else 0}, percentageCompleted=$percentageCompleted, videoPositionMs=$videoPositionMs, lastVideoPositionS=$lastVideoPositionS, userPositionMs=$userPositionMs, elapsedTime=$elapsedTime, userDistance=$userDistance)"
                .split(", ")  // Split the properties of the object by ", "
                .joinToString(separator = "\n")  // Join them with newline character so each property appears on a new line
    }


    companion object {
        /**
         * Ceilings used by checkData; a reading strictly above one is treated as wrong.
         */
        const val MAX_POWER: Short = 2000
        const val MAX_POWER_ROWING: Short = 3000
        const val MAX_HEART_RATE = 250
        const val MAX_CADENCE = 400
        const val MAX_SPEED = 120.0f

        /**
         * Slipstream range in metres, passed to GhostListManager. 40 is also the distance at which
         * calculateSlipstream's bonus falls to 0.
         */
        const val MIN_SLIPSTREAM_DISTANCE = 7f
        const val  MAX_SLIPSTREAM_DISTANCE = 40f
        const val MAX_SLOPE_SLIPSTREAM = 10f
        const val MAX_SLIPSTREAM_WATTS = 40f
    }
}
