/*
 * Click handler that switches the signed-in family account by saving the target username in the
 * default shared preferences and then signing the current user out.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.ViewModel
import com.jalrilia.api.helper.User
import com.jalrilia.trainingapps.helper.BottomNavigationActivity

class ProfileFamilyOfferViewModel : ViewModel() {
    fun switchAccount(view : View, usernameAccount: String) {
        // The view's context must be an Activity, or the cast throws ClassCastException.
        val activity: Activity = view.context as Activity
        if (activity is BottomNavigationActivity) {
            // Choosing the account already signed in does nothing.
            if (usernameAccount != User.getInstance().username) {
                PreferenceManager.getDefaultSharedPreferences(activity.baseContext).edit().putString("switch_account_username", usernameAccount).apply()
                activity.signOutUser()
            }
        }
    }
}
