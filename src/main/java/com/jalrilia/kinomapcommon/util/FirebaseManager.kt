package com.jalrilia.kinomapcommon.util

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseManager {
    /**
     * Keys end in a space. Changing one starts a new key in reports.
     */
    const val INFO = "Information "
    const val CURRENT_PAGE = "Current page "

    /**
     * Send custom data to firebase to see when crash occurs
     */
    fun setPage(page : String){
        FirebaseCrashlytics.getInstance().setCustomKey(CURRENT_PAGE , page);
    }

    /**
     * Log an analytics event
     */
    fun setEvent(event : String, context : Context, bundle: Bundle){
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Add log to firebase
     */
    fun setLog(log : String){
        FirebaseCrashlytics.getInstance().log(log)
    }

    /**
     * Send custom data to firebase to see what user search
     */
    fun setEventSearchTerms(context : Context, searchTerm : String?) {
        // Null or blank terms send no event.
        if(!searchTerm.isNullOrBlank()){
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
        }
    }

    /**
     * Add an non fatal exception
     */
    fun addNonFatal(exception : Exception){
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
