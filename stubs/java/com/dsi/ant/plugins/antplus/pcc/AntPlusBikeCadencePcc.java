// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: an ANT+ bike cadence sensor; access requests are kept, not answered.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusBikeCadencePcc extends AntPlusLegacyCommonPcc {
    public interface ICalculatedCadenceReceiver {
        void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedCadence);
    }

    public interface IRawCadenceDataReceiver {
        void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent,
                long cumulativeRevolutions);
    }

    public ICalculatedCadenceReceiver calculatedCadenceReceiver;
    public IRawCadenceDataReceiver rawCadenceDataReceiver;
    public AntPlusBikeSpeedDistancePcc.IRawSpeedAndDistanceDataReceiver rawSpeedAndDistanceDataReceiver;
    public boolean combinedSensor;

    /**
     * No search starts, and the device number, proximity threshold and combined-sensor flag are
     * ignored, where the real plugin finds the sensor and reports through resultReceiver.
     */
    public static PccReleaseHandle<AntPlusBikeCadencePcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<AntPlusBikeCadencePcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        return new PccReleaseHandle<>(resultReceiver, stateReceiver);
    }

    public boolean isSpeedAndCadenceCombinedSensor() {
        return combinedSensor;
    }

    /**
     * Receivers are only stored; nothing here calls them.
     */
    public void subscribeCalculatedCadenceEvent(ICalculatedCadenceReceiver receiver) {
        calculatedCadenceReceiver = receiver;
    }

    public void subscribeRawCadenceDataEvent(IRawCadenceDataReceiver receiver) {
        rawCadenceDataReceiver = receiver;
    }

    public void subscribeRawSpeedAndDistanceDataEvent(AntPlusBikeSpeedDistancePcc.IRawSpeedAndDistanceDataReceiver receiver) {
        rawSpeedAndDistanceDataReceiver = receiver;
    }
}
