/*
 * The OK button of the rename dialog.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.trainingapps.helper.R

/**
 * Stores the typed name as the row's device display name and shows it in the row.
 */
internal class RenameOkClickListener(private val holder: RemoteDeviceAdapter.RemoteDeviceHolder, private val editText: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val displayName = editText.text.toString()
        // The database row is written first, keyed by the device id as an Int; id!! throws when
        // the device has no id, before anything is changed.
        JalriliaDatabase.getInstance(holder.itemView.context).jalriliaRemoteDeviceDao
            .changeDisplayName(displayName, holder.deviceRemote.id!!.toInt())
        holder.deviceRemote.displayName = displayName
        // The row's text view is set directly; the adapter is not notified.
        holder.itemView.findViewById<TextView>(R.id.remoteDisplayNameTextView).text = displayName
    }
}
