package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/**
 * Asks the browser to dissociate the row's device; its DISSOCIATE reply removes the row.
 */
internal class UnlinkClickListener(private val holder: RemoteDeviceAdapter.RemoteDeviceHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        RemoteDisplayManager.dissociateDevice(view.context, holder.deviceRemote)
    }
}
