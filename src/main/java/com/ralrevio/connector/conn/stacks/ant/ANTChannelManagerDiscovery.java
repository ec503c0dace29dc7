/*
 * Discovery channel that finds ANT devices through the extended data in received messages. It
 * reports each new channel id once, and every dBm RSSI reading, to a Parent. Messages lacking
 * extended data, a channel id, an RSSI or a sensor type known for this network are dropped on the
 * callback thread; the rest are posted to the handler. The set of seen ids is cleared on release,
 * so a later requestAccess reports the same devices again. Instances come only from the three
 * factory methods, each building a discovery config for one network.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.os.Handler;

import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.ExtendedData;
import com.dsi.ant.message.Rssi;
import com.dsi.ant.message.fromant.DataMessage;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

import java.util.HashSet;
import java.util.Set;

/**
 * Discovery channel that reports newly found ANT devices and their RSSI to the parent.
 */
public class ANTChannelManagerDiscovery extends ANTChannelManager {

    /**
     * Channel ids already reported. Duplicates are detected through ChannelId equality in the
     * HashSet.
     */
    private final MustLock ML = new MustLock();

    private class MustLock {
        final Set<ChannelId> searchResults = new HashSet<>();
    }

    interface Parent {

        void onDeviceDiscovered(ANTSensorType antSensorType, int antDeviceNumber,
                int antTransmissionType, boolean paired);

        void onRssiUpdate(ANTSensorType antSensorType, int antDeviceNumber, int antTransmissionType,
                int rssi);
    }

    private final Parent mParent;

    private final Logger L;

    /**
     * Private, so instances come only from the create methods below. The logger tag is
     * "ANTChannelManagerDiscovery-" followed by the network type.
     */
    private ANTChannelManagerDiscovery(ANTChannelCfg antChannelConfig, Parent parent, Handler thread) {
        super(antChannelConfig, thread);
        mParent = parent;

        L = new Logger("ANTChannelManagerDiscovery-" + antChannelConfig.getANTNetworkType());
    }

    @Override
    public String toString() {
        return L.getTag();
    }

    //
    // ANTChannelManager
    //

    @Override
    protected Logger L() {
        return L;
    }

    /**
     * Opening a channel needs no extra state here; the search set only fills as messages arrive.
     */
    @Override
    protected void onRequestAccess() {
    }

    /**
     * Clearing the set makes every device count as new after the next requestAccess.
     */
    @Override
    protected void onReleaseAccess() {
        // noinspection ConstantConditions
        synchronized (ML) {
            ML.searchResults.clear();
        }
    }

    /**
     * Only CHANNEL_CLOSED is acted on: it posts a release to mThread. All other event codes are
     * ignored.
     */
    @Override
    protected void onAntReceiveChannelEvent(final EventCode eventCode) {
        final String tag = "onAntReceiveChannelEventMessage " + eventCode;

        switch (eventCode) {
        case CHANNEL_CLOSED: {
            L.i(">> Thread releaseAccess in onAntReceiveChannelEvent");
            mThread.post(new Runnable() {
                @Override
                public void run() {
                    L.i("<< Thread releaseAccess in onAntReceiveChannelEvent");
                    releaseAccess(tag);
                }
            });

            break;
        }
        }
    }

    @Override
    protected void onAntReceiveDataMessage(final DataMessage dataMessage) {
        final String tag = "onAntReceiveDataMessage " + dataMessage.getMessageType();

        // Each missing piece ends processing early, so only messages with a channel id and an RSSI
        // reach the parent.
        if (!dataMessage.hasExtendedData()) {
            L.v(tag, "no extended");
            return;
        }
        ExtendedData extendedData = dataMessage.getExtendedData();
        if (extendedData == null) {
            L.v(tag, "missing extended");
            return;
        }
        final ChannelId channelId = extendedData.getChannelId();
        if (channelId == null) {
            L.w(tag, "no channelId");
            return;
        }

        final Rssi rssi = extractRssiFromDataMessage(dataMessage);
        if (rssi == null) {
            L.w(tag, "no rssi");
            return;
        }

        final int antDeviceType = channelId.getDeviceType();
        // The device type maps to a sensor type for this manager's network. A null result means
        // the type is unsupported and the device is never reported.
        final ANTSensorType antSensorType = ANTSensorType.fromDeviceType(getANTNetworkType(),
                antDeviceType);

        if (antSensorType == null) {
            L.w(tag, "unsupported deviceType", antDeviceType, channelId, rssi);
            return;
        }

        mThread.post(new Runnable() {
            @Override
            public void run() {
                final int antDeviceNumber = channelId.getDeviceNumber();
                final int antTransmissionType = channelId.getTransmissionType();
                final String deviceLabel = antSensorType + ":" + antDeviceNumber + ":"
                        + antTransmissionType;

                // noinspection ConstantConditions
                synchronized (ML) {
                    // add returns true only the first time an id is seen, so onDeviceDiscovered
                    // fires once per device until the next release. The paired flag is always
                    // passed as false.
                    if (ML.searchResults.add(channelId)) {
                        L.d(tag, "device found", deviceLabel);
                        mParent.onDeviceDiscovered(antSensorType, antDeviceNumber,
                                antTransmissionType, false);
                    }

                    // RSSI is reported for every message, including the first one, but only when
                    // it is measured in dBm.
                    Rssi.RssiMeasurementType measurementType = rssi.getMeasurementType();

                    if (Rssi.RssiMeasurementType.DBM == measurementType) {
                        int rssiDbm = rssi.getRssiValue();
                        L.v(tag, "rssi found", deviceLabel, rssiDbm);
                        mParent.onRssiUpdate(antSensorType, antDeviceNumber, antTransmissionType,
                                rssiDbm);
                    }
                }
            }
        });
    }

    /**
     * channelPeriodMs is passed unchanged into the network-specific discovery config.
     */
    public static ANTChannelManagerDiscovery createAntPlus(Parent antPlusManagerParent, int channelPeriodMs,
            Handler thread) {
        ANTChannelCfg antChannelConfig = ANTChannelCfg.createDiscoveryAntPlus(channelPeriodMs);
        return new ANTChannelManagerDiscovery(antChannelConfig, antPlusManagerParent, thread);
    }

    public static ANTChannelManagerDiscovery createAntPioneer(Parent antPlusManagerParent, int channelPeriodMs,
            Handler thread) {
        ANTChannelCfg antChannelConfig = ANTChannelCfg.createDiscoveryAntPioneer(channelPeriodMs);
        return new ANTChannelManagerDiscovery(antChannelConfig, antPlusManagerParent, thread);
    }

    public static ANTChannelManagerDiscovery createShimano(Parent antPlusManagerParent, int channelPeriodMs,
            Handler thread) {
        ANTChannelCfg antChannelConfig = ANTChannelCfg.createDiscoveryShim(channelPeriodMs);
        return new ANTChannelManagerDiscovery(antChannelConfig, antPlusManagerParent, thread);
    }

}
