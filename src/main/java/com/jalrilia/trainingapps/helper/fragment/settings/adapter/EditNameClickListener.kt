/*
 * A tap on the row's edit control only calls the holder's initAlertEditDisplayName; this listener
 * keeps no state.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.view.View

internal class EditNameClickListener(private val holder: RemoteDeviceAdapter.RemoteDeviceHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.initAlertEditDisplayName()
    }
}
