/*
 * Opens a date-time picker when its view is clicked. The picker starts from the fragment's event:
 * in editable mode that is the event's existing start time, otherwise it is now plus the
 * fragment's future offset. The chosen moment is shown in the text view and written back,
 * converted to seconds, into videoInstance.startTime.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.jalrilia.trainingapps.equipment.helper.Util
import java.util.Calendar
import com.jalrilia.api.helper.Util as KMUtil

internal class DatePickerClickListener(
    private val dateTextView: TextView,
    private val context: Context,
    private val fragment: ScheduleSessionFragment
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val calendar = Calendar.getInstance()
        if (this.fragment.isEditableMode) {
            calendar.timeInMillis =
                Util.convertSecondToMillisecond(this.fragment.videoInstance.startTime)
        } else {
            calendar.timeInMillis =
                System.currentTimeMillis() + Util.convertSecondToMillisecond(this.fragment.futureMinutesInSeconds)
        }
        val dialog = MaterialDialog(context)
        // The same calendar is both the starting value and minDateTime, so the user cannot pick
        // anything earlier than the seeded moment.
        dialog.dateTimePicker(
            requireFutureDateTime = true,
            show24HoursView = DateFormat.is24HourFormat(context),
            currentDateTime = calendar,
            minDateTime = calendar
        ){
            _, dateTime -> run{
                this.dateTextView.text = KMUtil.convertTimestampToStringWithHour(this.context, dateTime.time.time)
                this.fragment.videoInstance.startTime = Util.convertMillisecondToSecond(dateTime.time.time)
            }
        }
        dialog.show()
    }
}
