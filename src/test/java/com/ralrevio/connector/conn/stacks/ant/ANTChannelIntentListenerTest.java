/*
 * Checks that ANTChannelIntentListener passes a channel count to onStateChange only between start
 * and stop.
 */
package com.ralrevio.connector.conn.stacks.ant;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ANTChannelIntentListenerTest {

    @Test
    public void channelCountReachesTheStackWhileStarted() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> states = new ArrayList<>();
        ANTChannelIntentListener listener = new ANTChannelIntentListener() {
            @Override
            protected void onStateChange(boolean newChannelsAvailable, int numChannelsAvailable) {
                states.add(newChannelsAvailable + ":" + numChannelsAvailable);
            }
        };
        // start must come before notifications can be received.
        listener.start(context);
        ANTChannelIntentListener.notifyChannelCount(context, 3);
        // Delivery happens on the main looper, so it has to be idled before the count arrives.
        ShadowLooper.idleMainLooper();
        listener.stop();
        // This count is sent after stop and is expected not to reach onStateChange.
        ANTChannelIntentListener.notifyChannelCount(context, 0);
        ShadowLooper.idleMainLooper();

        List<String> expected = new ArrayList<>();
        expected.add("true:3");
        // Only the count sent while started is seen, reported with the new-channels flag set.
        assertEquals(expected, states);
    }
}
