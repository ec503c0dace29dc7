/*
 * Fetches the current subscription from the API and turns it into LiveData flags that screens
 * observe. getSubscription launches on the main-thread scope, and getSubscriptionAPI loads the
 * model on the IO dispatcher. The end date then sets the API flag, which is copied to the User
 * singleton along with the VIP flag. The Google flag is set from outside, and
 * oneSubscriptionIsActive combines the two flags. cancelJob stops every coroutine started on
 * uiScope.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.me.SubscriptionModel
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.trainingapps.helper.ApplicationParams
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SubscriptionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The refresh flags start as false in init, while isRefreshAfterSubscription starts with no
     * value.
     */
    val isRefreshProfil = MutableLiveData<Boolean>()
    val isRefreshProfilList = MutableLiveData<Boolean>()
    val isRefreshFeed = MutableLiveData<Boolean>()
    val isRefreshAfterSubscription = MutableLiveData<Boolean>()

    var subscriptionGoogleIsActive = MutableLiveData<Boolean>()
    var subscriptionModel = MutableLiveData<SubscriptionModel>()
    var subscriptionAPIIsActive = MutableLiveData<Boolean>()


    init{
        isRefreshProfil.value = false
        isRefreshProfilList.value = false
        isRefreshFeed.value = false
        subscriptionGoogleIsActive.value = false
    }
    /**
     * This is the parent job of uiScope, so cancelling it cancels every coroutine launched from
     * that scope.
     */
    private val viewModelJob = Job()
    /**
     * Coroutines run on the main thread, so LiveData values can be set directly; uncaught
     * exceptions are logged and then rethrown.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob + object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("ALEXDEBUG", exception.message)
            throw exception
        }
    })

    fun getSubscription(){
        uiScope.launch {
            try{
                getSubscriptionAPI()
            }catch (e: IOException){
                Log.e("BROWSER", "error browser $e")
                // A failed fetch stops here, before the model is replaced, so the previous model
                // and flags stay as they were.
                return@launch
            }
            try {
                val user : User = User.getInstance()
                // VIP mode changes only when the model carries a non-null value; otherwise the
                // User keeps its earlier setting.
                subscriptionModel.value?.isVipManufacturer?.let {
                    user.vipMode = it
                }
                // A null response body or a missing end date clears the active state instead of
                // comparing dates.
                if(subscriptionModel.value != null && subscriptionModel.value?.endDateUnixTimestamp != null) {
                    subscriptionModel.value!!.isActive = checkSubEnable()
                    subscriptionAPIIsActive.value = checkSubEnable()
                }else{
                    resetSub()
                }
                // Both branches above set the API flag, so the User receives the result just
                // computed.
                user.setSubscriptionIsActive(subscriptionAPIIsActive.value)
            } catch (e: IOException) {
                Log.e("BROWSER", "error browser $e")
            }
        }
    }

    // The end date and the current time are compared as strings
    private fun checkSubEnable() : Boolean{
        // For example, an end date of "1900000000000" against a current time of "1700000000000"
        // compares greater, so the subscription counts as active.
        return subscriptionModel.value!!.endDateUnixTimestamp!!.compareTo(System.currentTimeMillis().toString()) > 0
    }

    /**
     * Marks the API flag inactive, and also the model when one is present.
     */
    private fun resetSub() {
        subscriptionAPIIsActive.value = false
        if (subscriptionModel.value != null) {
            subscriptionModel.value!!.isActive = false
        }
    }

    /**
     * The network call runs on the IO dispatcher and the result is assigned after returning to the
     * caller's dispatcher; an unsuccessful Retrofit response yields a null body.
     */
    internal suspend fun getSubscriptionAPI() {
        subscriptionModel.value = withContext(Dispatchers.IO) {
            NewJalriliaApi.apiV3Client.getSubscription().body()
        }
    }

    fun cancelJob() {
        viewModelJob.cancel()
    }

    /**
     * Returns true when either flag is true; it returns false when both are false or unset, for
     * example API unset and Google false.
     */
    fun oneSubscriptionIsActive() : Boolean {
        return if(subscriptionAPIIsActive.value?.not() != false && subscriptionGoogleIsActive.value?.not() != false) {
            false
        }else{
            true
        }
    }

    companion object {
        /**
         * Access is granted by either application setting or by the user's VIP mode, which
         * getSubscription updates.
         */
        fun canAccessToTheApp() = ApplicationParams.getInstance().isFeatureNameTunturi || ApplicationParams.isIsEmbedded() || User.getInstance().vipMode
    }
}
