/*
 * Feeds handshake answers straight into the remote display receiver and checks the stored devices
 * and the shared RemoteDisplayManager.INSTANCE state. The handshake helper puts a
 * HandshakeResponse under the "json_data" extra of an intent named after the HANDSHAKE socket
 * event. The test sends a refusal, then the same accepted answer twice, and resets the manager at
 * the end.
 */
package com.jalrilia.trainingapps.helper.remotedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaRemoteDeviceDao;
import com.jalrilia.remotedisplay.key.SocketEvent;
import com.jalrilia.remotedisplay.model.json.Browser;
import com.jalrilia.remotedisplay.model.json.HandshakeResponse;
import com.jalrilia.remotedisplay.model.json.OtherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The browser's answer to the handshake: a refusal leaves the display unpaired, a success stores the
 * browser once and makes it the associated display.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDisplayHandshakeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void handshake(HandshakeResponse response) {
        // onReceive is called directly on a fresh Receiver, so the intent never passes through
        // Android's broadcast delivery.
        new RemoteDisplayManager.Receiver().onReceive(context,
                new Intent(SocketEvent.HANDSHAKE.getEventName()).putExtra("json_data", response));
    }

    @Test
    public void aRefusedHandshakeStoresNothingAnAcceptedOneStoresTheBrowserOnceAndConnects() {
        JalriliaRemoteDeviceDao devices = JalriliaDatabase.getInstance(context).getJalriliaRemoteDeviceDao();
        // Emptying the table first makes the row counts below absolute.
        devices.deleteAll();
        Browser browser = new Browser("Computer", "Linux", "Firefox", "128", "10.0.0.2", "web-1");

        // A refusal ("NOT_PAIRED", code 601, no client) must leave 0 rows and the manager
        // unconnected.
        handshake(new HandshakeResponse(false, "NOT_PAIRED", null, 601));
        assertEquals(0, devices.getJalriliaRemoteDevices().size());
        assertFalse(RemoteDisplayManager.INSTANCE.isConnectedToTheBrowser());

        handshake(new HandshakeResponse(true, null, new OtherClient("10.0.0.2", browser), 200));
        // The same accepted answer twice must still leave exactly 1 row: the browser is not stored
        // again.
        handshake(new HandshakeResponse(true, null, new OtherClient("10.0.0.2", browser), 200));
        assertEquals(1, devices.getJalriliaRemoteDevices().size());
        assertEquals("web-1", RemoteDisplayManager.INSTANCE.getCurrentRemoteAssociate().getBrowserId());
        assertEquals("Computer Linux (Firefox)", RemoteDisplayManager.INSTANCE.getCurrentRemoteAssociate().getDisplayName());
        assertTrue(RemoteDisplayManager.INSTANCE.isConnectedToTheBrowser());
        // Resetting the shared manager keeps this pairing from carrying into other tests.
        RemoteDisplayManager.INSTANCE.setConnectedToTheBrowser(false);
        RemoteDisplayManager.INSTANCE.setCurrentRemoteAssociate(null);
    }
}
