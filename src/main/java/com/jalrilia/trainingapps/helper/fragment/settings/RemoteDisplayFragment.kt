/*
 * Shows the remote display devices stored in the local database and lets the user add one, either
 * by scanning a QR code or by typing a six-digit code. onCreateView inflates the layout, opens the
 * database, registers the listener with the RemoteDisplayManager singleton, prebuilds the add
 * dialog and fills the list. Later connection events from the manager call initRecycler again, so
 * the list is always re-read from the database rather than patched. Both the typed code and the
 * scanned text end in onQrCodeResult, which hands them to the manager. The listener is
 * unregistered in onDestroyView only if the manager still holds this fragment's instance.
 */
package com.jalrilia.trainingapps.helper.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.jalrilia.api.helper.constants.UrlManager
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.remotedisplay.model.json.CommandResponse
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.EXTERNAL_LINK
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.settings.adapter.RemoteDeviceAdapter
import com.jalrilia.trainingapps.helper.remotedisplay.ActivityQRScanner
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayListener
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

class RemoteDisplayFragment : Fragment() {
    /**
     * Assigned in onCreateView; initRecycler and the listener callbacks read it, so they rely on
     * onCreateView having run first.
     */
    private lateinit var v: View

    /**
     * Last snapshot read from the DAO by initRecycler; it is replaced on each refresh and is only
     * logged in onResume and onPause.
     */
    private var remoteDevices: List<JalriliaRemoteDevice> = arrayListOf()

    private lateinit var database: JalriliaDatabase
    /**
     * Stays null when there was no context at view creation, and showAddDeviceModal then does
     * nothing.
     */
    private var addDeviceDialog: MaterialDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(
            R.layout.fragment_remote_display,
            container,
            false
        )
        // Must be set before initRecycler below reads the DAO.
        database = JalriliaDatabase.getInstance(context)
        // Replaces whatever listener the singleton held; onDestroyView clears it only when it is
        // still this one.
        RemoteDisplayManager.listener = remoteDisplayListener

        context?.let {
            // The dialog's buttons are wired in showAddDeviceModal each time it is shown, not
            // here.
            addDeviceDialog = MaterialDialog(it)
                .customView(R.layout.remote_display_empty_cell, scrollable = false)
        }


        initRecycler()

        v.findViewById<Button>(R.id.remoteDeviceAddButton).setOnClickListener {
            showAddDeviceModal()
        }

        v.findViewById<ImageButton>(R.id.faqImageButton).setOnClickListener {
            (requireActivity() as BottomNavigationActivity).openModalExternal(
                EXTERNAL_LINK.KEY_OTHER_URL, UrlManager.FAQ_REMOTE_DISPLAY
            )
        }
        return v
    }

    /**
     * Only connection, QR, dissociation, toast and command-start events act here; the video and
     * command-response callbacks are left empty.
     */
    private val remoteDisplayListener = object : RemoteDisplayListener {
        override fun commandResponse(commandResponse: CommandResponse) {
            // Nothing to do here
        }

        override fun onConnected() {
            Log.i("DEVLOG", "Ecran ${RemoteDisplayManager.currentRemoteAssociate} connecté")
            // Rebuilding the list also re-enables the recycler that onStartCommand disabled.
            initRecycler()
        }

        override fun onDisconnect() {
            if (RemoteDisplayManager.isConnectedToTheBrowser) {
                Log.e("DEVLOG", "Ecran ${RemoteDisplayManager.currentRemoteAssociate} déconnecté")
            }
            initRecycler()
        }

        override fun onNeedQrCodeScan() {
            Log.w("DEVLOG", "Besoin d'un QR Code")

            context?.let {
                // The current device is disconnected before the scanner opens; the scan result
                // returns through onActivityResult under REQUEST_CODE_QR_CODE.
                RemoteDisplayManager.disconnectCurrentDevice(it)
                val intent = Intent(context, ActivityQRScanner::class.java)
                startActivityForResult(intent, REQUEST_CODE_QR_CODE)
            }
        }

        override fun onDissociate(remoteToDissociate: JalriliaRemoteDevice?) {
            Log.e("DEVLOG", "Ecran ${remoteToDissociate?.browserId} dissocié")

            // The row is deleted only when both a context and a device are present, but the list
            // is refreshed either way.
            context?.let { ctx -> remoteToDissociate?.let { JalriliaDatabase.getInstance(ctx).jalriliaRemoteDeviceDao.delete(it) } }
            initRecycler()
        }

        override fun makeToast(message: String?) {
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        }

        override fun onStartCommand() {
            val recyclerView = v.findViewById<RecyclerView>(R.id.remoteDevicesRecyclerView)
            // Stays disabled until the next initRecycler call sets it back to true.
            recyclerView.isEnabled = false
        }

        override fun onVideoTime(videoTime: Long) {
            // Nothing to do here
        }

        override fun onNeedInteract() {
            // Nothing to do here
        }

        override fun onVideoEndReached() {
            // Nothing to do here
        }

        override fun onVideoReady() {
            // Nothing to do here
        }

    }


    private fun showAddDeviceModal() {
        context?.let {
            addDeviceDialog?.let { dialog ->
                val contentView = dialog.getCustomView()

                val url = contentView.findViewById<TextView>(R.id.textView53)
                url.text = "https://remote.display.example"

                // setOnClickListener replaces the previous listener, so showing the dialog again
                // does not stack handlers.
                contentView.findViewById<Button>(R.id.remoteDisplayCodeSettingsButton)
                    .setOnClickListener {
                        // The add dialog is passed in so the code dialog can close it after a code
                        // is submitted.
                        showCodeNeededModal(dialog)
                    }

                contentView.findViewById<Button>(R.id.remoteDisplaySettingsButton)
                    .setOnClickListener {
                        RemoteDisplayManager.openQRScan(contentView.context)
                    }

                dialog.show()
            }
        }
    }

    fun showCodeNeededModal(dialogParent: MaterialDialog) {
        context?.let {
            MaterialDialog(it).show {
                message(R.string.enter_code_desc)
                // Only digits, at most 6, are accepted; with the library's defaults the callback
                // runs when the positive button is pressed.
                input(
                    hintRes = R.string.enter_code_title,
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    maxLength = 6,
                ) { _, text ->
                    onQrCodeResult(text.toString())
                    dialogParent.dismiss()
                }
            }
        }

    }

    private fun initRecycler() {
        val recyclerView = v.findViewById<RecyclerView>(R.id.remoteDevicesRecyclerView)
        recyclerView.isEnabled = true

        // The DAO is queried on the calling thread.
        remoteDevices = database.jalriliaRemoteDeviceDao.getJalriliaRemoteDevices()
        // The container and the header text are shown only when at least one device is stored; an
        // empty list hides both.
        if (remoteDevices.isNotEmpty()) {
            v.findViewById<ConstraintLayout>(R.id.remoteDisplayAddContainer).visibility =
                View.VISIBLE
            v.findViewById<TextView>(R.id.textView59).visibility =
                View.VISIBLE
        } else {
            v.findViewById<ConstraintLayout>(R.id.remoteDisplayAddContainer).visibility =
                View.GONE
            v.findViewById<TextView>(R.id.textView59).visibility =
                View.GONE
        }

        // A new adapter and layout manager are attached on every refresh instead of updating the
        // existing adapter.
        val adapter = RemoteDeviceAdapter(remoteDevices)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * Common end point for the typed code and the scanned string, so the add dialog is closed in
     * both cases.
     */
    private fun onQrCodeResult(codeQr: String) {
        addDeviceDialog?.dismiss()

        RemoteDisplayManager.onQrCodeResult(requireContext(), codeQr)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result carrying data is handled; the scanned text is read from the
        // "scan_qr_code_data" extra.
        if (requestCode == REQUEST_CODE_QR_CODE) {
            if (data != null) {
                val url: String = data.getStringExtra("scan_qr_code_data")!!
                onQrCodeResult(url)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        FirebaseManager.setPage("Settings - Remote display fragment")
        Log.w("DEVLOG", "Onresume = $remoteDevices")
        super.onResume()
    }

    override fun onPause() {
        Log.w("DEVLOG", "Onpause = $remoteDevices")
        super.onPause()
    }

    override fun onDestroyView() {
        // The identity check leaves alone any listener that another screen registered after this
        // one.
        if (RemoteDisplayManager.listener === remoteDisplayListener) {
            RemoteDisplayManager.listener = null
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Links the scanner launch in onNeedQrCodeScan to the check in onActivityResult.
         */
        const val REQUEST_CODE_QR_CODE = 667
    }
}
