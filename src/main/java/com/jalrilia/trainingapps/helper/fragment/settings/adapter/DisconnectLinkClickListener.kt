/*
 * The row's device is not passed here: RemoteDisplayManager disconnects its own current device,
 * and the holder supplies only the context.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

internal class DisconnectLinkClickListener(private val holder: RemoteDeviceAdapter.RemoteDeviceHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        RemoteDisplayManager.disconnectCurrentDevice(holder.itemView.context)
    }
}
