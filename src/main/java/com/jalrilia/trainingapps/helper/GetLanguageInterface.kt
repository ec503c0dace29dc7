package com.jalrilia.trainingapps.helper

import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.jalrilia.api.helper.model.LanguageObject
import com.jalrilia.api.helper.rx.GetLanguagesInterface

/**
 * Fills the coaching filter's language spinner: "All" first (no language filter), then the
 * languages, with the saved language group selected.
 */
class GetLanguageInterface(private val activity: FilterActivity) : GetLanguagesInterface {

    override fun onGetLanguagesSuccess(videoObject: List<LanguageObject>) {
        activity.languageList = videoObject
        activity.spinnerArrayAdapter = ArrayAdapter(
            activity,
            android.R.layout.simple_spinner_item,
            listOf(activity.getString(R.string.filter_quality_all)) + videoObject.map { it.nativeName }
        )
        activity.spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = activity.findViewById<Spinner>(R.id.spinnerLanguage)
        spinner.adapter = activity.spinnerArrayAdapter
        // Not found (none saved: -1, or 0) selects "All".
        spinner.setSelection(videoObject.indexOfFirst { it.groupId == activity.spinnerGroupId } + 1)
    }

    override fun onGetLanguagesError(e: Throwable) {
        Log.e("FilterActivity", "languages not loaded", e)
    }
}
