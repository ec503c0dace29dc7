/*
 * Shows an in-training settings panel for sound, video quality, aspect ratio, immersion, signage
 * and multiplayer mute, backed by the default shared preferences. The four-argument constructor
 * supplies the player fragment, video, current URL type and play manager. onCreateView takes the
 * resistance sound manager from the play manager and derives the remote flag, then onViewCreated
 * fills the controls and wires their listeners. A null player fragment means a remote session:
 * quality and ratio controls are hidden and player-only settings are not saved. Saving writes only
 * changed values, pushes them to the player or play manager, removes this fragment and resumes
 * training.
 */
package com.jalrilia.trainingapps.helper

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.jalrilia.api.helper.model.VideoObject
import com.jalrilia.api.helper.retrofit.repositories.MultiPlayersEventRepository
import com.jalrilia.trainingapps.helper.activity.play.PlayManager
import com.jalrilia.trainingapps.helper.activity.play.PlayerFragmentGeneric
import com.jalrilia.trainingapps.helper.activity.play.ResistanceSoundManager
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import com.jalrilia.trainingapps.helper.profile.ProfileManager

/**
 * The empty primary constructor lets the fragment manager recreate the fragment, but leaves the
 * lateinit fields unset, which onCreate checks through playManager.
 */
class PlaySettingsFragment() : Fragment() {
    private var playerFragment: PlayerFragmentGeneric? = null
    /**
     * The lateinit fields are assigned only by the secondary constructor; reading one on an
     * instance built without it throws.
     */
    private lateinit var video: VideoObject
    private lateinit var url: VideoObject.UrlType
    private lateinit var playManager: PlayManager
    /**
     * Copied from the play manager in onCreateView; saveSettingsForPlayer mutes through it only
     * when the stored preference changes.
     */
    private var resistanceSoundManager: ResistanceSoundManager? = null
    /**
     * True when no player fragment was given; it must be set before onViewCreated, because
     * setDefaults and manageClickableQualityVideo read it.
     */
    private var isRemote: Boolean = false

    constructor(playerFragment: PlayerFragmentGeneric?, video: VideoObject, url: VideoObject.UrlType, playManager: PlayManager) : this() {
        this.playerFragment = playerFragment
        this.video = video
        this.url = url
        this.playManager = playManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the fragment manager with a recreated activity, which starts its training
        // anew: the settings of the training they were opened on are closed.
        if (!::playManager.isInitialized) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        resistanceSoundManager = playManager.resistanceSoundManager

        val view = inflater.inflate(R.layout.fragment_play_settings, container, false)
        // Computed here rather than in the constructor, so it is also set for a recreated instance
        // whose playerFragment stayed null.
        isRemote = (playerFragment == null)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaults(view)
        setListeners(view)
    }

    private fun setDefaults(view: View) {
        // Without an attached context, no control is initialised and every switch keeps its layout
        // default.
        if (context != null) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context!!)
            // The mute switch mirrors the live player state, not a preference, and shows false
            // when there is no player.
            view.findViewById<Switch>(R.id.muteSwitch).isChecked = playerFragment?.isMuted ?: false
            view.findViewById<Switch>(R.id.resistanceSoundMuteSwitch).isChecked =
                sharedPrefs.getBoolean("play_settings_mute_resistance_sound", false)
            // Called before the later switches are filled because it also checks the radio button
            // for the current quality.
            manageClickableQualityVideo(view)
            view.findViewById<Switch>(R.id.videoRatioZoomSwitch).isChecked =
                sharedPrefs.getBoolean("play_settings_video_ratio_key", true)
            // The ratio switch is only hidden, so it keeps its checked value, but remote sessions
            // never save it because saveSettingsForPlayer is skipped.
            if (isRemote) view.findViewById<Switch>(R.id.videoRatioZoomSwitch).visibility = View.INVISIBLE

            view.findViewById<Switch>(R.id.toggleImmersion).isChecked = sharedPrefs.getBoolean("play_settings_mode_immersion", false)
            view.findViewById<Switch>(R.id.toggleSignage).isChecked = sharedPrefs.getBoolean("play_settings_signage", true)
            // For a downloaded video the quality label and radio group are hidden, yet the group
            // keeps its checked button, which getVideoQuality still reads on save.
            if (video.isDownload(view.context)) {
                view.findViewById<TextView>(R.id.textView39).visibility = View.INVISIBLE
                view.findViewById<RadioGroup>(R.id.qualitySwitchRadioGroup).visibility = View.INVISIBLE
            }

            if (ProfileManager.getInstance().primaryIsBitgym()) {
                view.findViewById<Switch>(R.id.toggleBitgymSwitch).isChecked = sharedPrefs.getBoolean("hide_bitgym", false)
            } else {
                view.findViewById<Switch>(R.id.toggleBitgymSwitch).visibility = View.GONE
            }
            var multiplayer = VideoTransfert.isMulti
            var event = if (multiplayer) MultiPlayersEventRepository.multiPlayersEvent else null
            // The two multiplayer mute switches appear only for a multiplayer session whose event
            // exists and has audio; the save handler checks their visibility, so hidden ones are
            // never written.
            if (!multiplayer || event == null || !event.isAudioAvailable()) {
                view.findViewById<Switch>(R.id.toggleMuteAllSwitch).visibility = View.GONE
                view.findViewById<Switch>(R.id.toggleMuteMeSwitch).visibility = View.GONE
            } else {
                view.findViewById<Switch>(R.id.toggleMuteAllSwitch).isChecked = sharedPrefs.getBoolean("mute_all",false)
                view.findViewById<Switch>(R.id.toggleMuteMeSwitch).isChecked = sharedPrefs.getBoolean("mute_me",false)
            }
        }
    }

    /**
     * Picks the radio button for the current URL type, stepping down when its button is not
     * clickable: for FHD with FHD unavailable but HD available, HD is checked. It reads the
     * fragment's view, which is already set when onViewCreated runs.
     */
    private fun highlightCurrentQuality() {
        when (url) {
            VideoObject.UrlType.HD, VideoObject.UrlType.HD_ALT -> {
                if (view?.findViewById<RadioButton>(R.id.qualitySwitchHDButton)
                        ?.isClickable == true
                ) {
                    view?.findViewById<RadioButton>(R.id.qualitySwitchHDButton)?.isChecked = true
                } else {
                    view?.findViewById<RadioButton>(R.id.qualitySwitchSDButton)?.isChecked = true
                }
            }
            VideoObject.UrlType.FHD, VideoObject.UrlType.FHD_ALT -> {
                if (view?.findViewById<RadioButton>(R.id.qualitySwitchFHDButton)
                        ?.isClickable == true
                ) {
                    view?.findViewById<RadioButton>(R.id.qualitySwitchFHDButton)?.isChecked = true
                } else {
                    if (view?.findViewById<RadioButton>(R.id.qualitySwitchHDButton)
                            ?.isClickable == true
                    ) {
                        view?.findViewById<RadioButton>(R.id.qualitySwitchHDButton)?.isChecked = true
                    } else {
                        view?.findViewById<RadioButton>(R.id.qualitySwitchHDButton)?.isChecked
                    }

                }
            }
            VideoObject.UrlType.SD, VideoObject.UrlType.SD_ALT -> {
                view?.findViewById<RadioButton>(R.id.qualitySwitchSDButton)?.isChecked = true
            }
            else -> {
                view?.findViewById<RadioButton>(R.id.qualitySwitchSDButton)?.isChecked = true
            }
        }
    }

    private fun manageClickableQualityVideo(view: View) {

        if (isRemote) {
            view.findViewById<View>(R.id.qualitySwitchLayout).visibility = View.INVISIBLE
        }
        else {
            // These initial checks are overridden by highlightCurrentQuality below; since the
            // buttons share a radio group, only one stays checked.
            view.findViewById<RadioButton>(R.id.qualitySwitchSDButton).isChecked = video.hasSdQuality()
            view.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isChecked = video.hasHdQuality()
            // The clickable flags must be set before highlightCurrentQuality, which uses them to
            // choose its fallback.
            view.findViewById<RadioButton>(R.id.qualitySwitchSDButton).isClickable =
                video.hasSdQuality()
            view.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isClickable =
                video.hasHdQuality()
            view.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).isClickable =
                video.hasFhdQuality()
            // Each unavailable button gets the disabled drawable for its left, middle or right
            // position in the row.
            if (view.findViewById<RadioButton>(R.id.qualitySwitchSDButton).isClickable == false) {
                view.findViewById<RadioButton>(R.id.qualitySwitchSDButton).background =
                    view.resources.getDrawable(R.drawable.disable_style_button_profile_tab_left, null)
            }
            if (view.findViewById<RadioButton>(R.id.qualitySwitchHDButton).isClickable == false) {
                view.findViewById<RadioButton>(R.id.qualitySwitchHDButton).background =
                    view.resources.getDrawable(R.drawable.disable_style_button_profile_tab_middle, null)
            }
            if (view.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).isClickable == false) {
                view.findViewById<RadioButton>(R.id.qualitySwitchFHDButton).background =
                    view.resources.getDrawable(R.drawable.disable_style_button_profile_tab_right, null)
            }
            highlightCurrentQuality()
        }


    }

    private fun setListeners(view: View) {
        view.apply {

            findViewById<Button>(R.id.playSettingsSaveButton).setOnClickListener {

                this@PlaySettingsFragment.context?.apply {
                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                    val editor = sharedPrefs.edit()


                    // Player settings go through their own editor, applied inside that method
                    // before the rest of this handler runs.
                    if (!isRemote) saveSettingsForPlayer(sharedPrefs)
                    if (view?.findViewById<Switch>(R.id.toggleBitgymSwitch)?.isChecked != sharedPrefs.getBoolean("hide_bitgym",false)) {
                        // This value is applied at once with its own apply call, while the other
                        // values collect in the editor and are applied together below.
                        editor.putBoolean("hide_bitgym", view?.findViewById<Switch>(R.id.toggleBitgymSwitch)?.isChecked!!).apply()
                    }
                    if (view?.findViewById<Switch>(R.id.toggleMuteAllSwitch)?.visibility == View.VISIBLE && view?.findViewById<Switch>(R.id.toggleMuteAllSwitch)?.isChecked != sharedPrefs.getBoolean("mute_all",false)) {
                        editor.putBoolean("mute_all", view?.findViewById<Switch>(R.id.toggleMuteAllSwitch)?.isChecked!!)
                    }
                    if (view?.findViewById<Switch>(R.id.toggleMuteMeSwitch)?.visibility == View.VISIBLE && view?.findViewById<Switch>(R.id.toggleMuteMeSwitch)?.isChecked != sharedPrefs.getBoolean("mute_me",false)) {
                        editor.putBoolean("mute_me", view?.findViewById<Switch>(R.id.toggleMuteMeSwitch)?.isChecked!!)
                    }

                    if (view?.findViewById<Switch>(R.id.toggleImmersion)?.isChecked != sharedPrefs.getBoolean("play_settings_mode_immersion", false)) {
                        editor.putBoolean("play_settings_mode_immersion", view?.findViewById<Switch>(R.id.toggleImmersion)?.isChecked!!)
                    }

                    if (view?.findViewById<Switch>(R.id.toggleSignage)?.isChecked != sharedPrefs.getBoolean("play_settings_signage", true)) {
                        editor.putBoolean("play_settings_signage", view?.findViewById<Switch>(R.id.toggleSignage)?.isChecked!!)
                        // Signage is also pushed to the play manager at once, not only stored.
                        playManager.signageIsEnabled = view?.findViewById<Switch>(R.id.toggleSignage)?.isChecked!!
                    }
                    editor.apply()
                    (this as TrainingActivity).supportFragmentManager.beginTransaction().remove(this@PlaySettingsFragment)
                        .commit()
                    // trainingFragment resolves to the activity's property through the apply
                    // receiver.
                    trainingFragment.resumeTraining(true)

                }
            }

            // Bitgym preview visibility changes live when the switch is toggled; only the saved
            // preference waits for the save button.
            findViewById<Switch>(R.id.toggleBitgymSwitch)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    this@PlaySettingsFragment.context?.apply {
                        (this as TrainingActivity).trainingFragment
                            .setBitGymPreviewFragmentVisibility(isChecked, true)
                    }
                }
            // Muting all also sets the mute-me switch to the same value, which fires its own
            // listener and calls toggleMuteMe as well.
            findViewById<Switch>(R.id.toggleMuteAllSwitch)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    this@PlaySettingsFragment.context?.apply {
                        playManager.toggleMuteAllPlayer(isChecked)
                        findViewById<Switch>(R.id.toggleMuteMeSwitch).isChecked = isChecked
                    }
                }
            findViewById<Switch>(R.id.toggleMuteMeSwitch)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    this@PlaySettingsFragment.context?.apply {
                        playManager.toggleMuteMe(isChecked)
                    }
                }
            // Immersion is applied live to the external display fragment when one exists,
            // otherwise to the training fragment, and only when that fragment is a PlayFragment.
            findViewById<Switch>(R.id.toggleImmersion).setOnCheckedChangeListener { buttonView, isChecked ->
                this@PlaySettingsFragment.context?.apply {
                    var trainingFragment = (this as TrainingActivity).externalDisplayFragment ?: this.trainingFragment
                    if (trainingFragment is PlayFragment) trainingFragment.immersionMode(isChecked)
                }
            }

        }
    }

    /**
     * Applies and stores the settings that need a player; it is called only when the session is
     * not remote.
     */
    private fun saveSettingsForPlayer(sharedPrefs: SharedPreferences) {
        context?.apply {
            // The switch is compared with the player's current mute state, so setSound runs only
            // on an actual change.
            if (view?.findViewById<Switch>(R.id.muteSwitch)?.isChecked != playerFragment?.isMuted) {
                playerFragment?.setSound(view?.findViewById<Switch>(R.id.muteSwitch)?.isChecked!!)
            }

            val editor = sharedPrefs.edit()
            view?.findViewById<Switch>(R.id.resistanceSoundMuteSwitch)?.apply {
                val currentResistanceSoundState = isChecked
                if (sharedPrefs.getBoolean("play_settings_mute_resistance_sound", false) != currentResistanceSoundState) {
                    editor.putBoolean("play_settings_mute_resistance_sound", currentResistanceSoundState)
                    resistanceSoundManager?.mute(currentResistanceSoundState)
                }
            }
            // Ratio is stored and applied to the player only when it differs from the stored
            // value, whose default is true.
            if (view?.findViewById<Switch>(R.id.videoRatioZoomSwitch)?.isChecked != sharedPrefs.getBoolean("play_settings_video_ratio_key", true)) {
                editor.putBoolean("play_settings_video_ratio_key", view?.findViewById<Switch>(R.id.videoRatioZoomSwitch)?.isChecked!!)
                playerFragment?.changeAspectRatio(view?.findViewById<Switch>(R.id.videoRatioZoomSwitch)?.isChecked!!)
            }
            // Preferences are applied before any quality switch so the stored values are already
            // written when the player reloads.
            editor.apply()
            var nextQuality = getVideoQuality()
            // Enum identity comparison: with url HD and the HD button still checked, and alternate
            // server off, nothing reloads. If the new type has no URL in video.urls, the quality
            // stays as it was.
            if (url !== nextQuality) {
                video.urls?.get(nextQuality)?.apply {
                    playerFragment?.changeQuality(nextQuality, this)
                    playerFragment?.currentVideoQuality = nextQuality
                }
            }
        }
    }

    /**
     * Maps the checked radio button to a URL type, using the ALT variant when the alternate server
     * preference is set. For example, FHD checked with that preference on gives FHD_ALT. When no
     * button is checked, the checked id matches none of them and HD is returned.
     */
    private fun getVideoQuality(): VideoObject.UrlType {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context!!)
        val alternateServer = sharedPrefs.getBoolean("alternate_server", false)
        var checkedId = view!!.findViewById<RadioGroup>(R.id.qualitySwitchRadioGroup).checkedRadioButtonId
        return when (checkedId) {
            view?.findViewById<RadioButton>(R.id.qualitySwitchSDButton)?.id -> if (alternateServer) VideoObject.UrlType.SD_ALT else VideoObject.UrlType.SD
            view?.findViewById<RadioButton>(R.id.qualitySwitchHDButton)?.id -> if (alternateServer) VideoObject.UrlType.HD_ALT else VideoObject.UrlType.HD
            view?.findViewById<RadioButton>(R.id.qualitySwitchFHDButton)?.id -> if (alternateServer) VideoObject.UrlType.FHD_ALT else VideoObject.UrlType.FHD
            else -> VideoObject.UrlType.HD
        }
    }
}
