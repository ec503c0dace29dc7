/*
 * Reads which quality radio button in the dialog root is checked, then either starts the
 * fragment's download with that quality, the SD-card switch state and the storage list, or shows a
 * toast asking for a quality.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.Switch
import android.widget.Toast
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.QualitySwitcher.QUALITY

class QualityDownloadClickListener(
    private val root: View,
    private val listStorage: MutableList<String>,
    private val context: Context,
    private val fragment: VideoDetailsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Buttons are tested in SD, HD, FHD order, so the first checked one wins; with none
        // checked the result is null.
        val targetQuality: QUALITY? = when {
            root.findViewById<RadioButton>(R.id.sdQualityTextView).isChecked ->
                QUALITY.SD
            root.findViewById<RadioButton>(R.id.hdQualityTextView).isChecked ->
                QUALITY.HD
            root.findViewById<RadioButton>(R.id.fhdQualityTextView).isChecked ->
                QUALITY.FHD
            else ->
                null
        }

        if (targetQuality != null) {
            fragment.download(targetQuality, root.findViewById<Switch>(R.id.sdCardSwitch).isChecked, listStorage)
            // The dialog closes only after a quality was chosen; with none it stays open so the
            // user can pick again.
            fragment.dialog?.dismiss()
        } else {
            Toast.makeText(context, R.string.need_video_quality, Toast.LENGTH_SHORT).show()
        }
    }
}
