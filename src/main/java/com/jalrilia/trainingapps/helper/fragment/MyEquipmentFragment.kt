/*
 * Shows every saved profile from the database as a list in a RecyclerView. onCreateView inflates
 * the layout and fetches the profile DAO, and it must do both before the first list build because
 * that build reads v and instanceDataProfile. onResume shows the add-equipment icon and rebuilds
 * the list, so profiles saved on another screen appear on return. The adapter reports back through
 * listenerEquipment: a refresh request rebuilds the list, and an add request opens the
 * add-equipment screen on the hosting activity.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaProfile
import com.jalrilia.api.helper.model.JalriliaProfileDao
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.settings.adapter.MyEquipmentAdapter
import com.jalrilia.trainingapps.helper.fragment.settings.adapter.MyEquipmentAdapterInterface

/**
 * A simple [Fragment] subclass to display all saved equipments combinations
 */
class MyEquipmentFragment : Fragment() {
    // Instance to our database
    private lateinit var instanceDataProfile: JalriliaProfileDao
    /**
     * Holds the rows of the most recent query and is replaced on every rebuild.
     */
    private var listJalriliaProfileDao: MutableList<JalriliaProfile> = mutableListOf()
    private lateinit var v: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_my_equipment, container, false)

        instanceDataProfile = JalriliaDatabase.getInstance(context).jalriliaProfileDao
        initRecyclerView()
        return v
    }

    /**
     * Passed to each new adapter, so an adapter created on any rebuild can request a refresh or
     * open the add-equipment screen.
     */
    private val listenerEquipment: MyEquipmentAdapterInterface = object : MyEquipmentAdapterInterface {
        override fun refreshList() {
            initRecyclerView()
        }

        // Does nothing when the fragment is hosted by any other activity type or is detached.
        override fun addEquipment() {
            if (activity is BottomNavigationActivity) {
                (activity as BottomNavigationActivity).openAddEquipment()
            }
        }
    }

    /**
     * Each call queries all profiles again and attaches a new layout manager and a new adapter. No
     * diffing takes place, so the list always matches the database at call time, even after rows
     * are deleted.
     */
    private fun initRecyclerView() {
        listJalriliaProfileDao = instanceDataProfile.all

        v.findViewById<RecyclerView>(R.id.equipmentRecyclerView).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = MyEquipmentAdapter(listJalriliaProfileDao, listenerEquipment)
        }
        v.findViewById<RecyclerView>(R.id.equipmentRecyclerView).adapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        // Show the add equipment icon
        (activity as? BottomNavigationActivity)?.setAddEquipmentIconActionBar(true)
        // Rebuilding here covers changes made while this fragment was not in the foreground.
        initRecyclerView()

        super.onResume()
    }
}
