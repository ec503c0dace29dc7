/*
 * Announces resistance changes aloud through the platform TextToSpeech engine. initTextToSpeech
 * must run first: it applies the saved mute preference and creates the engine held in the lateinit
 * field. Every announcement passes the shared params bundle, so a mute() call affects all later
 * utterances. onDestroy shuts the engine down.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.tts.TextToSpeech
import android.util.Log
import com.jalrilia.api.helper.User
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.profile.ProfileManager

class ResistanceSoundManager (val context: Context) {
    lateinit var textToSpeech : TextToSpeech
    /**
     * Starts at 0, so a first value of 0 is treated as no change and is never spoken.
     */
    var previousResistance = 0
    var params = Bundle()

     fun initTextToSpeech(): ResistanceSoundManager {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val muteSound = sharedPref.getBoolean("play_settings_mute_resistance_sound",false)
        mute(muteSound)

        textToSpeech = TextToSpeech(context, null)
         return this
    }

    fun onResistanceChange(nonInteractiveResistancePercent: Int) {
        if (nonInteractiveResistancePercent == previousResistance) {
            return
        }
        // Bikes get the levels phrase only when their level max is nonzero; otherwise they fall
        // through to the plain resistance phrase.
        val textToFormat  = when{
            ProfileManager.getInstance().primaryEquipmentType == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL -> R.string.text_to_speech_shift_incline
            ProfileManager.getInstance().primaryEquipmentType == Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER -> R.string.text_to_speech_shift_resistance_levels
            ProfileManager.getInstance().primaryEquipmentType == Equipment.EQUIPMENT_TYPE.TYPE_BIKE && ProfileManager.getInstance().getLevelMax() != 0 -> R.string.text_to_speech_shift_resistance_levels
            else -> R.string.text_to_speech_shift_resistance
        }

        val textToSpeak =  when(User.getInstance().userId){
             58 -> "Bernard tu manges quoi aujourd'hui ?"
             224281 -> "Tu n'as que ça à faire ?"
             else -> String.format(
                 context.getString(textToFormat),
                 nonInteractiveResistancePercent
             )
         }

        // QUEUE_ADD plays this after earlier notices instead of cutting them off; utterance ids
        // look like resistance_shift_40.
        textToSpeech.speak(
            textToSpeak,
            TextToSpeech.QUEUE_ADD,
            params,
            "resistance_shift_" + nonInteractiveResistancePercent
        )

        previousResistance = nonInteractiveResistancePercent
    }

    fun mute(mute: Boolean) {
        Log.d("MARCFREERIDE","mute resistance change")
        // Volume entry: 0 silences speech and 1 is full volume.
        params.putFloat("volume",if(mute) 0F else 1F)
    }

    fun onDestroy() {
        // Avoids the lateinit access exception when initTextToSpeech never ran.
        if(::textToSpeech.isInitialized){
            textToSpeech.shutdown()
        }
    }
}
