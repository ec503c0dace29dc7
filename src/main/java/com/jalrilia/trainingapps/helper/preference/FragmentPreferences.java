/*
 * Hosts the settings screen and offers static helpers that read the user's profile values out of
 * SharedPreferences, falling back to fixed defaults. onCreate places a SettingsFragment into the
 * flFragment container, and the toolbar and button actions simply close the activity. The fragment
 * registers itself as a preference-change listener in onResume and sets a flag on any change. In
 * onPause it unregisters and, if something changed and a user is logged in, builds a profile JSON
 * with toUserJson and passes it to UpdateUserProfileTask. The other static getters read single
 * keys that the preference screen writes.
 */
package com.jalrilia.trainingapps.helper.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.jalrilia.api.helper.util.preference.UserDateDialogPreference;
import com.jalrilia.api.helper.util.preference.UserHeightDialogPreference;
import com.jalrilia.api.helper.util.preference.UserWeightDialogPreference;

import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;
import unnamed.AgeCalculator;
import unnamed.UpdateUserProfileTask;
import unnamed.UnitHelper;
import unnamed.UserDatePreferenceDialog;
import unnamed.UserHeightPreferenceDialog;
import unnamed.UserWeightPreferenceDialog;
import unnamed.AppSettings;
import unnamed.AppResourceIds;
import unnamed.ContestModeFragment;
import unnamed.ex;

public class FragmentPreferences extends AppCompatActivity
{

    private static final String         TAG          = FragmentPreferences.class.getSimpleName();
    /**
     * Fetched once when the class loads; SettingsFragment reads its equipmentTypes to decide
     * whether the equipment-type switch is shown.
     */
    private static       AppSettings    appState     = AppSettings.getInstance();
    private              MenuItem       signOutMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView( AppResourceIds.LayoutRes.activity_preferences );

        Toolbar toolbar = (Toolbar) findViewById(AppResourceIds.IdRes.toolbar);
        setSupportActionBar(toolbar);

        SettingsFragment settingsFragment = new SettingsFragment();
        getSupportFragmentManager()
                .a()
                .b( AppResourceIds.IdRes.flFragment, settingsFragment)
                .d();

        // The null check lets layouts without this button still work; the button only closes the
        // screen.
        Button savePreferences = (Button) findViewById(AppResourceIds.IdRes.btSavePreferences);
        if ( savePreferences != null) {
            savePreferences.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing is enough to save: the preference widgets persist their own values,
                    // and the profile upload runs in the fragment's onPause when the activity
                    // finishes.
                    finish();
                }
            });
        }

        if ( getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if ( item.getItemId() == android.R.id.home ) {
            finish();

        } else if ( item.getItemId() == AppResourceIds.IdRes.signOutPreferences ) {

            // The sign-out request travels in the "PreferencesSignOutValue" extra; the result code
            // passed is 0, the value of RESULT_CANCELED, so the code alone does not signal
            // sign-out.
            Intent intent = new Intent();
            intent.putExtra("PreferencesSignOutValue", true);
            this.setResult(0, intent);
            finish();

        } else if ( item.getItemId() == AppResourceIds.IdRes.savePreferences ) {

            finish();

        } else {
            return super.onOptionsItemSelected(item);
        }

        // Returning true marks home, sign-out and save as handled; other items go to the
        // superclass.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( AppResourceIds.MenuRes.preferences, menu );

        signOutMenuItem = menu.findItem(AppResourceIds.IdRes.signOutPreferences);

        UserSession userSession = UserSession.getInstance();
        // The item is only ever made visible here, when it exists in the inflated menu and the
        // session is logged in; otherwise it keeps the visibility the menu resource gives it.
        if (signOutMenuItem != null && userSession.isLoggedIn()) {
            signOutMenuItem.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Wraps each profile field in its own {"value": ...} object under the key the upload expects,
     * such as "sex" for gender. Dots in the stored birthday become dashes, so the default
     * "1991.01.01" is sent as "1991-01-01". Frontal area is sent as the stored string, while
     * height and weight are sent as floats. If a put throws JSONException, the fields added so far
     * are still returned.
     */
    private static JSONObject toUserJson(SharedPreferences sp)
    {
        JSONObject jsonObject = new JSONObject();

        try {

            String birthday = sp.getString("birthday", "1991.01.01" );
            JSONObject yearOfBirthObject = new JSONObject();
            yearOfBirthObject.put("value", birthday.replace('.', '-') );
            jsonObject.put("birthDate", yearOfBirthObject);


            String gender = sp.getString("gender", "male" );
            JSONObject genderObject = new JSONObject();
            genderObject.put("value", gender );
            jsonObject.put("sex", genderObject);


            float height = sp.getFloat("heightFloat", 180.0f);
            JSONObject heightObject = new JSONObject();
            heightObject.put("value", height);
            jsonObject.put("height", heightObject);


            String unit = sp.getString("unit", UnitHelper.UnitSystem.METRIC.value );
            JSONObject unitObject = new JSONObject();
            unitObject.put("value", unit);
            jsonObject.put("unit", unitObject );


            float weight = sp.getFloat("weightFloat", 70.0f) ;
            JSONObject weightObject = new JSONObject();
            weightObject.put("value", weight );
            jsonObject.put("weight", weightObject);


            String frontalArea = sp.getString("frontal_area", "0.5");
            JSONObject frontalAreaObject = new JSONObject();
            frontalAreaObject.put("value", frontalArea);
            jsonObject.put("frontalArea", frontalAreaObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * An empty birthday falls back to the default. A string whose length is not 10 is parsed and
     * reformatted with UserDateDialogPreference's format, and a parse failure also falls back to
     * the default. Strings of length 10 are used as they are. The fixed substrings assume four
     * year digits, a separator, two month digits, a separator and two day digits: "2004.12.12"
     * gives year 2004, month 12, day 12.
     */
    public static int getAge(SharedPreferences sp)
    {
        String birthday = sp.getString("birthday", "1991.01.01");
        if (birthday.length() == 0) {
            birthday = "1991.01.01";
        } else if (birthday.length() != 10) { // expected format: 2004.12.12
            try {
                birthday = UserDateDialogPreference.getDateFormat().format(
                        UserDateDialogPreference.getDateFormat().parseObject(birthday));  // 2004.12.12
            } catch (IllegalArgumentException | ParseException e) {
                e.printStackTrace();
                birthday = "1991.01.01";
            }
        }

        int birthDayYear = Integer.parseInt( birthday.substring( 0, 4 ) );
        int birthDayMonth = Integer.parseInt( birthday.substring( 5, 7 ));
        int birthDayDay = Integer.parseInt(birthday.substring(8, 10));

        return AgeCalculator.getAge( birthDayYear, birthDayMonth, birthDayDay);
    }

    public static boolean isMale(SharedPreferences sp)
    {
        // Only the exact value "F" yields false; the default "male" and any other string count as
        // male.
        return !sp.getString("gender", "male" ).equals("F");
    }

    /**
     * The stored float is truncated, so 180.9 becomes 180. If the key holds a non-float value,
     * getFloat throws ClassCastException and 180 is kept.
     */
    public static int getHeight(SharedPreferences sp)
    {
        int height = 180;

        try {
            height = (int) sp.getFloat("heightFloat", 180.0f);
        } catch (ClassCastException e) {
            e.getMessage();
        }

        return height;
    }


    /**
     * Same approach as getHeight, with 70 as the fallback.
     */
    public static int getWeight(SharedPreferences sp)
    {
        int weight = 70;
        try {
            weight = (int)sp.getFloat("weightFloat", 70.0f);
        } catch (ClassCastException e) {
            e.getMessage();
        }

        return weight;
    }


    public static float getFrontalArea(SharedPreferences sp)
    {
        // An empty string gives 0.5. Any other value is parsed, so text that is not a number
        // throws NumberFormatException to the caller.
        return (sp.getString("frontal_area", "0.5").equals("")) ?
                0.5f : Float.parseFloat(sp.getString("frontal_area", "0.5"));
    }


    public static String getUserCountry(SharedPreferences sp)
    {
        // Returns null when the key is absent.
        return sp.contains( "userCountry" ) ?
                sp.getString( "userCountry", null ) : null;
    }


    /**
     * Matches the stored string against each UnitSystem's value; returns null when none match, so
     * callers must handle null.
     */
    public static UnitHelper.UnitSystem getUnit(SharedPreferences sp)
    {
        String unit = sp.getString("unit", UnitHelper.UnitSystem.METRIC.value);
        for (UnitHelper.UnitSystem unitSystem : UnitHelper.UnitSystem.values()) {
            if (unit.equals(unitSystem.value)) {
                return unitSystem;
            }
        }
        return null;
    }


    /**
     * The number is always formatted with Locale.US. The value is treated as kilograms unless
     * "unit" is exactly "imperial", in which case it is converted with UnitHelper.kgToLbs: 70
     * gives "70 kg" in metric.
     */
    public static String formatWeight(Context context, int weight)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String metricWeight = String.format(Locale.US, "%1$s %2$s", String.valueOf(weight), "kg");
        return sp.getString("unit", "metric").equals("imperial")
                ? String.format(Locale.US, "%1$s %2$s", String.valueOf(UnitHelper.kgToLbs(weight)), "lbs") : metricWeight;
    }


    /**
     * Coordinates are stored as strings; the result is null unless both keys exist, and text that
     * is not a number throws NumberFormatException.
     */
    public static LatLng getLocation(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.contains("latitude") && sp.contains("longitude")
                ? new LatLng(Double.parseDouble(sp.getString("latitude", "0")),
                Double.parseDouble(sp.getString("longitude", "0"))) : null;
    }


    public static void setUserCountry( SharedPreferences sp, String countryName )
    {
        SharedPreferences.Editor editorUserCountry = sp.edit();
        editorUserCountry.putString( "userCountry", countryName );
        // commit writes synchronously on the calling thread.
        editorUserCountry.commit();
    }

    /**
     * Builds the preference screen, trims items that do not apply to this user or device, keeps
     * dependent settings consistent, and marks the profile for upload when anything changes.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        /**
         * Cleared in onResume, set by every change callback, read in onPause.
         */
        private boolean preferencesChanged;
        private TextToSpeech textToSpeech;
        private Preference contestModePreference;

        /**
         * Left empty because the preferences are added in onCreate instead.
         */
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        public final void onCreate( Bundle savedInstanceState )
        {
            super.onCreate( savedInstanceState );
            addPreferencesFromResource( AppResourceIds.XmlRes.preferences );

            // With only one equipment type the filter switch has no choice to offer, so it is
            // taken off the global category.
            if (FragmentPreferences.appState.equipmentTypes.length == 1)
            {
                PreferenceCategory globalCategory = (PreferenceCategory)findPreference( "category_global" );
                SwitchPreferenceCompat equipmentTypeSwitch = (SwitchPreferenceCompat)findPreference( "filter_activity_equipment_type" );
                globalCategory.removePreference( equipmentTypeSwitch );
            }

            // The engine is created to check whether the app's locale can be spoken. Status 0 is
            // TextToSpeech.SUCCESS. Only the exact result LANG_AVAILABLE enables the
            // audible-indication category; any other result removes the category from the screen.
            // A non-zero status changes nothing.
            this.textToSpeech = new TextToSpeech(this.getActivity(), new TextToSpeech.OnInitListener()
            {
                public final void onInit(int status)
                {
                    if (status == 0)
                    {
                        Locale locale = new Locale(FragmentPreferences.SettingsFragment.this.getActivity().getString(AppResourceIds.StringRes.locale));

                        PreferenceCategory audibleCategory = (PreferenceCategory)FragmentPreferences.SettingsFragment.this.findPreference( "category_audible_indication" );
                        if (FragmentPreferences.SettingsFragment.this.textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE)
                        {
                            audibleCategory.setEnabled(true);
                            return;
                        }
                        FragmentPreferences.SettingsFragment.this.getPreferenceScreen().removePreference(audibleCategory);
                    }
                }
            });

            try
            {
                // Shows the installed version name as the summary of the version entry.
                EditTextPreference versionPreference = (EditTextPreference)findPreference( "app_version" );
                String versionName = this.getActivity().getPackageManager().getPackageInfo( this.getActivity().getPackageName(), 0).versionName;
                versionPreference.setSummary(versionName);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

            this.contestModePreference = findPreference( "contestModePreferenceKey" );
            // Clicking swaps the content of the flFragment container for a ContestModeFragment.
            this.contestModePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                public final boolean onPreferenceClick(Preference preference)
                {
                    FragmentPreferences.SettingsFragment.this.getFragmentManager().a().b(AppResourceIds.IdRes.flFragment, new ContestModeFragment()).d();
                    return true;
                }
            });

            // The contest entry stays only for users with the admin or the contest role.
            if ((!UserSession.getInstance().roles.contains(UserSession.Role.ROLE_ADMIN)) && (!UserSession.getInstance().roles.contains(UserSession.Role.ROLE_CONTEST)))
            {
                PreferenceCategory advancedCategory = (PreferenceCategory)findPreference( "category_advanced_settings" );
                advancedCategory.removePreference(this.contestModePreference);
            }
        }

        public final void onDestroy()
        {
            super.onDestroy();
            if (this.textToSpeech != null)
            {
                // Releases the engine created in onCreate; clearing the field keeps later calls
                // from reusing it.
                this.textToSpeech.shutdown();
                this.textToSpeech = null;
            }
        }

        public final void onResume()
        {
            super.onResume();

            this.preferencesChanged = false;
            // Registered here and unregistered in onPause, so changes are tracked only while the
            // fragment is visible, and the flag starts clean each visit.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        public final void onPause()
        {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

            // Unregistering first means nothing written after this point sets the flag.
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

            // send the changed user profile to the server
            if ((this.preferencesChanged) && (UserSession.getInstance().isLoggedIn()))
            {
                // The whole profile is rebuilt from storage and sent, not only the keys that
                // changed.
                JSONObject jsonObject = toUserJson(sharedPreferences);
                new UpdateUserProfileTask(jsonObject.toString()).execute(new Void[0]);
            }

            super.onPause();
        }

        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            // Every key sets the flag, including display-only keys such as video quality, so any
            // such change leads to a profile upload in onPause.
            this.preferencesChanged = true;
            // A unit change is pushed to UnitHelper first, and the height and weight entries are
            // then refreshed so their shown values follow the new unit.
            if (key.equals("unit"))
            {
                UnitHelper.getInstance();
                String unit = sharedPreferences.getString(key, UnitHelper.UnitSystem.METRIC.value);

                UnitHelper.setUnit( unit );
                UserHeightDialogPreference heightPreference = (UserHeightDialogPreference)findPreference("heightFloat");

                if (heightPreference != null)
                {
                    heightPreference.refresh();
                }

                UserWeightDialogPreference weightPreference = (UserWeightDialogPreference)findPreference("weightFloat");

                if (weightPreference != null)
                {
                    weightPreference.refresh();
                }
            }
            else if (!key.equals("trainingMode"))
            {

                // Keeps the auto-play entry's summary equal to its current text.
                if (key.equals( "autoPlayValue" ))
                {
                    EditTextPreference autoPlayPreference = (EditTextPreference)findPreference( "autoPlayValue" );
                    autoPlayPreference.setSummary(autoPlayPreference.getText());
                    return;
                }

                if (key.equals( "preferred_video_quality" )) {
                    findPreference( "preferred_video_quality" );
                } else {

                    if (key.equals( "player_hardware_acceleration" ))
                    {
                        boolean hardwareAccelerationEnabled = ((SwitchPreferenceCompat)findPreference( "player_hardware_acceleration"))
                                .isChecked();
                        // With hardware acceleration off, an "hd" or "fhd" quality is lowered to
                        // "sd" and a toast explains why. setValue stores the new value, which
                        // fires this callback again for "preferred_video_quality"; that branch
                        // does nothing more.
                        if (!hardwareAccelerationEnabled)
                        {
                            ListPreference videoQualityList = (ListPreference)findPreference("preferred_video_quality");
                            String videoQualityValue = videoQualityList.getValue();
                            if ((videoQualityValue.equals("hd")) || (videoQualityValue.equals("fhd")))
                            {
                                videoQualityList.setValue( "sd" );
                                Toast.makeText(this.getActivity(), getString(AppResourceIds.StringRes.player_hardware_acceleration_disabled_toast), Toast.LENGTH_LONG).show();
                            }
                        }

                    } else if (key.equals("cycling_units"))
                    {
                        // The cycling speed unit defaults to "kph" when the key has no value.
                        UnitHelper.getInstance();
                        String cyclingUnitSpeed = sharedPreferences.getString( key, "kph" );
                        UnitHelper.setCyclingUnits( cyclingUnitSpeed );
                        return;

                    } else if (key.equals("running_units"))
                    {
                        UnitHelper.getInstance();
                        String runningUnitSpeed =
                                sharedPreferences.getString(key, "kph");
                        UnitHelper.setRunningUnits( runningUnitSpeed );
                    }
                }

            }
        }

        public final void onDisplayPreferenceDialog(Preference preference)
        {
            // Each custom dialog preference gets its own dialog built from the preference key,
            // with this fragment as target so the dialog can report back. All three use the same
            // tag, and any other preference type is left to the superclass.
            if ( preference instanceof UserHeightDialogPreference)
            {
                ex dialog = UserHeightPreferenceDialog.newInstance( preference.getKey() );

                dialog.setTargetFragment( this, 0 );
                dialog.show( getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");

            } else if ( preference instanceof UserWeightDialogPreference ) {

                ex dialog = UserWeightPreferenceDialog.newInstance( preference.getKey() );

                dialog.setTargetFragment( this, 0 );
                dialog.show( getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");

            } else if ( preference instanceof UserDateDialogPreference ) {
                ex dialog = UserDatePreferenceDialog.newInstance( preference.getKey() );

                dialog.setTargetFragment( this, 0 );
                dialog.show( getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");

            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }
}
