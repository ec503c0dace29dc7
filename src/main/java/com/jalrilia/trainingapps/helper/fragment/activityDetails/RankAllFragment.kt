/*
 * Shows a ranked list of all players for one training and lets the user filter it by sex, age and
 * manufacturer. Filter choices live in the "answers" shared preferences: the dialog's radio groups
 * and spinner write each change there at once, Apply reads them back to request a new ranking from
 * TrainingDetailsViewModel, and Remove clears them and requests an unfiltered one. onCreateView
 * must run first, because it stores the training id in the view model, and getRank and the dialog
 * read that id with !!. Results come back through trainingRankAllPlayers, whose observer fills
 * DataRankAdapter and hides the placeholder that each request turns on.
 */
package com.jalrilia.trainingapps.helper.fragment.activityDetails

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.jalrilia.trainingapps.helper.DataRankAdapter
import com.jalrilia.trainingapps.helper.DataRankListener
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentRankAllBinding
import com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel

class RankAllFragment : Fragment() {

    companion object {
        /**
         * Bundle key for the training id; it is read with a default of 0, so a bundle without this
         * key yields id 0.
         */
        const val EXTRA_ACTIVITY_ID = "extraActivityId"
    }

    private lateinit var binding: FragmentRankAllBinding
    private lateinit var viewModel: TrainingDetailsViewModel
    private lateinit var adapter: DataRankAdapter
    /**
     * Stays null when the fragment has no arguments bundle, and that null is then copied into the
     * view model's idTraining.
     */
    private var trainingId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rank_all, container, false)

        // Scoped to this fragment, so a new fragment instance gets its own view model, including
        // its own idTraining and rank list.
        viewModel =
            ViewModelProvider(this).get(TrainingDetailsViewModel::class.java)
        binding.viewModel = viewModel
        // Lets layout expressions bound to the view model's LiveData refresh as values change.
        binding.lifecycleOwner = this

        // get the training id passed by the bundle
        arguments?.let {
            trainingId = arguments?.getInt(EXTRA_ACTIVITY_ID, 0)
        }

        // tell the recyclerView and progressBar is visible
        viewModel.showPlaceHolder.value = true

        // Must be set before onViewCreated, because getRank and both dialog buttons read
        // idTraining with !!.
        viewModel.idTraining.value = trainingId
        // The icon reflects filters saved by earlier visits, since the preferences outlive the
        // fragment.
        changeColorIconFilter()

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before observeListRank, because the observer calls
        // adapter.submitList on every delivery.
        initRecyclerView()
        getRank()
        observeListRank()
        onClickFilterIcon()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initRecyclerView() {
        adapter = DataRankAdapter(DataRankListener {
            clickToUser()
        })
        binding.recyclerViewRankAllUsers.adapter = adapter
    }



    /**
     * Reads the three saved queries, each defaulting to an empty string when absent, and passes
     * them with the training id so the first load already honours filters chosen earlier.
     */
    private fun getRank() {
        val sharedPreference = requireActivity().getSharedPreferences("answers", Context.MODE_PRIVATE)
        val idTraining = viewModel.idTraining.value!!
        val querySexRank = sharedPreference.getString("querySexRank", "")
        val queryAgeRank = sharedPreference.getString("queryAgeRank", "")
        val queryManufacturer =  sharedPreference.getString("queryManufacturer", "")
        viewModel.getTrainingRankAllPlayers(idTraining,querySexRank!!,queryAgeRank!!,queryManufacturer!!)
    }

    private fun observeListRank(){
        viewModel.trainingRankAllPlayers.observe(viewLifecycleOwner, Observer {
            Log.d("JORDANRANK", "list rank ${viewModel.trainingRankAllPlayers.value}")
            // Submits a copy of the list, so later changes to the view model's list do not alter
            // what the adapter holds.
            adapter.submitList(it.toList())
            if (it.isEmpty()) {
                binding.textViewNoRanking.visibility = View.VISIBLE
            } else {
                binding.textViewNoRanking.visibility = View.GONE
            }
            // Cleared on every delivery, including an empty list, so each request's placeholder
            // ends when its result arrives.
            viewModel.showPlaceHolder.value = false
        })
    }

    private fun clickToUser(){

    }

    private fun onClickFilterIcon(){
        binding.imageButtonFilterShowAllRank.setOnClickListener {
            showDialogFilter()
        }
    }

    private fun changeColorIconFilter(){
        val sharedPreference = requireActivity().getSharedPreferences("answers", Context.MODE_PRIVATE)
        // Only the sex and age queries are checked here: a saved manufacturer alone leaves the
        // icon unchanged.
        if(sharedPreference.getString("querySexRank", "")!="" || sharedPreference.getString("queryAgeRank","")!=""){
            binding.imageButtonFilterShowAllRank.setImageResource(R.drawable.btn_circle_filtered_yellow)
        }

    }

    /**
     * noAutoDismiss means the dialog closes only through the explicit dismiss calls in Apply and
     * Remove. Each tap builds a new dialog and attaches fresh listeners.
     */
    private fun showDialogFilter(){
        // show dialog
        val dialogFilterRank = MaterialDialog(requireContext()).noAutoDismiss().customView(R.layout.dialog_filter_rank)

        val spinner : Spinner = dialogFilterRank.findViewById(R.id.rankMaterielSpinner)

        // The manufacturer list must already be loaded in the view model, otherwise the !! throws
        // when the dialog opens.
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item, viewModel.arraylistManufacturer.value!!
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        // get preference when dialog start
        val sharedPreference =
            requireActivity().getSharedPreferences("answers", Context.MODE_PRIVATE)

        // restore the saved manufacturer before the listener is attached
        val savedManufacturer = sharedPreference.getString("queryManufacturer", "")!!
        // Picks the first item whose text equals the saved manufacturer; for items ["Select", "A",
        // "B"] and a saved "B" the position is 2. With no match, the spinner keeps its default
        // position.
        val savedPosition = (0 until adapter.count).firstOrNull { adapter.getItem(it).toString() == savedManufacturer }
        if (savedPosition != null) spinner.setSelection(savedPosition, false)

        // radiogroup by sex
        val radioGroupSex : RadioGroup = dialogFilterRank.findViewById(R.id.filterRankBySex)
        // Restores the checked button id saved by the listener below; Remove stores 0 here.
        radioGroupSex.check(sharedPreference.getInt("radioButtonSexChecked",0))


        // radiogroup all ages
        val radioGroupAge : RadioGroup = dialogFilterRank.findViewById(R.id.filterAllAge)
        radioGroupAge.check(sharedPreference.getInt("radioButtonAgeChecked",0))

        // Attached after setSelection, but the spinner still reports its initial selection later,
        // so the restored item is written back unchanged.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                pos: Int,
                id: Long
            ) {
                // The selected item's view can be null, so the text colour is changed only when
                // one is given.
                if (view != null) {
                    (view as TextView).setTextColor(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.greyButtonBackground, null) else resources.getColor(R.color.greyButtonBackground))
                }

                // Selecting the placeholder entry clears the manufacturer filter. The spinner also
                // reports its initial selection, which is the restored saved item.
                if (parent!!.getItemAtPosition(pos).toString() == getString(R.string.nativeviews_selectmanufacturer)) {
                    // The placeholder entry is stored as an empty query, the same value Remove
                    // writes.
                    val editor: SharedPreferences.Editor = sharedPreference.edit()
                    editor.putString("queryManufacturer", "")
                    editor.apply()
                } else {
                    val editor: SharedPreferences.Editor = sharedPreference.edit()
                    editor.putString("queryManufacturer", parent.getItemAtPosition(pos).toString())
                    editor.apply()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The button's tag becomes the query value, so each button in the layout needs a tag or
        // toString throws.
        radioGroupSex.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener { group, checkedId ->
            // This will get the radiobutton that has changed in its check state
            val checkedRadioButton = group.findViewById<View>(checkedId) as RadioButton
            // store the checked id and the button's tag as the query value
            val editor: SharedPreferences.Editor = sharedPreference.edit()
            editor.putInt("radioButtonSexChecked", checkedId)
            editor.putString("querySexRank",checkedRadioButton.tag.toString())
            editor.apply()
        }))

        radioGroupAge.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener { group, checkedId ->
            // This will get the radiobutton that has changed in its check state
            val checkedRadioButton = group.findViewById<View>(checkedId) as RadioButton
            // store the checked id and the button's tag as the query value
            val editor: SharedPreferences.Editor = sharedPreference.edit()
            editor.putInt("radioButtonAgeChecked", checkedId)
            editor.putString("queryAgeRank",checkedRadioButton.tag.toString())
            editor.apply()
        }))

        // Apply reads the filters back from preferences, not from the widgets. This works because
        // every change was already written, and apply() updates the in-memory values at once.
        dialogFilterRank.findViewById<Button>(R.id.buttonApply).setOnClickListener {
            // set onlyMySessionInt
            val filterRankOnlyMySession : Switch? = dialogFilterRank.findViewById(R.id.filterRankOnlyMySession)
            // The switch is mapped to 1 or 0 in the view model; it is not passed to the ranking
            // request below.
            if(filterRankOnlyMySession!!.isChecked){
                viewModel.onlyMySessionInt.value =1
            }else{
                viewModel.onlyMySessionInt.value =0
            }
            // set onlyMyEquipment
            val filterRankOnlyMyEquipment : Switch? = dialogFilterRank.findViewById(R.id.filterRankOnlyMyEquipment)

            if(filterRankOnlyMyEquipment!!.isChecked){
                viewModel.onlyMyEquipment.value = ""
            }else{
                viewModel.onlyMyEquipment.value = ""
            }

            val idTraining = viewModel.idTraining.value!!
            val querySexRank = sharedPreference.getString("querySexRank", "")!!
            val queryAgeRank = sharedPreference.getString("queryAgeRank", "")!!
            val queryManufacturer =  sharedPreference.getString("queryManufacturer", "")!!
            viewModel.getTrainingRankAllPlayers(idTraining,querySexRank,queryAgeRank,queryManufacturer)

            // the filter has been applied, so the filter icon turns yellow

            binding.imageButtonFilterShowAllRank.setImageResource(R.drawable.btn_circle_filtered_yellow)
            // Shown until the observer receives the new list.
            viewModel.showPlaceHolder.value = true
            dialogFilterRank.dismiss()

        }

        // Resets both checked ids to 0 and all three queries to empty, so a later getRank or
        // dialog opening starts unfiltered.
        dialogFilterRank.findViewById<Button>(R.id.buttonRemove).setOnClickListener {

            val editor: SharedPreferences.Editor = sharedPreference.edit()

            editor.putInt("radioButtonAgeChecked", 0)
            editor.putString("queryAgeRank","")

            editor.putInt("radioButtonSexChecked", 0)
            editor.putString("querySexRank","")

            editor.putInt("itemSelectedSpinnerManufacturer", 0)
            editor.putString("queryManufacturer","")

            viewModel.onlyMySessionInt.value = 0
            viewModel.onlyMyEquipment.value = ""
            // Commits every reset in one edit before the unfiltered ranking is requested.
            editor.apply()

            // Empty queries here match what getRank would now read from the cleared preferences.
            viewModel.getTrainingRankAllPlayers(viewModel.idTraining.value!!,"","","")

            binding.imageButtonFilterShowAllRank.setImageResource(R.drawable.btn_circle_filter_default)
            dialogFilterRank.dismiss()
            viewModel.showPlaceHolder.value = true
        }

        dialogFilterRank.show()
    }



}
