/*
 * Shows a two-page browse screen with a ViewPager2 whose tabs come from a TabLayout. onCreateView
 * inflates the data-binding layout and runs init, which sets up the pager, tab titles, tab icons
 * and swipe sensitivity. onViewCreated then attaches the activity-scoped BrowseSoloViewModel to
 * the binding. LIST_TITLES gives both the tab titles and the adapter's page count, so its order
 * must match the pages the adapter creates.
 */
package com.jalrilia.trainingapps.helper.fragment.browse.section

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

class BrowseFragmentSection : Fragment() {
    private lateinit var binding: BrowseVideoFragmentBinding
    private lateinit var viewModel: BrowseSoloViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.browse_video_fragment,
            container,
            false
        )
        // init runs before onViewCreated assigns viewModel, so nothing in init may read viewModel.
        init()
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Scoping to the activity shares this instance with anything else in that activity that
        // asks for BrowseSoloViewModel.
        viewModel = ViewModelProvider(requireActivity()).get(BrowseSoloViewModel::class.java)
        binding.viewModel = viewModel
        // Using the view's lifecycle makes LiveData bindings stop when the view is destroyed, even
        // if the fragment lives on.
        binding.setLifecycleOwner(viewLifecycleOwner)
        return super.onViewCreated(view, savedInstanceState)
    }

    private fun init() {
        binding.viewPagerBrowse.adapter = ViewPagerFragmentAdapter(this)
        TabLayoutMediator(binding.tableLayoutBrowse, binding.viewPagerBrowse,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = resources.getString(LIST_TITLES[position])
            }
        ).attach()

        // setupTabIcon sets the icons of both tabs, so whichever of these callbacks runs last
        // decides what is shown.
        binding.tableLayoutBrowse.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setupTabIcon(tab!!.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setupTabIcon(tab!!.position)
            }
        })

        // The listener only reacts to later changes, so the icons for the starting tab are set
        // here.
        setupTabIcon(0)
        reduceDragSensitivity(binding.viewPagerBrowse)
    }

    /**
     * Position 0 shows video white and playlist grey, and position 1 the reverse. Any other
     * position changes nothing, and both tabs must already exist for the !! calls.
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

    // Raises the pager's internal RecyclerView touch slop via reflection so swipes need a longer drag
    fun reduceDragSensitivity(viewPager: ViewPager2) {
        // getDeclaredField throws NoSuchFieldException if the field is absent at runtime.
        val recyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            .apply {
                isAccessible = true
            }.get(viewPager) as RecyclerView

        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            .apply {
                isAccessible = true
            }

        val touchSlop = touchSlopField.get(recyclerView) as Int
        // A slop of 8 px becomes 240 px, so a drag must travel that far before the pager starts
        // scrolling.
        touchSlopField.set(recyclerView, touchSlop * 30)
    }

    private class ViewPagerFragmentAdapter(fragmentBrowse: Fragment) :
        FragmentStateAdapter(fragmentBrowse) {
        override fun getItemCount(): Int = LIST_TITLES.size

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Positions beyond 1 fall back to the video page.
                0 -> BrowseVideoSectionFragment()
                1 -> BrowsePlayListSectionFragment()
                else -> BrowseVideoSectionFragment()
            }
        }
    }

    companion object {
        fun newInstance(): BrowseFragmentSection {
            return BrowseFragmentSection()
        }

        /**
         * Index 0 titles the video page and index 1 the playlist page, matching createFragment.
         */
        val LIST_TITLES =
            arrayOf(R.string.user_videos, R.string.user_playlists)
    }
}
