/*
 * Shows equipment models in a RecyclerView and handles a tap on one. A model whose first protocol
 * is the mock technology becomes a mock FoundDevice handed to the host activity. Any other model
 * is put in the shared bundle under "equipmentModel", and the host switches to
 * EquipmentDiscoveryFragment. Only OnboardingActivity and ManageEquipmentActivity hosts are
 * handled; with any other context a tap does nothing. The equipmentModel field is shared state
 * read by the helper methods, so the click handler sets it before calling them.
 */
package com.jalrilia.trainingapps.helper.onboarding.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentDiscoveryFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentModelFragment

/**
 * Class name of EquipmentModelFragment, passed as the third argument to changeFragment when a
 * model is chosen.
 */
val ROOT_CURRENT_FRAGMENT_EQUIPMENT_MODEL: String = EquipmentModelFragment::class.java.name

class ModelAdapter(private val list: List<EquipmentModelV3>, private val dataEquipment: Bundle) : RecyclerView.Adapter<ModelHolder>() {

    /**
     * Set to the last bound item on each bind and to the tapped item on each click;
     * checkIfMockProtocol and skipDiscovery read it instead of taking a parameter.
     */
    private lateinit var equipmentModel :EquipmentModelV3;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every holder gets this same bundle and reads "idType" from it when binding.
        return ModelHolder(inflater, parent, dataEquipment)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ModelHolder, position: Int) {
        equipmentModel = list[position]
        holder.bind(equipmentModel!!)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Use the clicked item, not the last bound one
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    equipmentModel = list[holder.adapterPosition]
                }
                if (!checkIfMockProtocol()) {

                    goToDiscoveryEquipment(list[holder.adapterPosition], holder.itemView.context)
                } else {
                    skipDiscovery(holder.itemView.context)
                }
            }
        })
    }
    private fun skipDiscovery(context: Context) {
        if (context is OnboardingActivity) {
            val foundDevice = FoundDevice()
            foundDevice.name = equipmentModel!!.name
            // The mock device gets an empty connection string, equipment id 0 and the model id as
            // its unique id; for example, model id 12 gives unique id "12".
            foundDevice.setConnectionString("")
            foundDevice.jalriliaEquipmentId = 0
            foundDevice.setUniqueId(equipmentModel!!.id.toString())
            foundDevice.networkType = Equipment.NETWORK_TYPE.MOCK
            context.addMockEquipment(foundDevice, equipmentModel!!)
        } else if (context is ManageEquipmentActivity) {
            val foundDevice = FoundDevice()
            foundDevice.name = equipmentModel!!.name
            foundDevice.setConnectionString("")
            foundDevice.jalriliaEquipmentId = 0
            foundDevice.setUniqueId(equipmentModel!!.id.toString())
            foundDevice.networkType = Equipment.NETWORK_TYPE.MOCK
            context.addMockEquipment(foundDevice, equipmentModel!!)
        }
    }
    // If technoId is 99, just create the mock equipment
    private fun checkIfMockProtocol(): Boolean {
        // An empty protocol list counts as non-mock. Only the first protocol's technoId is
        // checked, so a model that lists the mock id second goes to discovery.
        return if (equipmentModel!!.protocols.isEmpty() || equipmentModel!!.protocols[0].technoId != 99) {
            false
        } else {
            true
        }
    }
    private fun goToDiscoveryEquipment(equipmentModel: EquipmentModelV3, context: Context){
        // Writes into the adapter-wide bundle, so each tap overwrites the model left by the
        // previous tap, and this same bundle is handed to the new fragment.
        dataEquipment.putParcelable("equipmentModel", equipmentModel)
        when(context){
            is OnboardingActivity -> context.changeFragment(EquipmentDiscoveryFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_EQUIPMENT_MODEL)
            is ManageEquipmentActivity  -> context.changeFragment(EquipmentDiscoveryFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_EQUIPMENT_MODEL)
        }
    }
}
