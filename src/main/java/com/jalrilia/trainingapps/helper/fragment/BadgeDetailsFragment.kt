/*
 * Fragment that shows one badge's details read from its arguments bundle: type, title,
 * description, an image loaded through Glide and, when present, the unlock date. The views are
 * filled once, right after inflation in onCreateView.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.Util
import com.jalrilia.trainingapps.helper.R

class BadgeDetailsFragment : Fragment() {

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_badge_details, container, false)
        // Must come after the inflate, because initViews dereferences rootView with !!.
        initViews()
        return rootView
    }

    private fun initViews() {
        Log.d("BADGE_DETAILS", "unlock date ? ${arguments?.getLong(EXTRA_DATE)}")
        // Bundle.getLong returns 0 for a missing key, so a missing date and an explicit 0 both
        // hide the unlocked layout; a null arguments bundle gives null and hides it too.
        val date = arguments?.getLong(EXTRA_DATE)
        if (date != null && date != 0L) {
            // The stored date is in seconds and is multiplied by 1000 into milliseconds before
            // formatting, e.g. 1000 becomes 1000000.
            rootView!!.findViewById<TextView>(R.id.badgesUnlockedDate).text =
                String.format(getString(R.string.badges_unlocked), Util.convertTimestampToStringWithoutHour(context, date!! * 1000))
        } else {
            rootView!!.findViewById<LinearLayout>(R.id.unlockedBadgeLayout).visibility = View.GONE
        }

        rootView!!.findViewById<TextView>(R.id.badgeDetailsType).text = arguments?.getString(EXTRA_TYPE)
        rootView!!.findViewById<TextView>(R.id.badgeDetailsTitle).text = arguments?.getString(EXTRA_TITLE)
        rootView!!.findViewById<TextView>(R.id.badgeDetailsDescription).text = arguments?.getString(EXTRA_DESCRIPTION)

        val img = rootView!!.findViewById<ImageView>(R.id.badgeDetailsImage)
        // The badge placeholder drawable is shown while the image loads.
        Glide.with(this).load(arguments?.getString(EXTRA_IMAGE))
            .apply(RequestOptions.placeholderOf(com.jalrilia.kinomapcommon.R.drawable.ic_placeholder_badge))
            .into(img)
    }

    /**
     * Argument keys that callers must use when building this fragment's bundle.
     */
    companion object {
        const val EXTRA_DATE = "badgeDate"
        const val EXTRA_TYPE = "badgeType"
        const val EXTRA_TITLE = "badgeTitle"
        const val EXTRA_DESCRIPTION = "badgeDescription"
        const val EXTRA_IMAGE = "badgeImage"
    }
}
