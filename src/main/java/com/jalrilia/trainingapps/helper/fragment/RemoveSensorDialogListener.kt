/*
 * Deletes one sensor from the current profile's equipment when the dialog button is clicked. The
 * delete runs between disabling and re-enabling the profile manager.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.content.DialogInterface

import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaEquipment

internal class RemoveSensorDialogListener(private val currentContext: Context, private val details: MyEquipmentDetails, private val sensor: JalriliaEquipment):
    DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, i: Int) {
        details.profileManagerInstance.disable()
        JalriliaDatabase.getInstance(currentContext).jalriliaEquipmentDao.deleteByIdForProfile(
            details.jalriliaProfile.id, sensor.id
        )
        details.profileManagerInstance.enable()
        // The sensor section is rebuilt on the UI thread after the delete, so the removed sensor
        // disappears from the screen.
        details.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                details.initAdditionalSensors()
            }
        })
    }
}
