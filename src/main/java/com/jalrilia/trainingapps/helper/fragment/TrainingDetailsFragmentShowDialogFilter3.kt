/*
 * Saves the age filter choice from a radio group into the given SharedPreferences. On every change
 * it stores both the checked button id and that button's tag as text.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.SharedPreferences
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

internal class TrainingDetailsFragmentShowDialogFilter3(private val settings: SharedPreferences) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // checkedId is the RadioButton selected
        val rb = group.findViewById<View>(checkedId) as RadioButton
        // The id and the tag string share one editor, so they are applied together.
        val editor = settings.edit()
        editor.putInt("radioButtonAgeChecked", checkedId)
        editor.putString("queryAgeRank", rb.tag.toString())
        editor.apply()
    }

}
