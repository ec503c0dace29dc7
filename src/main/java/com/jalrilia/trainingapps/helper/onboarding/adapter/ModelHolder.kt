/*
 * Fills one row of the model list with the model name, the distinct technologies of its protocols
 * as readable text, and an icon for the equipment type. bind stores the model in a field before
 * formatTechnosToTextView reads it, so that order must hold. The icon comes from the "idType"
 * string in the bundle shared with the adapter. It is looked up through
 * ProfileConfiguratorTypePresenter and loaded with Glide.
 */
package com.jalrilia.trainingapps.helper.onboarding.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter

class ModelHolder(inflater: LayoutInflater, parent: ViewGroup, private val dataEquipment: Bundle) : RecyclerView.ViewHolder(inflater.inflate(R.layout.onboarding_cell_model_equipment, parent, false)) {

    private val iconeTypeMachineImageView: ImageView = itemView.findViewById(R.id.onboardingEquipmentModel_cellModel_iconeEquipmentImageView)
    private val nomModelTextView: TextView = itemView.findViewById(R.id.onboardingEquipmentModel_cellModel_NomModelTextView)
    private val technosModelTextView: TextView = itemView.findViewById(R.id.onboardingEquipmentModel_cellModel_technosTextView)
    private val celluleModel: LinearLayout  = itemView.findViewById(R.id.onboardingEquipment_cell_model)
    private lateinit var equipmentModel : EquipmentModelV3

    fun bind(equipmentModel: EquipmentModelV3) {
        // The model id view in the row layout is hidden on every bind.
        itemView.findViewById<TextView>(R.id.onboardingEquipmentModel_cellModel_idModelTextView).visibility = View.GONE
        this@ModelHolder.equipmentModel = equipmentModel
        nomModelTextView.text = equipmentModel.name
        technosModelTextView.text = formatTechnosToTextView()
        if (itemView.context != null) {
            GlideApp.with(itemView.context)
                .load(ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(dataEquipment!!.getString("idType")).imgEquipment).centerInside().into(iconeTypeMachineImageView)
        }

    }
    // Joins the names of the distinct technologies of the model's protocols
    private fun formatTechnosToTextView(): String {
        var res = ""
        // Keeps technoIds in first-seen order with duplicates dropped.
        val stringTechnos: MutableList<Int> = ArrayList()
        for (i in 0 until equipmentModel.protocols.size) {
            val protocol = equipmentModel.protocols[i]
            if (!stringTechnos.contains(protocol.technoId)) {
                stringTechnos.add(protocol.technoId)
            }
        }
        // For example, technoIds 2, 2, 5 give the distinct list 2, 5 and the text "ANT+, WIFI". A
        // single id 3 gives "Bluetooth Smart 4.0", and no protocols give an empty string.
        for (i in stringTechnos.indices) {
            if (stringTechnos.size > 1) {
                res += getTechnoNameById(stringTechnos[i])
                if (i != stringTechnos.size - 1) res += ", "
            } else {
                res = getTechnoNameById(stringTechnos[i])
            }
        }
        return res
    }
    private fun getTechnoNameById(idTechnos: Int): String {
        var res =""
        // Any id not listed below maps to an empty string, which still gets a comma separator when
        // other ids are present; for example, ids 2 and 99 give "ANT+, ".
        when(idTechnos){
            1 -> res = "ANT"
            2 -> res = "ANT+"
            3 -> res = "Bluetooth Smart 4.0"
            4 -> res = "Bluetooth"
            5 -> res = "WIFI"
            6 -> res = "Cable"
            7 -> res = "Camera"
            8 -> res = "WASP"
        }
        return res
    }


}
