/*
 * Builds a report form dialog with email, subject and message fields that moves through four
 * states, each showing its own views and buttons. The constructor inflates the layout, caches
 * strings and colors, and prepares the builder. show() creates the dialog and, once it is on
 * screen, styles the buttons and installs the positive handler. That handler validates the input,
 * switches to SENDING and hands control to the caller's onPositive, which reads the getters and
 * reports the outcome back through updateStatus(SENT or ERROR). The same callback also fires on a
 * retry from ERROR and after the SENT dialog is dismissed, so the caller must check getStatus() to
 * tell these cases apart.
 */
package com.jalrilia.trainingapps.helper.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrilia.trainingapps.helper.R;

import java.util.regex.Pattern;

public class ReportAppDialog extends JalriliaDialog {

    /**
     * USER_INPUT is the starting form; the caller moves the dialog on to SENT or ERROR after a
     * send, and the positive button moves it to SENDING.
     */
    public enum STATUS {
        USER_INPUT,
        SENDING,
        SENT,
        ERROR
    }

    /**
     * Copied from the fields when a send click passes validation and null until then, except
     * userSubject, which setSubjectString also fills.
     */
    private String userMessage;
    private String userEmail;
    private String userSubject;

    private int disabledColor;

    /**
     * Decides what a positive click does; the constructor sets it to USER_INPUT, and afterwards
     * only updateStatus changes it.
     */
    private STATUS status;

    private String okString;
    private String retryString;

    private String sendingString;
    private String sendSuccessString;
    private String sendErrorString;

    /**
     * Attached to the positive button in show() rather than passed to the builder, so a click does
     * not automatically dismiss the dialog.
     */
    private View.OnClickListener onPositive;

    private ImageView reportAppIcon;

    private TextView reportAppTitleField;
    private TextView reportAppHintField;
    private TextView reportAppEmailField;
    private EditText reportAppSubjectField;
    private EditText reportAppInputEditText;

    private ProgressBar reportAppLoader;

    private ImageView reportAppDoneImage;
    private TextView reportAppDoneMessageField;

    private ImageView reportAppErrorImage;
    private TextView reportAppErrorMessageField;

    private Context context;

    public ReportAppDialog(final Context context, final JalriliaDialogInterface jalriliaDialogInterface) {
        super();

        // With a null argument the constructor stops here and the builder stays null, so show()
        // never displays anything.
        if (context == null || jalriliaDialogInterface == null) {
            return;
        }

        this.context = context;

        status = STATUS.USER_INPUT;

        okString = context.getString(android.R.string.ok);
        retryString = context.getString(R.string.retry);
        sendingString = context.getString(R.string.dialog_report_issue_title_sending);
        sendSuccessString = context.getString(R.string.dialog_report_issue_title_success);
        sendErrorString = context.getString(R.string.an_error_occured);

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View reportAppView = layoutInflater.inflate(R.layout.dialog_report_app, null);

        reportAppTitleField = reportAppView.findViewById(R.id.reportAppTitleField);
        reportAppHintField = reportAppView.findViewById(R.id.reportAppHintField);
        reportAppEmailField = reportAppView.findViewById(R.id.reportAppEmailField);
        reportAppSubjectField = reportAppView.findViewById(R.id.reportAppSubjectField);
        reportAppInputEditText = reportAppView.findViewById(R.id.reportAppInputEditText);

        reportAppLoader = reportAppView.findViewById(R.id.reportAppLoader);

        reportAppDoneImage = reportAppView.findViewById(R.id.reportAppDoneImage);
        reportAppDoneMessageField = reportAppView.findViewById(R.id.reportAppDoneMessageField);

        reportAppIcon = reportAppView.findViewById(R.id.reportAppIcon);

        reportAppErrorImage = reportAppView.findViewById(R.id.reportAppErrorImage);
        reportAppErrorMessageField = reportAppView.findViewById(R.id.reportAppErrorMessageField);

        // backgroundColor and textColor style all three buttons in show(); textColor also tints
        // the loader.
        backgroundColor = context.getResources().getColor(R.color.actionBarColor);
        textColor = context.getResources().getColor(R.color.accentColor);
        disabledColor = context.getResources().getColor(R.color.kinoGrey);

        // MULTIPLY blends the loader's spinning drawable with textColor.
        reportAppLoader.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

        // Not cancelable, so back presses and outside taps do not close it. The positive button
        // gets a null listener here because the builder's own wiring would dismiss the dialog on
        // every click.
        alertDialogBuilder = new AlertDialog.Builder(context, R.style.RateAppDialog)
                .setView(reportAppView)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.general_send), null)
                .setNeutralButton(context.getString(R.string.general_close), (dialog, which) -> {
                    closeKeyboard();

                    dialog.dismiss();
                    jalriliaDialogInterface.onNeutral();
                })
                .setNegativeButton(context.getString(R.string.general_cancel), (dialog, which) -> {
                    // There is no explicit dismiss here; the builder's button handling closes the
                    // dialog after this listener runs.
                    closeKeyboard();

                    jalriliaDialogInterface.onNegative();
                });

        onPositive = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // In USER_INPUT a click validates the fields and starts a send. In ERROR it
                // retries with the values captured earlier. In SENT it closes the dialog. In
                // SENDING the button is hidden, so no branch is needed.
                if (status == STATUS.USER_INPUT) {
                    userEmail = reportAppEmailField.getText().toString();
                    userSubject = reportAppSubjectField.getText().toString();
                    userMessage = reportAppInputEditText.getText().toString();

                    Pattern patternMail = Patterns.EMAIL_ADDRESS;
                    boolean sendReport = true;

                    // Both checks always run, so every invalid field is marked at once. For
                    // example, a valid email with an empty message marks only the message;
                    // sendReport ends false and the dialog stays open in USER_INPUT for
                    // correction.
                    if (userEmail == null || "".equals(userEmail) || !patternMail.matcher(userEmail).matches()) {
                        reportAppEmailField.setHintTextColor(context.getResources().getColor(R.color.errorColor));

                        sendReport = false;
                    }

                    if (userMessage == null || "".equals(userMessage)) {
                        reportAppInputEditText.setHintTextColor(context.getResources().getColor(R.color.errorColor));
                        reportAppInputEditText.setBackground(context.getResources().getDrawable(R.drawable.background_red_round_corner_textview));

                        sendReport = false;
                    }

                    if (sendReport) {
                        // Status changes before the callback, so getStatus() already reads SENDING
                        // inside it.
                        updateStatus(STATUS.SENDING);

                        jalriliaDialogInterface.onPositive();
                    }
                } else if (status == STATUS.ERROR) {
                    // A retry reuses the email, subject and message captured on the first accepted
                    // click.
                    updateStatus(STATUS.SENDING);

                    jalriliaDialogInterface.onPositive();
                } else if (status == STATUS.SENT) {
                    if (alertDialog != null) {
                        closeKeyboard();

                        alertDialog.dismiss();
                    }

                    // Runs after the dismissal, with status still SENT.
                    jalriliaDialogInterface.onPositive();
                }
            }
        };

        // Requests the soft keyboard during construction, before the dialog is shown.
        toggleKeyboard();
    }

    @Override
    public void show() {
        if (alertDialogBuilder != null) {
            // Uses create() instead of the base class's builder.show() so the show listener can be
            // attached before the dialog appears; the buttons can only be styled once it is shown.
            alertDialog = alertDialogBuilder.create();

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(backgroundColor);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor);

                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundColor(backgroundColor);
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(textColor);
                    // Close stays hidden until SENDING, where it is the only visible button.
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);

                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(backgroundColor);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColor);

                    // Replacing the button's own listener bypasses the dialog's dismiss-on-click
                    // behavior, which lets validation keep the form open.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onPositive);
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Until show() has created the dialog this does nothing, and it does not even store the new
     * status.
     */
    public void updateStatus(STATUS status) {
        if (alertDialog == null) {
            return;
        }

        this.status = status;

        switch (this.status) {
            // Restores the input views and hides the loader; the title, the buttons and the done
            // and error views keep whatever an earlier state left.
            case USER_INPUT:
                reportAppLoader.setVisibility(View.GONE);

                reportAppIcon.setVisibility(View.VISIBLE);
                reportAppEmailField.setVisibility(View.VISIBLE);
                reportAppSubjectField.setVisibility(View.VISIBLE);
                reportAppInputEditText.setVisibility(View.VISIBLE);
                reportAppHintField.setVisibility(View.VISIBLE);

                break;
            // Hides the form, the icon and any earlier error, and shows the loader. Close becomes
            // the only button, and a retry from ERROR also lands here.
            case SENDING:
                reportAppTitleField.setText(sendingString);
                reportAppHintField.setVisibility(View.GONE);
                reportAppInputEditText.setVisibility(View.GONE);
                reportAppEmailField.setVisibility(View.GONE);
                reportAppSubjectField.setVisibility(View.GONE);
                reportAppIcon.setVisibility(View.GONE);
                reportAppLoader.setVisibility(View.VISIBLE);
                reportAppErrorImage.setVisibility(View.GONE);
                reportAppErrorMessageField.setVisibility(View.GONE);

                reportAppInputEditText.setEnabled(false);

                if (alertDialog != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
                }

                break;
            // The negative button stays hidden from SENDING. The positive button comes back
            // labeled OK, and its next click dismisses the dialog.
            case SENT:
                reportAppTitleField.setText(sendSuccessString);
                reportAppIcon.setVisibility(View.GONE);
                reportAppHintField.setVisibility(View.GONE);
                reportAppEmailField.setVisibility(View.GONE);
                reportAppSubjectField.setVisibility(View.GONE);
                reportAppInputEditText.setVisibility(View.GONE);
                reportAppLoader.setVisibility(View.GONE);
                reportAppDoneImage.setVisibility(View.VISIBLE);
                reportAppDoneMessageField.setVisibility(View.VISIBLE);

                if (alertDialog != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(okString);
                }

                break;
            // Offers Retry on the positive button and Cancel on the negative; a Retry click
            // returns to SENDING.
            case ERROR:
                reportAppTitleField.setText(sendErrorString);
                reportAppIcon.setVisibility(View.GONE);
                reportAppHintField.setVisibility(View.GONE);
                reportAppEmailField.setVisibility(View.GONE);
                reportAppInputEditText.setVisibility(View.GONE);
                reportAppSubjectField.setVisibility(View.GONE);
                reportAppLoader.setVisibility(View.GONE);
                reportAppErrorImage.setVisibility(View.VISIBLE);
                reportAppErrorMessageField.setVisibility(View.VISIBLE);

                if (alertDialog != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(retryString);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * Fills in and locks the email field; userEmail is still read from the field on the send
     * click.
     */
    public void setUserMailString(String userMail) {
        reportAppEmailField.setText(userMail);
        reportAppEmailField.setEnabled(false);
    }

    /**
     * Also stores the subject, so getUserSubject() returns it before any send. A later send click
     * overwrites it with the field's current text, which the user may have edited.
     */
    public void setSubjectString(String userSubject) {
        reportAppSubjectField.setText(userSubject);
        this.userSubject = userSubject;
    }

    public STATUS getStatus() {
        return status;
    }

    /**
     * Returns the text captured on the last send click that passed validation.
     */
    public String getUserMessage() {
        return userMessage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserSubject() {
        return userSubject;
    }

    /**
     * SHOW_FORCED shows the keyboard even without a focused editor; because the call toggles, it
     * would hide a keyboard that is already visible.
     */
    private void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            // Uses the message field's window token, so it hides the keyboard attached to the
            // dialog's window.
            inputMethodManager.hideSoftInputFromWindow(reportAppInputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Null if the constructor returned early on a null argument.
     */
    public Context getContext() { return this.context; }
}
