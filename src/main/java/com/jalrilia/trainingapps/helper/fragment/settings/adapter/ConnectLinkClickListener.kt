package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.view.View
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/**
 * Makes the row's device the current associate and checks the pairing with its browser; a
 * successful CHECK_PAIR reply connects it.
 */
internal class ConnectLinkClickListener(private val holder: RemoteDeviceAdapter.RemoteDeviceHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        RemoteDisplayManager.currentRemoteAssociate = holder.deviceRemote
        RemoteDisplayManager.checkPairClicked(view.context)
    }
}
