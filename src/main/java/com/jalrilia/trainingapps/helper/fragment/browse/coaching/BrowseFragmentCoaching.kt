/*
 * Shows a two-tab browse screen, with a ViewPager2 of child fragments linked to a TabLayout.
 * onCreateView inflates the binding and sets up the pager, tabs and icons through init.
 * onViewCreated then gives the binding the activity-scoped BrowseSoloViewModel. A tab listener
 * keeps the selected tab's icon white and the other grey, and an extension function makes page
 * swipes need a longer drag. The page count and the tab titles both come from LIST_TITLES, so the
 * two stay in step.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.coaching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.BrowseVideoFragmentBinding
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel

class BrowseFragmentCoaching : Fragment(){

    private lateinit var binding: BrowseVideoFragmentBinding
    private lateinit var viewModel: BrowseSoloViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.browse_video_fragment,
            container,
            false
        )

        init()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Scoping to requireActivity means every fragment of the same activity that asks for
        // BrowseSoloViewModel gets this same instance.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseSoloViewModel::class.java)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        super.onViewCreated(view, savedInstanceState)

    }

    private fun init() {
        binding.viewPagerBrowse.adapter = ViewPagerFragmentAdapter(this)
        // attach builds one tab per adapter item and calls onConfigureTab for each, so the adapter
        // must be set first and LIST_TITLES must cover every position.
        TabLayoutMediator(
            binding.tableLayoutBrowse, binding.viewPagerBrowse,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = resources.getString(LIST_TITLES[position])
                }
            }
        ).attach()

        // TabLayout fires onTabUnselected for the old tab before onTabSelected for the new one, so
        // the selected tab's call sets the final icons. Going from tab 0 to tab 1 runs
        // setupTabIcon(0), then setupTabIcon(1).
        binding.tableLayoutBrowse.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setupTabIcon(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setupTabIcon(tab!!.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // No selection event fires for the initial tab, so the icons for position 0 are set here,
        // after attach has created both tabs.
        setupTabIcon(0)
        binding.viewPagerBrowse.reduceDragSensitivity()
    }

    /**
     * This assumes exactly two tabs exist, because the !! calls throw otherwise. Any position
     * other than 0 or 1 leaves the icons unchanged.
     */
    private fun setupTabIcon(position: Int) {
        when (position) {
            0 -> {
                binding.tableLayoutBrowse.getTabAt(0)!!.setIcon(R.drawable.ic_video_white)
                binding.tableLayoutBrowse.getTabAt(1)!!.setIcon(R.drawable.ic_playlist_grey)
            }
            1 -> {
                binding.tableLayoutBrowse.getTabAt(0)!!.setIcon(R.drawable.ic_video_grey)
                binding.tableLayoutBrowse.getTabAt(1)!!.setIcon(R.drawable.ic_playlist_white)
            }
        }
    }

    // Raises the inner RecyclerView's touch slop via reflection so a longer drag is needed to switch pages
    fun ViewPager2.reduceDragSensitivity() {
        // getDeclaredField throws NoSuchFieldException if the library's private field names
        // differ.
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // The slop is scaled from its current value, so a slop of 8 becomes 240.
        touchSlopField.set(recyclerView, touchSlop * 30)
    }

    /**
     * Passing the fragment ties the pages to this fragment's child FragmentManager and lifecycle.
     */
    private class ViewPagerFragmentAdapter(
        fragmentFeed: Fragment
    ) : FragmentStateAdapter(fragmentFeed) {

        override fun getItemCount(): Int = LIST_TITLES.size

        /**
         * Any position past 1 falls back to the video page.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> BrowseVideoCoachingFragment()
                1 -> BrowsePlayListCoachingFragment()
                else -> BrowseVideoCoachingFragment()
            }
        }

    }

    companion object {

        /**
         * The order of this array sets the order of the tabs and of the pages.
         */
        val LIST_TITLES = arrayOf(
            R.string.user_videos,
            R.string.user_playlists
        )

        fun newInstance(): BrowseFragmentCoaching {
            return BrowseFragmentCoaching()
        }
    }

}
