package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.text.InputType
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/**
 * The placeholder row's code button: the typed code (digits, at most six) goes through the same
 * handshake as a scanned QR code.
 */
internal class EmptyCodeSettingsClickListener(private val holder: RemoteDeviceAdapter.RemoteDeviceHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = holder.itemView.context
        MaterialDialog(context).show {
            message(R.string.enter_code_desc)
            input(hintRes = R.string.enter_code_title, inputType = InputType.TYPE_CLASS_NUMBER, maxLength = 6) { _, text ->
                RemoteDisplayManager.onQrCodeResult(context, text.toString())
            }
        }
    }
}
