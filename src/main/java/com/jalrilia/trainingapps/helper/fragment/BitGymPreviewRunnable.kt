/*
 * Hides the heart-rate field, icon and unit in the equipment details view, then shows a
 * BitGymPreviewFragment in the bitgym frame instead. The work happens only when the given context
 * is a BottomNavigationActivity and the details fragment is still added. The new fragment is
 * prepared with the profile manager's primary equipment type and primary equipment before the
 * replace transaction is committed.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymDataInterface
import com.jalrilia.trainingapps.equipment.helper.bitgym.fragment.BitGymPreviewFragment
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R

internal class BitGymPreviewRunnable(private val context: Context, private val details: MyEquipmentDetails):
    Runnable {
    override fun run() {
        // isAdded guards the later use of details.v and details.context, which exist only while
        // the fragment is attached.
        if (context is BottomNavigationActivity && details.isAdded) {
            val heartRateDataField = details.v.findViewById<TextView>(R.id.heartRateDataField)
            heartRateDataField.visibility = View.GONE
            val heartRateDataIcon = details.v.findViewById<ImageView>(R.id.heartRateDataIcon)
            heartRateDataIcon.visibility = View.GONE
            val heartRateDataUnit = details.v.findViewById<TextView>(R.id.heartRateDataUnit)
            heartRateDataUnit.visibility = View.GONE

            details.context?.let {
                val bitGymFragment = Fragment.instantiate(
                    it,
                    BitGymPreviewFragment::class.java.name
                ) as BitGymPreviewFragment
                // The primary equipment must implement EquipmentBitGymDataInterface, otherwise
                // this cast throws ClassCastException.
                bitGymFragment.prepareBitGym(
                    details.profileManagerInstance.getPrimaryEquipmentType(),
                    details.profileManagerInstance.getPrimaryEquipment() as EquipmentBitGymDataInterface
                )
                (it as BottomNavigationActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.bitgymFragmentFrame, bitGymFragment)
                    .commit()
            }
        }
    }
}
