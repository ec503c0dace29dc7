/*
 * Applies a typed wheel circumference when OK is pressed. The value goes into the spinner's custom
 * entry at index 0, which is then selected, and the value is also set on the details fragment,
 * shown in the label and saved as the personalized circumference.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.jalrilia.trainingapps.equipment.helper.WheelCircumferenceList
import com.jalrilia.trainingapps.helper.R

internal class WheelCircumferenceDialogListener(private val builder: AlertDialog.Builder, private val editText: EditText, private val listener: WheelCircumferenceClickListener):
    DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, i: Int) {
        // Empty or non-digit text ends the click with no change.
        if (!editText.text.isNullOrEmpty() && TextUtils.isDigitsOnly(editText.text.toString())) {
            // A digit string too large for Int, such as "99999999999", gives null here and the
            // click returns with no change.
            val value: Int = editText.text.toString().toIntOrNull() ?: return
            // Zero is rejected. For example, "0000" parses to 0 and changes nothing.
            if (value > 0) {
                val adapterSettings = listener.getAdapter()
                // Index 0 holds the custom entry, so it is updated here and selected below.
                val custom = adapterSettings.wheelCircumList[0]
                custom.setmCircumference(value.toFloat())

                val wheelCircumferenceSpinner = listener.getDetails().v.findViewById<Spinner>(R.id.wheelCircumferenceSpinner)
                wheelCircumferenceSpinner.setSelection(0)
                adapterSettings.notifyDataSetChanged()

                listener.getDetails().wheelCircum = value.toFloat()

                val wheelLabel = listener.getDetails().v.findViewById<TextView>(R.id.wheelCircumferenceLabel)
                // For an input of 2100, the label reads the wheel_circumference string, then " -
                // 2100.0", because the value is formatted as a Float.
                wheelLabel.text = String.format(
                    "%1s - %2s",
                    listener.getDetails().getString(R.string.wheel_circumference),
                    listener.getDetails().wheelCircum
                )
                // The value is stored through the builder's context, so the custom circumference
                // persists beyond this dialog.
                WheelCircumferenceList.savePersonalizedWheelCircumference(builder.context, value)
            }
        }
    }
}
