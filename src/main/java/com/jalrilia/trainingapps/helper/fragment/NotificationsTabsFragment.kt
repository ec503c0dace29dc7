/*
 * Hosts two tabbed pages, a NotificationsFragment and a NewsFragment, in a ViewPager linked to a
 * TabLayout. The inflated view is cached in rootView and returned by onCreateView. onViewCreated
 * then wires the pager, tabs and icon listener through initTabLayout. The two companion arrays
 * give each position its page factory and title, and setupTabIcon swaps light and dark drawables
 * so the selected tab stands out. On resume it hides the toolbar items of a
 * BottomNavigationActivity host.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.NavFragmentInterface
import com.jalrilia.trainingapps.helper.R

class NotificationsTabsFragment : Fragment(), NavFragmentInterface {
    /**
     * Set in onViewCreated; once set, onCreateView returns this same view instead of inflating a
     * new one, so initTabLayout can run again on a layout that is already wired.
     */
    private var rootView: View? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView?.let { return it }

        return inflater.inflate(R.layout.fragment_notifications_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view

        initTabLayout()
    }

    inner class NotificationsPagerAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Calls the factory at this position, so each call builds a new fragment;
            // FragmentPagerAdapter asks for one only when it holds none for that position.
            return NOTIFICATION_PAGE[position]()
        }

        override fun getCount(): Int {
            return NOTIFICATION_PAGE.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Indexed by the same position as NOTIFICATION_PAGE, so both arrays must stay equal in
            // length and order.
            return getString(NOTIFICATION_TITLE[position])
        }
    }

    private fun initTabLayout() {
        with(rootView!!.findViewById<ViewPager>(R.id.notificationsFragmentViewPager)) {
            // With two pages, this keeps both fragments alive while swiping.
            offscreenPageLimit = NOTIFICATION_PAGE.size
            adapter = NotificationsPagerAdapter(childFragmentManager)
        }
        // Removes listeners left from an earlier run on the reused view, so icon listeners don't
        // pile up.
        rootView!!.findViewById<TabLayout>(R.id.notificationsFragmentTabLayout).clearOnTabSelectedListeners()
        rootView!!.findViewById<TabLayout>(R.id.notificationsFragmentTabLayout).setupWithViewPager(
                requireView().findViewById(R.id.notificationsFragmentViewPager)
        )
        rootView!!.findViewById<TabLayout>(R.id.notificationsFragmentTabLayout).addOnTabSelectedListener(
                object :
                        TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        setupTabIcon(tab!!.position)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        setupTabIcon(tab!!.position)
                    }
                }
        )
        // setupWithViewPager builds the tabs from page titles only, so the first page's icons are
        // set here.
        setupTabIcon(0)
    }

    private fun setupTabIcon(position: Int) {
        // Expects exactly two tabs: the tab at this position gets its _light drawable and the
        // other tab its _dark one; any other position changes nothing.
        when (position) {
            0 -> {
                requireView().findViewById<TabLayout>(R.id.notificationsFragmentTabLayout)
                        .getTabAt(0)!!.setIcon(R.drawable.ic_notifications_light)
                requireView().findViewById<TabLayout>(R.id.notificationsFragmentTabLayout)
                        .getTabAt(1)!!.setIcon(R.drawable.ic_news_dark)
            }
            1 -> {
                requireView().findViewById<TabLayout>(R.id.notificationsFragmentTabLayout)
                        .getTabAt(0)!!.setIcon(R.drawable.ic_notifications_dark)
                requireView().findViewById<TabLayout>(R.id.notificationsFragmentTabLayout)
                        .getTabAt(1)!!.setIcon(R.drawable.ic_news_light)
            }
        }
    }

    override fun onResume() {
        activity.let {
            if (it is BottomNavigationActivity) {
                it.hideAllToolbarItems()
            }
        }
        super.onResume()
    }

    companion object {
        private val NOTIFICATION_TITLE: Array<Int> =
                arrayOf(R.string.tab_bar_notifications, R.string.news)
        private val NOTIFICATION_PAGE = arrayOf<() -> Fragment>(
                { NotificationsFragment() },
                { NewsFragment() }
        )
    }
}
