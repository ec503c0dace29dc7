/*
 * Selection listener that copies the chosen item's text into a shared Ref.ObjectRef, so other code
 * holding that ref reads the latest choice.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class TrainingDetailsFragmentShowDialogShare1 internal constructor(private val choicePlatform: Ref.ObjectRef<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null parent throws NullPointerException.
        choicePlatform.element = parent!!.getItemAtPosition(position).toString()
    }

    /**
     * The previous choice stays in the ref.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
