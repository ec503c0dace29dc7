/*
 * Opens a dialog that asks for a custom wheel circumference in millimetres. It hands the dialog's
 * OK button to a WheelCircumferenceDialogListener, which reads the adapter and details back
 * through the getters here.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.AlertDialog
import android.text.InputType
import android.view.View
import android.widget.EditText

import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.adapter.WheelCircumferenceAdapter

internal class WheelCircumferenceClickListener(private val adapter: WheelCircumferenceAdapter, private val details: MyEquipmentDetails):
    View.OnClickListener {
    override fun onClick(v: View) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(details.context)
        builder.setTitle(builder.context.getString(R.string.settings_custom_circumference))
        val input = EditText(builder.context)
        // TYPE_CLASS_NUMBER gives a digits-only keyboard with no sign or decimal point.
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.hint = "mm"
        builder.setView(input)
        // The builder, the input field and this listener go to the OK handler, which needs the
        // builder's context, the typed text, the adapter and the details.
        builder.setPositiveButton(builder.context.getString(R.string.general_ok), WheelCircumferenceDialogListener(builder, input, this)).create().show()
    }

    fun getAdapter(): WheelCircumferenceAdapter {
        return adapter
    }

    fun getDetails(): MyEquipmentDetails {
        return details
    }
}
