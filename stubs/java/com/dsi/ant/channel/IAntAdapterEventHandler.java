// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the adapter events a channel owner receives.
package com.dsi.ant.channel;

import com.dsi.ant.message.LibConfig;

public interface IAntAdapterEventHandler {
    void onBackgroundScanStateChange(BackgroundScanState state);

    void onBurstStateChange(BurstState state);

    void onEventBufferSettingsChange(EventBufferSettings settings);

    void onLibConfigChange(LibConfig config);
}
