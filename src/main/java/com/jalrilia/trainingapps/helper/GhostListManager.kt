/*
 * Keeps one shared list of mates for a training session: the local rider plus multiplayer riders.
 * From that list it derives rankings, slipstream gaps, finish status and voice indicators. Each
 * mate holds a map from a whole second to a MateActivityData snapshot. refreshLocalPlayer fills
 * the local mate's snapshots from PlayData, refreshPlayers creates or overwrites multiplayer mates
 * from the player list, and addAfterListMate merges extra snapshots by userId.
 * getGhostListByDistance sorts the list in place, so afterwards matesSorted and mates are the same
 * object, and the audio and mute calls update voiceState.
 */
package com.jalrilia.trainingapps.helper

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Mate
import com.jalrilia.api.helper.MateActivityData
import com.jalrilia.api.helper.User
import com.jalrilia.multiplayerengine.Player
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.activity.play.PlayData
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import io.agora.rtc.IRtcEngineEventHandler
import java.util.Timer
import kotlin.concurrent.schedule
import org.json.JSONArray
import org.json.JSONObject

object GhostListManager {
    const val TAG = "GhostListManager"

    /**
     * The local mate always gets mateId 1. Multiplayer mates take their playerNumber as mateId, so
     * lookups by mateId cover both kinds.
     */
    private val MATE_LOCAL_ID = 1

    var mates: MutableList<Mate> = mutableListOf()
    var matesSorted: MutableList<Mate> = mutableListOf()

    /**
     * This is the finish threshold used by checkHasFinished. While it stays 0, any mate whose
     * distance at the checked second is positive counts as finished.
     */
    var videoTotalDistance: Int = 0

    /**
     * The result is positive when the mate is ahead of the local rider and negative when behind.
     * It is 0 when no local mate exists. For example, a mate at 520 and the local rider at 500 for
     * the same second gives 20.
     */
    fun getDistanceFromLocalPlayer(mate: Mate, seconds: Int): Int {
        return if (getMate(Mate.MATE_TYPE.LOCAL) == null) {
            0
        } else (mate.getDistance(seconds) - getMate(Mate.MATE_TYPE.LOCAL)!!.getDistance(seconds)).toInt()
    }

    /**
     * This adds at most one LOCAL mate, because it does nothing once getMate finds one. So
     * repeated calls leave a single local entry.
     */
    fun setLocalPlayer(user: User) {
        if(getMate(Mate.MATE_TYPE.LOCAL) == null) {
            mates.add(Mate().apply {
                this.userName = user.username
                this.userAvatar = user.getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_SMALL)
                this.type = Mate.MATE_TYPE.LOCAL
                this.userId = user.userId
                this.mateId = MATE_LOCAL_ID
                this.mateActivityDataHashMap = hashMapOf()
            })
        }
    }

    /**
     * Returns the smallest gap to a non-local mate that lies strictly between minDistance and
     * maxDistance, or 0 when none does. For example, with min 0, max 10 and gaps 3, 7 and -2, the
     * result is 3. Without a local mate every gap is 0, so nothing qualifies unless minDistance is
     * negative.
     */
    fun getGhostSlipStream(seconds: Int, minDistance: Float, maxDistance: Float): Int {
        var mateWithLessDistance = Int.MAX_VALUE
        var slipAvailable = false

        mates.forEach { mate ->
            if (mate.type != Mate.MATE_TYPE.LOCAL) {
                val mateDistanceFromLocal = getDistanceFromLocalPlayer(mate, seconds)
                if(mateDistanceFromLocal < maxDistance && mateDistanceFromLocal > minDistance && mateDistanceFromLocal < mateWithLessDistance) {
                    slipAvailable = true
                    mateWithLessDistance = mateDistanceFromLocal
                }
            }
        }

        return if(slipAvailable) mateWithLessDistance else 0
    }

    /**
     * Returns the first mate of that type in list order, or null if there is none.
     */
    fun getMate(mateType: Mate.MATE_TYPE): Mate? {
        for(mate in mates) {
            if(mate.type == mateType) {
                return mate
            }
        }

        return null
    }

    /**
     * The new mate starts with an empty activity map and no finish data. isVirtualPlayer is true
     * only when the player's flag is exactly "1".
     */
    fun convertPlayerToMate(player: Player): Mate {
        return Mate().apply {
            this.userName = player.name
            this.userAvatar = player.avatarUrl
            this.type = Mate.MATE_TYPE.MULTIPLAYER
            this.mateId = player.playerNumber.toInt()
            this.isVirtualPlayer = player.isVirtualPlayer != null && player.isVirtualPlayer == "1"
            this.mateActivityDataHashMap = hashMapOf()
        }
    }

    /**
     * Only id and type are serialized. If put throws, the error is logged and the array built so
     * far is returned.
     */
    private fun getJsonArrayFromMatesArray(): JSONArray {
        val jsonArr = JSONArray()
        try{

            mates.forEach {
                jsonArr.put(JSONObject().apply {
                    put("id", it.mateId)
                    put("type", it.type.name)
                })
            }

        } catch (e: Exception) {
            Log.e("Error", e.message)
        }
        return jsonArr
    }

    fun getJsonStringFromMatesArray(): String{
        return getJsonArrayFromMatesArray().toString()
    }

    /**
     * This sorts the live mates list, not a copy. Finished mates are ordered by duration
     * ascending, which throws if either duration is null.
     */
    fun getGhostListByDistance(seconds: Int): MutableList<Mate> {
        matesSorted = mates

        // Finished mates come first, then mates ordered by distance covered at the given second
        matesSorted.sortWith(object : Comparator<Mate> {
            override fun compare(mate1: Mate, mate2: Mate): Int {

                when {
                    mate1.hasFinished() && !mate2.hasFinished() -> {
                        return -1
                    }
                    !mate1.hasFinished() && mate2.hasFinished() -> {
                        return 1
                    }
                    mate1.hasFinished() && mate2.hasFinished() -> {
                        return mate1.duration!!.compareTo(mate2.duration!!)
                    }
                    else -> {
                        // For unfinished mates, the snapshot at this second takes priority. When
                        // there is no snapshot, the cached previousDistance is used, and a
                        // snapshot that is found also updates that cache, so comparing has a side
                        // effect. For example, A at 300 and B at 450 puts B first.
                        val mate1Data: MateActivityData? = mate1.mateActivityDataHashMap[seconds]
                        val mate2Data: MateActivityData? = mate2.mateActivityDataHashMap[seconds]

                        val mate1Distance = if (mate1Data == null) mate1.previousDistance else {
                            mate1.previousDistance = mate1Data.distance
                            mate1.previousDistance
                        }

                        val mate2Distance = if (mate2Data == null) mate2.previousDistance else {
                            mate2.previousDistance = mate2Data.distance
                            mate2.previousDistance
                        }

                        return mate2Distance!!.compareTo(mate1Distance!!)
                    }
                }
            }
        })

        return matesSorted
    }

    /**
     * Data from each entry in listAddMate goes into every mate with the same userId. putAll
     * overwrites any snapshot already stored for the same second.
     */
    fun addAfterListMate(listAddMate: List<Mate>) {
        val iterMates = mates.listIterator()

        while (iterMates.hasNext()) {
            val mate = iterMates.next()

            listAddMate.forEach {
                if (mate.userId == it.userId) {
                    mate.mateActivityDataHashMap.putAll(it.mateActivityDataHashMap)
                }
                Log.d("JORDANMATE", "add data mate in hasmap")
            }
        }
    }

    fun refreshLocalPlayer(milliseconds: Int, playData: PlayData) {

        // When there is no local mate, this call only creates one and records no snapshot. Data
        // starts flowing on the next call.
        getMate(Mate.MATE_TYPE.LOCAL)?.also { mate ->
            val coordinate: Coordinate?
            when(playData.trainingMode) {
            // CHALLENGE mode stores the rider's current coordinate, and every other mode stores
            // the video's coordinate. A null coordinate leaves latLng unset.
            PlayManager.TrainingMode.CHALLENGE -> {
                    coordinate = playData.currentCoordinate
                }
                else -> coordinate = playData.videoCoordinate
            }

            val mateDistance: Long = playData.userDistance.toLong()
            val mateWatts: Int = playData.currentUserWatt

            val mateActivityData: MateActivityData = MateActivityData().apply {
                this.distance = mateDistance
                this.watts = mateWatts
                this.cadence = playData.profileStatistic.rpm
                this.speed = playData.currentUserSpeed
                this.slipstream = playData.isSlipStreamEffectActive
                coordinate?.also {
                    this.latLng = LatLng(coordinate.lat.toDouble(), coordinate.lng.toDouble())
                }
            }

            // The same whole-second key is used for the snapshot and for the finish check below.
            // Finish detection therefore sees the data just written.
            mate.mateActivityDataHashMap.put(Util.convertMillisecondToSecond(milliseconds).toInt(), mateActivityData)
            mate.previousDistance = mateDistance
            mate.lastWatts = mateWatts
            // The check runs over all mates, not only the local one.
            checkHasFinished(Util.convertMillisecondToSecond(milliseconds).toInt())

        } ?: run {

            setLocalPlayer(User.getInstance())
        }

    }

    /**
     * A mate is marked finished when its distance at this second exceeds videoTotalDistance or the
     * snapshot is flagged as the last data.
     */
    private fun checkHasFinished(seconds: Int) {
        var mates = GhostListManager.mates
        mates.forEach { mate ->
            if (mate.getDistance(seconds) > videoTotalDistance ||
                mate.mateActivityDataHashMap?.get(seconds)?.isLastData == true) {
                mate.apply {
                    // finishTime is set only while it is null or 0, taking the snapshot's
                    // position. When there is no snapshot for this second, the
                    // NullPointerException yields 0, and a later call may then replace it.
                    if (mate.finishTime == null || mate.finishTime!! == 0) {
                        this.finishTime = try {
                            mate.mateActivityDataHashMap?.get(seconds)!!.position.toInt()
                        } catch (e: NullPointerException) {
                            0
                        }
                    }
                    this.setHasFinished(true)
                }

            }
        }

        GhostListManager.mates = mates
    }

    /**
     * Only players whose isBot and isSpectator are both "0" are considered. Known MULTIPLAYER
     * mates are refreshed, while unknown players are converted and appended after the loop without
     * any data for this second. A player whose number matches a non-MULTIPLAYER mate is neither
     * refreshed nor added.
     */
    fun refreshPlayers(seconds: Int) {
        val players = PlayerListManager.getInstance().playerListExceptLocal
        var mateToAdd: MutableList<Mate> = mutableListOf()
        players.forEach { player ->
            if((player.isBot != null && player.isBot == "0") && (player.isSpectator != null && player.isSpectator == "0")) {
                var mateCorrespondingToPlayer = mates.find { mate ->  mate.mateId == player.playerNumber.toInt() }

                if ((mateCorrespondingToPlayer != null && mateCorrespondingToPlayer.type == Mate.MATE_TYPE.MULTIPLAYER &&
                            mateCorrespondingToPlayer.mateId == player.playerNumber.toInt())) {
                    refreshMateFromPlayer(mateCorrespondingToPlayer, player, seconds)
                }

                if (mateCorrespondingToPlayer == null) {
                    mateToAdd.add(convertPlayerToMate(player))
                }

            }

        }
        if (mateToAdd.isNotEmpty())
            mates.addAll(mateToAdd)
    }

    /**
     * The activity map is cleared before the new entry goes in, so a multiplayer mate holds only
     * its latest second. When playerInfo is null, the mate is left untouched.
     */
    private fun refreshMateFromPlayer(mate: Mate, player: Player, seconds: Int) {
        (player.playerInfo)?.let { playerInfo ->
            mate.apply {
                this.previousDistance = playerInfo.distanceMeters.toLong()
                mateActivityDataHashMap.clear()
                this.mateActivityDataHashMap.put(seconds, MateActivityData().apply {
                    this.distance = playerInfo.distanceMeters.toLong()
                    this.speed = playerInfo.speedKmh.toFloat()
                    this.watts = playerInfo.powerWatt.toInt()
                    this.cadence = playerInfo.cadenceRpm.toInt()
                    this.latLng = LatLng(playerInfo.latitude.toDouble(), playerInfo.longitude.toDouble())
                    this.slipstream = playerInfo.isSlipstream == "1"
                })
                // finishTime is copied only when the player reports having finished.
                this.setHasFinished(player.isHasFinished)

                if (this.hasFinished()) {
                    this.finishTime = player.finishedTime.toInt()
                }
            }
        }
    }

    fun refreshAudioState(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        Log.i(TAG, "refreshAudioState: checkStateVoice")
        if (speakers != null) {
            // A single report with uid 0 updates only the local mate. In any other case, every
            // mate is matched by uid against mateId.
            if (speakers.size == 1 && speakers[0].uid == 0) {
                val mate = getMate(Mate.MATE_TYPE.LOCAL)
                if (mate != null) {
                    Log.i(TAG, "refreshAudioState: Locale Mate, ${mate.userName}, has voice ${mate.voiceState}")
                    mate.voiceState = changeAudioStateForMate(mate, speakers[0])
                }
            } else {
                mates.forEach { mate ->
                    Log.i(TAG, "refreshAudioState: Mate n°${mate.mateId} : ${mate.userName} has voice ${mate.voiceState}")
                    // A mate missing from the array gets a null speaker and becomes OFF, unless it
                    // is muted.
                    mate.voiceState = changeAudioStateForMate(mate, speakers.firstOrNull{it.uid == mate.mateId})
                    Log.i(TAG, "refreshAudioState: Mate n°${mate.mateId} : ${mate.userName} is now voice ${mate.voiceState}")
                }
            }
        }
    }

    /**
     * MUTE is sticky, and only the mute toggles clear it. A null speaker counts as volume 0. Every
     * positive-volume report sets ON and schedules its own reset, so ON lasts only while reports
     * keep arriving within 999 ms.
     */
    private fun changeAudioStateForMate(mate: Mate, speaker: IRtcEngineEventHandler.AudioVolumeInfo?): Mate.VOICE_STATE {
        if (mate.voiceState != Mate.VOICE_STATE.MUTE) {
            return if ((speaker?.volume ?: 0) > 0) {
                Log.w(TAG, "refreshAudioState: Mate n°${mate.mateId} : ${mate.userName} is speaking.")
                // Each speaking report posts a main-thread callback that sets the state to OFF
                // after 999 ms unless the mate has been muted meanwhile.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (mate.voiceState != Mate.VOICE_STATE.MUTE) {
                        mate.voiceState = Mate.VOICE_STATE.OFF
                    }
                }, 999)
                Mate.VOICE_STATE.ON
            } else {
                Log.w(TAG, "refreshAudioState: Mate n°${mate.mateId} : ${mate.userName} has stop speaking.")
                Mate.VOICE_STATE.OFF
            }
        } else {
            Log.e(TAG, "refreshAudioState: Mate n°${mate.mateId} : ${mate.userName} is muted.")
            return Mate.VOICE_STATE.MUTE
        }
    }

    /**
     * Only unfinished mates are removed. A player who leaves after finishing stays in the list and
     * keeps their place in the ranking.
     */
    fun removeMateFromPlayer(player: Player) {
        var mateCorrespondingToPlayer = mates.find { mate ->  mate.mateId == player.playerNumber.toInt() && !mate.hasFinished() }
        if (mateCorrespondingToPlayer != null) {
            mates.remove(mateCorrespondingToPlayer)
        }
    }

    /**
     * The mate is matched by mateId in the shared list, so a copy of the mate with the same id
     * also works. Unmuting sets OFF rather than ON, and the next speaking report turns it ON
     * again.
     */
    fun toggleMuteThisMate(mate: Mate, mute: Boolean) {
        val changedMate = mates.find { mate2 ->  mate2.mateId == mate.mateId }

        changedMate?.let {
            changedMate.voiceState = if (mute) Mate.VOICE_STATE.MUTE else Mate.VOICE_STATE.OFF
        }
    }

    /**
     * Unmuting all mates resets each of them to OFF.
     */
    fun toggleMuteAllMate(mute: Boolean) {
        mates.forEach { mate ->
            mate.voiceState = if(mute) Mate.VOICE_STATE.MUTE else Mate.VOICE_STATE.OFF
        }
    }


    /**
     * Both lists are emptied. After a sort they are the same list.
     */
    fun onDestroy() {
        mates.clear()
        matesSorted.clear()
    }

}
