/*
 * Handles a click by calling the fragment's unlockDownload with true and then dismissing its
 * dialog, if any.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.View

class UnlockDownloadClickListener(
    private val context: Context,
    private val fragment: VideoDetailsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.unlockDownload(true)
        fragment.dialog?.dismiss()
    }
}
