/*
 * Home screen with two tabs over a ViewPager of FeedFragment pages. Position 0 is created with
 * newInstance(false) and position 1 with newInstance(true), and titles come from HOME_TITLES in
 * the same order. The view is inflated and wired once and then reused. Reselecting the current tab
 * smooth-scrolls feedRecyclerView back to the top. On each resume the host's toolbar items are
 * hidden when the host is a BottomNavigationActivity.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jalrilia.kinomapcommon.util.smoothSnapToPosition
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.NavFragmentInterface
import com.jalrilia.trainingapps.helper.R

class HomeFragment : Fragment(), NavFragmentInterface {

    private var rootView: View? = null
    companion object {
        /**
         * Its size sets both the page count and the offscreen limit, so adding a title adds a
         * page.
         */
        private val HOME_TITLES = arrayOf(
            R.string.feed_following,
            R.string.feed_you
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView != null) return rootView

        rootView = inflater.inflate(R.layout.fragment_home, container, false)

        rootView?.apply {
            findViewById<TabLayout>(R.id.homeTabLayout)?.also {
                it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {
                        // sends the view back to position 0 if it has been scrolled - if yes with smooth scroll
                        this@HomeFragment.rootView?.findViewById<RecyclerView>(R.id.feedRecyclerView)?.run {
                            smoothSnapToPosition(0)
                        }
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                    override fun onTabSelected(tab: TabLayout.Tab) {}
                })
            }
        }

        // Keeps both pages alive so a tab switch doesn't rebuild a feed.
        rootView!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = HOME_TITLES.size
        rootView!!.findViewById<ViewPager>(R.id.viewPager).adapter = HomePagerAdapter(childFragmentManager)
        rootView!!.findViewById<TabLayout>(R.id.homeTabLayout).setupWithViewPager(
            rootView!!.findViewById(R.id.viewPager)
        )

        return rootView
    }

    override fun onResume() {
        activity?.run {
            if (this is BottomNavigationActivity) {
                hideAllToolbarItems()
            }
        }
        super.onResume()
    }

    /**
     * Only the visible page is moved to the resumed state; the other one stays started.
     */
    inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return HOME_TITLES.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return resources.getString(HOME_TITLES[position])
        }

        /**
         * Position 1 passes true and any other position passes false.
         */
        override fun getItem(position: Int): FeedFragment = FeedFragment.newInstance(position == 1)
    }
}
