/*
 * Exercises RemoteDeviceAdapter on holders that are created and bound by hand rather than through
 * a RecyclerView. The tests cover renaming through the edit dialog, tapping the link view of a
 * stored device, and the placeholder of an empty list. Devices go through the DAO of the shared
 * database singleton, whose tables are cleared after every test. The pairing test puts the shared
 * User singleton in a signed-in state around its tap and signs it out afterwards.
 */
package com.jalrilia.trainingapps.helper.fragment.settings.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrilia.api.helper.JalriliaApplication;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaRemoteDevice;
import com.jalrilia.api.helper.model.JalriliaRemoteDeviceDao;
import com.jalrilia.remotedisplay.key.SocketEvent;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager;

import java.util.Collections;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoteDeviceAdapterTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own set-up activity
     * and a DAO taken from the singleton database.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JalriliaRemoteDeviceDao dao = JalriliaDatabase.getInstance(activity).getJalriliaRemoteDeviceDao();

    @After
    public void clearTheDatabase() {
        // The database is a singleton, so devices stored by one test would otherwise still be
        // present in the next.
        JalriliaDatabase.getInstance(activity).clearAllTables();
    }

    private RemoteDeviceAdapter.RemoteDeviceHolder row(RemoteDeviceAdapter adapter) {
        // The FrameLayout only serves as the parent for inflation; the row at position 0 is bound
        // directly, so its views can be read without any layout pass.
        RemoteDeviceAdapter.RemoteDeviceHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private JalriliaRemoteDevice storedDevice() {
        // The sixth argument, "browser-1", is the key that findDevice looks the device up by in
        // the rename test.
        JalriliaRemoteDevice device = new JalriliaRemoteDevice("10.0.0.2", "PC", "Linux", "Firefox", "120", "browser-1", "Firefox on Linux");
        // The generated id is written back onto the object, so the adapter receives a device that
        // matches its stored row.
        device.id = dao.insert(device);
        return device;
    }

    @Test
    public void renamingADisplayStoresTheNameAndShowsItInItsRow() {
        RemoteDeviceAdapter.RemoteDeviceHolder holder = row(new RemoteDeviceAdapter(Collections.singletonList(storedDevice())));

        holder.itemView.findViewById(R.id.remoteDisplayEditNameButton).performClick();
        // The edit button opens an AlertDialog, and the view of the latest dialog is the EditText
        // that the new name is typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Living room");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted to the main looper before the stored row and
        // the shown text are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The new name must reach both the database row found by its browser key and the row's
        // text view.
        assertEquals("Living room", dao.findDevice("browser-1").getDisplayName());
        assertEquals("Living room", ((TextView) holder.itemView.findViewById(R.id.remoteDisplayNameTextView)).getText().toString());
    }

    @Test
    public void tappingADisconnectedDisplayChecksThePairingWithItsBrowser() throws Exception {
        // These calls set the feature name and a signed-in user, id 7 with an access token, on the
        // shared singletons before the link view is tapped.
        ApplicationParams.getInstance().setJalriliaFeatureName(JalriliaApplication.FEATURE_NAME_JALRILIA);
        User.getInstance().setContext(activity);
        User.getInstance().setUserInfo(new JSONObject("{\"id\":7,\"userName\":\"alice\",\"userAccessToken\":\"token\",\"hashId\":\"h7\",\"userAvatars\":\"http://avatars.invalid/7.png\"}"));
        JalriliaRemoteDevice device = storedDevice();
        RemoteDeviceAdapter.RemoteDeviceHolder holder = row(new RemoteDeviceAdapter(Collections.singletonList(device)));

        try {
            holder.itemView.findViewById(R.id.remoteDisplayLinkView).performClick();
        } finally {
            // Signing out in finally keeps the signed-in user from carrying over into other tests,
            // even if the click throws.
            User.getInstance().signOut();
        }

        // assertSame requires the very device instance handed to the adapter, not an equal copy.
        assertSame(device, RemoteDisplayManager.INSTANCE.getCurrentRemoteAssociate());
        // The tap starts a service whose intent action is the CHECK_PAIR event name.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(SocketEvent.CHECK_PAIR.getEventName(), started.getAction());
    }

    @Test
    public void withoutDisplaysTheListShowsTheAddPlaceholder() {
        RemoteDeviceAdapter adapter = new RemoteDeviceAdapter(Collections.emptyList());

        // An empty device list still reports one item, the placeholder.
        assertEquals(1, adapter.getItemCount());
        // The placeholder is recognised by its code settings button.
        assertNotNull(row(adapter).itemView.findViewById(R.id.remoteDisplayCodeSettingsButton));
    }
}
