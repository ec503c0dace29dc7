/*
 * Receives the result of posting a training activity to the activities repository. On success it
 * only logs the id. On error it shows toasts on the `TrainingActivity` that `manager.context` must
 * be.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.util.Log
import android.widget.Toast
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository
import com.jalrilia.trainingapps.helper.R

class FinishTrainingPostActivityCallback(
    private val manager: PlayManager,
    private val isVideoOver: Boolean
) : ActivitiesRepository.PostActivityInterface {

    override fun onPostActivitySuccess(activityId: Int) {
        Log.e("KINOMAPACTIVITY", "ACTIVITY POSTEDDD OK $activityId")
    }

    override fun onPostActivityError(errorCode: Int) {
        // Throws `ClassCastException` if the manager's context is any other type.
        val activity: TrainingActivity = manager.context as TrainingActivity
        if (!activity.isFinishing) {
            activity.runOnUiThread(Runnable {
                val toastMessage: String = String.format(
                    activity.getString(R.string.an_error_occured_error_code),
                    errorCode
                )
                Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show()
            })
        }
        // This check does not look at `isFinishing`. So for a 422 on a live activity, two toasts
        // are posted: first the generic one with the code, then the 422-specific one.
        if (errorCode == 422) {
            activity.runOnUiThread(Runnable {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.error_message_422),
                    Toast.LENGTH_LONG
                ).show()
            })
        }
    }
}
