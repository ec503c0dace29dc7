/*
 * Shows equipment profiles in a RecyclerView, or one placeholder row when the list is empty.
 * getItemCount sets the isEmpty flag as a side effect, and both view-holder callbacks pick the
 * empty layout or binding from that flag.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.model.JalriliaProfile
import com.jalrilia.trainingapps.helper.R

class MyEquipmentAdapter(private val listEquipment : List<JalriliaProfile>, private val listener : MyEquipmentAdapterInterface) : RecyclerView.Adapter<MyEquipmentHolder>() {

    /**
     * True when getItemCount last found no profiles, which means its single reported row is the
     * placeholder.
     */
    private var isEmpty : Boolean = false

    override fun onBindViewHolder(holder: MyEquipmentHolder, position: Int) {
        if (isEmpty)
        {
            holder.bindEmptyCell()
        }
        else
        {
            val equipment = listEquipment[position]
            holder.bind(equipment)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyEquipmentHolder {
        val view : View

        // Reading itemCount here runs getItemCount, which updates isEmpty before the flag is
        // tested.
        if (itemCount == 1 && isEmpty)
        {
            view = LayoutInflater.from(parent.context).inflate(R.layout.my_equipment_empty_adapter, parent, false)
        }
        else
        {
            view = LayoutInflater.from(parent.context).inflate(R.layout.my_equipment_adapter, parent, false)
        }
        return  MyEquipmentHolder(listener, view)
    }

    override fun getItemCount(): Int {

        // An empty list still reports one row so the placeholder shows: 0 profiles gives 1 row,
        // and 3 profiles give 3 rows.
        if (listEquipment.size == 0)
        {
            isEmpty = true
            return 1
        }
        else
        {
            isEmpty = false
            return listEquipment.size
        }
    }
}
