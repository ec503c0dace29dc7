/*
 * Tests ContestModeDialog's validation. Default shared preferences decide which fields are
 * required, and a stored JalriliaDisclaimer names the custom field. Each test sets these,
 * constructs the dialog, takes it from ShadowAlertDialog.getLatestAlertDialog, fills fields and
 * clicks validate. Every onValidated call is recorded as one list in entries. A valid form leaves
 * exactly one entry and closes the dialog; an invalid one leaves none and keeps it open. The
 * database is cleared after each test, because the disclaimer row persists there.
 */
package com.jalrilia.trainingapps.helper.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaDisclaimer;
import com.jalrilia.trainingapps.helper.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContestModeDialogTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and an empty
     * entries list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<List<Object>> entries = new ArrayList<>();

    /**
     * Records gender, names, email and the custom field's name and value; the three boolean
     * arguments are not checked.
     */
    private final ContestModeDialogInterface answers = new ContestModeDialogInterface() {
        @Override
        public void onValidated(boolean mandatoryFields, boolean customFieldEnabled, int gender, String firstName,
                                String lastName, String email, boolean optIn, String customFieldName, String customField) {
            entries.add(Arrays.asList(gender, firstName, lastName, email, customFieldName, customField));
        }

        @Override
        public void onBackPressed() {
        }
    };

    @After
    public void clearTheDatabase() {
        // Removes the disclaimer inserted by show, so the next test starts with no row.
        JalriliaDatabase.getInstance(activity).clearAllTables();
    }

    private AlertDialog show(boolean mandatory) {
        // These are the preference keys the dialog reads. mandatory decides whether empty fields
        // block validation.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("requiredFields", mandatory)
                .putBoolean("requiredNameFields", true)
                .putBoolean("requiredEmailFields", true)
                .putBoolean("customField", true)
                .apply();
        // The disclaimer's custom field name, "Club", is expected both as the field's hint and as
        // the customFieldName passed back.
        JalriliaDisclaimer disclaimer = new JalriliaDisclaimer();
        disclaimer.setCustomFieldName("Club");
        JalriliaDatabase.getInstance(activity).getJalriliaDisclaimerDao().insert(disclaimer);
        // The constructor shows the dialog itself, so the latest alert dialog is this one.
        new ContestModeDialog(activity, answers);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aValidatedFormGivesTheEntryUnderTheDisclaimersFieldName() {
        AlertDialog dialog = show(false);
        assertEquals("Club", ((EditText) dialog.findViewById(R.id.customFieldText)).getHint().toString());
        type(dialog, R.id.firstNameField, "Ann");
        type(dialog, R.id.lastNameField, "Lee");
        type(dialog, R.id.emailField, "ann@club.example");
        type(dialog, R.id.customFieldText, "Rowers");
        ((RadioButton) dialog.findViewById(R.id.femaleRadioButton)).setChecked(true);

        dialog.findViewById(R.id.validateButton).performClick();

        // The female radio button comes back as gender 0.
        assertEquals(Arrays.asList(Arrays.<Object>asList(0, "Ann", "Lee", "ann@club.example", "Club", "Rowers")), entries);
        // A successful validation dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingMandatoryFieldsOrABadEmailKeepTheFormOpen() {
        AlertDialog dialog = show(true);
        TextView missing = (TextView) dialog.findViewById(R.id.missingFieldsTextView);

        // With required fields on, an empty form makes the missing-fields text visible.
        dialog.findViewById(R.id.validateButton).performClick();
        assertEquals(View.VISIBLE, missing.getVisibility());

        ((RadioButton) dialog.findViewById(R.id.maleRadioButton)).setChecked(true);
        type(dialog, R.id.firstNameField, "Ann");
        type(dialog, R.id.lastNameField, "Lee");
        // This address has no @, so the email check fails even though every field is filled.
        type(dialog, R.id.emailField, "ann-at-club");
        type(dialog, R.id.customFieldText, "Rowers");
        dialog.findViewById(R.id.validateButton).performClick();

        // The same text view now carries the invalid-email message instead.
        assertEquals(activity.getString(R.string.error_code_invalid_email), missing.getText().toString());
        assertTrue(entries.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void customFieldsTheDisclaimerDoesNotNameAreNotRequired() {
        // No disclaimer row exists in this test, and the name and email required flags are left
        // unset.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("requiredFields", true)
                .putBoolean("customField", true)
                .putBoolean("customField2", true)
                .apply();
        new ContestModeDialog(activity, answers);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.maleRadioButton)).setChecked(true);

        dialog.findViewById(R.id.validateButton).performClick();

        // The male radio button gives gender 1. Every text value, including the unnamed custom
        // field's name, comes back as an empty string.
        assertEquals(Arrays.asList(Arrays.<Object>asList(1, "", "", "", "", "")), entries);
        assertFalse(dialog.isShowing());
    }
}
