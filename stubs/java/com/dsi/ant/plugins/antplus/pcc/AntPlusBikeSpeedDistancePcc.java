// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: an ANT+ bike speed sensor; access requests are kept, not answered.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusBikeSpeedDistancePcc extends AntPlusLegacyCommonPcc {
    public static abstract class CalculatedSpeedReceiver {
        public final BigDecimal wheelCircumference;

        public CalculatedSpeedReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags,
                BigDecimal calculatedSpeed);
    }

    public interface IRawSpeedAndDistanceDataReceiver {
        void onNewRawSpeedAndDistanceData(long estTimestamp, EnumSet<EventFlag> eventFlags,
                BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
    }

    public CalculatedSpeedReceiver calculatedSpeedReceiver;
    public IRawSpeedAndDistanceDataReceiver rawSpeedAndDistanceDataReceiver;
    public AntPlusBikeCadencePcc.IRawCadenceDataReceiver rawCadenceDataReceiver;
    public boolean combinedSensor;

    public static PccReleaseHandle<AntPlusBikeSpeedDistancePcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        // In this stub the request only returns a handle that holds the two receivers, and neither
        // is ever called, unlike the ANT+ plugin library, which binds to its service and reports
        // the access result.
        return new PccReleaseHandle<>(resultReceiver, stateReceiver);
    }

    public boolean isSpeedAndCadenceCombinedSensor() {
        return combinedSensor;
    }

    public void subscribeCalculatedSpeedEvent(CalculatedSpeedReceiver receiver) {
        calculatedSpeedReceiver = receiver;
    }

    public void subscribeRawSpeedAndDistanceDataEvent(IRawSpeedAndDistanceDataReceiver receiver) {
        rawSpeedAndDistanceDataReceiver = receiver;
    }

    public void subscribeRawCadenceDataEvent(AntPlusBikeCadencePcc.IRawCadenceDataReceiver receiver) {
        rawCadenceDataReceiver = receiver;
    }
}
