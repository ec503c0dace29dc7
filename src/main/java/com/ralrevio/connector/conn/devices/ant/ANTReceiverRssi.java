/*
 * Forwards signal-strength readings from an ANT+ plugin connection to the subclass's onRssi,
 * dropping readings that arrive too soon after the last one passed on. registerForRssiUpdates
 * subscribes one shared receiver on either a common or a legacy connection.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.RateReducer;

import java.util.EnumSet;

/**
 * Processes {@link AntPlusCommonPcc.IRssiReceiver} messages.
 */
public abstract class ANTReceiverRssi {

    protected abstract String TAG();

    protected abstract void onRssi(int rssi);

    /**
     * Callback. AntPluginPcc is telling us new RSSI information is available. Updates are passed
     * on at most once every five seconds.
     */
    private final AntPlusCommonPcc.IRssiReceiver mRssiReceiver = new AntPlusCommonPcc.IRssiReceiver() {
        // Created with 5 * 1000 = 5000 and held inside the receiver, so a single throttle covers
        // all readings for this instance, whichever connection class delivered them.
        final RateReducer mRateReducerRssi = new RateReducer(5 * 1000L);

        @Override
        public void onRssiData(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int rssi) {
            // Throttled readings are discarded rather than queued, and they are not logged.
            if (mRateReducerRssi.tooSoon())
                return;

            Log.v(TAG(), "<< PCC onRssiData", rssi);

            onRssi(rssi);
        }
    };

    /**
     * Register for RSSI service listening with the AntPluginPcc.
     *
     * @param pcc AntPluginPcc
     */
    void registerForRssiUpdates(AntPluginPcc pcc) {
        // Both connection classes accept the same receiver. Any other class is logged as an error
        // and gets no RSSI updates.
        if (pcc instanceof AntPlusCommonPcc) {
            Log.d(TAG(), ">> PCC AntPlusCommonPcc subscribeRssiEvent");
            AntPlusCommonPcc pccCommon = (AntPlusCommonPcc) pcc;
            pccCommon.subscribeRssiEvent(mRssiReceiver);
        } else if (pcc instanceof AntPlusLegacyCommonPcc) {
            Log.d(TAG(), ">> PCC AntPlusLegacyCommonPcc subscribeRssiEvent");
            AntPlusLegacyCommonPcc pccCommon = (AntPlusLegacyCommonPcc) pcc;
            pccCommon.subscribeRssiEvent(mRssiReceiver);
        } else {
            Log.e(TAG(), "registerForRssiUpdates unexpected class", pcc.getClass().getSimpleName());
        }
    }

}
