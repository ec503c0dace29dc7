/*
 * Fragment that shows the family offer: the connected username, the parent account and the child
 * accounts, all taken from the Subscription singleton's family offer and bound through data
 * binding. A ProfileFamilyOfferViewModel is bound as the click handler, so switching accounts from
 * the layout goes through its switchAccount.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.jalrilia.api.helper.Subscription
import com.jalrilia.api.helper.User
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.ProfileFamilyOfferFragmentBinding

class ProfileFamilyOfferFragment : Fragment() {
    companion object {
        fun newInstance() : ProfileFamilyOfferFragment{
            return ProfileFamilyOfferFragment()

        }
    }

    private lateinit var viewModel: ProfileFamilyOfferViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val binding : ProfileFamilyOfferFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.profile_family_offer_fragment, container, false)

        // This is a fresh instance, separate from the one later obtained through
        // ViewModelProviders.
        binding.familyOfferClicks = ProfileFamilyOfferViewModel()
        // Get UsersList
        val usersList = Subscription.getInstance().familyOffer.usersList
        binding.usernameConnected = User.getInstance().username
        // Takes the first parent in the list, or null when there is none.
        binding.userParent = usersList.find { userObject -> userObject.isParent }
        // Every non-parent user counts as a child, in list order.
        binding.usersChilds = usersList.filter { userObject ->  !userObject.isParent }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ProfileFamilyOfferViewModel::class.java)
    }

}
