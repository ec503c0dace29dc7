/*
 * Drives the overlay shown over training playback, which tells the user why the video is waiting:
 * effort needed, equipment disconnected, loading, buffering, lobby countdown or an error. Each
 * public show method fills the activity's views and then calls show(type). That call makes one of
 * three view groups (lobby, generic message, buffering) visible, records the type in currentState
 * and reveals the container through show(). Texts and icons start from the PlayMessageType
 * defaults, and getMessageAndIcon replaces them for the equipment type taken from the coaching
 * video or the profile's primary equipment. Multiplayer sessions add a quit action and a mute-all
 * toggle that is saved in the default shared preferences.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import androidx.preference.PreferenceManager
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.api.helper.model.VideoCoaching.GetEquipmentType
import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util as EquipmentUtil
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.profile.ProfileManager

/**
 * The Context is cast to TrainingActivity only when a view is first accessed, so a different
 * Context fails there with a ClassCastException, not at construction.
 */
class PlayMessage(val context: Context) {
    val profileManager : ProfileManager = ProfileManager.getInstance()
    /**
     * Read once at construction, so a later change to VideoTransfert.videoObject is not seen by
     * this instance.
     */
    val video : VideoObject? = VideoTransfert.videoObject
    /**
     * Set only by show(type), and hide() leaves it unchanged, so it names the last message shown,
     * not whether the overlay is visible.
     */
    var currentState = PlayMessageType.NONE

    /**
     * Each constant pairs a string and a drawable resource id, used unless the equipment type
     * overrides them. IN_LOBBY has no icon (0), and NONE has neither.
     */
    enum class PlayMessageType(val text: Int, val icon: Int) {
        EFFORT_TO_START(R.string.playVideo_wait_data_info_part_one_cycling, R.drawable.entrainement_effort_pedalez),
        EFFORT_TO_RESUME(R.string.playVideo_pedal_to_resume_video, R.drawable.ic_play_message_start_effort),
        EQUIPMENT_DISCONNECTED(R.string.playVideo_wait_data_connecting_equipment, R.drawable.ic_play_message_disconnected),
        DEVICE_NOT_ON_EQUIPMENT(R.string.playVideo_attach_device_on_equipment, R.drawable.ic_play_message_domyos_sensor),
        ERROR(R.string.an_error_occured, R.drawable.ic_play_message_error),
        LOADING(R.string.purchaseVideo_loading, R.drawable.entrainement_chargement),
        BUFFERING(R.string.buffering_title, R.drawable.entrainement_chargement),
        NEED_INTERACT(R.string.remote_display_need_interact, R.drawable.remote_multidevices),
        IN_LOBBY(R.string.session_starts_in, 0),
        NO_INTERNET(R.string.need_internet_message, R.drawable.ic_play_message_error),
        MULTIPLAYER(R.string.multiplayers_attempt_to_reconnect, R.drawable.entrainement_chargement),
        NONE(0, 0)
    }

    // UTIL ----------------

    private val trainingActivity : TrainingActivity
        get() = context as TrainingActivity

    /**
     * Returns [text, icon], or null when the profile has no primary equipment, even if a coaching
     * video carries its own type; callers then leave the views' current text and image in place.
     */
    private fun getMessageAndIcon(type: PlayMessageType): IntArray? {
        if (profileManager.primaryEquipment == null) return null
        // A coaching video's type wins, so a treadmill video gets the treadmill effort prompts
        // even when the primary equipment is a bike.
        val equipType = if (video is VideoCoaching){
            video.equipmentType
        } else profileManager.primaryEquipment.type

        return intArrayOf(getMessageFromEquipmentType(equipType, type), getIconFromEquipemntType(equipType, type))
    }

    // LOBBY ----------------

    fun showInLobbyMessage(elapsedTimeInMs: Long) {
        // Posted to the UI thread because it touches views. show(type) posts again, but
        // runOnUiThread runs at once when already on the UI thread, so the steps keep their order.
        trainingActivity.runOnUiThread {
            run {
                val inLobbyGroup = trainingActivity.findViewById<Group>(R.id.infoInLobbyGroup)
                inLobbyGroup.visibility = View.VISIBLE
                val inLobbyText = trainingActivity.findViewById<TextView>(R.id.sessionStartText)
                // Without a primary equipment, the lobby text falls back to the enum's default
                // text.
                val lobbyMessage = getMessageAndIcon(PlayMessageType.IN_LOBBY)?.getOrNull(0) ?: PlayMessageType.IN_LOBBY.text

                // Message on the first line and the elapsed time on the second; the milliseconds
                // are converted to seconds before being formatted.
                val msgTextLobby = String.format("%1s\n%2s", trainingActivity.getString(lobbyMessage), Util.convertTimeStampToMinSec(EquipmentUtil.convertMillisecondToSecond(elapsedTimeInMs)))
                inLobbyText.text = msgTextLobby

                // Only the label is set here; the click action comes from showButtonQuit.
                trainingActivity.findViewById<Button>(R.id.playMessageQuitButton)?.text = context.getString(R.string.playVideo_quit)
                show(PlayMessageType.IN_LOBBY)
            }
        }
    }

    // BUFFERING ----------------

    fun showBufferingMessage() {
        // Unlike the other show methods, these view updates are not posted to the UI thread, so
        // the caller must already be on it; only show(type) is posted.
        getMessageAndIcon(PlayMessageType.BUFFERING)?.getOrNull(0)?.let { trainingActivity.findViewById<TextView>(R.id.playMessageText)?.text = trainingActivity.getString(it) }

        trainingActivity.findViewById<TextView>(R.id.playMessageDesc)?.text = trainingActivity.getString(R.string.buffering_desc)
        // The listener is replaced on each call, and a tap pauses the training through the
        // fragment.
        trainingActivity.findViewById<Button>(R.id.playMessageSettings)?.setOnClickListener {
            trainingActivity.trainingFragment.pauseTraining(true, true)
        }
        show(PlayMessageType.BUFFERING)
    }

    // GENERIC MESSAGE ----------------

    fun showMessageWithType(type: PlayMessageType) {
        // Buffering and lobby have their own methods that fill their own groups, so they are
        // ignored here.
        if (type == PlayMessageType.BUFFERING || type == PlayMessageType.IN_LOBBY) return
        trainingActivity.runOnUiThread {
            val msgGroup = trainingActivity.findViewById<Group>(R.id.infoMessageGroup)
            msgGroup.visibility = View.VISIBLE
            // Cleared so that text left by an earlier message does not remain under the new one.
            trainingActivity.findViewById<TextView>(R.id.playMessageDesc).text = null
            trainingActivity.findViewById<TextView>(R.id.playMessagePercentage).text = null
            getMessageAndIcon(type)?.getOrNull(0)?.let { trainingActivity.findViewById<TextView>(R.id.playMessageText).text = trainingActivity.getString(it) }
            getMessageAndIcon(type)?.getOrNull(1)?.let {
                val imgMsg = trainingActivity.findViewById<ImageView>(R.id.playMessageImage)

                imgMsg.setImageDrawable(trainingActivity.resources.getDrawable(it, null))
            }
            show(type)
        }
    }

    /**
     * IN_LOBBY leaves only the lobby group visible, BUFFERING only the buffering group, and every
     * other type, NONE included, only the generic message group. The type is recorded before the
     * container is shown.
     */
    private fun show(type: PlayMessageType) {
        Log.i("PLAYMESSAGE", "showMessage: $type")
        trainingActivity.runOnUiThread {
            trainingActivity.findViewById<Group>(R.id.infoInLobbyGroup)?.visibility =
                when (type) {
                    PlayMessageType.IN_LOBBY -> View.VISIBLE
                    else -> View.GONE
                }
            trainingActivity.findViewById<Group>(R.id.infoMessageGroup)?.visibility =
                when (type) {
                    PlayMessageType.BUFFERING, PlayMessageType.IN_LOBBY -> View.GONE
                    else -> View.VISIBLE
                }

            trainingActivity.findViewById<Group>(R.id.infoBufferingGroup)?.visibility =
                when (type) {
                    PlayMessageType.BUFFERING -> View.VISIBLE
                    else -> View.GONE
                }
            currentState = type
            show()
        }
    }

    // MULTIPLAYER ----------------

    fun showButtonQuit() {
        // The quit button first ends the session in the play manager, then forces the fragment to
        // finish.
        trainingActivity.runOnUiThread {
            trainingActivity.findViewById<Button>(R.id.playMessageQuitButton).setOnClickListener {
                trainingActivity.playManagerInstance.finishTraining(false)
                trainingActivity.trainingFragment.forceFinish()
            }
            show()
        }
    }

    fun showButtonMuteAll(){
        trainingActivity.runOnUiThread {
            trainingActivity.findViewById<ImageButton>(R.id.muteAllButton)?.let {
                val instance = trainingActivity.playManagerInstance
                // Outside a multiplayer session with audio, nothing changes and the button keeps
                // its previous visibility.
                if(instance.isMulti && instance.multiPlayersEvent?.isAudioAvailable() == true) {
                    it.visibility = View.VISIBLE
                    // The stored value only sets the starting icon; toggleMuteAllPlayer runs only
                    // when the button is clicked.
                    var mutePlayers = PreferenceManager.getDefaultSharedPreferences(it.context).getBoolean("mute_all", false)

                    // The listener captures mutePlayers, so each click flips that copy, saves it
                    // under mute_all and applies it. Calling this method again rereads the saved
                    // value.
                    it.setOnClickListener {
                        mutePlayers = !mutePlayers
                        PreferenceManager.getDefaultSharedPreferences(it.context).edit().putBoolean("mute_all",
                                mutePlayers).apply()
                        instance.toggleMuteAllPlayer(mutePlayers)
                        (it as ImageView).setImageResource(getVolumeIndicationIcon(mutePlayers))
                    }
                    it.setImageResource(getVolumeIndicationIcon(mutePlayers))
                }
            }
        }
    }

    fun hideMuteAllButton() {
        // Not posted to the UI thread, unlike showButtonMuteAll.
        trainingActivity.findViewById<ImageButton>(R.id.muteAllButton)?.visibility = View.GONE
    }

    @DrawableRes
    private fun getVolumeIndicationIcon(mutePlayers: Boolean): Int {
        return if (mutePlayers){
            return R.drawable.ic_volume_mute
        }else {
            return R.drawable.ic_volume_on
        }
    }

    // VISIBILITY ----------------

    fun show() {
        // Only the container's visibility changes; the groups inside keep whatever show(type) set
        // last.
        if (!isShow()) {
            trainingActivity.findViewById<View>(R.id.playMessage).visibility = View.VISIBLE
        }
    }

    /**
     * Hides the whole overlay but keeps the group visibilities and currentState, so a later show()
     * brings back the same message.
     */
    fun hide() {
        if (isShow()){
            trainingActivity.findViewById<View>(R.id.playMessage).visibility = View.GONE
        }
    }

    /**
     * Only VISIBLE counts as shown, so an INVISIBLE container is treated as hidden and show() will
     * reveal it.
     */
    private fun isShow(): Boolean { return trainingActivity.findViewById<View>(R.id.playMessage).visibility == View.VISIBLE }

    // PROPERTIES FROM EQUIPMENT ----------------

    private fun getIconFromEquipemntType(equipType: Any, type: PlayMessageType): Int {
        // equipType may be an Equipment.EQUIPMENT_TYPE from the profile or a GetEquipmentType
        // value from a coaching video, so each branch checks both forms. Only the two effort
        // prompts are replaced. For example, EFFORT_TO_RESUME on TYPE_BIKE gives
        // entrainement_effort_pedalez instead of the enum's ic_play_message_start_effort. Other
        // types and unmatched equipment get the enum icon.
        return if (equipType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE || equipType == GetEquipmentType.EXERCISE_BIKE.value
                || equipType == GetEquipmentType.HOME_TRAINER.value) {
            when (type) {
                PlayMessageType.EFFORT_TO_START, PlayMessageType.EFFORT_TO_RESUME -> R.drawable.entrainement_effort_pedalez
                else -> type.icon
            }
        } else if (equipType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL || equipType == Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL
                || equipType == GetEquipmentType.TREADMILL.value || equipType == GetEquipmentType.ELLIPTICAL.value) {
            when (type) {
                PlayMessageType.EFFORT_TO_START, PlayMessageType.EFFORT_TO_RESUME -> R.drawable.entrainement_effort_courrez
                else -> type.icon
            }
        } else if (equipType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE || equipType == GetEquipmentType.ROWING_MACHINE.value) {
            when (type) {
                PlayMessageType.EFFORT_TO_START, PlayMessageType.EFFORT_TO_RESUME -> R.drawable.entrainement_effort_ramez
                else -> type.icon
            }
        } else {
            type.icon
        }
    }

    /**
     * Branches the same way as the icon lookup. TYPE_ROWING_MACHINE with EFFORT_TO_RESUME gives
     * playVideo_row_to_resume_video, while ERROR gives an_error_occured on any equipment. The bike
     * strings equal the enum defaults, so unmatched equipment also gets them.
     */
    private fun getMessageFromEquipmentType(equipType: Any, type: PlayMessageType): Int {
        return if (equipType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE || equipType == GetEquipmentType.EXERCISE_BIKE.value
                || equipType == GetEquipmentType.HOME_TRAINER.value) {

            when (type) {
                PlayMessageType.EFFORT_TO_START -> R.string.playVideo_wait_data_info_part_one_cycling
                PlayMessageType.EFFORT_TO_RESUME -> R.string.playVideo_pedal_to_resume_video
                else -> type.text
            }
        } else if (equipType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL || equipType == Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL
                || equipType == GetEquipmentType.TREADMILL.value || equipType == GetEquipmentType.ELLIPTICAL.value) {

            when (type) {
                PlayMessageType.EFFORT_TO_START -> R.string.playVideo_wait_data_info_part_one_running
                PlayMessageType.EFFORT_TO_RESUME -> R.string.playVideo_run_to_resume_video
                else -> type.text
            }
        } else if (equipType == Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE || equipType == GetEquipmentType.ROWING_MACHINE.value) {
            when (type) {
                PlayMessageType.EFFORT_TO_START -> R.string.playVideo_wait_data_info_part_one_rowing
                PlayMessageType.EFFORT_TO_RESUME -> R.string.playVideo_row_to_resume_video
                else -> type.text
            }
        } else {
            type.text
        }
    }
}
