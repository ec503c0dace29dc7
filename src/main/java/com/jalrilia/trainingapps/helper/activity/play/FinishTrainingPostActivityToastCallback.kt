/*
 * Handles a finished training's activity post. Success is only logged. Errors are shown to the
 * user as long toasts posted through `runOnUiThread` on the `TrainingActivity` held as
 * `manager.context`.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.util.Log
import android.widget.Toast
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository
import com.jalrilia.trainingapps.helper.R

/**
 * POST CALLBACK IN UI THREAD FOR TOAST ONLY
 */
class FinishTrainingPostActivityToastCallback(
    private val manager: PlayManager,
    private val isVideoOver: Boolean
) : ActivitiesRepository.PostActivityInterface {

    override fun onPostActivitySuccess(activityId: Int) {
        Log.e("KINOMAPACTIVITY", "ACTIVITY POSTEDDD OK $activityId")
    }

    override fun onPostActivityError(errorCode: Int) {

        // The cast fails with `ClassCastException` unless the context is a `TrainingActivity`.
        val activity: TrainingActivity = manager.context as TrainingActivity
        if (!activity.isFinishing) {
            activity.runOnUiThread(Runnable {
                // The error code is placed into the localized format string. For example, code 500
                // fills the string's placeholder with 500.
                val toastMessage: String = String.format(
                    activity.getString(R.string.an_error_occured_error_code),
                    errorCode
                )
                android.widget.Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show()
            })
        }
        // This runs even when the activity is finishing. A 422 therefore yields the 422 message,
        // plus the generic one if the activity is still alive.
        if (errorCode == 422) {
            activity.runOnUiThread(Runnable {
                android.widget.Toast.makeText(
                    activity,
                    activity.getString(R.string.error_message_422),
                    Toast.LENGTH_LONG
                ).show()
            })
        }
    }
}
