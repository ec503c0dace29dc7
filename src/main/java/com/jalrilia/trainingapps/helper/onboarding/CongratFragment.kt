/*
 * Shows a success screen that greets the current user by name and moves the onboarding activity on
 * to the profile fragment when its button is tapped.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalrilia.api.helper.User
import com.jalrilia.trainingapps.helper.R

class CongratFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.onboarding_fragment_congrat, container, false)

        var username = "";
        // The shared user's username is used when present; without one the greeting gets "!" in
        // its place.
        if (User.getInstance().username !== null) {
            username = User.getInstance().username
        } else {
            username = "!"
        }

        val nameTextView: TextView = v.findViewById(R.id.onboardingCongratsNameTextView);
        // The title resource is used as a format string, and the name fills its placeholder.
        val message: String = String.format(getString(R.string.onboardingAccountCreated_title), username);
        nameTextView.text = message


        val button: Button = v.findViewById(R.id.onboardingCongratsButton);
        // The host is cast with as, so this listener only works inside OnboardingActivity;
        // LoginFragment's class name is passed as the third argument.
        button.setOnClickListener {
            (activity as OnboardingActivity).changeFragment(OnboardingProfileFragment::class.java.name, null, LoginFragment::class.java.name)
        }

        return v
    }
}
