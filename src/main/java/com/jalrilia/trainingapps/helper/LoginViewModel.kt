/*
 * Fetches the user's subscription off the main thread and exposes it as LiveData, along with a
 * flag saying whether it is still active. getSubscription launches on a main-thread scope and
 * switches to the IO dispatcher for the network call. Back on the main thread, it derives the flag
 * from the stored end date. A supervisor job ties every launch to the view model's life.
 */
package com.jalrilia.trainingapps.helper

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalrilia.api.helper.model.me.SubscriptionModel
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel: ViewModel() {

    private val viewModelJob = SupervisorJob()
    /**
     * Any exception thrown in a launched block reaches LoginViewModelExceptionHandler, which only
     * logs it, and the supervisor job keeps one failed launch from cancelling the others.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob + LoginViewModelExceptionHandler(CoroutineExceptionHandler.Key))

    val subscriptionModel = MutableLiveData<SubscriptionModel>()
    val subscriptionAPIIsActive = MutableLiveData<Boolean>(false)

    fun getSubscription() {
        uiScope.launch {
            getSubscriptionAPI()
            Log.d("ROBINSUB", (System.currentTimeMillis()/1000).toString())
            if(subscriptionModel.value?.endDateUnixTimestamp!= null)
                // The flag is false whenever the model or its end date is null.
                subscriptionAPIIsActive.value = subscriptionModel.value!!.endDateUnixTimestamp!! > System.currentTimeMillis().toString()
            else
                subscriptionAPIIsActive.value = false
            Log.d("ROBINSUB", subscriptionAPIIsActive.value!!.toString())
            Log.d("ROBINSUB", "end date sub      " + subscriptionModel.value!!.endDateUnixTimestamp.toString())
        }
    }

    private suspend fun getSubscriptionAPI() {
        withContext(Dispatchers.IO) {
            subscriptionModel.postValue(NewJalriliaApi.apiV3Client.getSubscription().body())
            Log.d("ROBINSUB", NewJalriliaApi.apiV3Client.getSubscription().body().toString())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops any fetch still running once the view model is discarded.
        viewModelJob.cancel()
    }

}
