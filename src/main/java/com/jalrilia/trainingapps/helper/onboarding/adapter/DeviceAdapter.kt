/*
 * Lists devices found by a scan and hands each one, with the shared Bundle, to a DeviceHolder. New
 * devices arrive through addFoundDevice, which skips any device whose uniqueId is already listed,
 * so a device reported twice appears once.
 */
package com.jalrilia.trainingapps.helper.onboarding.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.equipment.helper.FoundDevice

class DeviceAdapter(private val list: MutableList<FoundDevice>, private val dataEquipment: Bundle) : RecyclerView.Adapter<DeviceHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        val inflater = LayoutInflater.from(parent.context)
        return DeviceHolder(inflater, parent, dataEquipment)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val foundDevice = list[position]
        holder.bind(foundDevice)
    }

    fun addFoundDevice(foundDevice: FoundDevice) {
        if (list.firstOrNull { it.uniqueId == foundDevice.uniqueId } == null) {
            list.add(foundDevice)
            // The list passed to the constructor is changed in place, and the whole list is
            // redrawn rather than only the new row.
            notifyDataSetChanged()
        }
    }
}
