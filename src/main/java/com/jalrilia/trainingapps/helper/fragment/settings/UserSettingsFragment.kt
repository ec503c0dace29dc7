/*
 * Drives a settings screen that is reused for every settings page: the layout id passed in the
 * arguments picks which page is inflated and which init method wires its controls. The main page
 * navigates back to this same fragment with a different layout id for each sub-page, so every page
 * is its own instance with its own currentPage tag. Most controls read their starting state from
 * the default SharedPreferences and write changes straight back to it. When a training,
 * notifications, help or about page is destroyed, the settings are sent through UserSetSettings,
 * and saveData reports the outcome with a toast.
 */
package com.jalrilia.trainingapps.helper.fragment.settings

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.constants.ErrorCode
import com.jalrilia.api.helper.constants.UrlManager
import com.jalrilia.api.helper.db.JalriliaDataBaseExporterInterface
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.db.JalriliaDatabaseExporter
import com.jalrilia.api.helper.rx.ReportIssue
import com.jalrilia.api.helper.rx.ReportIssueInterface
import com.jalrilia.api.helper.rx.UserSetSettings
import com.jalrilia.api.helper.rx.UserSetSettingsInterface
import com.jalrilia.kinomapcommon.util.FirebaseManager
import com.jalrilia.kinomapcommon.util.RateAppManager
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.trainingapps.helper.EXTERNAL_LINK
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.profile.ProfileManager
import com.jalrilia.trainingapps.helper.profile.TFTEquipmentTypePicker
import com.jalrilia.trainingapps.helper.ui.dialog.JalriliaDialogInterface
import com.jalrilia.trainingapps.helper.ui.dialog.ReportAppDialog

import java.util.Calendar

class UserSettingsFragment : Fragment() {
  /**
   * Root view inflated once per fragment instance. onCreateView returns it unchanged on later
   * calls, and every page init method dereferences it with !!, so they must run only after
   * inflation.
   */
  private var v: View? = null
  /**
   * Default SharedPreferences. It is assigned at the start of every onCreateView, before any
   * listener that uses it can fire.
   */
  private lateinit var preference: SharedPreferences
  /**
   * Assigned by initReportDialog each time the report button is clicked. It must not be read
   * before that first click.
   */
  private lateinit var reportAppDialog: ReportAppDialog
  /**
   * Holds one of the companion page tags, or null if the layout id matched no page. onResume uses
   * it to decide on the up button, and onDestroy uses it to decide whether to send the settings.
   */
  private var currentPage: String? = null
  /**
   * Starts empty and is replaced by the User's notification key list when the notifications page
   * is initialised. initSwitch edits it and writes it back to the User.
   */
  private var notificationsInstance = ArrayList<String>()

  /**
   * Converts seek bar progress to a change rate of progress * 0.5 - 0.5. For example, progress 5
   * gives 2.0 and the maximum of 31 gives 15.0. Progress 0 is shown as the "none" label instead of
   * a number.
   */
  private val listenerSeekBarSpeedResistance: SeekBar.OnSeekBarChangeListener =
      object : SeekBar.OnSeekBarChangeListener {
        // Updates only the label while the thumb moves. Nothing is saved until tracking stops.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
          val valueRate: String
          valueRate =
              if (progress == 0) {
                resources.getString(com.jalrilia.api.helper.R.string.preferences_gradual_slope_none)
              } else {
                String.format("%1s", progress * 0.5f - 0.5f)
              }
          v!!.findViewById<TextView>(R.id.settingsProfileSpeedResistanceTextView).text = valueRate
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        // Saves the rate once, when the user releases the thumb, using the same formula as the
        // label. The stored float is read back in initPageSettings2Trainings by the inverse
        // formula.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
          val editor = preference.edit()
          editor
              .putFloat(
                  "play_settings_reistance_change_rate_float", seekBar!!.progress * 0.5f - 0.5f)
              .apply()
        }
      }
  /**
   * Callback for the UserSetSettings request sent from onDestroy. It may fire after the fragment
   * has gone, so each branch checks for a context before showing a toast.
   */
  private val saveData: UserSetSettingsInterface =
      object : UserSetSettingsInterface {
        override fun onSetSettingsSuccess() {
          val context = context
          if (context != null) {
            Toast.makeText(context, R.string.success_save_title, Toast.LENGTH_SHORT).show()
          }
        }

        // Shows a toast only while the fragment is still attached, because getString needs an
        // attached fragment.
        override fun onSetSettingsError(statusError: UserSetSettings.GetSettingsErrorType) {
          if (context != null && isAdded) {
            var errorMessage: String? = null
            if (statusError != null) {
              // The resource text is followed by a dash and a placeholder. 702 and the status
              // ordinal are passed as format arguments in that order.
              errorMessage =
                  String.format(
                      (getString(R.string.an_error_occured_error_code) +
                          "-%1s"), 702, statusError.ordinal)
            } else {
              errorMessage = getString(R.string.an_error_occured)
            }
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
          }
        }
      }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Reloaded on every call, including when the cached view is returned, so listeners always
    // write through a current preferences instance.
    preference = PreferenceManager.getDefaultSharedPreferences(context)
    // On a second onCreateView, for example after returning from the back stack, the already wired
    // view is reused and no init method runs again.
    if (v != null) {
      return v
    }
    // Without arguments, or without the fragmentSettingsKey entry, the main page layout is used.
    var idLayout = R.layout.fragment_settings_page_1
    if (arguments != null) {
      idLayout = requireArguments().getInt("fragmentSettingsKey", R.layout.fragment_settings_page_1)
    }
    v = inflater.inflate(idLayout, container, false)
    // Each known layout id sets the page tag and then runs that page's init method. An unknown id
    // is still inflated but leaves currentPage null and wires nothing.
    if (idLayout == R.layout.fragment_settings_page_1) {
      currentPage = SETTINGS_MAIN_PAGE
      initPageSettings1()
    } else if (idLayout == R.layout.fragment_settings_page_2_user) {
      currentPage = SETTINGS_USER_PAGE
      initPageSettings2User()
    } else if (idLayout == R.layout.fragment_settings_page_2_trainings) {
      currentPage = SETTINGS_TRAINING_PAGE
      initPageSettings2Trainings()
    } else if (idLayout == R.layout.fragment_settings_page_2_notifications) {
      currentPage = SETTINGS_NOTIFICATIONS
      initPageSettings2Notifications()
    } else if (idLayout == R.layout.fragment_settings_page_2_help) {
      currentPage = SETTINGS_HELP_PAGE
      initPageSettings2Help()
    } else if (idLayout == R.layout.fragment_settings_page_2_about) {
      currentPage = SETTINGS_ABOUT_PAGE
      initPageSettings2About()
    }
    return v
  }

  /**
   * Toolbar items are hidden only when the host is a BottomNavigationActivity. Every page except
   * the main one re-enables the up button here, because the init methods do so only when the view
   * is first built.
   */
  override fun onResume() {
    val activity: FragmentActivity? = this.activity
    if (activity != null && activity is BottomNavigationActivity) {
      activity.hideAllToolbarItems()
    }
    if (currentPage != SETTINGS_MAIN_PAGE) {
      settingActionBar()
    }
    super.onResume()
  }

  /**
   * Wires the main settings page. Most rows navigate to this same fragment with another layout id,
   * while the others open other destinations or external links.
   */
  private fun initPageSettings1() {
    FirebaseManager.setPage("Settings")
    // One Bundle is shared by all row clicks. Each click overwrites fragmentSettingsKey before
    // navigating, so only the clicked page's layout id is sent.
    val args = Bundle()

    // Extra
    val user: User = User.getInstance()
    // The extra section is shown only to users whose roles include admin or contest. Its click
    // listener is attached only in that case.
    if (user.roles.contains(User.ROLE_TYPE.ROLE_ADMIN) ||
        User.getInstance().roles.contains(User.ROLE_TYPE.ROLE_CONTEST)) {
      v!!.findViewById<ConstraintLayout>(R.id.settingsExtraContainer).setVisibility(View.VISIBLE)
      v!!.findViewById<TextView>(R.id.settingsExtraTextView).setVisibility(View.VISIBLE)
      v!!.findViewById<View>(R.id.settingsSharredModeView).setOnClickListener {
        findNavController().navigate(R.id.action_plus_dest_to_contest_mode_fragment)
      }
    }

    v!!.findViewById<View>(R.id.settingsManageEquipmentView).setOnClickListener {
      // In embedded mode, the equipment type picker is created in place if a context exists.
      // Otherwise the app navigates to the equipment screen.
      if (ApplicationParams.isIsEmbedded()) {
        val context = context
        if (context != null) {
          TFTEquipmentTypePicker(context, true)
        }
      } else {
        findNavController().navigate(R.id.action_plus_dest_to_myEquipmentFragment)
      }
    }
    v!!.findViewById<View>(R.id.settingsManageUserView).setOnClickListener {
      args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_user)
      findNavController().navigate(R.id.action_new_settings_fragment_self, args)
    }
    v!!.findViewById<View>(R.id.settingsRemoteDisplayView).setOnClickListener {
      findNavController().navigate(R.id.action_plus_dest_to_remote_display)
    }

    // Settings
    v!!.findViewById<View>(R.id.settingsTrainingView).setOnClickListener {
      args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_trainings)
      findNavController().navigate(R.id.action_new_settings_fragment_self, args)
    }
    v!!.findViewById<View>(R.id.settingsNotificationsView).setOnClickListener {
      args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_notifications)
      findNavController().navigate(R.id.action_new_settings_fragment_self, args)
    }
    v!!.findViewById<View>(R.id.settingsHelpView).setOnClickListener {
      args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_help)

      findNavController().navigate(R.id.action_new_settings_fragment_self, args)
    }
    v!!.findViewById<View>(R.id.settingsAboutView).setOnClickListener {
      args.putInt("fragmentSettingsKey", R.layout.fragment_settings_page_2_about)
      findNavController().navigate(R.id.action_new_settings_fragment_self, args)
    }

    // Others
    v!!.findViewById<View>(R.id.settingsRateAppView).setOnClickListener {
      // Records the positive rating choice with RateAppManager, then opens the store listing for
      // this package. setPackage limits the intent to the Play Store app.
      RateAppManager.getInstance().setClickedYes()
      val marketIntent = Intent(Intent.ACTION_VIEW)
      marketIntent.data =
          Uri.parse(
              String.format("https://play.google.com/store/apps/details?id=%1\$s",
                  requireActivity().packageName))
      marketIntent.setPackage("com.android.vending")
      startActivity(marketIntent)
    }
    v!!.findViewById<View>(R.id.settingsSharingView).setOnClickListener {
      // The cast assumes the host activity is a BottomNavigationActivity. The null check only
      // covers a detached fragment.
      if (activity != null) {
        val activity = activity as BottomNavigationActivity
        activity.openModalExternal(EXTERNAL_LINK.KEY_SHARING, null)
      }
    }
  }

  /**
   * Settings are sent only from the training, notifications, help and about pages. They are sent
   * only when a context is still available, and the main and user pages never send them.
   */
  override fun onDestroy() {
    val context = context
    if (context != null) {
      if (currentPage != null &&
          currentPage != SETTINGS_MAIN_PAGE &&
          currentPage != SETTINGS_USER_PAGE) {
        // The chain builds the request and then dispatches it. saveData receives the result.
        UserSetSettings(saveData, context).setObservable().setObserver().send()
      }
    }
    super.onDestroy()
  }

  // Page user
  private fun initPageSettings2User() {
    FirebaseManager.setPage("Settings - User")
    settingActionBar()
    // The sign-out text is drawn underlined so it looks like a link.
    v!!
        .findViewById<TextView>(R.id.settingsSignOutView)
        .setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
    v!!.findViewById<TextView>(R.id.settingsSignOutView).setOnClickListener {
      val activity = activity as BottomNavigationActivity?
      activity!!.signOutUser()
    }
  }

  /**
   * Binds each training option to its preference key. For each switch, the stored value is applied
   * before the listener is attached, so loading the value does not write it back.
   */
  private fun initPageSettings2Trainings() {
    FirebaseManager.setPage("Settings - trainings")
    settingActionBar()
    v!!
        .findViewById<SeekBar>(R.id.settingsProfileSpeedResistanceSeekBar)
        .setOnSeekBarChangeListener(listenerSeekBarSpeedResistance)

    // A maximum of 31 caps the change rate at 31 * 0.5 - 0.5 = 15.0.
    v!!.findViewById<SeekBar>(R.id.settingsProfileSpeedResistanceSeekBar).max = 31

    // Inverse of the listener formula, rate * 2 + 1. The default rate 2.0 gives 5.0, which becomes
    // progress 5 and is shown as 2.0.
    val speedValue: Float =
        preference.getFloat("play_settings_reistance_change_rate_float", 2f) * 2.0f + 1.0f
    v!!.findViewById<SeekBar>(R.id.settingsProfileSpeedResistanceSeekBar).progress =
        speedValue.toInt()
    // The switch is the inverse of enableGhosts, and the listener stores the negation again. With
    // the default true, the switch starts unchecked.
    v!!.findViewById<Switch>(R.id.settingsTrainingsMateSwitch).isChecked =
        !preference.getBoolean("enableGhosts", true)
    v!!.findViewById<Switch>(R.id.settingsTrainingsMateSwitch)
        .setOnCheckedChangeListener { _, isChecked ->
          preference.edit().putBoolean("enableGhosts", !isChecked).apply()
        }
    v!!.findViewById<Switch>(R.id.settingsTrainingsAlternateServerSwitch).isChecked =
        preference.getBoolean("alternate_server", false)
    v!!.findViewById<Switch>(R.id.settingsTrainingsAlternateServerSwitch)
        .setOnCheckedChangeListener { _, isChecked ->
          preference.edit().putBoolean("alternate_server", isChecked).apply()
        }
    // The alternate video player option is always hidden on this page.
    v!!.findViewById<Switch>(R.id.settingsTrainingsAlternateVideoPlayerSwitch).visibility =
        View.GONE
    v!!.findViewById<Switch>(R.id.settingsTrainingsUsesOSMPlayerSwitch).isChecked =
        preference.getBoolean("use_osm", false)
    v!!
        .findViewById<Switch>(R.id.settingsTrainingsUsesOSMPlayerSwitch)
        .setOnCheckedChangeListener { _, isChecked ->
          preference.edit().putBoolean("use_osm", isChecked).apply()
        }
    v!!.findViewById<Switch>(R.id.settingsTrainingsMuteSoundSwitch).isChecked =
        preference.getBoolean("muteVideoSounds", false)
    v!!
        .findViewById<Switch>(R.id.settingsTrainingsMuteSoundSwitch)
        .setOnCheckedChangeListener { _, isChecked ->
          preference.edit().putBoolean("muteVideoSounds", isChecked).apply()
        }
    v!!.findViewById<Switch>(R.id.settingsTrainingsMuteSoundCoachingSwitch).isChecked =
        preference.getBoolean("muteCoachingSounds", false)
    v!!
        .findViewById<Switch>(R.id.settingsTrainingsMuteSoundCoachingSwitch)
        .setOnCheckedChangeListener { _, isChecked ->
          preference.edit().putBoolean("muteCoachingSounds", isChecked).apply()
        }
    v!!.findViewById<Switch>(R.id.settingsTrainingResistanceSoundMuteSwitch).setChecked(
        preference.getBoolean("play_settings_mute_resistance_sound", false))
    v!!
        .findViewById<Switch>(R.id.settingsTrainingResistanceSoundMuteSwitch)
        .setOnCheckedChangeListener { _, isChecked: Boolean ->
          preference
            .edit()
            .putBoolean("play_settings_mute_resistance_sound", isChecked)
            .apply()
        }
    v!!.findViewById<Switch>(R.id.settingsTrainingSwitchMainMetric).setChecked(
        preference.getBoolean("main_metric_display", false))
    v!!
        .findViewById<Switch>(R.id.settingsTrainingSwitchMainMetric)
        .setOnCheckedChangeListener { _, isChecked: Boolean ->
          preference.edit().putBoolean("main_metric_display", isChecked).apply()
        }

    v!!.findViewById<Switch>(R.id.settingsTrainingExternalDisplaySwitch).setChecked(
        preference.getBoolean("enableExternalDisplay", false))

    v!!
        .findViewById<Switch>(R.id.settingsTrainingExternalDisplaySwitch)
        .setOnCheckedChangeListener { _, isChecked: Boolean ->
          preference.edit().putBoolean("enableExternalDisplay", isChecked).apply()
        }

    v!!.findViewById<Switch>(R.id.settingsTrainingDisablePreviewVideo).isChecked =
        preference.getBoolean("play_settings_disable_preview_video", false)

    v!!
        .findViewById<Switch>(R.id.settingsTrainingDisablePreviewVideo)
        .setOnCheckedChangeListener { _, isChecked: Boolean ->
          preference.edit().putBoolean("play_settings_disable_preview_video", isChecked).apply()
        }

    // Tooltips on views need API 26, so older devices skip this step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val mainMetric = v!!.findViewById<TextView>(R.id.textViewMainMetric)
      mainMetric.tooltipText = getString(R.string.user_settings_main_metric_tooltip)
    }
  }

  /**
   * Notifications page. A master switch controls the notifications_enabled preference and the
   * visibility of the detailed switches. Each detailed switch maps to one key in the User's
   * notification list.
   */
  private fun initPageSettings2Notifications() {
    FirebaseManager.setPage("Settings - Notifications")
    settingActionBar()
    // Takes the User's list object directly. initSwitch then edits this list and assigns it back
    // to the User after each change.
    notificationsInstance = User.getInstance().notificationsPreference
    v!!
        .findViewById<Switch>(R.id.enableNotificationSwitch)
        .setChecked(preference.getBoolean("notifications_enabled", true))
    v!!
        .findViewById<Switch>(R.id.enableNotificationSwitch)
        .setOnCheckedChangeListener { _, isChecked ->
          preference.edit().putBoolean("notifications_enabled", isChecked).apply()
          v!!
              .findViewById<LinearLayout>(R.id.notificationsSettingsContainer)
              .setVisibility(if (isChecked) View.VISIBLE else View.GONE)
        }
    // Hides the detailed switches at start-up when notifications are disabled, matching what the
    // listener does on later toggles.
    if (!v!!.findViewById<Switch>(R.id.enableNotificationSwitch).isChecked) {
      v!!
          .findViewById<LinearLayout>(R.id.notificationsSettingsContainer)
          .setVisibility(View.GONE)
    }
    initSwitch(v!!.findViewById<Switch>(R.id.enableFollowingMeSwitch), "follow")
    initSwitch(v!!.findViewById<Switch>(R.id.enableAddNewVideoSwitch), "new_video")
    initSwitch(v!!.findViewById<Switch>(R.id.enableCommentsMyVideoSwitch), "comment_video")
    initSwitch(v!!.findViewById<Switch>(R.id.enableCommentsMyPlaylistSwitch), "comment_playlist")
    initSwitch(v!!.findViewById<Switch>(R.id.enableLikeVideoSwitch), "like_video")
    initSwitch(v!!.findViewById<Switch>(R.id.enableJoinMultiSwitch), "join_multi")
  }

  /**
   * A switch is on when its key is in the list. The contains checks keep each key in the list at
   * most once, however often the switch is toggled.
   */
  private fun initSwitch(mySwitch: Switch, key: String) {
    mySwitch.isChecked = notificationsInstance.contains(key)
    mySwitch.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked && !notificationsInstance.contains(key)) {
        notificationsInstance.add(key)
      } else if (!isChecked && notificationsInstance.contains(key)) {
        notificationsInstance.remove(key)
      }
      // The list is written back to the User after every toggle, including toggles that changed
      // nothing.
      User.getInstance().notificationsPreference = notificationsInstance
    }
  }

  // Page Help
  private fun initPageSettings2Help() {
    FirebaseManager.setPage("Settings - Help")
    settingActionBar()
    v!!.findViewById<View>(R.id.settingsReportBugView).setOnClickListener {
      // A fresh dialog is built on every click, so the dialog shown always belongs to this click.
      initReportDialog()
      reportAppDialog.show()
    }
    v!!.findViewById<View>(R.id.settingsWebSupportView).setOnClickListener {
      val activity = activity as BottomNavigationActivity?
      activity!!.openModalExternal(EXTERNAL_LINK.KEY_OTHER_URL, UrlManager.SUPPORT)
    }
    // The dev/prod container is shown and wired only for users with the admin role.
    if (User.getInstance().roles.contains(User.ROLE_TYPE.ROLE_ADMIN)) {
      val container = v!!.findViewById<ConstraintLayout>(R.id.switchProdDebugLayout)
      container.visibility = View.VISIBLE
      // Wipes the local database and preferences, flips the dev/prod switch and restarts the app
      container.setOnClickListener { view ->
        val db: JalriliaDatabase = JalriliaDatabase.getInstance(view.context)
        db.jalriliaProfileDao.deleteAll()
        db.jalriliaSessionDataDao.deleteAll()
        db.jalriliaSessionDao.deleteAll()
        db.jalriliaActivityDao.deleteAll()
        db.jalriliaDisclaimerDao.deleteAll()
        db.jalriliaEquipmentDao.deleteAll()
        db.jalriliaVideoDao.deleteAll()
        db.jalriliaVideoDaoV3.deleteAllLocaleVideos()
        db.jalriliaRemoteDeviceDao.deleteAll()
        db.jalriliaSessionV3Dao.deleteAll()
        // The flag is read before clear(), because clear wipes it. Its negation is then written
        // back, so each click toggles it.
        val reverse_dev_prod: Boolean =
            PreferenceManager.getDefaultSharedPreferences(view.context)
                .getBoolean("reverse_dev_prod", false)
        // commit writes synchronously rather than with apply, so the cleared and flipped
        // preferences are on disk before rebootApp runs.
        PreferenceManager.getDefaultSharedPreferences(view.context).edit().clear().commit()
        preference.edit().putBoolean("reverse_dev_prod", !reverse_dev_prod).commit()
        Util.rebootApp(view.context)

        Log.d("SETTINGSDEBUG", "reboot app init settings to help")
      }
    }
    // Starts a database export with a callback. Success shows the zip path in a dialog, and
    // failure shows a snackbar with an error code.
    v!!.findViewById<View>(R.id.saveDBView).setOnClickListener {
      val context = requireContext()
      val kdbei =
          object : JalriliaDataBaseExporterInterface {
            // The callback shows nothing if the fragment has left the screen before the export
            // finishes.
            override fun onSuccess(zipPath: String) {
              // The qualified context refers to the fragment, not to the callback object.
              val ctx = this@UserSettingsFragment.context ?: return
              val dialog = MaterialDialog(ctx)
              dialog.title(R.string.save_success_title)
              dialog.message(text = String.format("%s\n\n%s", ctx.getString(R.string.save_database_success_message), zipPath))
              dialog.positiveButton(R.string.general_got_it)
              dialog.show()
            }

            override fun onError() {
              // Without a root view there is nothing to attach the snackbar to, so the error is
              // dropped.
              val rootView = this@UserSettingsFragment.view ?: return
              Snackbar.make(
                rootView,
                ErrorCode.formatMessageWithCode(
                  rootView.context.getString(R.string.an_error_occured_error_code),
                  905
                ),
                Snackbar.LENGTH_LONG
              ).show()
            }
          }
      JalriliaDatabaseExporter(context, kdbei)
    }
  }

  /**
   * Builds the report dialog and its button callbacks. The positive button sends the report, or
   * closes the dialog once a send has succeeded.
   */
  private fun initReportDialog() {
    val user = User.getInstance()
    val userEmail = user.userEmail
    println(userEmail)
    reportAppDialog =
        ReportAppDialog(
            context,
            object : JalriliaDialogInterface {
              override fun onPositive() {
                // STATUS.SENT is set by sendReportIssue's success callback. After that, the same
                // button only releases the dialog.
                if (reportAppDialog.status == ReportAppDialog.STATUS.SENT) {
                  reportAppDialog.release()
                } else {
                  sendReportIssue()
                }
              }

              override fun onNeutral() {}
              override fun onNegative() {
                reportAppDialog.release()
              }
            })
    // The email is prefilled only for a connected user whose email is neither null nor empty.
    if (user.isConnected && user.userEmail != null && "" != user.userEmail) {
      reportAppDialog.setUserMailString(user.userEmail)
    }
    reportAppDialog.setSubjectString(getString(R.string.dialog_report_issue_subject))
  }

  private var reportFeedback: ReportAppDialog? = null
  /**
   * Reads the email, subject and message from the dialog and sends them with account, app, device
   * and equipment details. The result is reported back into the dialog's status.
   */
  private fun sendReportIssue() {
    val user: User = User.getInstance()
    val applicationParams: ApplicationParams = ApplicationParams.getInstance()
    val profileManager: ProfileManager? = ProfileManager.getInstance()
    val userMail: String?
    val userSubject: String?
    val userFeedback: String?
    if (reportFeedback != null) {
      userMail = reportFeedback!!.userEmail
      userSubject = reportFeedback!!.userSubject
      userFeedback = reportFeedback!!.userMessage
    } else {
      userMail = reportAppDialog.userEmail
      userSubject = reportAppDialog.userSubject
      userFeedback = reportAppDialog.userMessage
    }
    // Both the email and the message must be non-null, otherwise the report is not sent and a
    // generic error toast is shown instead. The subject may be null.
    if (userMail != null && userFeedback != null) {
      val reportIssue =
          ReportIssue(
              object : ReportIssueInterface {
                // Updating the status to SENT is what lets the next positive click close the
                // dialog instead of sending again.
                override fun onReportIssueSuccess() {
                  if (reportFeedback != null) {
                    reportFeedback!!.updateStatus(ReportAppDialog.STATUS.SENT)
                  } else {
                    reportAppDialog.updateStatus(ReportAppDialog.STATUS.SENT)
                  }
                }

                override fun onReportIssueError() {
                  if (reportFeedback != null) {
                    reportFeedback!!.updateStatus(ReportAppDialog.STATUS.ERROR)
                  } else {
                    reportAppDialog.updateStatus(ReportAppDialog.STATUS.ERROR)
                  }
                }
              })
      reportIssue.userAccessToken = user.userAccessToken
      reportIssue.userName = user.username
      reportIssue.userMail = userMail
      reportIssue.userSubject = userSubject
      reportIssue.platform = "1"
      reportIssue.feature = applicationParams.jalriliaFeatureName
      reportIssue.version = applicationParams.applicationJalriliaVersion
      // The cast and !! assume the fragment is attached to a BottomNavigationActivity when the
      // report is sent.
      val activity = activity as BottomNavigationActivity?
      reportIssue.deviceId =
          Settings.Secure.getString(activity!!.contentResolver, Settings.Secure.ANDROID_ID)
      reportIssue.deviceModel = Build.MODEL
      reportIssue.primaryEquipment = profileManager!!.primaryProtocol
      reportIssue.additionalSensors = profileManager.additionalSensorsString
      reportIssue.userComment = userFeedback
      // The report is configured first, then its observable and observer are set, and then it is
      // sent.
      reportIssue.setObservable()
      reportIssue.setObserver()
      reportIssue.send()
    } else {
      Toast.makeText(context, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show()
    }
  }

  // Page About
  private fun initPageSettings2About() {
    FirebaseManager.setPage("Settings - About")
    settingActionBar()
    // The text depends on the feature name. The chosen string is used as a format pattern that
    // receives the current year.
    val copyrigth =
        resources.getString(
            if (!ApplicationParams.getInstance().isFeatureNameJalrilia) R.string.powered_by
            else R.string.copyright_jalrilia)
    val year = Calendar.getInstance()[Calendar.YEAR]
    val copyrigthString = String.format(copyrigth, year)
    v!!.findViewById<TextView>(R.id.settingsAboutCopyrightTextView).text = copyrigthString
    v!!.findViewById<TextView>(R.id.settingsTermsTextView).setOnClickListener {
      val activity = activity as BottomNavigationActivity?
      activity!!.openModalExternal(EXTERNAL_LINK.KEY_OTHER_URL, "https://www.fitness.example/en/terms")
    }
    v!!.findViewById<TextView>(R.id.settingsPrivacyTextView).setOnClickListener {
      val activity = activity as BottomNavigationActivity?
      activity!!.openModalExternal(
          EXTERNAL_LINK.KEY_OTHER_URL, "https://www.fitness.example/en/privacy")
    }
    // The lookup is for this app's own package, so the exception branch only logs.
    try {
      val packageManager = requireContext().packageManager
      val packageInfo = packageManager.getPackageInfo(requireActivity().packageName, 0)
      v!!.findViewById<TextView>(R.id.settingsVersionTextView).text =
          String.format("${resources.getString(R.string.version_title)} %1s", packageInfo.versionName)
      // Debuggable builds get a DEV suffix appended to the version text that was just set.
      val isDebug = Util.isDebuggable(context)
      if (isDebug) {
        v!!.findViewById<TextView>(R.id.settingsVersionTextView).text =
            String.format("%1s DEV", v!!.findViewById<TextView>(R.id.settingsVersionTextView).text)
      }
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
  }

  /**
   * Shows the up button in the action bar
   */
  private fun settingActionBar() {
    // Casts the host to BottomNavigationActivity and turns on the up button when an action bar
    // exists.
    if ((activity as BottomNavigationActivity).supportActionBar != null) {
      (activity as BottomNavigationActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
  }

  companion object {
    /**
     * Page tags stored in currentPage. onResume and onDestroy compare against them to decide on
     * the up button and whether to send settings.
     */
    private const val SETTINGS_MAIN_PAGE = "main"
    private const val SETTINGS_USER_PAGE = "user"
    private const val SETTINGS_TRAINING_PAGE = "training"
    private const val SETTINGS_NOTIFICATIONS = "notifications"
    private const val SETTINGS_HELP_PAGE = "help"
    private const val SETTINGS_ABOUT_PAGE = "about"
    var fromVideoDetails2 = false
  }
}
