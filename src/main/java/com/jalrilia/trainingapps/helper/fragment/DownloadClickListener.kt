/*
 * Forwards every click, whatever the view, to the fragment's download permission check.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.View

class DownloadClickListener(
    private val context: Context,
    private val fragment: VideoDetailsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) = fragment.checkPermissionToDownload()
}
