// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: an ANT+ heart-rate monitor; access requests are kept, not answered.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusHeartRatePcc extends AntPlusLegacyCommonPcc {
    public enum DataState {
        LIVE_DATA, INITIAL_VALUE, ZERO_DETECTED, UNRECOGNIZED
    }

    public interface IHeartRateDataReceiver {
        void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate,
                long heartBeatCount, BigDecimal heartBeatEventTime, DataState dataState);
    }

    public IHeartRateDataReceiver heartRateDataReceiver;

    public static PccReleaseHandle<AntPlusHeartRatePcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, IPluginAccessResultReceiver<AntPlusHeartRatePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        // Only a handle with the receivers is returned here; the ANT+ plugin library would also
        // search and report the access result.
        return new PccReleaseHandle<>(resultReceiver, stateReceiver);
    }

    public void subscribeHeartRateDataEvent(IHeartRateDataReceiver receiver) {
        heartRateDataReceiver = receiver;
    }
}
