// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: a search for ANT+ devices of some types; it keeps the callbacks until closed.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.EnumSet;

public class MultiDeviceSearch {
    public enum RssiSupport {
        UNAVAILABLE, AVAILABLE, UNKNOWN_OLDSERVICE
    }

    public interface SearchCallbacks {
        void onSearchStarted(RssiSupport supportsRssi);

        void onDeviceFound(com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult deviceFound);

        void onSearchStopped(RequestAccessResult reason);
    }

    public interface RssiCallback {
        void onRssiUpdate(int resultId, int rssi);
    }

    public final EnumSet<DeviceType> deviceTypes;
    public SearchCallbacks searchCallbacks;
    public RssiCallback rssiCallback;
    /** The last search opened: the ANT+ service reports the devices it finds to it. */
    public static MultiDeviceSearch lastSearch;

    public MultiDeviceSearch(Context context, EnumSet<DeviceType> deviceTypes, SearchCallbacks searchCallbacks,
            RssiCallback rssiCallback) {
        this.deviceTypes = deviceTypes;
        this.searchCallbacks = searchCallbacks;
        this.rssiCallback = rssiCallback;
        lastSearch = this;
    }

    public void close() {
        searchCallbacks = null;
        rssiCallback = null;
    }
}
