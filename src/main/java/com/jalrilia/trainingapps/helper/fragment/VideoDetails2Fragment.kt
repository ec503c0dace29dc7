package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.api.helper.model.JalriliaEquipment
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.TrainingsAdapter
import com.jalrilia.trainingapps.helper.profile.ProfileListener
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic
import com.jalrilia.trainingapps.helper.ui.dialog.ContestModeDialog
import com.jalrilia.trainingapps.helper.ui.dialog.ContestModeDialogInterface
import kotlinx.coroutines.CoroutineExceptionHandler

class VideoDetails2Fragment : Fragment() {

    /**
     * Written here only by the resume dialog's Yes button; stays null until then.
     */
    var resumableActivity: ActivityCompleted? = null

    // Hides the loading indicator when a coroutine started with this handler fails
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("VIDEODEBUG", exception.message)
        requireView().findViewById<ProgressBar>(R.id.videoDetails2ProgressBar).visibility = View.GONE
    }

    /**
     * Only primary connect and disconnect change the UI, by updating the equipment state label;
     * all other events are ignored.
     */
    private val profileListener = object : ProfileListener {

        override fun onAntAdapterNotDetected() {}
        override fun onAntDependencyNotInstalled(
            dependencyName: String?,
            dependencyPackageName: String?
        ) {
        }

        override fun onAdditionalConnectFailed(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalConnected(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalDisconnected(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalPaused(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalResumed(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalStarted(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onAdditionalStopped(jalriliaEquipment: JalriliaEquipment?) {}

        override fun onPrimaryConnectFailed() {}

        override fun onPrimaryConnected() {
            // Callbacks may arrive off the main thread, so the label update is posted to the UI
            // thread; if the fragment has no activity, nothing is posted.
            activity?.runOnUiThread {
                requireView().findViewById<TextView>(R.id.videoDetails2EquipmentState).text = context?.getString(R.string.connected_title)
            }
        }

        override fun onPrimaryDisconnected() {
            activity?.runOnUiThread {
                // A disconnect shows the connecting text, not a disconnected one.
                requireView().findViewById<TextView>(R.id.videoDetails2EquipmentState).text = context?.getString(R.string.connecting)
            }
        }

        override fun onPrimaryPaused() {}

        override fun onPrimaryResumed() {}

        override fun onPrimaryStarted() {}

        override fun onPrimaryStopped() {}


        override fun onPrimaryChangedFeatureData(
            equipmentFeature: Equipment.EQUIPMENT_FEATURE?,
            value: Float
        ) {

        }

        override fun onStartTraining() {}


        override fun onStatisticUpdate() {}

        override fun onStatisticUpdate(profileStatistic: ProfileStatistic?) {}
    }

    private val trainingsAdapterInterface = object : TrainingsAdapter.TrainingsAdapterInterface {
        override fun onLikeButtonClick(
            buttonLike: Button,
            position: Int,
            trainingsListItem: ActivityCompleted
        ) {
        }

        override fun onResumableClicked(activityCompleted: ActivityCompleted) {

            // With no context, the fragment is detached and no confirmation dialog is shown.
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.train_resume_an_activity))
                    .setMessage(getString(R.string.resume_activity_confirmation))
                    .setNegativeButton(getString(R.string.general_no),
                        DialogInterface.OnClickListener { dialog, whichButton -> dialog.dismiss() }).setPositiveButton(
                        getString(R.string.general_yes),
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            resumableActivity = activityCompleted


                            initLoadingProgress()
                            dialog.dismiss()
                        }).show()
            }
        }
    }



    private val contestModeDialogInterface = object : ContestModeDialogInterface
    {

        override fun onValidated(
            mandatoryFields: Boolean,
            customFieldEnabled: Boolean,
            gender: Int,
            firstName: String,
            lastName: String,
            email: String,
            optIn: Boolean,
            customFieldName: String,
            customField: String
        ) {
            // The form values are not used here; a validated form only starts the loading
            // indicator.
            initLoadingProgress()
        }

        override fun onBackPressed() {}


    }



    inner class ContestClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View?) {

            // Admin and contest users go through the contest form before loading
            if (User.getInstance().contestModeIsEnabled() &&
                (User.getInstance().roles.contains(User.ROLE_TYPE.ROLE_ADMIN) || User.getInstance().roles.contains(
                    User.ROLE_TYPE.ROLE_CONTEST
                ))) {

                // Loading waits for onValidated; onBackPressed does nothing, so the bar stays
                // hidden.
                ContestModeDialog(context, contestModeDialogInterface)
            } else {
                initLoadingProgress()
            }
        }
    }



    /**
     * Only makes the progress bar visible. It is reached after a confirmed resume, after a
     * validated contest form, or straight from a click. In the shown code only the exception
     * handler hides the bar again.
     */
    fun initLoadingProgress() {

        requireView().findViewById<ProgressBar>(R.id.videoDetails2ProgressBar).visibility = View.VISIBLE
    }
}
