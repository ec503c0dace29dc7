package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.ralrevio.common.intents.GlobalIntentListener;

/**
 * Listens for the ANT radio service's channel provider state broadcast, which tells how many
 * channels are free.
 */
public abstract class ANTChannelIntentListener extends GlobalIntentListener {

    /** The ANT Android API's AntChannelProvider broadcast and its extras. */
    static final String ACTION_CHANNEL_PROVIDER_STATE_CHANGED = "com.dsi.ant.intent.action.CHANNEL_PROVIDER_STATE_CHANGED";
    static final String NUM_CHANNELS_AVAILABLE = "com.dsi.ant.intent.extra.NUM_CHANNELS_AVAILABLE";
    static final String NEW_CHANNELS_AVAILABLE = "com.dsi.ant.intent.extra.NEW_CHANNELS_AVAILABLE";

    protected abstract void onStateChange(boolean newChannelsAvailable, int numChannelsAvailable);

    @Override
    protected void populateFilter(@NonNull IntentFilter intentFilter) {
        intentFilter.addAction(ACTION_CHANNEL_PROVIDER_STATE_CHANGED);
    }

    @Override
    protected void onReceive(@NonNull String action, @NonNull Intent intent) {
        if (action.equals(ACTION_CHANNEL_PROVIDER_STATE_CHANGED)) {
            onStateChange(intent.getBooleanExtra(NEW_CHANNELS_AVAILABLE, false),
                    intent.getIntExtra(NUM_CHANNELS_AVAILABLE, 0));
        }
    }

    /**
     * Sends the same broadcast with a channel count read from the service, so listeners need not
     * wait for the service's own.
     */
    public static void notifyChannelCount(Context context, int channelCount) {
        sendGlobalBroadcast(context, new Intent(ACTION_CHANNEL_PROVIDER_STATE_CHANGED)
                .putExtra(NUM_CHANNELS_AVAILABLE, channelCount)
                .putExtra(NEW_CHANNELS_AVAILABLE, channelCount > 0));
    }
}
