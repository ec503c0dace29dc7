package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/**
 * The placeholder row's scan button: opens the QR code scanner, as the add dialog does.
 */
internal class EmptySettingsClickListener(private val holder: RemoteDeviceAdapter.RemoteDeviceHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        RemoteDisplayManager.openQRScan(holder.itemView.context)
    }
}
