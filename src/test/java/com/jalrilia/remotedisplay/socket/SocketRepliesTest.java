/*
 * Feeds JSON straight into an ack handler and an event listener, as socket callbacks would, and
 * collects what they post on the LocalBroadcastManager. Each handler turns the JSON into a
 * serializable model under the extra json_data and broadcasts it with the event's name as the
 * action. A receiver registered for both names gets them in send order once the main looper runs.
 */
package com.jalrilia.remotedisplay.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrilia.remotedisplay.key.SocketEvent;
import com.jalrilia.remotedisplay.model.json.VideoEnd;
import com.jalrilia.remotedisplay.model.json.VideoPauseResponse;
import com.jalrilia.remotedisplay.socket.ack.AckVideoPause;
import com.jalrilia.remotedisplay.socket.listener.ListenerVideoEnd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The web display's answers (acks) and events become local broadcasts named after the event.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketRepliesTest {

    @Test
    public void repliesAreRebroadcastLocallyUnderTheEventName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) { received.add(intent); }
        };
        // The filter lists each event name, because LocalBroadcastManager delivers only actions a
        // receiver registered for.
        IntentFilter filter = new IntentFilter(SocketEvent.VIDEO_PAUSE.getEventName());
        filter.addAction(SocketEvent.VIDEO_END.getEventName());
        manager.registerReceiver(receiver, filter);

        // The ack describes a failed pause, with success false, an error text and code 4, and the
        // model must keep these.
        new AckVideoPause(manager).call(new JSONObject("{\"id\":\"v1\",\"success\":false,\"error\":\"not loaded\",\"code\":4}"));
        new ListenerVideoEnd(manager).call(new JSONObject("{\"id\":\"v1\"}"));
        // LocalBroadcastManager delivers through a main-thread handler, so the receiver runs only
        // when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        // Index 0 is the pause ack and index 1 the end event, matching the send order.
        VideoPauseResponse pause = (VideoPauseResponse) received.get(0).getSerializableExtra("json_data");
        assertEquals("v1", pause.getVideoId());
        assertFalse(pause.getSuccess());
        // The expected value is boxed because getCode returns an Integer, so the Object overload
        // of assertEquals is used.
        assertEquals(Integer.valueOf(4), pause.getCode());
        assertEquals(SocketEvent.VIDEO_END.getEventName(), received.get(1).getAction());
        assertEquals("v1", ((VideoEnd) received.get(1).getSerializableExtra("json_data")).getVideoId());
    }
}
