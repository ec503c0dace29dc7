/*
 * Decides when to ask for an app rating or for feedback and shows the matching dialogs, keeping
 * all state in default shared preferences. addTrainingCount updates the count and flags that
 * mustShowRating and mustShowFeedback read, so callers know when to call showRatingDialog or
 * showFeedBackDialog. If the user declines the feedback dialog, a report dialog opens and sends
 * through ReportIssue. The send result goes back into that dialog's status. The open report dialog
 * sits in reportFeedback, which its button callbacks and the send step share.
 */
package com.jalrilia.trainingapps.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.rx.ReportIssue
import com.jalrilia.api.helper.rx.ReportIssueInterface
import com.jalrilia.kinomapcommon.R
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.ui.dialog.JalriliaDialogInterface
import com.jalrilia.trainingapps.helper.ui.dialog.ReportAppDialog

object AppFeedBackManager {

  private val SHARED_PREF_KEY_TRAINING_COUNT = "trainings_rating_count"
  private val SHARED_PREF_KEY_RATING = "rating_user"
  private val SHARED_PREF_KEY_FEEDBACK = "has_shown_feedback"
  private val SHARED_PREF_KEY_SHOW_FEEDBACK = "must_show_feedback"

  /**
   * Overwritten each time a report dialog opens, so only the latest one is reachable.
   */
  lateinit var reportFeedback: ReportAppDialog

  // Store Training count for rating
  fun addTrainingCount(context: Context?, trainingLenght: Int) {
    context?.let {
      val pref = PreferenceManager.getDefaultSharedPreferences(context)
      var count = pref.getInt(SHARED_PREF_KEY_TRAINING_COUNT, 0)

      // Short trainings aren't counted for rating
      if (trainingLenght >= 300) {
        // The pre-increment stores the new value: a stored count of 4 becomes 5, the threshold
        // that mustShowRating checks.
        pref.edit().putInt(SHARED_PREF_KEY_TRAINING_COUNT, ++count).apply()
      }
      // trigger feedback event if not already shown
      if (!pref.getBoolean(SHARED_PREF_KEY_FEEDBACK, false)) {
        // Set on every call while feedback hasn't been shown, whatever the training length, so the
        // first recorded training makes mustShowFeedback true.
        pref.edit().putBoolean(SHARED_PREF_KEY_SHOW_FEEDBACK, true).apply()
      }
    }
  }

  // Check if App Rating must be shown
  fun mustShowRating(context: Context?): Boolean {
    var result = false

    context?.let {
      val pref = PreferenceManager.getDefaultSharedPreferences(context)
      // This separate flag overrides any stored rating and forces false.
      if (pref.getBoolean("rateAppClickedYes", false)) {
        return false
      }
      // A missing key reads as RATING_EMPTY; an accepted or refused rating, or any other string,
      // leaves result false.
      when (pref.getString(SHARED_PREF_KEY_RATING, Rating.RATING_EMPTY.key)) {
        Rating.RATING_ACCEPTED.key -> { // do nothing
        }
        Rating.RATING_REFUSED.key -> { // do nothing
        }
        Rating.RATING_LATER.key, Rating.RATING_EMPTY.key -> {
          // Choosing later resets the count to 0, so five more counted trainings are needed before
          // this is true again.
          result = pref.getInt(SHARED_PREF_KEY_TRAINING_COUNT, 0) >= 5
        }
      }
    }

    return result
  }

  fun mustShowFeedback(context: Context?): Boolean {
    context?.let {
      val pref = PreferenceManager.getDefaultSharedPreferences(context)
      // True only while the trigger flag is set and the shown flag isn't; once showFeedBackDialog
      // runs, this stays false.
      return !pref.getBoolean(SHARED_PREF_KEY_FEEDBACK, false) && pref.getBoolean(SHARED_PREF_KEY_SHOW_FEEDBACK, false)
    }

    return false
  }

  private fun onRatingResult(context: Context?, rating: Rating) {
    context?.let {
      val pref = PreferenceManager.getDefaultSharedPreferences(context).edit()
      // One editor holds both changes, so the rating and the count reset are applied in a single
      // batch.
      pref.putString(SHARED_PREF_KEY_RATING, rating.key)

      // Reset Trainings count if must rate again later
      if (rating == Rating.RATING_LATER) {
        pref.putInt(SHARED_PREF_KEY_TRAINING_COUNT, 0)
      }
      pref.apply()
    }
  }

  fun showRatingDialog(context: Context?, marketUrl: String) {
    context?.let {
      AlertDialog.Builder(it)
        .setTitle(it.getString(R.string.dialog_rate_app_title))
        .setMessage(it.getString(R.string.dialog_rate_app_message))
        .setNegativeButton(it.getString(R.string.dialog_rate_app_negative)) { _, _ -> onRatingResult(it, Rating.RATING_REFUSED) }
        .setNeutralButton(it.getString(R.string.dialog_rate_app_neutral)) { _, _ -> onRatingResult(it, Rating.RATING_LATER) }
        .setPositiveButton(it.getString(R.string.settings_rate_the_app)) { _, _ ->
          onRatingResult(it, Rating.RATING_ACCEPTED)
          it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)))
        }
        .show()
    }
  }

  // Store that a feed back request has already be shown to the user.
  fun showFeedBackDialog(context: Context?) {
    context?.let {
      AlertDialog.Builder(it)
        .setTitle(it.getString(R.string.dialog_rate_app_title))
        .setMessage(it.getString(R.string.dialog_app_feedback_message))
        .setNegativeButton(it.getString(R.string.dialog_app_feedback_negative)) { _, _ -> showReportIssue(it) }
        .setPositiveButton(it.getString(R.string.dialog_app_feedback_positive)) { _, _ -> }
        .show()
      // Marked as shown as soon as the dialog opens, before any button is pressed, so simply
      // dismissing it still stops it from coming back.
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SHARED_PREF_KEY_FEEDBACK, true).apply()
    }
  }

  private fun showReportIssue(context: Context) {
    // The callbacks read reportFeedback rather than this local, so they act on whichever dialog
    // was stored last.
    val dialog = ReportAppDialog(context, object : JalriliaDialogInterface {
      override fun onNeutral() {
      }

      override fun onNegative() {
        reportFeedback.release()
      }

      override fun onPositive() {
        // Close once sent, otherwise send the report
        when (reportFeedback.status) {
          ReportAppDialog.STATUS.SENT -> {
            reportFeedback.release()
          }
          else -> {
            sendReportIssue(context)
          }
        }
      }
    })
    val user = User.getInstance()
    // The address is prefilled only when the user has a non-empty email.
    user.userEmail?.let {
      if (it.isNotEmpty()) {
        dialog.setUserMailString(User.getInstance().userEmail)
      }
    }
    dialog.show()
    reportFeedback = dialog
  }

  private fun sendReportIssue(context: Context) {

    // Returns quietly if no report dialog has been shown yet.
    if (!::reportFeedback.isInitialized) {
      return
    }

    val mailText: String? = reportFeedback.userEmail
    val subject: String? = reportFeedback.userSubject
    val comment: String? = reportFeedback.userMessage

    val user = User.getInstance()
    val appParams = ApplicationParams.getInstance()
    val profile = ProfileManager.getInstance()

    // A null subject is passed on as is; only a missing email or message stops the send, with a
    // toast.
    if (mailText == null || comment == null) {
      Toast.makeText(context, "Failed to send feedback", Toast.LENGTH_SHORT).show()
      return
    }

    // These callbacks set the status that onPositive reads to choose between closing and
    // resending.
    val reportIssue = ReportIssue(object : ReportIssueInterface {
      override fun onReportIssueSuccess() {
        reportFeedback.updateStatus(ReportAppDialog.STATUS.SENT)
      }

      override fun onReportIssueError() {
        reportFeedback.updateStatus(ReportAppDialog.STATUS.ERROR)
      }
    })

    reportIssue.apply {
      userAccessToken = user.userAccessToken
      userName = user.username
      userMail = mailText
      userSubject = subject
      platform = "1"
      feature = appParams.jalriliaFeatureName
      version = appParams.applicationJalriliaVersion
      deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
      deviceModel = Build.MODEL
      primaryEquipment = profile.primaryProtocol
      additionalSensors = profile.getAdditionalSensorsString()
      userComment = comment
      // setObservable and setObserver are called before send, in this order.
      setObservable()
      setObserver()
      send()
    }
  }

  /**
   * The key strings are what gets stored under the rating preference and compared in
   * mustShowRating.
   */
  enum class Rating(val key: String) {
    RATING_LATER("rating_later"),
    RATING_ACCEPTED("rating_done"),
    RATING_REFUSED("rating_refused"),
    RATING_EMPTY("rating_empty")
  }
}
