/*
 * Shows a RecyclerView list of remote display devices, or a single placeholder row when there are
 * none. For each device row, the holder shows a browser icon, the IP address and the display name.
 * It then picks connected or not-connected styling by comparing the row's browserId with the
 * shared RemoteDisplayManager state. Click listeners receive the holder itself, so they can reach
 * its bound deviceRemote and its rename dialog. Which layout is inflated and which bind method
 * runs both depend only on whether the list given at construction is empty.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.app.AlertDialog
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/**
 * The list is only read, never changed here; the item count, the layout choice and the bind path
 * all follow its emptiness.
 */
class RemoteDeviceAdapter(private val listRemoteDevices: List<JalriliaRemoteDevice>) :RecyclerView.Adapter<RemoteDeviceAdapter.RemoteDeviceHolder>() {

    /**
     * The same holder class serves both the device layout and the empty-cell layout; the
     * constructor parameter is the inflated row view, not an inflater.
     */
    inner class RemoteDeviceHolder(val inflater: View) : RecyclerView.ViewHolder(inflater) {

        /**
         * Assigned only in bind, so on an empty-cell holder, or before the first bind, reading it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var deviceRemote : JalriliaRemoteDevice

        fun bind(jalriliaRemoteDevice: JalriliaRemoteDevice){
            deviceRemote = jalriliaRemoteDevice

            // The image is a resource chosen by Util from the device's browser field, loaded into
            // the row's icon view through Glide.
            GlideApp.with(itemView.context)
                .load(Util.getBrowserIconResource(deviceRemote.browser))
                .into(itemView.findViewById<ImageView>(R.id.remoteDisplayBrowserIconImageView))

            // The IP is inserted into the ip_address_title format string as its argument.
            itemView.findViewById<TextView>(R.id.remoteDisplayIpAddressTextView).setText(String.format(itemView.resources.getString(R.string.ip_address_title), deviceRemote.ip))
            itemView.findViewById<TextView>(R.id.remoteDisplayNameTextView).setText(deviceRemote.displayName)

            // A row counts as connected only when the manager reports a browser connection and its
            // current associate has this row's browserId. For example, with two devices whose
            // browserIds are A and B and an associate with B, only the B row gets accent styling.
            if (RemoteDisplayManager.isConnectedToTheBrowser && RemoteDisplayManager.currentRemoteAssociate != null
                && deviceRemote.browserId == RemoteDisplayManager.currentRemoteAssociate!!.browserId){
                //Connected
                setDisconnectButton()

            }else{
                // Both styling branches set the same views (background, state text, link listener,
                // both button tints, all three text colors), so a recycled row keeps no colors
                // from its previous state.
                setConnectButton()
            }

            // Listeners are replaced on each bind and hold this holder, so they see whichever
            // device was bound last.
            itemView.findViewById<ImageButton>(R.id.remoteDisplayUnlinkButton).setOnClickListener(UnlinkClickListener(this))

            itemView.findViewById<ImageButton>(R.id.remoteDisplayEditNameButton).setOnClickListener(EditNameClickListener(this))
        }

        /**
         * Applies the not-connected look: grey background, the disconnect_title label and dark or
         * light-grey text and tints. It also points the link view at the connect listener.
         */
        private fun setConnectButton(){
            val cellContainer = itemView.findViewById<ConstraintLayout>(R.id.remoteDisplayCellContainer)
            // getColor(int, Theme) exists from API 23 (M); older versions use the single-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cellContainer.setBackgroundColor(itemView.resources.getColor(R.color.browser_actions_bg_grey, null))
            } else {
                cellContainer.setBackgroundColor(itemView.resources.getColor(R.color.browser_actions_bg_grey))
            }

            val connectStateTextView = itemView.findViewById<TextView>(R.id.remoteDisplayStateDeviceTextView)
            connectStateTextView.text = itemView.resources.getString(R.string.disconnect_title)

            // The same link view gets a connect or disconnect listener depending on the current
            // state, so tapping it acts by the state shown at the last bind.
            itemView.findViewById<View>(R.id.remoteDisplayLinkView).setOnClickListener(ConnectLinkClickListener(this))

            val unlinkImageButton = itemView.findViewById<ImageButton>(R.id.remoteDisplayUnlinkButton)
            // getColorStateList with a Theme argument likewise needs API 23, hence the same
            // version split for each tint and text color.
            unlinkImageButton.imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.kinoLightGrey, null)
            } else {
                itemView.resources.getColorStateList(R.color.kinoLightGrey)
            }

            itemView.findViewById<TextView>(R.id.remoteDisplayIpAddressTextView).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.kinoLightGrey, null)
            } else {
                itemView.resources.getColorStateList(R.color.kinoLightGrey)
            })

            itemView.findViewById<TextView>(R.id.remoteDisplayNameTextView).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.newKinoDark, null)
            } else {
                itemView.resources.getColorStateList(R.color.newKinoDark)
            })

            connectStateTextView.setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.newKinoDark, null)
            } else {
                itemView.resources.getColorStateList(R.color.newKinoDark)
            })

            val editImageButton = itemView.findViewById<ImageButton>(R.id.remoteDisplayEditNameButton)
            editImageButton.imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.kinoLightGrey, null)
            } else {
                itemView.resources.getColorStateList(R.color.kinoLightGrey)
            }
        }

        /**
         * Applies the connected look: accent background, the connected_title label, white tints
         * and IP text, and on-accent colors for the name and state label.
         */
        private fun setDisconnectButton(){
            val cellContainer = itemView.findViewById<ConstraintLayout>(R.id.remoteDisplayCellContainer)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cellContainer.setBackgroundColor(itemView.resources.getColor(R.color.accentColor, null))
            } else {
                cellContainer.setBackgroundColor(itemView.resources.getColor(R.color.accentColor))
            }
            val connectStateTextView = itemView.findViewById<TextView>(R.id.remoteDisplayStateDeviceTextView)

            connectStateTextView.text = itemView.resources.getString(R.string.connected_title)
            // Replaces any connect listener left on this view from an earlier bind.
            itemView.findViewById<View>(R.id.remoteDisplayLinkView).setOnClickListener(DisconnectLinkClickListener(this))

            val unlinkImageButton = itemView.findViewById<ImageButton>(R.id.remoteDisplayUnlinkButton)
            unlinkImageButton.imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.white, null)
            } else {
                itemView.resources.getColorStateList(R.color.white)
            }

            itemView.findViewById<TextView>(R.id.remoteDisplayIpAddressTextView).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.white, null)
            } else {
                itemView.resources.getColorStateList(R.color.white)
            })

            val editImageButton = itemView.findViewById<ImageButton>(R.id.remoteDisplayEditNameButton)
            editImageButton.imageTintList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.white, null)
            } else {
                itemView.resources.getColorStateList(R.color.white)
            }

            itemView.findViewById<TextView>(R.id.remoteDisplayNameTextView).setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.colorTextOnAccentColor, null)
            } else {
                itemView.resources.getColorStateList(R.color.colorTextOnAccentColor)
            })

            connectStateTextView.setTextColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColorStateList(R.color.colorTextOnAccentColor, null)
            } else {
                itemView.resources.getColorStateList(R.color.colorTextOnAccentColor)
            })
        }

        /**
         * Binds the placeholder layout; only called when the device list is empty.
         */
        fun bindEmptyCell(){
            // In embedded mode the settings button is hidden, though its click listener is still
            // attached below.
            if (ApplicationParams.isIsEmbedded()) {
                itemView.findViewById<Button>(R.id.remoteDisplaySettingsButton).visibility = View.GONE
            }

            // The text view gets a fixed string, not a resource.
            itemView.findViewById<TextView>(R.id.textView53).text = "https://remote.example"

            itemView.findViewById<Button>(R.id.remoteDisplaySettingsButton).setOnClickListener(EmptySettingsClickListener(this))
            itemView.findViewById<Button>(R.id.remoteDisplayCodeSettingsButton).setOnClickListener(EmptyCodeSettingsClickListener(this))
        }

        /**
         * Builds and shows a rename dialog holding a single empty EditText; it is not prefilled
         * with the current name.
         */
        fun initAlertEditDisplayName(){
            val builder = AlertDialog.Builder(itemView.context)

            builder.setTitle(itemView.context.getString(R.string.rename_device_title))
            val editText = EditText(itemView.context)

            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            editText.layoutParams = lp
            builder.setView(editText)


            // The OK listener receives both this holder and the EditText, so it can read the typed
            // text together with the bound device.
            builder.setPositiveButton(itemView.resources.getString(R.string.general_ok),
                RenameOkClickListener(this, editText)
            )
            // A null listener here means Cancel just dismisses the dialog.
            builder.setNegativeButton(itemView.resources.getString(R.string.general_cancel), null)

            builder.show()
        }
    }

    /**
     * An empty list still reports one item so the placeholder row can appear. For example, 0
     * devices gives 1 and 3 devices gives 3.
     */
    override fun getItemCount(): Int {
        return if (listRemoteDevices.isEmpty()){
            1
        }else{
            listRemoteDevices.size
        }
    }

    override fun onBindViewHolder(holder: RemoteDeviceHolder, position: Int) {
        // Since the count is 1 whenever the list is empty, this condition is true exactly when the
        // list is empty.
        if (itemCount == 1 && listRemoteDevices.isEmpty()){
            holder.bindEmptyCell()
        }else {
            // Position indexes the list directly; this is in range because the count equals the
            // list size whenever the list is not empty.
            val deviceCell = listRemoteDevices[position]
            holder.bind(deviceCell)
        }
    }



    /**
     * viewType is not used; the layout is chosen by list emptiness alone, so every holder created
     * for one list uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoteDeviceHolder {

        val view = if (itemCount == 1 && listRemoteDevices.isEmpty()){
            LayoutInflater.from(parent.context).inflate(R.layout.remote_display_empty_cell, parent, false)
        }else{
            LayoutInflater.from(parent.context).inflate(R.layout.remote_display_cell, parent, false)
        }

        return RemoteDeviceHolder(view)
    }

}
