/*
 * Runs the settings tab's equipment screens against a local server and the app's database. Each
 * test inserts a home trainer for the first stored profile, opens the main screen and the
 * equipment list through equipmentList, then opens the first item's details with details. The
 * first test sets the wheel circumference through a dialog, adds an ANT+ heart-rate sensor by
 * calling the search's callback directly, and removes it, checking the database after each step.
 * The second checks that an unlisted circumference survives merely viewing the details.
 */
package com.jalrilia.trainingapps.helper;

import static com.jalrilia.trainingapps.helper.MainScreen.idle;
import static com.jalrilia.trainingapps.helper.MainScreen.shown;
import static com.jalrilia.trainingapps.helper.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails;
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


import replacement.Finger;
import replacement.LocalServer;

/**
 * From the settings tab: the user's equipment listed, its details, a personalised wheel
 * circumference, an additional ANT+ heart-rate sensor found, added and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEquipmentTest {

    @Test
    public void myEquipment() throws Exception {
        LocalServer.start().signedIn("alice");
        Context app = RuntimeEnvironment.getApplication();
        JalriliaDatabase database = JalriliaDatabase.getInstance(app);
        // a simulated home trainer added earlier
        JalriliaProfile profile = database.getJalriliaProfileDao().getAll().get(0);
        ActivityController<BottomNavigationActivity> main = equipmentList(app, database, profile);
        BottomNavigationActivity activity = main.get();
        assertTrue(shown(activity) instanceof MyEquipmentFragment);
        assertEquals(1, ((RecyclerView) shown(activity).requireView().findViewById(R.id.equipmentRecyclerView)).getAdapter().getItemCount());

        // its details show the profile's circumference; a personalised one is kept when they are left
        View details = details(activity);
        TextView wheel = details.findViewById(R.id.wheelCircumferenceLabel);
        // The label prints the float value, so 2096 shows as 2096.0.
        assertEquals("Wheel circumference - 2096.0", wheel.getText().toString());
        Finger.tap(details.findViewById(R.id.customWheelCircumText));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("2105");
        Finger.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        activity.onBackPressed();
        idle();
        // The delta of 0 requires exactly the 2105 typed in the dialog, read afresh from the
        // database by the profile's id.
        assertEquals(2105f, database.getJalriliaProfileDao().get(profile.id).getWheelCircumference(), 0f);
        // The details are opened anew, so the label reflects the stored value rather than the
        // earlier screen's state.
        details = details(activity);
        assertEquals("Wheel circumference - 2105.0", ((TextView) details.findViewById(R.id.wheelCircumferenceLabel)).getText().toString());

        // an additional sensor: the ANT+ service finds a heart-rate strap, the user picks it
        Finger.tap(details.findViewById(R.id.addSensorsButton));
        // The main screen goes to the background as the sensor screen starts; Robolectric only
        // records the started intent, so the test builds that activity from it.
        main.pause().stop();
        ActivityController<ManageAdditionalSensorActivity> sensorsScreen = Robolectric.buildActivity(ManageAdditionalSensorActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        ManageAdditionalSensorActivity sensors = sensorsScreen.get();
        // MultiDeviceSearch.lastSearch holds the search the sensor screen started, and calling its
        // onDeviceFound reports a heart-rate device as the ANT+ service would.
        MultiDeviceSearch.lastSearch.searchCallbacks.onDeviceFound(new MultiDeviceSearchResult(0, 1234, DeviceType.HEARTRATE, "HRM"));
        RecyclerView found = sensors.findViewById(R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView);
        // Rows appear only after the main looper runs, so waitFor idles until the first row is
        // laid out.
        waitFor(() -> found.getChildCount() > 0);
        Finger.tap(found.getChildAt(0));
        assertTrue(sensors.isFinishing());
        // The profile now has two pieces of equipment: the trainer and the new sensor.
        assertEquals(2, database.getJalriliaEquipmentDao().getForProfile(profile.id).size());
        // the screen, once gone, listens no more for Bluetooth turning on or off
        sensorsScreen.pause().stop().destroy();
        // Each receiver still registered for the Bluetooth state change is checked: none may be an
        // inner class of the destroyed sensor screen.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED))) {
            assertNotEquals(ManageAdditionalSensorActivity.class, receiver.getClass().getEnclosingClass());
        }

        // back on the details, the sensor is listed, then removed
        main.restart().resume();
        idle();
        // The details view kept from earlier is reused; after restart and idle it shows the
        // heart-rate row's remove button.
        View remove = details.findViewById(R.id.asHeartRateRemoveAdapterImageView);
        assertEquals(View.VISIBLE, remove.getVisibility());
        Finger.tap(remove);
        // Removal asks for confirmation; the positive button completes it, leaving only the
        // trainer and hiding the remove button.
        Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, database.getJalriliaEquipmentDao().getForProfile(profile.id).size());
        assertEquals(View.GONE, remove.getVisibility());
        main.pause().stop().destroy();
    }

    /** A circumference that no offered wheel has (set on another device) is kept when the details are only looked at. */
    @Test
    public void unlistedWheelCircumferenceKept() throws Exception {
        LocalServer.start().signedIn("alice");
        Context app = RuntimeEnvironment.getApplication();
        JalriliaDatabase database = JalriliaDatabase.getInstance(app);
        JalriliaProfile profile = database.getJalriliaProfileDao().getAll().get(0);
        // 2111 matches none of the wheels the details offer, and it is stored before the screens
        // open.
        profile.setWheelCircumference(2111f);
        database.getJalriliaProfileDao().update(profile);
        ActivityController<BottomNavigationActivity> main = equipmentList(app, database, profile);
        BottomNavigationActivity activity = main.get();
        View details = details(activity);
        assertEquals("Wheel circumference - 2111.0", ((TextView) details.findViewById(R.id.wheelCircumferenceLabel)).getText().toString());
        activity.onBackPressed();
        idle();
        // Leaving the details without touching the wheel must leave exactly 2111 stored.
        assertEquals(2111f, database.getJalriliaProfileDao().get(profile.id).getWheelCircumference(), 0f);
        main.pause().stop().destroy();
    }

    /** A simulated home trainer added to the profile, then the main screen's equipment list opened. */
    private static ActivityController<BottomNavigationActivity> equipmentList(Context app, JalriliaDatabase database,
            JalriliaProfile profile) throws Exception {
        // The trainer is tied to the profile as its primary equipment, with empty connection and
        // unique id strings.
        JalriliaEquipment trainer = new JalriliaEquipment();
        trainer.setName("Simulated trainer");
        trainer.setConnectionString("");
        trainer.setUniqueId("");
        trainer.setJalriliaEquipmentId(105);
        trainer.setProfileId(profile.id);
        trainer.setPrimaryForAProfile(true);
        trainer.setEquipmentType("TYPE_HOME_TRAINER");
        trainer.setActivityType(1);
        database.getJalriliaEquipmentDao().insert(trainer);
        // currentProfileId in the default preferences names the profile whose equipment the list
        // is expected to show.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("currentProfileId", profile.id).commit();

        ActivityController<BottomNavigationActivity> main = MainScreen.open();
        BottomNavigationActivity activity = main.get();
        // The plus tab holds the settings, from which the equipment entry opens the list.
        MainScreen.select(activity, R.id.plus);
        Finger.tap(shown(activity).requireView().findViewById(R.id.settingsManageEquipmentView));
        return main;
    }

    /** The list's first equipment opened with its settings button: the details. */
    private static View details(BottomNavigationActivity activity) {
        // The first row's settings image opens the details; the assertion checks that the
        // navigation reached them before the view is returned.
        Finger.tap(((RecyclerView) shown(activity).requireView().findViewById(R.id.equipmentRecyclerView)).getChildAt(0)
                .findViewById(R.id.equipmentSettingAdapterImageView));
        assertTrue(shown(activity) instanceof MyEquipmentDetails);
        return shown(activity).requireView();
    }
}
