/*
 * Shows one found device and turns a tap on it into adding that device to the activity hosting the
 * list. bind stores the device, loads an icon, fills the texts and installs the click listener.
 * The icon comes from the equipment type in the Bundle when the Bundle has any entry, and from the
 * device's sensor type otherwise. On a tap, six console equipment ids first need confirmation in a
 * dialog, while the others are added at once. addItem then passes the device on according to the
 * activity type: to the summary in the onboarding and equipment screens, or to the profile in the
 * additional-sensor screen.
 */
package com.jalrilia.trainingapps.helper.onboarding.adapter

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.helper.ManageAdditionalSensorActivity
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter

class DeviceHolder(inflater: LayoutInflater, parent: ViewGroup, private val dataEquipment: Bundle) : RecyclerView.ViewHolder(inflater.inflate(R.layout.onboarding_cell_model_equipment, parent, false)) {

    /**
     * Set in bind and read by the click listener at tap time, so a recycled holder acts on the
     * device it was last bound to.
     */
    lateinit var foundDevice: FoundDevice

    private val iconeTypeMachine: ImageView = itemView.findViewById(R.id.onboardingEquipmentModel_cellModel_iconeEquipmentImageView)
    private val nomBtDevice: TextView = itemView.findViewById(R.id.onboardingEquipmentModel_cellModel_NomModelTextView)
    private val idBtDevice: TextView = itemView.findViewById(R.id.onboardingEquipmentModel_cellModel_idModelTextView)
    private val technoBtDevice: TextView = itemView.findViewById(R.id.onboardingEquipmentModel_cellModel_technosTextView)

    fun bind(foundDevice: FoundDevice){

        this.foundDevice = foundDevice

        if (itemView.context != null) {
            // Any entry in the Bundle switches to the image of the configurator type looked up
            // from its "idType" string. An empty Bundle falls back to the sensor type icon below.
            if (dataEquipment.size() != 0) {
                GlideApp.with(itemView.context)
                        .load(ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(dataEquipment.getString("idType")).getImgEquipment())
                        .centerInside()
                        .into(iconeTypeMachine)
            } else {
                GlideApp.with(itemView.context)
                        .load(foundDevice.sensorType.icon)
                        .centerInside()
                        .into(iconeTypeMachine)

                // Values are in pixels, and only this branch sets padding; nothing here resets it
                // on a later bind.
                iconeTypeMachine.setPadding(20, 20, 20, 20)
            }
        }



        // For ids accepted by Equipment.isBitGym only the name is shown. Emptying the id and
        // technology texts also clears what a previous bind left in this recycled view.
        if (Equipment.isBitGym(this.foundDevice.jalriliaEquipmentId)) {
            nomBtDevice.text = foundDevice.name
            idBtDevice.text = ("")
            technoBtDevice.text = ("")
        } else {
            nomBtDevice.text = this.foundDevice.name
            idBtDevice.text = this.foundDevice.uniqueId
            technoBtDevice.text = foundDevice.networkType.technoName
        }

        // Runs on every bind and replaces the listener previously set on the same itemView.
        initClickDevice()
    }

    private fun initClickDevice() {
        itemView.setOnClickListener {
            // These equipment ids need a confirmation dialog before being added
            if (foundDevice.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_GENERIC ||
                        foundDevice.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_IBIKING ||
                        foundDevice.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_IRUNNING ||
                        foundDevice.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_BIKING ||
                        foundDevice.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_PLUS_ELLIPTICAL ||
                        foundDevice.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_BT_ICONSOLE_TREADMILL_DKN) {
                // The dialog cannot be dismissed by tapping outside, so the user must choose; only
                // the save button adds the device.
                AlertDialog.Builder(itemView.context)
                        .setMessage(itemView.resources.getString(R.string.dialog_bluetooth_bt_ble_message))
                        .setPositiveButton(itemView.resources.getString(R.string.sensorDetails_save)) { _, _ ->
                            addItem(foundDevice)
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setCancelable(false)
                        .show()
            } else {
                addItem(foundDevice)
            }
        }
    }

    /**
     * A null context, or a context that is none of the three activities, does nothing, so the tap
     * is silently dropped.
     */
    private fun addItem(foundDevice: FoundDevice){
        itemView.context?.let {
            when (it) {
                is OnboardingActivity -> {
                    it.addItemSelectedToTheSummary(foundDevice)

                } is ManageEquipmentActivity -> {
                    it.addItemSelectedToTheSummary(foundDevice)
                } is ManageAdditionalSensorActivity -> {
                    it.addSensorToTheProfile(foundDevice)
                }
            }
        }
    }
}
