package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.customview.getCustomView
import com.jalrilia.api.helper.retrofit.UploadAvatarInterface
import com.jalrilia.trainingapps.helper.R

/**
 * Listen to upload avatar
 * @param context [Context]
 * @param fragment [ProfileFragment]
 * @param resultUri result uri
 */
internal class ProfileFragmentAvatarUploadListener(private val context: Context, private val fragment: ProfileFragment, private val resultUri: Uri) : UploadAvatarInterface {
    /**
     * Called when file is uploaded in progress
     * @param percent percent upload
     */
    override fun onProgress(percent: Int, speedInKo: Int) {
        // With no progress dialog, the null-checked calls skip the update.
        val view: View? = fragment.progressDialog?.getCustomView()
        // Percent goes straight into progress, so it is expected in 0..100, the ProgressBar's
        // default max.
        view?.findViewById<ProgressBar>(R.id.widgetJalriliaLoadingProgressBar)?.progress = percent
        // For 42 this gives the save label followed by " 42 %"; %% prints a literal percent sign.
        view?.findViewById<TextView>(R.id.widgetJalriliaLoadingTextView)?.text = String.format(context.getString(R.string.sensorDetails_save) + " %1s %%", percent.toString())
    }

    /**
     * Called when file is uploaded with success
     */
    override fun onSuccess() {
        fragment.progressDialog?.dismiss()
        Toast.makeText(context, R.string.avatar_change_success, Toast.LENGTH_LONG).show()
    }

    /**
     * Called when file is uploaded with an error
     */
    override fun onError() {
        // The dialog is closed on error as on success, so it never stays open after the upload
        // ends.
        fragment.progressDialog?.dismiss()
        Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_LONG).show()
    }
}
