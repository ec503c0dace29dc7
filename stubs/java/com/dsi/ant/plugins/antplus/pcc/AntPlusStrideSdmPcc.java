// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: an ANT+ stride sensor; access requests are kept, not answered.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

public class AntPlusStrideSdmPcc extends AntPlusCommonPcc {
    public interface IDistanceReceiver {
        void onNewDistance(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal cumulativeDistance);
    }

    public interface IInstantaneousCadenceReceiver {
        void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousCadence);
    }

    public interface IInstantaneousSpeedReceiver {
        void onNewInstantaneousSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal instantaneousSpeed);
    }

    public interface IStrideCountReceiver {
        void onNewStrideCount(long estTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeStrides);
    }

    public IDistanceReceiver distanceReceiver;
    public IInstantaneousCadenceReceiver instantaneousCadenceReceiver;
    public IInstantaneousSpeedReceiver instantaneousSpeedReceiver;
    public IStrideCountReceiver strideCountReceiver;

    public static PccReleaseHandle<AntPlusStrideSdmPcc> requestAccess(Context context, int antDeviceNumber,
            int searchProximityThreshold, IPluginAccessResultReceiver<AntPlusStrideSdmPcc> resultReceiver,
            IDeviceStateChangeReceiver stateReceiver) {
        // This stub makes no search and calls neither receiver, unlike the ANT+ plugin library,
        // which reports the access result; the subscribe methods below only store receivers.
        return new PccReleaseHandle<>(resultReceiver, stateReceiver);
    }

    public void subscribeDistanceEvent(IDistanceReceiver receiver) {
        distanceReceiver = receiver;
    }

    public void subscribeInstantaneousCadenceEvent(IInstantaneousCadenceReceiver receiver) {
        instantaneousCadenceReceiver = receiver;
    }

    public void subscribeInstantaneousSpeedEvent(IInstantaneousSpeedReceiver receiver) {
        instantaneousSpeedReceiver = receiver;
    }

    public void subscribeStrideCountEvent(IStrideCountReceiver receiver) {
        strideCountReceiver = receiver;
    }
}
