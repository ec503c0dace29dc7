/*
 * Hosts two FollowsFragment pages, followers at index 0 and followings at index 1, in a ViewPager
 * linked to a TabLayout. It then loads a profile to put follower and following counts into the tab
 * titles. onCreateView reads the arguments and builds both pages, once only, because later calls
 * return the cached rootView. onViewCreated attaches the pager adapter, picks the starting tab
 * from ARGS_FOLLOWS_TABS (default 0) and requests either the own profile or the one for
 * ARGS_USER_ID. Both pages get the same isPersonal and userId.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jalrilia.api.helper.model.UserObject
import com.jalrilia.api.helper.rx.GetProfile
import com.jalrilia.api.helper.rx.GetProfileInterface
import com.jalrilia.trainingapps.helper.NavFragmentInterface
import com.jalrilia.trainingapps.helper.R

class FollowsTabsFragment : Fragment(), NavFragmentInterface {

    companion object {
        const val ARGS_FOLLOWS_TABS = "followers_activity_tabs"
        const val ARGS_IS_PERSONAL = "is_personal"
        const val ARGS_USER_ID = "user_id"
    }

    private var isPersonal: Boolean = false
    var userId: Int? = 0
    var rootView: View? = null

    private val followsPages = mutableListOf<FollowsFragment>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.fragment_follows, container, false)

        // Defaults to false when there are no arguments or the key is absent.
        isPersonal = if (arguments != null && arguments!!.containsKey(ARGS_IS_PERSONAL)) {
            arguments?.getBoolean(ARGS_IS_PERSONAL)!!
        }
        else false

        // A missing key gives 0, not null; only absent arguments leave userId null.
        userId = arguments?.getInt(ARGS_USER_ID)

        followsPages.add(FollowsFragment(followers = true, isPersonal, userId))
        followsPages.add(FollowsFragment(followers = false, isPersonal, userId))

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A limit of 2 keeps both pages alive while swiping, so neither list is rebuilt or
        // refetched.
        rootView!!.findViewById<ViewPager>(R.id.followsViewPager).offscreenPageLimit = followsPages.size
        rootView!!.findViewById<ViewPager>(R.id.followsViewPager).adapter = FollowsPagerAdapter(childFragmentManager)
        val index = if (arguments != null && arguments!!.containsKey(ARGS_FOLLOWS_TABS)) {
            arguments?.getInt(ARGS_FOLLOWS_TABS, 0)
        }
        else 0
        // The non-null assertion holds because index is null only when arguments exist but getInt
        // returned null, which it never does.
        rootView!!.findViewById<ViewPager>(R.id.followsViewPager).setCurrentItem(index!!)

        // Tab titles first come from getPageTitle, which is empty, until the profile callback sets
        // the counts.
        rootView!!.findViewById<TabLayout>(R.id.followsTabLayout).setupWithViewPager(
            this.view!!.findViewById<ViewPager>(R.id.followsViewPager), true
        )

        when {
            isPersonal -> getProfileMe()
            else -> getUserProfile(arguments?.getInt(ARGS_USER_ID)!!)
        }
    }

    inner class FollowsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return followsPages.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return ""
        }

        /**
         * Hands back the prebuilt instances; FragmentPagerAdapter calls this only when no fragment
         * for the position is already in childFragmentManager.
         */
        override fun getItem(position: Int): FollowsFragment {
            return followsPages[position]
        }
    }

    private var getProfileInterface: GetProfileInterface = object : GetProfileInterface {
        override fun onGetProfileSuccess(userObject: UserObject) {
            // The response can arrive after the fragment is detached, when resources is
            // unavailable, so the titles are only set while added.
            if (context != null && isAdded) {
                // getQuantityString picks the plural form from the first count and formats the
                // second, so 1 and 5 followers get different wording.
                rootView!!.findViewById<TabLayout>(R.id.followsTabLayout).getTabAt(0)!!.text =
                    resources.getQuantityString(
                        com.jalrilia.kinomapcommon.R.plurals.followersCountTab,
                        userObject.followersCount,
                        userObject.followersCount
                    )
                rootView!!.findViewById<TabLayout>(R.id.followsTabLayout).getTabAt(1)!!.text =
                    resources.getQuantityString(
                        com.jalrilia.kinomapcommon.R.plurals.followingsCountTab,
                        userObject.followingsCount,
                        userObject.followingsCount
                    )
            }
        }

        override fun onGetProfileError() {
            Log.e("PROFILE", "onError")
        }
    }

    private fun getProfileMe() {
        GetProfile(
            GetProfile.GetProfileType.PROFILE_ME,
            getProfileInterface
        ).setObservable().setObserver().send()
    }

    private fun getUserProfile(userId: Int) {
        GetProfile(
            GetProfile.GetProfileType.PROFILE_USER, userId,
            getProfileInterface
        ).setObservable().setObserver().send()
    }
}
