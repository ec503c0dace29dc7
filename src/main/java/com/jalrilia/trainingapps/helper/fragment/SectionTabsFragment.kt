/*
 * Shows a two-page tab screen, with one page for videos and one for playlists, using a ViewPager
 * linked to a TabLayout. The inflated root view is cached and reused when the view is recreated,
 * and initTabLayout builds a new adapter and listeners each time the view is created. The inner
 * adapter creates pages from the companion's factory array and records the page that is currently
 * shown. Tab changes swap white and grey icons, and filter refresh results are passed on to the
 * page that is currently shown.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Intent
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
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.R

class SectionTabsFragment : Fragment() {

	lateinit var adapter: SectionPagerAdapter

	private var rootView: View? = null

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?): View? {

		// Returns the same view hierarchy if the fragment's view is recreated, so the tabs and
		// pager keep their state.
		if (rootView != null) return rootView

		rootView = inflater.inflate(R.layout.fragment_section_tabs, container, false)

		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		initTabLayout()
	}

	private fun initTabLayout() {
		adapter = SectionPagerAdapter(childFragmentManager)
		val pager = rootView!!.findViewById<ViewPager>(R.id.sectionViewPager)
		// A limit equal to the page count (2) keeps both pages alive, so the reselect scroll and
		// result forwarding can reach them.
		pager.offscreenPageLimit = LIST_PAGES.size
		pager.adapter = adapter

		// The cached view can be set up more than once, so old listeners are removed before a new
		// one is added to avoid duplicates.
		rootView!!.findViewById<TabLayout>(R.id.sectionTabLayout).clearOnTabSelectedListeners()
		rootView!!.findViewById<TabLayout>(R.id.sectionTabLayout)
				.setupWithViewPager(view!!.findViewById(R.id.sectionViewPager))

		rootView!!.findViewById<TabLayout>(R.id.sectionTabLayout)
				.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

					override fun onTabReselected(tab: TabLayout.Tab?) {
						// Only one of these lists may be inflated, and ?. skips the one that
						// findViewById does not find.
						rootView!!.findViewById<RecyclerView>(R.id.listVideosRecyclerView)?.smoothScrollToPosition(0)
						rootView!!.findViewById<RecyclerView>(R.id.listPlaylistsRecyclerView)?.smoothScrollToPosition(0)
					}

					override fun onTabUnselected(tab: TabLayout.Tab?) {
						setupTabIcon(tab!!.position)
					}

					override fun onTabSelected(tab: TabLayout.Tab?) {
						setupTabIcon(tab!!.position)
					}
				})
		// Sets the starting icons, because no selection callback fires for the initial tab.
		setupTabIcon(0)
	}

	/**
	 * Expects exactly two tabs. Position 0 highlights the video icon, position 1 highlights the
	 * playlist icon, and any other position leaves the icons unchanged.
	 */
	private fun setupTabIcon(position: Int) {
		when (position) {
			0 -> {
				rootView!!.findViewById<TabLayout>(R.id.sectionTabLayout).getTabAt(0)!!.setIcon(R.drawable.ic_video_white)
				rootView!!.findViewById<TabLayout>(R.id.sectionTabLayout).getTabAt(1)!!.setIcon(R.drawable.ic_playlist_grey)
			}
			1 -> {
				rootView!!.findViewById<TabLayout>(R.id.sectionTabLayout).getTabAt(0)!!.setIcon(R.drawable.ic_video_grey)
				rootView!!.findViewById<TabLayout>(R.id.sectionTabLayout).getTabAt(1)!!.setIcon(R.drawable.ic_playlist_white)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only a refresh result from FilterActivity is passed on, and only to the current page.
		// Every other result is ignored here.
		when (requestCode) {
			FilterActivity.REQUEST_CODE -> {
				when (resultCode) {
					FilterActivity.RESULT_CODE_REFRESH -> {
						val currentFragment = adapter.currentFragment
						currentFragment?.onActivityResult(requestCode, resultCode, data)
					}
				}
			}
		}
	}

	inner class SectionPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

		/**
		 * Stays null until the pager picks a primary item.
		 */
		var currentFragment: Fragment? = null

		override fun getCount(): Int {
			return LIST_PAGES.size
		}

		override fun getItem(position: Int): Fragment {
			return LIST_PAGES[position].invoke()
		}

		override fun getPageTitle(position: Int): CharSequence? {
			return resources.getString(LIST_TITLES[position])
		}

		/**
		 * The pager can call this many times, so initData runs on each call while the playlists
		 * page is primary.
		 */
		override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
			if (currentFragment != item) {
				currentFragment = item as Fragment
			}
			when (position) {
				1 -> {
					(currentFragment as? ListPlaylistsSectionFragment)?.initData()
				}
			}
			super.setPrimaryItem(container, position, item)
		}
	}

	companion object {

		/**
		 * Indexed in parallel with LIST_PAGES, so both arrays must keep the same order and length.
		 */
		private val LIST_TITLES = arrayOf(
				R.string.user_videos,
				R.string.user_playlists)

		private val LIST_PAGES = arrayOf(
				fun(): Fragment { return ListVideosSectionFragment() },
				fun(): Fragment { return ListPlaylistsSectionFragment() }
		)

		fun newInstance(): ListVideosSectionFragment {
			return ListVideosSectionFragment()
		}
	}
}
