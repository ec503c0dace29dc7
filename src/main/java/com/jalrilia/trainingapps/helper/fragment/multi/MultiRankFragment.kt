/*
 * Shows a vertical list of players taken from the fragment's MultiViewModel. onViewCreated wires a
 * PlayerAdapter to the RecyclerView and observes the view model's player LiveData, submitting a
 * copy of the list on every change. A scroll listener, when installed, moves the view model's
 * focusIndex in steps of 20 as the last visible row passes it. Row clicks show the tapped player's
 * name in a snackbar.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.databinding.FragmentMultiRankBinding
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player

class MultiRankFragment : Fragment() {

    val TAG: String = MultiRankFragment::class.java.simpleName
    private lateinit var binding: FragmentMultiRankBinding
    private lateinit var viewModel: MultiViewModel
    private lateinit var adapter: PlayerAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding data with layout
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_multi_rank, container, false)
        // Lets LiveData bound in the layout update the views while this fragment is alive.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the player list and focusIndex survive configuration changes
        // but not the fragment's removal.
        viewModel = ViewModelProvider(this).get(MultiViewModel::class.java)

        linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // No session is known here: no audio, no equipment type, not a challenge.
        adapter = PlayerAdapter(false, Equipment.EQUIPMENT_TYPE.TYPE_NONE, false, PlayerListener { onClickPlayer(it) })
        binding.screenTrainingRankRecyclerList.apply {
            adapter = this@MultiRankFragment.adapter
            layoutManager = linearLayoutManager
        }

        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and is
        // not registered twice when the view is recreated.
        viewModel.listPlayer.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                // A fresh copy is submitted because ListAdapter skips diffing when it is handed
                // the same list instance it already holds, so in-place edits to the ArrayList
                // would not show.
                adapter.submitList(it.toList())
                Log.d(TAG, "list player ${viewModel.listPlayer.value}")
            }
        })

        updatePlayer()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initScrollListener() {
        binding.screenTrainingRankRecyclerList.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemIndex: Int =
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastItemIndex: Int = linearLayoutManager.findLastVisibleItemPosition()
                Log.d(TAG, "first item visible : $firstVisibleItemIndex")
                Log.d(TAG, "last item visible : $lastItemIndex")
                // The non-null assertion holds because MultiViewModel starts listPlayer with an
                // empty list.
                Log.d(TAG, "list player size: " + viewModel.listPlayer.value!!.size)
                Log.d(TAG, "index focus: " + viewModel.focusIndex)
                Log.d(TAG, " $dx   $dy")
                // Downward example: focusIndex 20 and last visible index 21 raise focusIndex to
                // 40. Upward example: focusIndex 40 and last visible index 15 give 35 < 40, so
                // focusIndex drops back to 20.
                if (dy > 0) {
                    if (lastItemIndex > viewModel.focusIndex) {
                        viewModel.focusIndex = viewModel.focusIndex + 20
                        Snackbar.make(requireView(), "Focus player more " + viewModel.focusIndex, Snackbar.LENGTH_LONG).show()
                    }
                } else if (dy < 0) {
                    if (lastItemIndex + 20 < viewModel.focusIndex) {
                        viewModel.focusIndex = viewModel.focusIndex - 20
                        Snackbar.make(requireView(),
                            "Focus player less " + viewModel.focusIndex,
                            Snackbar.LENGTH_LONG).show()
                    }
                }
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    /**         On click to player         **/
    private fun onClickPlayer(player: Player) {
        Snackbar.make(requireView(), "Click player " + player.userName, Snackbar.LENGTH_LONG).show()
    }

    private fun updatePlayer() {
        binding.button3.setOnClickListener { _ ->

        }
    }
}
