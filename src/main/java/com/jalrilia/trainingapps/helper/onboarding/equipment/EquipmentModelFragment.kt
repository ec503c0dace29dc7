/*
 * Shows the models of one equipment brand, sorted into interactive, classic and smart groups, and
 * lets the user pick one or leave the flow. onCreateView reads the brand from the fragment
 * arguments. It then fills the header, builds one RecyclerView per group, wires each group's
 * toggle and adds an optional merchant link. The arguments bundle is the shared state:
 * ModelAdapter receives it, startSummaryForMickDevice writes the chosen model and device into it,
 * and setClosePressed hands it back to the host activity with the root equipment fragment name.
 */
package com.jalrilia.trainingapps.helper.onboarding.equipment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.equipment.EquipmentModelV3
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.FoundDevice
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.onboarding.adapter.ModelAdapter
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter

class EquipmentModelFragment : Fragment() {
    /**
     * Root view inflated in onCreateView; every init method finds its widgets through it, so none
     * of them may run before onCreateView assigns it.
     */
    private lateinit var v: View
    /**
     * Brand with its three model groups, read from the "equipmentBrand" argument.
     */
    private lateinit var listEquipmentModel: ListEquipmentModel
    /**
     * The fragment's own arguments bundle, not a copy; keys written here are what the host
     * activity receives in revertFragment.
     */
    private lateinit var dataEquipment: Bundle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        v = inflater.inflate(R.layout.onboarding_fragment_equipment_model, container, false)

        // The arguments must be set and must hold "equipmentBrand": the !! throws when it is
        // missing, and without arguments both lateinit fields stay unset and initHeader fails on
        // first access.
        if (arguments != null) {
            dataEquipment = requireArguments()
            listEquipmentModel = dataEquipment.getParcelable("equipmentBrand")!!
        }
        // Recyclers are built before the buttons, so setDropdown tags the models after
        // ModelAdapter has already received their lists.
        initHeader()
        initRecyclersViews()
        initButtons()
        initFooter()
        return v
    }

    /**
     * Stores the chosen model and found device in the arguments bundle, marks the device as found
     * and requests a reload, then closes back to the root equipment fragment with that bundle.
     */
    fun startSummaryForMickDevice(foundDevice: FoundDevice, equipmentModel: EquipmentModelV3) {
        // Maps the machine type id to the Jalrilia equipment id
        val idType = dataEquipment.getString("idType", "0")
        val mockEquipmentId: Int
        // Example: idType "3" gives the treadmill mock id; "1" and "2" both give the bike id; a
        // missing key falls back to "0" and, like any other unknown value, gives 0.
        when (idType) {
            "1" -> {
                mockEquipmentId = Equipment.JALRILIA_EQUIPMENT_ID_MOCK_BIKE
            }
            "2" -> {
                mockEquipmentId = Equipment.JALRILIA_EQUIPMENT_ID_MOCK_BIKE
            }
            "3" -> {
                mockEquipmentId = Equipment.JALRILIA_EQUIPMENT_ID_MOCK_TREADMILL
            }
            "4" -> {
                mockEquipmentId = Equipment.JALRILIA_EQUIPMENT_ID_MOCK_ELLIPTICAL
            }
            "5" -> {
                mockEquipmentId = Equipment.JALRILIA_EQUIPMENT_ID_MOCK_ROWING
            }
            else -> {
                mockEquipmentId = 0
            }
        }
        foundDevice.jalriliaEquipmentId = mockEquipmentId
        // These keys must be written before setClosePressed, because it passes this same bundle to
        // the activity.
        dataEquipment.putParcelable("equipmentModel", equipmentModel)
        dataEquipment.putBoolean("deviceIsFound?", true)
        dataEquipment.putParcelable("foundDevice", foundDevice)
        dataEquipment.putBoolean("reload", true)
        setClosePressed()
    }

    private fun initHeader() {
        val view = v.findViewById<TextView>(R.id.onboardingEquipmentModelTypeEquipmentTextView)
        val resource = resources
        val configuratorType =
            ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(
                dataEquipment.getString(
                    "idType"
                )
            )
        // The configurator type chosen from the idType argument supplies the string resource for
        // the equipment type title.
        view.text = resource.getString(configuratorType.nameEquipment)
        val viewBrand = v.findViewById<TextView>(R.id.onboardingEquipmentModelBrandNameTextView)
        viewBrand.text = listEquipmentModel.name
        GlideApp.with(requireContext())
            .load(listEquipmentModel.logo).centerInside().into(v.findViewById<ImageView>(R.id.onboardingEquipmentModelImageView))

        v.findViewById<Button>(R.id.onboardingEquipmentModelBackButton)
            .setOnClickListener {
                setBackPressed()
            }
        v.findViewById<Button>(R.id.onboardingEquipmentModelCloseButton)
            .setOnClickListener {
                setClosePressed()
            }
        val activity = activity
        // Under ManageEquipmentActivity both navigation buttons are hidden; their listeners stay
        // attached but cannot be tapped.
        if (activity != null && activity is ManageEquipmentActivity) {
            v.findViewById<Button>(R.id.onboardingEquipmentModelCloseButton).visibility =
                View.GONE
            v.findViewById<Button>(R.id.onboardingEquipmentModelBackButton).visibility =
                View.GONE
        }
        v.findViewById<ProgressBar>(R.id.onboardingEquipmentLoadingModelProgressBar).visibility = View.GONE
    }

    private fun initButtons() {
        setDropdown(
            v.findViewById(R.id.onboardingEquipmentModelShowListInteractiveButton),
            v.findViewById(R.id.onboardingEquipmentModelListInteractiveRecyclerView),
            listEquipmentModel.interactive, "interactive"
        )
        setDropdown(
            v.findViewById(R.id.onboardingEquipmentModelShowListNoInteractiveButton),
            v.findViewById(R.id.onboardingEquipmentModelListNoInteractiveRecyclerView),
            listEquipmentModel.classic, "classic"
        )
        setDropdown(
            v.findViewById(R.id.onboardingEquipmentModelShowListSmartButton),
            v.findViewById(R.id.onboardingEquipmentModelListSmartRecyclerView),
            listEquipmentModel.smart, "smart"
        )
    }

    /**
     * Turns a toggle into a show/hide switch for one model group and labels each model in that
     * group with tag.
     */
    private fun setDropdown(
        toggleButton: ToggleButton,
        recyclerView: RecyclerView,
        targetList: List<EquipmentModelV3>,
        tag: String
    ) {
        // An empty group gets no listener and no visibility change, so its toggle and list keep
        // whatever visibility the layout gives them.
        if (targetList.isEmpty()) {
            return
        }
        // Checked shows the list with a down arrow and unchecked hides it with a right arrow; the
        // drawable padding is set to 10 pixels in both branches.
        toggleButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                toggleButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.onboarding_arrow_down_3x,
                    0
                )
                toggleButton.compoundDrawablePadding = 10
                recyclerView.visibility = View.VISIBLE
            } else {
                toggleButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.onboarding_arrow_right_3x,
                    0
                )
                toggleButton.compoundDrawablePadding = 10
                recyclerView.visibility = View.GONE
            }
        }
        // A non-empty group starts expanded whatever the toggle's checked state is; the listener
        // only reacts to later changes.
        recyclerView.visibility = View.VISIBLE
        toggleButton.visibility = View.VISIBLE
        // The tag ("interactive", "classic" or "smart") is written onto the model objects
        // themselves, so anything holding those objects, including the adapters, sees it.
        for (equipment: EquipmentModelV3 in targetList) {
            equipment.tag = tag
        }
    }

    private fun initRecyclersViews() {
        initRecycler(
            v.findViewById(R.id.onboardingEquipmentModelListInteractiveRecyclerView),
            listEquipmentModel.interactive
        )
        initRecycler(
            v.findViewById(R.id.onboardingEquipmentModelListNoInteractiveRecyclerView),
            listEquipmentModel.classic
        )
        initRecycler(
            v.findViewById(R.id.onboardingEquipmentModelListSmartRecyclerView),
            listEquipmentModel.smart
        )
        v.findViewById<ProgressBar>(R.id.onboardingEquipmentLoadingModelProgressBar).visibility = View.GONE
    }

    /**
     * Each list gets a vertical LinearLayoutManager and a ModelAdapter that receives the same
     * bundle this fragment later returns to the activity.
     */
    private fun initRecycler(recyclerView: RecyclerView, targetList: List<EquipmentModelV3>) {
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ModelAdapter(targetList, dataEquipment)
    }

    /**
     * Delegates to the host activity's back handling and does nothing once the fragment is
     * detached.
     */
    private fun setBackPressed() {
        val activity = activity
        activity?.onBackPressed()
    }

    /**
     * Only an OnboardingActivity or ManageEquipmentActivity host receives revertFragment with the
     * root equipment fragment name and the bundle; with any other host, or none, the click has no
     * effect.
     */
    private fun setClosePressed() {
        val activity = activity
        if (activity != null && activity is OnboardingActivity) {
            activity.revertFragment(
                ROOT_CURRENT_FRAGMENT_EQUIPMENT,
                dataEquipment
            )
        } else {
            if (activity != null && activity is ManageEquipmentActivity) {
                activity.revertFragment(
                    ROOT_CURRENT_FRAGMENT_EQUIPMENT,
                    dataEquipment
                )
            }
        }
    }

    private fun initFooter() {
        // The URL may arrive as the literal text "null", so both a real null and that string keep
        // the merchant link hidden.
        if (listEquipmentModel.url != null && listEquipmentModel.url != "null") {
            v.findViewById<TextView>(R.id.onboardingEquipmentModelLienMarchandTextView).visibility =
                View.VISIBLE
            v.findViewById<TextView>(R.id.onboardingEquipmentModelLienMarchandTextView)
                .setOnClickListener {
                    val launchBrowser =
                        Intent(Intent.ACTION_VIEW, Uri.parse(listEquipmentModel.url))
                    // The click can arrive after the fragment is detached, so requireActivity is
                    // called only while an activity is still present.
                    if (activity != null) {
                        requireActivity().startActivity(launchBrowser)
                    }
                }
        }
    }
}
