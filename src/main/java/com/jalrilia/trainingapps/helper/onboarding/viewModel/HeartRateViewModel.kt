/*
 * Holds heart-rate zone settings as LiveData strings, works out each zone's bpm from its percent
 * and the max and rest bpm, and loads or saves zones through the API client. getHeartZones fetches
 * the user settings on the IO dispatcher, then on the main thread copies the max bpm, the five
 * percents and, for type "FC", the rest bpm into the LiveData. saveHeartZones posts a zone string
 * and flags success. Every coroutine shares one job, which onCleared cancels. The bpm fields are
 * recomputed only when calculAllBPMWithPercent is called.
 */
package com.jalrilia.trainingapps.helper.onboarding.viewModel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.jalrilia.api.helper.model.me.SettingsModel
import com.jalrilia.api.helper.retrofit.NewJalriliaApi

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HeartRateViewModel(application: Application) : AndroidViewModel(application) {
    private val viewModelJob = Job()
    /**
     * The Main dispatcher lets launched blocks set LiveData values directly. The handler turns any
     * uncaught coroutine failure into its message in errorAPIThrowable.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob + CoroutineExceptionHandler { _, exception ->
        errorAPIThrowable.value = exception.message
    })

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    val errorAPIThrowable = MutableLiveData<String>()

    val postHeartRateZone = MutableLiveData<Boolean>()
    val settingsUser = MutableLiveData<SettingsModel>()
    val isReserveFc = MutableLiveData<Boolean>().apply { value = false } // true = reserve, false = max

    /**
     * The defaults are a rest of 0 and a max of 190, so each zone starts as a plain percentage of
     * the max.
     */
    val bpmRest = MutableLiveData<String>().apply { value = 0.toString() }
    val bpmMax = MutableLiveData<String>().apply { value = 190.toString() }

    val percentZone1 = MutableLiveData<String>().apply { value = 50.toString() }
    val percentZone2 = MutableLiveData<String>().apply { value = 60.toString() }
    val percentZone3 = MutableLiveData<String>().apply { value = 70.toString() }
    val percentZone4 = MutableLiveData<String>().apply { value = 80.toString() }
    val percentZone5 = MutableLiveData<String>().apply { value = 90.toString() }

    val bpmZone1 = MutableLiveData<String>()
    val bpmZone2 = MutableLiveData<String>()
    val bpmZone3 = MutableLiveData<String>()
    val bpmZone4 = MutableLiveData<String>()
    val bpmZone5 = MutableLiveData<String>()

    init {
        // Fills the bpm fields from the defaults, for example zone 1 = (190 - 0) * 50 / 100 + 0 =
        // 95.
        calculAllBPMWithPercent()
    }

    fun calculAllBPMWithPercent() {
        calculBPMWithPercent(percentZone1, bpmZone1)
        calculBPMWithPercent(percentZone2, bpmZone2)
        calculBPMWithPercent(percentZone3, bpmZone3)
        calculBPMWithPercent(percentZone4, bpmZone4)
        calculBPMWithPercent(percentZone5, bpmZone5)
    }

    /**
     * Computes ((max - rest) * percent) / 100 + rest with integer division, so the result is
     * truncated. For example, max 190, rest 60 and 70% give 130 * 70 / 100 + 60 = 151. An empty
     * string leaves the bpm at its previous value, and non-numeric text makes toInt throw.
     */
    private fun calculBPMWithPercent(percent: MutableLiveData<String>?, bpm: MutableLiveData<String>) {
        if (bpmMax.value != null && percent != null && percent.value != "" && bpmMax.value != "" && bpmRest.value != "") {
            bpm.value =
                (((bpmMax.value!!.toInt() - bpmRest.value!!.toInt()) * percent.value!!.toInt()) / 100 + bpmRest.value!!.toInt()).toString()
        }
    }

    fun  saveHeartZones(heartRateZones: String) {
        uiScope.launch {
            saveHeartZonesAPI(heartRateZones)
        }
    }

    private suspend fun saveHeartZonesAPI(heartRateZones: String) {
        return withContext(Dispatchers.IO) {
            val api = NewJalriliaApi.apiV3Client

            api.postHeartRateZones(heartRateZones)
            // postValue is used because this block runs on an IO thread.
            postHeartRateZone.postValue(true)
        }
    }

    fun getHeartZones() {
        uiScope.launch {
            getHeartRateAPI()
            if (settingsUser.value!!.heartrateZones != null) {
                // Entry 5 of data supplies the max bpm and entries 0 to 4 the zone percents, so
                // data needs at least six entries.
                bpmMax.value = settingsUser.value!!.heartrateZones!!.data[5].bpm.toString()

                percentZone1.value = settingsUser.value!!.heartrateZones!!.data[0].percent.toString()
                percentZone2.value = settingsUser.value!!.heartrateZones!!.data[1].percent.toString()
                percentZone3.value = settingsUser.value!!.heartrateZones!!.data[2].percent.toString()
                percentZone4.value = settingsUser.value!!.heartrateZones!!.data[3].percent.toString()
                percentZone5.value = settingsUser.value!!.heartrateZones!!.data[4].percent.toString()

                // Only type "FC" switches to reserve mode and sets the rest bpm. Any other type
                // leaves isReserveFc and bpmRest unchanged.
                if (settingsUser.value!!.heartrateZones!!.type == "FC")  {
                    isReserveFc.value = true
                    bpmRest.value = settingsUser.value!!.heartrateZones!!.restHeartrate.toString()
                }
            } else {
                Log.d("DEBUGDEV", "No heart zones")
            }
        }
    }

    private suspend fun getHeartRateAPI() {
        withContext(Dispatchers.IO) {
            // postValue hands the result to the main thread, because setting the value directly is
            // not allowed from an IO thread.
            settingsUser.postValue(NewJalriliaApi.apiV3Client.getSettingsUser().data)
            Log.d("DEBUGDEV", settingsUser.value.toString())
        }
    }
}
