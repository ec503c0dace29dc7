/*
 * Runnable that shows the profile icon on the action bar of the given activity.
 */
package com.jalrilia.trainingapps.helper.fragment

import androidx.fragment.app.FragmentActivity
import com.jalrilia.trainingapps.helper.BottomNavigationActivity

/**
 * Show Profile icon on ActionBar
 * @param activity [FragmentActivity]
 */
internal class ProfileFragmentProfileIconRunnable(private val activity: FragmentActivity) : Runnable {
    /**
     * The activity must be a BottomNavigationActivity, or the cast throws ClassCastException.
     */
    override fun run() {
        (activity as BottomNavigationActivity).setProfileIconActionBar(true)
    }
}
