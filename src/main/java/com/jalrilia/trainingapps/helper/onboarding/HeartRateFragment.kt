/*
 * Lets the user set five heart-rate zones as percents, plus a max and a rest bpm, and submit them
 * as JSON through HeartRateViewModel. The view model holds every field as LiveData; the fragment
 * observes them, asks the view model to recompute the bpm of each zone, and turns a percent field
 * red when it is not above the zone before it. Observers and click listeners are attached only in
 * onCreateView, after the binding and view model exist. On save, the percents are checked again,
 * and a successful post pops the screen.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalrilia.api.helper.model.me.BpmPercent
import com.jalrilia.api.helper.model.me.HeartRateZoneModel
import com.jalrilia.api.helper.model.me.SettingsModel
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentHeartRateBinding
import com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel

/**
 * Owns no zone data itself; every value read or written here lives in the view model's LiveData.
 */
class HeartRateFragment : Fragment() {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance survives a
     * rebuilt view while the binding does not.
     */
    private lateinit var viewModel: HeartRateViewModel
    /**
     * Nullable because onDestroyView drops it; the helper methods use !! and so must only run
     * while a view exists.
     */
    private var binding: FragmentHeartRateBinding? = null

    //======================================================================================================================
    //Region Onbording link and init for HeartRate settings
    //======================================================================================================================

    /**Init and display all the Data use in HeartRate zone like percent/ bpm, and recalculate the zones
     * whenever the max bpm, rest bpm or a zone percent changes.
     * @return the root view of the FragmentHeartRateBinding
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is kept in a field until onDestroyView clears it, so the inflation,
        // observers and listeners below run again for each new view.
        if (binding?.root != null) {
            // Returns the existing root without attaching observers again.
            return binding?.root
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_rate, container, false)

            viewModel = ViewModelProvider(this).get(HeartRateViewModel::class.java)

            // Gives the layout its view model variable, so the layout's bindings read and write
            // the view model's fields.
            binding!!.setViewModel(viewModel)

            // Runs each time the view is inflated, which loads the zones again when returning to
            // the screen.
            viewModel.getHeartZones()


            viewModel.settingsUser.observe(viewLifecycleOwner) { settingsModel: SettingsModel? ->

            }

            // notifyChange re-evaluates every binding expression, so views tied to isReserveFc
            // refresh.
            viewModel.isReserveFc.observe(viewLifecycleOwner) {
                    newReserveFC: Boolean ->
                binding!!.notifyChange()
            }

            // A new max bpm changes every zone's bpm, so all zones are recomputed before the views
            // are refreshed.
            viewModel.bpmMax.observe(viewLifecycleOwner) {
                    newBPMMAx: String
                ->
                viewModel.calculAllBPMWithPercent()
                binding!!.notifyChange()
            }

            // Also fires when a radio button writes bpmRest, so switching modes recomputes the
            // zones.
            viewModel.bpmRest.observe(viewLifecycleOwner) {
                    newBPMRest: String
                ->
                viewModel.calculAllBPMWithPercent()
                binding!!.notifyChange()
            }


            // Skipped while the new percent or the max bpm is empty, so nothing is recomputed or
            // recolored from partial input.
            viewModel.percentZone1.observe(viewLifecycleOwner) {
                    newPercentZone1: String
                ->
                if (newPercentZone1 != "") {
                    if (viewModel.bpmMax.value != "") {
                        viewModel.calculAllBPMWithPercent()
                        // Each zone field is colored by comparing it with the zone below it, so
                        // zone 1's change repaints zone 2's field.
                        checkPercent(
                            viewModel.percentZone1.value!!,
                            viewModel.percentZone2.value!!,
                            binding!!.editTextZone2Percent

                        )

                    }
                }
            }

            // Zone 2 sits between two neighbors, so both its own field (vs zone 1) and zone 3's
            // field (vs zone 2) are rechecked; e.g. 60 then 55 in zone 3 turns zone 3 red.
            viewModel.percentZone2.observe(viewLifecycleOwner) {
                    newPercentZone2: String
                ->
                if (newPercentZone2 != "") {
                    if (viewModel.bpmMax.value != "") {
                        viewModel.calculAllBPMWithPercent()
                        checkPercent(
                            viewModel.percentZone1.value!!,
                            viewModel.percentZone2.value!!,
                            binding!!.editTextZone2Percent

                        )
                        checkPercent(
                            viewModel.percentZone2.value!!,
                            viewModel.percentZone3.value!!,
                            binding!!.editTextZone3Percent
                        )
                    }
                }
            }

            // Same pattern as zone 2: zone 3's field against zone 2, then zone 4's field against
            // zone 3.
            viewModel.percentZone3.observe(viewLifecycleOwner) {
                    newPercentZone3: String
                ->
                if (newPercentZone3 != "") {
                    if (viewModel.bpmMax.value != "") {
                        viewModel.calculAllBPMWithPercent()
                        checkPercent(
                            viewModel.percentZone2.value!!,
                            viewModel.percentZone3.value!!,
                            binding!!.editTextZone3Percent
                        )
                        checkPercent(
                            viewModel.percentZone3.value!!,
                            viewModel.percentZone4.value!!,
                            binding!!.editTextZone4Percent
                        )
                    }
                }

            }

            // Same pattern: zone 4's field against zone 3, then zone 5's field against zone 4.
            viewModel.percentZone4.observe(viewLifecycleOwner) {
                    newPercentZone4: String
                ->
                if (newPercentZone4 != "") {
                    if (viewModel.bpmMax.value != "") {
                        viewModel.calculAllBPMWithPercent()
                        checkPercent(
                            viewModel.percentZone3.value!!,
                            viewModel.percentZone4.value!!,
                            binding!!.editTextZone4Percent
                        )
                        checkPercent(
                            viewModel.percentZone4.value!!,
                            viewModel.percentZone5.value!!,
                            binding!!.editTextZone5Percent
                        )
                    }
                }
            }

            // Zone 5 has no zone above it, so only its own field is checked, against zone 4.
            viewModel.percentZone5.observe(viewLifecycleOwner) {
                    newPercentZone5: String
                ->
                if (newPercentZone5 != "") {
                    if (viewModel.bpmMax.value != "") {
                        viewModel.calculAllBPMWithPercent()
                        checkPercent(
                            viewModel.percentZone4.value!!,
                            viewModel.percentZone5.value!!,
                            binding!!.editTextZone5Percent
                        )

                        // Repaints zone 5's field by requiring it to be strictly greater than zone
                        // 4.
                        checkPercentMax(
                            viewModel.percentZone5.value!!,
                            viewModel.percentZone4.value!!,
                            binding!!.editTextZone5Percent
                        )
                    }

                }
            }


            // The posted Boolean is not read, so any value emitted after a save sends the user
            // back.
            viewModel.postHeartRateZone.observe(viewLifecycleOwner) {
                    postSettingsSuccessful: Boolean
                ->
                requireActivity().onBackPressed()

            }
            onClickButtonSave()
            onCheckButtonTypeZone()

            // Without a lifecycle owner, LiveData used in the layout would not update the views.
            binding!!.lifecycleOwner = this

        }
        return binding!!.root
    }

    /**
     * The view, and with it the binding, goes away here while the fragment and view model may
     * stay.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    //======================================================================================================================
    //Region Onbording Fct
    //======================================================================================================================

    /**Check that a zone percent is lower than the next one and color the tab depending on the case.
     *
     * @param zone The percent of the zone
     * @param zonePlus The percent of the next zone
     * @param editText the field whose background is updated
     */
    private fun checkPercent(zone: String, zonePlus: String, editText: EditText) {
        // If either value is empty, the field keeps its current background.
        if (zone != "") {
            if (zonePlus != "") {
                // The comparison is strict, so equal percents such as 60 and 60 are painted red;
                // toInt throws if the text is not an integer.
                if (zone.toInt() < zonePlus.toInt()) {
                    // Recomputes the zone bpms only when the pair is in order.
                    viewModel.calculAllBPMWithPercent()
                    editText.background = resources.getDrawable(R.drawable.onboarding_style_button_profile_tab_right)
                } else {
                    editText.background = resources.getDrawable(R.drawable.onboarding_style_button_profile_tab_right_red)
                }
            }
        }
    }

    /**Check that the last percent zone is greater than the previous percent zone
     *
     * @param zone the last percent zone value
     * @param previousZone the previous percent zone value
     * @param editText the field whose background is updated
     */

    private fun checkPercentMax(zone: String, previousZone: String, editText: EditText) {
        if (zone != "") {
            if (previousZone != "") {
                // Greater-than mirrors checkPercent: 80 after 70 is fine, while 70 after 70 is
                // red.
                if (zone.toInt() > previousZone.toInt()) {
                    viewModel.calculAllBPMWithPercent()
                    editText.background = resources.getDrawable(R.drawable.onboarding_style_button_profile_tab_right)
                } else {
                    editText.background = resources.getDrawable(R.drawable.onboarding_style_button_profile_tab_right_red)
                }
            }
        }
    }

    /**
     * Set the rest bpm depending on the user choice between max and rest frequency
     */

    private fun onCheckButtonTypeZone() {
        // Writes straight into bpmRest, and its observer then recomputes all zones.
        binding!!.radioButtonFrequencyMax.setOnClickListener {
            viewModel.bpmRest.value = "0"
        }

        // Selecting the rest option puts 70 into bpmRest.
        binding!!.radioButtonFrequencyRest.setOnClickListener {
            viewModel.bpmRest.value = "70"
        }

    }

    /**Save the zones when the button is clicked, or alert
     * the user if a value of a zone is missing
     */
    private fun onClickButtonSave() {
        binding!!.buttonSaveHeartRate.setOnClickListener {
            // Each field is compared with the empty string; the error text is shown if any percent
            // is empty.
            if (viewModel.percentZone1.value != "" && viewModel.percentZone2.value != "" && viewModel.percentZone3.value != "" && viewModel.percentZone4.value != "" && viewModel.percentZone5.value != "") {
                // Both bpm values are needed because the saved model carries the max bpm and may
                // carry the rest bpm.
                if (viewModel.bpmMax.value != "" && viewModel.bpmRest.value != "") {
                    saveHeartRateZones()
                } else {
                    binding!!.textViewErrorMessage.visibility = View.VISIBLE
                }
            }else{
                binding!!.textViewErrorMessage.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Build the zones entered by the user and save them if the percents increase from zone to zone,
     * otherwise show the error message
     */
    private fun saveHeartRateZones() {

        // Each zone pairs the bpm computed by the view model with its percent; toInt throws if
        // either string is not an integer.
        val bpm1 = BpmPercent(
            viewModel.bpmZone1.value!!.toInt(),
            viewModel.percentZone1.value!!.toInt()
        )
        val bpm2 = BpmPercent(
            viewModel.bpmZone2.value!!.toInt(),
            viewModel.percentZone2.value!!.toInt()
        )
        val bpm3 = BpmPercent(
            viewModel.bpmZone3.value!!.toInt(),
            viewModel.percentZone3.value!!.toInt()
        )

        val bpm4 = BpmPercent(
            viewModel.bpmZone4.value!!.toInt(),
            viewModel.percentZone4.value!!.toInt()
        )
        val bpm5 = BpmPercent(
            viewModel.bpmZone5.value!!.toInt(),
            viewModel.percentZone5.value!!.toInt()
        )
        // Appended as a sixth entry that pins the max bpm at 100 percent.
        val bpmMax = BpmPercent(
            viewModel.bpmMax.value!!.toInt(),
            100
        )


        // Order matters: zones 1 to 5 in rising order, then the max entry.
        var listZone: MutableList<BpmPercent> = ArrayList()
        listZone.add(bpm1)
        listZone.add(bpm2)
        listZone.add(bpm3)
        listZone.add(bpm4)
        listZone.add(bpm5)
        listZone.add(bpmMax)

        // The percents must rise strictly from zone to zone: 50, 60, 70, 80, 90 passes, while 50,
        // 60, 60, 80, 90 fails at zone 2 against zone 3 and shows the error.
        if (viewModel.percentZone1.value!!.toInt() < viewModel.percentZone2.value!!.toInt()) {
            if (viewModel.percentZone2.value!!.toInt() < viewModel.percentZone3.value!!.toInt()) {
                if (viewModel.percentZone3.value!!.toInt() < viewModel.percentZone4.value!!.toInt()) {
                    if (viewModel.percentZone4.value!!.toInt() < viewModel.percentZone5.value!!.toInt()) {
                        if (viewModel.percentZone1.value!!.toInt() < viewModel.percentZone2.value!!.toInt()
                        ) {
                            // Clears an error left from an earlier failed attempt before posting.
                            binding!!.textViewErrorMessage.visibility = View.GONE
                            // In max mode the type is "MAX" and no rest bpm is sent, even though
                            // bpmRest was set to "0" by the radio button.
                            if (binding!!.radioButtonFrequencyMax.isChecked) {
                                val heartRate = HeartRateZoneModel(
                                    "MAX",
                                    null,
                                    listZone
                                ).heartRateZoneToJsonObject().toString()
                                viewModel.saveHeartZones(heartRate)
                            } else {
                                // In the other mode the type is "FC" and the rest bpm goes along
                                // as an integer.
                                val heartRate = HeartRateZoneModel(
                                    "FC",
                                    viewModel.bpmRest.value!!.toInt(),
                                    listZone
                                ).heartRateZoneToJsonObject().toString()
                                // Gets the same JSON string as the max branch; postHeartRateZone
                                // then ends the screen through its observer.
                                viewModel.saveHeartZones(heartRate)
                            }
                        } else {
                            // Every failed ordering check ends in the same single error message;
                            // it does not say which zone is wrong.
                            binding!!.textViewErrorMessage.visibility = View.VISIBLE
                        }
                    } else {
                        binding!!.textViewErrorMessage.visibility = View.VISIBLE
                    }
                } else {
                    binding!!.textViewErrorMessage.visibility = View.VISIBLE
                }
            } else {
                binding!!.textViewErrorMessage.visibility = View.VISIBLE
            }
        } else {
            binding!!.textViewErrorMessage.visibility = View.VISIBLE
        }


    }
}
