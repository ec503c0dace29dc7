/*
 * Asks the user to confirm removing a downloaded video; on yes it deletes the video through the
 * download manager and resets the fragment's download button.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaVideoV3
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.`object`.VideoTransfert
import com.jalrilia.trainingapps.helper.file.VideoDownloadManagerV3

class SetOnClickMyDownloadListener(
    private val fragment: VideoDetailsFragment,
    private val targetVideo: JalriliaVideoV3?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MaterialDialog(fragment.requireContext()).show {
            title(R.string.general_delete)
            message(R.string.remove_download_desc)
            positiveButton(R.string.general_yes) {
                // With no video passed in, the local copy is looked up in the database by the id
                // of VideoTransfert.videoObject.
                val videoToDelete =
                    targetVideo ?: JalriliaDatabase.getInstance(fragment.requireContext()).jalriliaVideoDaoV3
                        .getLocalVideoByHashId(VideoTransfert.videoObject.id.toString())
                // If neither source yields a video, nothing is deleted and the button is left
                // unchanged.
                videoToDelete?.let {
                    VideoDownloadManagerV3.getInstance().delete(it, fragment.requireContext())
                    fragment.setDefaultDownloadButton()
                }
            }
            negativeButton(R.string.general_no)
        }
    }
}
