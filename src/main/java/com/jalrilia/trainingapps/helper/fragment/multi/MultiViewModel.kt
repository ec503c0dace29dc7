/*
 * Holds the multiplayer rank screen's state across configuration changes.
 */
package com.jalrilia.trainingapps.helper.fragment.multi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player

class MultiViewModel : ViewModel() {
    val tag: String = MultiViewModel::class.java.simpleName

    val listPlayer = MutableLiveData<ArrayList<Player>>().apply { value = arrayListOf() }
    private var rankIndex = 1
    /**
     * Row index that MultiRankFragment's scroll listener moves in steps of 20.
     */
    var focusIndex = 20
}
