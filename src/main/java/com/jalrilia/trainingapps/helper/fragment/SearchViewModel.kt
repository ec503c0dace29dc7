/*
 * Keeps search parameters and screen state flags as LiveData in an AndroidViewModel, so the values
 * outlive configuration changes and observers see updates.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class SearchViewModel(application: Application) : AndroidViewModel(application) {

   //parameters
    val radiusViewModel = MutableLiveData<Int>()
    /**
     * These parameters start with no value, so observers receive nothing until one is set. The
     * state flags below start as true.
     */
    val locationTypeViewModel = MutableLiveData<String>()
    val locationViewModel = MutableLiveData<String>()
    val locationNameViewModel = MutableLiveData<String>()

    //states
    val isVideoSearch : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }
    val isDisplaySearchParamas : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }
    val isCity : MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }

}
