/*
 * Supplies rows for a list-based widget from a list of WheelCircumference values. Each row shows
 * the entry's circumference, type and ISO text. The ISO section is hidden when the entry has no
 * ISO value.
 */
package com.jalrilia.trainingapps.helper.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrilia.trainingapps.equipment.helper.WheelCircumference
import com.jalrilia.trainingapps.helper.R

class WheelCircumferenceAdapter(
    val context: Context,
    val wheelCircumList: List<WheelCircumference>
) :
    BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses the recycled row when one is given, otherwise inflates a new row without
        // attaching it to a parent.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.row_wheel_circumference, null)

        view.findViewById<TextView>(R.id.circumference).text =
            wheelCircumList[position].circumference.toString()
        view.findViewById<TextView>(R.id.type).text = wheelCircumList[position]?.type
        view.findViewById<TextView>(R.id.iso).text = wheelCircumList[position]?.iso
        // A null ISO hides the whole ISO layout, so no empty label shows.
        view.findViewById<LinearLayout>(R.id.isoLayout).visibility =
            if (wheelCircumList[position]?.iso == null) View.GONE else View.VISIBLE

        return view
    }

    /**
     * Returns the position number itself, not the WheelCircumference at that position.
     */
    override fun getItem(position: Int) = position

    override fun getCount() = wheelCircumList.size

    /**
     * Row ids equal positions, so an id changes when the list order changes.
     */
    override fun getItemId(position: Int) = position.toLong()
}
