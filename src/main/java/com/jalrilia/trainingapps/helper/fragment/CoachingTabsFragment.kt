/*
 * Hosts a two-page pager of coaching videos and playlists inside tabs that show text titles and
 * swap icons. The view is inflated once and cached in rootView, and each onViewCreated rebuilds
 * the pager and tab wiring on it. The adapter builds pages from LIST_PAGES and titles them from
 * LIST_TITLES. A tab listener scrolls the visible list to the top on reselect. Moving onto the
 * playlists page triggers its data load.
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
import com.jalrilia.trainingapps.helper.R

class CoachingTabsFragment : Fragment() {
    /**
     * Kept across onCreateView calls so later calls return this same hierarchy instead of
     * inflating again.
     */
    private var rootView: View? = null


    companion object {
        /**
         * Indexed in step with LIST_PAGES, so both arrays must keep the same length and order.
         */
        private val LIST_TITLES = arrayOf(
            R.string.user_videos,
            R.string.user_playlists
        )

        /**
         * Factories rather than instances, so the adapter gets a new fragment each time it asks
         * for a page.
         */
        private val LIST_PAGES = arrayOf<() -> Fragment>(
            { ListVideosCoachingFragment() },
            { ListPlaylistsCoachingFragment() }
        )

        fun newInstance(): ListVideosCoachingFragment {
            return ListVideosCoachingFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView != null) {
            return rootView
        }
        rootView = inflater.inflate(R.layout.fragment_coaching_tabs, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initTabLayout()
    }

    private fun initTabLayout() {
        val pager = rootView!!.findViewById<View>(R.id.coachingViewPager) as ViewPager
        // With only two pages, a limit of 2 keeps both pages alive while switching.
        pager.offscreenPageLimit = LIST_PAGES.size
        // The child manager ties the page fragments to this fragment's lifecycle.
        val fragmentManager = getChildFragmentManager()
        pager.adapter = CoachingPagerAdapter(fragmentManager)

        (rootView!!.findViewById<View>(R.id.coachingTabLayout) as TabLayout).clearOnTabSelectedListeners()
        (rootView!!.findViewById<View>(R.id.coachingTabLayout) as TabLayout)
            .setupWithViewPager(getView()!!.findViewById<View>(R.id.coachingViewPager) as ViewPager?)

        (rootView!!.findViewById<View>(R.id.coachingTabLayout) as TabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // findViewById searches the child pages' views too and returns null for a list that is
            // not attached, so only the attached lists scroll.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Scroll whichever list is present back to the top
                val localVideoView: RecyclerView? =
                    rootView!!.findViewById<View>(R.id.listVideoCoachingRecyclerView) as RecyclerView?
                localVideoView?.smoothScrollToPosition(0)


                val localPlaylistView: RecyclerView? =
                    rootView!!.findViewById<View>(R.id.playlistsCoachingRecyclerView) as RecyclerView?
                localPlaylistView?.smoothScrollToPosition(0)


            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Called with the old tab's position, which briefly sets the icons for that tab,
                // until the select callback sets them for the new one.
                setupTabIcon(tab!!.position)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setupTabIcon(tab!!.position)
            }

        })

        // Sets the first tab's icons as active, since the pager starts on page 0.
        setupTabIcon(0)
    }


    /**
     * The tab at position gets the white icon and the other gets grey. Positions other than 0 and
     * 1 change nothing.
     */
    private fun setupTabIcon(position: Int) {
        when (position) {
            0 -> {
                rootView!!.findViewById<TabLayout>(
                    R.id.coachingTabLayout
                ).getTabAt(0)!!.setIcon(R.drawable.ic_video_white)
                rootView!!.findViewById<TabLayout>(
                    R.id.coachingTabLayout
                ).getTabAt(1)!!.setIcon(R.drawable.ic_playlist_grey)
            }
            1 -> {
                rootView!!.findViewById<TabLayout>(
                    R.id.coachingTabLayout
                ).getTabAt(0)!!.setIcon(R.drawable.ic_video_grey)
                rootView!!.findViewById<TabLayout>(
                    R.id.coachingTabLayout
                ).getTabAt(1)!!.setIcon(R.drawable.ic_playlist_white)
            }
        }
    }


    inner class CoachingPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(
            fm
        ) {
        override fun getCount(): Int {
            return LIST_PAGES.size
        }

        override fun getItem(position: Int): Fragment {
            // Runs only when the fragment manager has no fragment stored for this position yet.
            return LIST_PAGES[position]()
        }

        override fun getPageTitle(position: Int): CharSequence {
            // setupWithViewPager uses these strings as the tab texts.
            return resources.getString(LIST_TITLES[position])
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            // Load the playlists once their page becomes the current one
            if (position == 1) {
                (obj as? ListPlaylistsCoachingFragment)?.initData()
            }
            // The super call still runs for every position.
            super.setPrimaryItem(container, position, obj)
        }
    }
}
