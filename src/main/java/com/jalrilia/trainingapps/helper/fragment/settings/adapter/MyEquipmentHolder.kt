/*
 * Binds one equipment profile row. It loads the icon from the profile's primary equipment, fills
 * in the name, manufacturer and model, and colours the row when it is the current profile. Tapping
 * the row toggles this profile as ProfileManager's equipment. The settings icon selects it and
 * opens the details screen, and the remove icon asks for confirmation before deleting the profile
 * and its equipment. After a change, refreshList tells the host to redraw. Because holders are
 * recycled, the first highlight saves the row's original look so later binds can restore it.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaProfile
import com.jalrilia.trainingapps.equipment.helper.Equipment
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.profile.ProfileManager

import kotlinx.android.synthetic.main.my_equipment_adapter.view.*
import kotlinx.android.synthetic.main.my_equipment_empty_adapter.view.*

class MyEquipmentHolder(private val listener : MyEquipmentAdapterInterface, inflater: View) : RecyclerView.ViewHolder(inflater) {

    // Set by bind. The click handlers and removal read it, so bind must run before any of them.
    private lateinit var profileEquipment : JalriliaProfile

    // Default shared preferences, fetched in bind. The currentProfileId key (-1 when unset)
    // decides both the highlight and the reset on removal.
    private lateinit var preferences : SharedPreferences

    // The original background, text colours and icon tints, captured once by highlightCell so
    // resetCell can undo the highlight. defaultsSaved records whether they hold values yet.
    private var defaultBackground : Drawable? = null
    private var defaultTextColors : List<ColorStateList>? = null
    private var defaultTints : List<ColorStateList?>? = null
    private var defaultsSaved = false

    fun bind(profileEquipment: JalriliaProfile)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(itemView.context)
        this.profileEquipment = profileEquipment

        itemView.context?.let {
            val database = JalriliaDatabase.getInstance(it)
            // Looks up the profile's primary equipment. Its type picks the icon, and if there is
            // no type, the sport icon for its activity type is used instead.
            val equipment = database.jalriliaEquipmentDao.getPrimaryForProfile(profileEquipment.id)

            equipment.equipmentType?.let {
                // valueOf needs the stored type string to match an EQUIPMENT_TYPE constant name
                // exactly, or it throws IllegalArgumentException.
                GlideApp.with(itemView.context).load(Util.getIconEquipmentType(Equipment.EQUIPMENT_TYPE.valueOf(it))).into(itemView.equipmentIconAdapterImageView)
            } ?: GlideApp.with(itemView.context).load(Util.getIconSportType(equipment.activityType)).into(itemView.equipmentIconAdapterImageView)
        }

        itemView.equipmentTitleAdapterTextView.text = profileEquipment.name
        itemView.equipmentOtherSensorsTextView.text = profileEquipment.manufacturerName
        itemView.equipmentOtherSensorsTitleTextView.text = profileEquipment.modelName

        /**
         * profile current
         */
        if (profileEquipment.id == preferences.getLong("currentProfileId", -1L))
        {
            highlightCell()
        }
        else
        {
            // Resetting on every non-current bind matters because holders are reused. Without it,
            // a holder that last showed the current row would keep its accent colours.
            resetCell()
        }

        itemView.equipmentContainerAdapterView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The manager is disabled before any change and enabled again only when another
                // profile is chosen. Tapping the current row sets equipment -1 and leaves the
                // manager disabled.
                ProfileManager.getInstance().disable()

                if (isCurrentEquipment())
                {
                    ProfileManager.getInstance().changeEquipment(-1L)
                }
                else
                {
                    // changeEquipment returns an object that has enable(), so switching and
                    // re-enabling happen in one chained expression.
                    ProfileManager.getInstance().changeEquipment(profileEquipment.id).enable()
                }

                // The host reloads, so every row's highlight follows the new selection.
                listener.refreshList()
            }
        })

        itemView.equipmentSettingAdapterImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                /**
                 * select equipment for this profile
                 */
                if (!isCurrentEquipment())
                {
                    // Switches only when this row is not already current, so the details screen
                    // opens with this profile selected in ProfileManager. Here the manager stays
                    // disabled after the switch.
                    ProfileManager.getInstance().apply {
                        disable()
                        changeEquipment(profileEquipment.id)
                    }
                }

                itemView.findNavController().navigate(R.id.action_myEquipmentFragment_to_myEquipmentDetails, null)
            }
        })

        itemView.equipmentSettingAdapterImageView.visibility = View.VISIBLE

        itemView.equipmentRemoveAdapterImageView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                initModalRemoveEquipment()
            }
        })
    }

    private fun isCurrentEquipment() : Boolean
    {
        // Compares against ProfileManager's current id, not the preference used for highlighting.
        // A null profile id counts as not current.
        val profileId = ProfileManager.getInstance().getCurrentProfileId()

        profileEquipment.id?.let {

            if (profileId == it)
            {
                return true
            }
        }

        return false
    }

    fun bindEmptyCell()
    {
        // Used only for the placeholder row: taps on its text go to the host's addEquipment, and
        // no profile data is bound.
        itemView.equipmentEmptyCellTextView.setOnClickListener(object: View.OnClickListener{
           override fun onClick(v: View?) {
               listener.addEquipment()
           }
       })
    }

    private fun highlightCell()
    {
        // Saved only on the first highlight, before any colour changes, so the inflated defaults
        // are kept. Saving again on a later highlight would store the accent colours instead.
        if (!defaultsSaved) {
            defaultBackground = itemView.equipmentCellAdapterConstraintLayout.background
            defaultTextColors = listOf(itemView.equipmentTitleAdapterTextView.textColors, itemView.equipmentOtherSensorsTextView.textColors, itemView.equipmentOtherSensorsTitleTextView.textColors)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Tints are saved only on API 23 and above, which matches the branch below that
                // changes them.
                defaultTints = listOf(itemView.equipmentRemoveAdapterImageView.imageTintList, itemView.equipmentSettingAdapterImageView.imageTintList)
            }
            defaultsSaved = true
        }

        // Loading a colour resource through getDrawable gives a plain colour drawable that fills
        // the cell.
        itemView.equipmentCellAdapterConstraintLayout.background = itemView.resources.getDrawable(R.color.accentColor, null)

        // Text and icon colours change only on API 23 and above, where Context.getColor and
        // getColorStateList exist. Older devices get only the accent background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemView.equipmentTitleAdapterTextView.setTextColor(itemView.context.getColor(R.color.colorTextOnAccentColor))
            itemView.equipmentOtherSensorsTextView.setTextColor(itemView.context.getColor(R.color.colorTextOnAccentColor))
            itemView.equipmentOtherSensorsTitleTextView.setTextColor(itemView.context.getColor(R.color.colorTextOnAccentColor))

            itemView.equipmentRemoveAdapterImageView.setImageTintList(itemView.context.getColorStateList(R.color.colorTextOnAccentColor))
            itemView.equipmentSettingAdapterImageView.setImageTintList(itemView.context.getColorStateList(R.color.colorTextOnAccentColor))
        }
    }

    private fun resetCell()
    {
        // A holder that was never highlighted still has its inflated look, so there is nothing to
        // restore.
        if (!defaultsSaved) return

        itemView.equipmentCellAdapterConstraintLayout.background = defaultBackground
        defaultTextColors?.let {
            // The indexes follow the order saved in highlightCell: title, manufacturer, then
            // model.
            itemView.equipmentTitleAdapterTextView.setTextColor(it[0])
            itemView.equipmentOtherSensorsTextView.setTextColor(it[1])
            itemView.equipmentOtherSensorsTitleTextView.setTextColor(it[2])
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            defaultTints?.let {
                itemView.equipmentRemoveAdapterImageView.setImageTintList(it[0])
                itemView.equipmentSettingAdapterImageView.setImageTintList(it[1])
            }
        }
    }

    private fun initModalRemoveEquipment()
    {
        val builder: AlertDialog.Builder = AlertDialog.Builder(itemView.context)
        builder.setTitle(R.string.remove_equipment_title)
        builder.setMessage(R.string.remove_equipment_desc)

        // Only the positive button removes anything. Choosing no or cancelling just closes the
        // dialog.
        builder.setPositiveButton(R.string.general_yes, object : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                removeEquipmentProfile()
            }
        })
        builder.setNegativeButton(R.string.general_no, null)

        builder.setCancelable(true)

        builder.setIcon(android.R.drawable.ic_dialog_alert)

        val dialog : AlertDialog = builder.create()
        dialog.show()
    }

    private fun removeEquipmentProfile() {

        /**
         * check if it's current profile
         */
        profileEquipment.id?.let {
            // If the removed profile is the current one in preferences, the stored id is reset to
            // -1 between disabling and re-enabling the manager. commit writes the value
            // synchronously.
            if (profileEquipment.id == preferences.getLong("currentProfileId", -1L))
            {
                ProfileManager.getInstance().apply {
                    disable()
                    preferences.edit().putLong("currentProfileId", -1L).commit()
                    enable()
                }
            }
        }

        val database: JalriliaDatabase = JalriliaDatabase.getInstance(itemView.context)
        // The profile row is deleted first, then every equipment row tied to its id.
        database.jalriliaProfileDao.delete(profileEquipment)

        val database2: JalriliaDatabase = JalriliaDatabase.getInstance(itemView.context)
        database2.jalriliaEquipmentDao.deleteAllForProfile(profileEquipment.id)

        // Removal does not edit the adapter's list itself, so the host is asked to refresh.
        listener.refreshList()
    }
}
