/*
 * Registers an embedded TFT equipment type, either reusing the id saved in default shared
 * preferences or asking the user through a dialog. Construction alone does the work. init takes
 * one of the two paths, and both end in addTFTEquipment, which saves the id under the same key and
 * passes it to the ProfileManager singleton.
 */
package com.jalrilia.trainingapps.helper.profile

import android.content.Context
import android.content.SharedPreferences
import android.widget.ImageButton
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R

class TFTEquipmentTypePicker(val context: Context, val forceChoice: Boolean) {
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    init {
        // The saved id is reused only when the key exists and forceChoice is false; with
        // forceChoice true the picker reopens even after an earlier choice.
        if (prefs.contains("jalrilia_embedded_equipment_type") && !forceChoice) {
            addTFTEquipment(prefs.getInt("jalrilia_embedded_equipment_type", Equipment.JALRILIA_EQUIPMENT_ID_TFT_BIKE))
        } else {
            showPicker()
        }
    }

    private fun showPicker() {
        val dialog = MaterialDialog(context)
        // Because the dialog is not cancelable, only an icon click closes it, so each way out adds
        // equipment.
        dialog.cancelable(false)
        dialog.customView(
            R.layout.tft_equipment_type_picker_dialog)
        val customView = dialog.getCustomView()
        customView.findViewById<ImageButton>(R.id.tftBikeIcon).setOnClickListener {
            addTFTEquipment(Equipment.JALRILIA_EQUIPMENT_ID_TFT_BIKE)
            dialog.dismiss()
        }
        customView.findViewById<ImageButton>(R.id.tftEllipticalIcon).setOnClickListener {
            addTFTEquipment(Equipment.JALRILIA_EQUIPMENT_ID_TFT_ELLIPTICAL)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun addTFTEquipment(equipmentId: Int) {
        prefs.edit().putInt("jalrilia_embedded_equipment_type", equipmentId).apply()
        val instance = ProfileManager.getInstance()
        instance.autoAddTFT(context, equipmentId)
        instance.enable()
    }
}
