/*
 * Lists the brands available for one machine type and routes the user on to the model, camera or
 * sensor screens. initRecyclerList builds a pipe-separated protocol filter from the allowed
 * equipment ids, the feature flags and the configurator type. getListEquipment then fetches brands
 * on an IO thread inside uiScope, and initCasesAndRecyclersView moves special "Sensors" and
 * "Camera" entries into a dedicated cell and shows the rest in a grid. The arguments bundle, kept
 * as dataEquipment, carries the selection into each next screen via the host's changeFragment or
 * revertFragment. The inflated view is cached, and onDestroy cancels parentJob to stop a pending
 * load.
 */
package com.jalrilia.trainingapps.helper.onboarding.equipment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.jalrilia.api.helper.EquipmentBrand
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.rx.EquipmentListInterface
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Equipment.EQUIPMENT_TYPE
import com.jalrilia.trainingapps.equipment.helper.Equipment.JALRILIA_EQUIPMENT_PRIMARY
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.onboarding.adapter.BrandAdapter
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter
import com.jalrilia.trainingapps.helper.profile.configurator.ProfileConfiguratorTypePresenter.EQUIPMENT_CONFIGURATOR_TYPE

import java.util.Arrays

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.onboarding_fragment_equipment_brand.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class name is passed as the third changeFragment argument when this screen opens the model
 * or camera screen.
 */
val ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT = EquipmentBrandFragment::class.java.name
private const val PARAM_ID_NAME_PRIMARY_ANT_PLUS_BIKE_SPEED_CADENCE = "antPlusBikeSpeedCadence"
private const val PARAM_ID_NAME_PRIMARY_BIKE_SPEED_CADENCE = "bikeSpeedCadence"

class EquipmentBrandFragment : Fragment() {

    private var v: View? = null
    private lateinit var applicationParams: ApplicationParams

    private lateinit var idTypeMachine: String
    /**
     * Filled only by onEquipmentListSuccess; while it stays empty, onCreateView takes the loading
     * path, and the V3 loader fills listBrandEquipment instead.
     */
    private var brandList = mutableListOf<EquipmentBrand>()
    private var listBrandEquipment = mutableListOf<ListEquipmentModel>()
    /**
     * Grid column count, raised to 4 on tablets in initRecyclerList.
     */
    private var nbColumn = 2

    private lateinit var dataEquipment: Bundle

    /**
     * These hold entries taken out of the fetched list to drive the dedicated cell. The plain
     * fields hold EquipmentBrand items from the listener, and the V3 fields hold
     * ListEquipmentModel items from the API load.
     */
    private var bitgymCameraDevice: EquipmentBrand? = null
    private var bitgymCameraDeviceV3: ListEquipmentModel? = null
    private var sensors: EquipmentBrand? = null
    private var sensorsV3: ListEquipmentModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A view inflated on an earlier call is returned as is, keeping its adapter, header and
        // camera cell; arguments are not re-read and nothing is fetched again.
        v?.let {
            return it
        }

        v = inflater.inflate(R.layout.onboarding_fragment_equipment_brand, container, false)
        applicationParams = ApplicationParams.getInstance()

        arguments?.let { bundle ->
            dataEquipment = bundle
            // idType is required, and a bundle without it throws here. Without any arguments,
            // idTypeMachine and dataEquipment stay uninitialized, and the later load throws on
            // them.
            idTypeMachine = bundle.getString("idType")!!
            initHeader()
        }

        // An empty brandList means nothing has arrived through the listener yet, so the list is
        // fetched. Otherwise the screen is rebuilt from the fields kept from the earlier load.
        if (brandList.isEmpty()) {
            initRecyclerList()
        } else {
            v!!.onboardingEquipmentLoadingBrandProgressBar.visibility = View.GONE

            if (bitgymCameraDevice != null) {
                this.initCellBitgym()
            } else {
                v!!.onboardingEquipmentSelectBrandInfoTextView.text = resources.getString(R.string.onboardingEquipmentBrand_description_brands_without_camera)
            }

            v?.onboardingEquipmentBrandListRecyclerView?.let { bitgymRecyclerView ->
                bitgymRecyclerView.layoutManager = GridLayoutManager(bitgymRecyclerView.context, nbColumn)
                bitgymRecyclerView.adapter = BrandAdapter(listBrandEquipment, dataEquipment)
                (bitgymRecyclerView.adapter as BrandAdapter).run {
                    notifyDataSetChanged()
                }
            }
            v?.onboardingEquipmentBrandListRecyclerView?.visibility = View.VISIBLE
        }

        return v
    }

    private fun initHeader() {
        v?.onboardingEquipmentBrandTypeEquipmentTextView?.let { textView ->
            textView.text = resources.getString(ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(dataEquipment.getString("idType"))!!.nameEquipment)
        }

        v?.onboardingEquipmentBrandBackButton?.let { button ->
            button.setOnClickListener { setBackPressed() }
        }

        v?.onboardingEquipmentBrandCloseButton?.let { button ->
            button.setOnClickListener { setClosePressed() }
        }

        // Under ManageEquipmentActivity both header buttons are hidden, so only the onboarding
        // host offers back and close on this screen.
        activity?.let {
            if (it is ManageEquipmentActivity) {
                if (v?.onboardingEquipmentBrandCloseButton != null) {
                    v?.onboardingEquipmentBrandCloseButton?.visibility = View.GONE
                }
                if (v?.onboardingEquipmentBrandBackButton != null) {
                    v?.onboardingEquipmentBrandBackButton?.visibility = View.GONE
                }
            }
        }
    }

    private fun initRecyclerList() {
        // When isEquipmentAllowedNull is set, Util.rebootApp is called, and execution still
        // continues into the code below.
        if (applicationParams.isEquipmentAllowedNull) {
            Util.rebootApp(activity?.baseContext)
        }
        Log.d("DEVDEBUG", "reboot app equipment brand")

        val equipmentAllowed = applicationParams.equipmentAllowed
        val equipmentListManufacturers = applicationParams.equipmentListManufacturers

        val configuratorTypeWithIdType = ProfileConfiguratorTypePresenter.getConfiguratorTypeWithIdType(idTypeMachine)
        var manufacturersString = ""

        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            nbColumn = 4
        }

        // We sort the equipment id array and then we use a binary search
        Arrays.sort(equipmentAllowed)

        // A protocol is kept only if it passes every check. bikeSpeedCadence is dropped when the
        // Trainer, Jalrilia or Fitness feature flag is set, and antPlusBikeSpeedCadence is always
        // dropped. An id absent from equipmentAllowed gives a negative binarySearch result and is
        // dropped, and the rest must match the configurator type.
        JALRILIA_EQUIPMENT_PRIMARY.values().forEach { protocol ->
            if ((applicationParams.isFeatureNameTrainer
                || applicationParams.isFeatureNameJalrilia
                || applicationParams.isFeatureNameFitness)
                && protocol.nameId == "bikeSpeedCadence") {
                return@forEach
            }

            if (protocol.nameId == "antPlusBikeSpeedCadence" || (Arrays.binarySearch(equipmentAllowed, protocol.jalriliaEquipmentId) < 0)) {
                return@forEach // skip this protocol
            }
            // A null configurator type, or one not listed below, marks the protocol invalid.
            // HOME_TRAINER and EXERCISE_BIKE both accept bike protocols, and TREADMILL also
            // accepts stride ones.
            var valid = configuratorTypeWithIdType?.let {
                when (configuratorTypeWithIdType) {
                    EQUIPMENT_CONFIGURATOR_TYPE.HOME_TRAINER,
                    EQUIPMENT_CONFIGURATOR_TYPE.EXERCISE_BIKE -> protocol.equipmentType == EQUIPMENT_TYPE.TYPE_BIKE
                    EQUIPMENT_CONFIGURATOR_TYPE.TREADMILL -> (protocol.equipmentType == EQUIPMENT_TYPE.TYPE_TREADMILL
                        || protocol.equipmentType == EQUIPMENT_TYPE.TYPE_STRIDE)
                    EQUIPMENT_CONFIGURATOR_TYPE.ELLIPTICAL -> protocol.equipmentType == EQUIPMENT_TYPE.TYPE_ELLIPTICAL
                    EQUIPMENT_CONFIGURATOR_TYPE.ROWING_MACHINE -> protocol.equipmentType == EQUIPMENT_TYPE.TYPE_ROWING_MACHINE
                    else -> false
                }
            } ?: false
            // Mock equipments are only listed when enabled for the user
            if ((protocol.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_MOCK_BIKE
                || protocol.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_MOCK_ELLIPTICAL
                || protocol.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_MOCK_TREADMILL
                || protocol.jalriliaEquipmentId == Equipment.JALRILIA_EQUIPMENT_ID_MOCK_ROWING)
                && !User.getInstance().isMockEquipmentEnabled) {
                valid = false
            }
            // Each valid name is appended with a trailing "|". For example, valid protocols A and
            // B give "A|B|", which is trimmed below to "A|B"; with none valid the string stays
            // empty and is not trimmed.
            if (valid) {
                manufacturersString += protocol.nameId + "|"
            }
        }
        if (manufacturersString.isNotEmpty()) {
            manufacturersString = manufacturersString.substring(0, manufacturersString.length - 1)
        }

        Log.i("EQUIPMENT_BRAND", "Protocols are $manufacturersString")

        // The configurator type's ordinal is sent as the machine type, so ordinal 3 becomes "3",
        // while NONE sends an empty string.
        val equipmentType = if (configuratorTypeWithIdType != EQUIPMENT_CONFIGURATOR_TYPE.NONE) configuratorTypeWithIdType.ordinal.toString() else ""
        getListEquipment(manufacturersString, equipmentType, equipmentListManufacturers)

            Log.d("DEVDEBUG", manufacturersString)
            Log.d("DEVDEBUG", equipmentType)
            Log.d("DEVDEBUG", equipmentListManufacturers)
            Log.d("DEVDEBUG", applicationParams.equipmentListTypes)
    }

    fun getListEquipment(
        protocols: String,
        machineType: String,
        equipmentManufacturers: String
    ) {
        // The launch runs on the main dispatcher. getListEquipmentApi suspends while the request
        // runs on IO, and then initCasesAndRecyclersView updates views back on the main thread. If
        // the request throws, the scope's handler logs it and the view setup never runs, so the
        // progress bar stays shown.
        uiScope.launch {

            getListEquipmentApi(protocols, machineType, equipmentManufacturers)

            initCasesAndRecyclersView()
        }
    }

    private suspend fun getListEquipmentApi(protocols: String, machineType: String, equipmentManufacturers: String) {
        withContext(Dispatchers.IO) {
            // Arguments go to the API in the order protocols, manufacturers, machine type, list
            // types, which differs from this method's own parameter order. A null data field
            // throws at !! and ends the coroutine through the handler.
            listBrandEquipment = NewJalriliaApi.apiV3Client.getListEquipment(protocols, equipmentManufacturers, machineType, applicationParams.equipmentListTypes).data!!.toMutableList()
            Log.d("DEVDEBUG", listBrandEquipment.toString())
        }
    }

    private fun initCasesAndRecyclersView() {
        v?.onboardingEquipmentLoadingBrandProgressBar?.visibility = View.GONE

        val isDemoModeBikeOrTreadmill = activity is ManageEquipmentActivity && (activity as ManageEquipmentActivity).isDemo
        var goToModelFragmentDirectly = false

        // The "Sensors" entry is expected last and is taken out before the camera check, so it
        // gets the dedicated cell instead of a grid slot.
        if (idTypeMachine == "1"
            && listBrandEquipment.lastOrNull()?.name == "Sensors") {
            // Sensors and camera share one cell. When both are present, the camera setup that runs
            // next replaces the sensors logo, text and click handler.
            sensorsV3 = listBrandEquipment[listBrandEquipment.size - 1]
            listBrandEquipment.removeAt(listBrandEquipment.size - 1)
            this.initSensors()
        }

        // A leading "Camera" entry is always taken out of the grid, but it becomes the camera cell
        // only outside ManageEquipmentActivity demo mode.
        if (listBrandEquipment.firstOrNull()?.name == "Camera") {
            if (!isDemoModeBikeOrTreadmill) {
                this.bitgymCameraDeviceV3 = listBrandEquipment[0]
                this.initCellBitgymV3()
            }

            listBrandEquipment.removeAt(0)
        } else if (listBrandEquipment.isNotEmpty() && (applicationParams.isFeatureNameKETTMaps
            || applicationParams.isFeatureNameBH
            || applicationParams.isFeatureNameTunturi
            || applicationParams.isFeatureNameJalriliaDemo
            || applicationParams.isFeatureNameWaterRowerTV)) {

            // When one of these feature flags is set, the first remaining brand is chosen
            // automatically and the model screen opens directly, with EquipmentFragment rather
            // than this screen as the third argument. The grid is then not built.
            goToModelFragmentDirectly = true
            dataEquipment.putParcelable("equipmentBrand", listBrandEquipment.first())

            activity?.let {
                if (it is OnboardingActivity) {
                    it.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, EquipmentFragment::class.java.name)
                } else if (it is ManageEquipmentActivity) {
                    it.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, EquipmentFragment::class.java.name)
                }
            }
        }

        // The grid is only built if the fragment is still attached when the load completes,
        // because resources and the activity are needed for it.
        if (!goToModelFragmentDirectly && context != null && isAdded) {
            v?.onboardingEquipmentBrandListRecyclerView?.let { recyclerView ->
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, nbColumn)
                recyclerView.adapter = BrandAdapter(listBrandEquipment, dataEquipment)
                (recyclerView.adapter as BrandAdapter).run {
                    notifyDataSetChanged()
                }
            }

            v?.onboardingEquipmentSelectBrandInfoTextView?.let { textView ->
                textView.text = resources.getString(R.string.onboardingEquipmentBrand_description_brands_without_camera)
            }

            v?.onboardingEquipmentBrandListRecyclerView?.visibility = View.VISIBLE
            v?.onboardingEquipmentSelectBrandInfoTextView?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the camera cell for the brand kept from the listener path. Clicking the cell stores
     * idType and that brand in dataEquipment and opens EquipmentBitgymFragment, which reads both
     * from that bundle.
     */
    private fun initCellBitgym() {
        if (context != null && isAdded) {
            GlideApp.with(context as Context)
                .load(bitgymCameraDevice!!.logo)
                .centerInside()
                .placeholder(R.drawable.ic_logo)
                .into(v!!.onboardingEquipmentBrandBitgymImageView)

            v?.onboardingEquipmentSelectBrandInfoTextView?.let { textView ->
                textView.text = resources.getString(R.string.onboardingEquipmentBrand_description_brands_with_camera)
            }

            v?.onboardingEquipment_cell_bitgym_text_view?.let { textView ->
                textView.text = resources.getString(R.string.onboardingEquipmentBrand_description_camera)
            }

            v?.onboardingEquipment_cell_bitgym?.let { layout ->
                layout.visibility = View.VISIBLE
            }

            v?.onboardingEquipment_cell_bitgym?.let { layout ->
                layout.setOnClickListener {
                    dataEquipment.putString("idType", idTypeMachine)
                    dataEquipment.putParcelable("equipmentBrand", bitgymCameraDevice)
                    setBitgymFragment()
                }
            }
        }
    }

    /**
     * Same cell setup as initCellBitgym, but for the ListEquipmentModel entry from the API load;
     * bitgymCameraDeviceV3 is set just before this is called.
     */
    private fun initCellBitgymV3() {
        if (context != null && isAdded) {
            GlideApp.with(context as Context)
                .load(bitgymCameraDeviceV3!!.logo)
                .centerInside()
                .placeholder(R.drawable.ic_logo)
                .into(v!!.onboardingEquipmentBrandBitgymImageView)

            v?.onboardingEquipmentSelectBrandInfoTextView?.let { textView ->
                textView.text = resources.getString(R.string.onboardingEquipmentBrand_description_brands_with_camera)
            }

            v?.onboardingEquipment_cell_bitgym_text_view?.let { textView ->
                textView.text = resources.getString(R.string.onboardingEquipmentBrand_description_camera)
            }

            v?.onboardingEquipment_cell_bitgym?.let { layout ->
                layout.visibility = View.VISIBLE
            }

            v?.onboardingEquipment_cell_bitgym?.let { layout ->
                layout.setOnClickListener {
                    dataEquipment.putString("idType", idTypeMachine)
                    dataEquipment.putParcelable("equipmentBrand", bitgymCameraDeviceV3)
                    setBitgymFragment()
                }
            }
        }
    }

    /**
     * Unlike the camera cells, this checks only context and not isAdded. A click hands sensorsV3
     * to goToModelListV3, which opens the model screen.
     */
    private fun initSensors() {
        if (context != null) {
            GlideApp.with(context as Context)
                .load(sensorsV3?.logo)
                .centerInside()
                .placeholder(R.drawable.ic_logo)
                .into(v!!.onboardingEquipmentBrandBitgymImageView)

            v?.onboardingEquipmentSelectBrandInfoTextView?.let { textView ->
                textView.text = resources.getString(R.string.onboardingEquipmentBrand_description_brands_with_camera)
            }

            v?.onboardingEquipment_cell_bitgym_text_view?.let { textView ->
                textView.text = resources.getString(R.string.onboardingEquipmentBrand_description_sensors)
            }

            v?.onboardingEquipment_cell_bitgym?.let { layout ->
                layout.visibility = View.VISIBLE
            }

            v?.onboardingEquipment_cell_bitgym?.let { layout ->
                layout.setOnClickListener {
                    goToModelListV3(requireContext(), sensorsV3!!)
                }
            }
        }
    }

    /**
     * Listener that fills brandList. It indexes brandList[0] and the last element directly, so an
     * empty list throws, and onEquipmentListError does nothing, so the progress bar stays visible.
     */
    private var equipmentListInterface: EquipmentListInterface = object :
        EquipmentListInterface {
        override fun onEquipmentListSuccess(equipmentBrand: MutableList<EquipmentBrand>) {
            brandList = equipmentBrand
            Log.d("DEVDEBUG", "brandlist  ${brandList[0].id}")
            v?.onboardingEquipmentLoadingBrandProgressBar?.visibility = View.GONE

            val isDemoModeBikeOrTreadmill = activity is ManageEquipmentActivity && (activity as ManageEquipmentActivity).isDemo

            if (idTypeMachine == "1"
                && brandList[brandList.size - 1].name == "Sensors") {
                sensors = brandList[brandList.size - 1]
                brandList.removeAt(brandList.size - 1)
                this@EquipmentBrandFragment.initSensors()
            }

            if (brandList[0].name == "Camera") {
                if (!isDemoModeBikeOrTreadmill) {
                    bitgymCameraDevice = brandList[0]
                    this@EquipmentBrandFragment.initCellBitgym()
                }

                brandList.removeAt(0)
            } else if (applicationParams.isFeatureNameKETTMaps
                || applicationParams.isFeatureNameBH
                || applicationParams.isFeatureNameTunturi
                || applicationParams.isFeatureNameJalriliaDemo
                || applicationParams.isFeatureNameWaterRowerTV) {

                dataEquipment.putParcelable("equipmentBrand", brandList.first())

                activity?.let {
                    if (it is OnboardingActivity) {
                        it.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, EquipmentFragment::class.java.name)
                    } else if (it is ManageEquipmentActivity) {
                        it.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, EquipmentFragment::class.java.name)
                    }
                }
            }

        }

        override fun onEquipmentListError() {
        }
    }

    private fun goToModelList(context: Context, equipmentInfo: EquipmentBrand) {
        dataEquipment.putParcelable("equipmentBrand", equipmentInfo)

        if (context is OnboardingActivity) {
            context.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)
        } else if (context is ManageEquipmentActivity) {
            context.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)
        }
    }

    /**
     * Stores the chosen brand and opens the model screen with this fragment's class name as the
     * third argument; hosts other than the two activities checked are ignored.
     */
    private fun goToModelListV3(context: Context, equipmentInfo: ListEquipmentModel) {
        dataEquipment.putParcelable("equipmentBrand", equipmentInfo)

        if (context is OnboardingActivity) {
            context.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)
        } else if (context is ManageEquipmentActivity) {
            context.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)
        }
    }

    private fun setBackPressed() {
        if (activity != null) {
            activity?.onBackPressed()
        }
    }

    private fun setClosePressed() {
        if (activity != null) {
            activity?.let {
                if (it is OnboardingActivity) {
                    it.revertFragment(EquipmentFragment::class.java.name, dataEquipment)
                } else if (it is ManageEquipmentActivity) {
                    it.revertFragment(EquipmentFragment::class.java.name, dataEquipment)
                }
            }
        }
    }

    private fun setAutomaticallySwitchFragment() {
        if (activity != null) {
            activity?.let {
                if (it is OnboardingActivity) {
                    it.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, EquipmentFragment::class.java.name)
                } else if (it is ManageEquipmentActivity) {
                    it.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, EquipmentFragment::class.java.name)
                }
            }
        }
    }

    /**
     * Opens the camera setup screen with the current dataEquipment, which the camera cell click
     * has just filled.
     */
    private fun setBitgymFragment() {
        if (activity != null) {
            activity?.let {
                if (it is OnboardingActivity) {
                    it.changeFragment(EquipmentBitgymFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)
                } else if (it is ManageEquipmentActivity) {
                    it.changeFragment(EquipmentBitgymFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling parentJob stops a pending load, so initCasesAndRecyclersView cannot run
        // against a destroyed fragment. A cancelled Job stays cancelled, so uiScope cannot launch
        // again afterwards.
        parentJob.cancel()
        super.onDestroy()
    }

    /**
     * parentJob must stay declared before uiScope, because property initializers run top to bottom
     * and uiScope reads parentJob.
     */
    private val parentJob = Job()
    /**
     * Exceptions thrown by coroutines in this scope are logged here instead of crashing the app.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + parentJob + object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("DEVDEBUG", exception.message ?: exception.toString())
        }
    })

}
