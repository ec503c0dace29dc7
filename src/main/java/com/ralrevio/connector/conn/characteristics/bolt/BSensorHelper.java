/*
 * Tracks the sensors and sensor manager state reported over the Bolt sensor control point, and
 * sends pair, forget and discovery commands. Commands are single writes, except the Angi status
 * list, which is split into parts. In processPacket, sensor status parts are reassembled per blob
 * id by a SensorStatusReceiver whose decoded result updates the sensor map. Other replies either
 * update state or go straight to listeners. Shared state lives in MustLock and is only touched
 * while synchronized on it, and listener callbacks are posted to mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.RequestIdUint8;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltSensor;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.sensors.BAngiStatusListPacket;
import com.ralrevio.connector.packets.bolt.sensors.BPairSensorPacket;
import com.ralrevio.connector.packets.bolt.sensors.BSensorManagerStatusPacket;
import com.ralrevio.connector.packets.bolt.sensors.BSensorStatusImplem;
import com.ralrevio.connector.packets.bolt.sensors.BSensorStatusPacket;
import com.ralrevio.connector.packets.bolt.sensors.BStartDiscoveryPacket;
import com.ralrevio.connector.packets.bolt.sensors.BStopDiscoveryPacket;
import com.ralrevio.connector.util.Features;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Bolt Sensor Helper :
 * <p>
 * <ul>
 * <li>Communicates with the Bolt via the Bolt "Sensor" Characteristic (Control Point)
 * <li>Keeps track of each sensor's status
 * <li>Lets the user pair and unpair sensors and start/stop discovery
 * <li>Notifes the user when sensor status or sensor manager status changes
 * </ul>
 */
public class BSensorHelper extends ControlPointHelper implements BoltSensor {

    private static final Logger L = new Logger("BSensorHelper");

    /**
     * Supplies the request id for sendSetAngiStatuses and is advanced once per call.
     */
    private final RequestIdUint8 mRequestId = new RequestIdUint8();

    // member variables protected by locks
    private final MustLock ML = new MustLock();

    /**
     * Both the holder of all mutable shared state and the lock for it; every read and write of its
     * fields happens inside synchronized (ML).
     */
    private static class MustLock {
        /**
         * Known sensors keyed by sensor id; onBlob stores only sensors that are paired or
         * available.
         */
        final Map<Integer, BSensorStatus> sensors = new HashMap<Integer, BSensorStatus>();

        /**
         * Reassemblies in progress, keyed by blob id; each receiver removes itself in done() when
         * its blob finishes or fails.
         */
        final Map<Integer, SensorStatusReceiver> sensorReceivers = new HashMap<Integer, SensorStatusReceiver>();

        /**
         * The last manager status received; it is null until the first one arrives and is not
         * reset on disconnect.
         */
        BSensorManagerStatus status = null;
    }

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    public BSensorHelper(ControlPointHelper.Observer observer) {
        super(observer, BTLECharacteristic.Type.BOLT_SENSOR);
    }

    // //////////////////////////////////////////////////////////////////
    // BoltSensor
    // //////////////////////////////////////////////////////////////////

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public BSensorManagerStatus getSensorManagerStatus() {
        synchronized (ML) {
            // Returns null before any manager status has been received.
            return ML.status;
        }
    }

    @Override
    public BSensorStatus getSensorStatus(int sensorId) {
        synchronized (ML) {
            // Returns null for a sensor id that is not in the map.
            return ML.sensors.get(sensorId);
        }
    }

    @Override
    public Map<Integer, BSensorStatus> getSensors() {
        synchronized (ML) {
            // The copy is taken under the lock, so callers can iterate it without holding ML and
            // without seeing later changes; the status objects inside are shared, not copied.
            Map<Integer, BSensorStatus> result = new HashMap<Integer, BSensorStatus>(ML.sensors);
            return result;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            case Packet.PacketType.BSensorStatusPacket: // sensor status part
                BSensorStatusPacket.RspPart sensorStatusPart = (BSensorStatusPacket.RspPart) packet;
                Integer blobId = sensorStatusPart.getBlobId();

                // A part without a blob id cannot be matched to a receiver, so it is dropped.
                if (blobId == null) {
                    L.e("processPacket", sensorStatusPart, "getBlobId returned null");
                    break;
                }

                synchronized (ML) {
                    // The first part for a new blob id creates its receiver; later parts with the
                    // same id reach that receiver until done() removes it.
                    SensorStatusReceiver receiver = ML.sensorReceivers.get(blobId);
                    if (receiver == null) {
                        receiver = new SensorStatusReceiver(blobId);
                        ML.sensorReceivers.put(blobId, receiver);
                    }

                    // This call is made while holding ML; Java monitors are reentrant, so if the
                    // receiver reaches onBlob or done() on this thread, their synchronized (ML)
                    // blocks do not deadlock.
                    receiver.addPacket(sensorStatusPart);
                }
                break;

            case Packet.PacketType.BSensorManagerStatusPacket: // sensor manager status
                BSensorManagerStatusPacket.Rsp mgrStatusRsp = (BSensorManagerStatusPacket.Rsp) packet;

                // Discovery counts as active if either radio reports it.
                boolean isDiscovering = mgrStatusRsp.isAntDiscovering() || mgrStatusRsp.isBtleDiscovering();

                synchronized (ML) {
                    ML.status = mgrStatusRsp;

                    // Unpaired sensors are kept only while discovery is running. Example: with
                    // sensor 3 paired, sensor 5 unpaired and both radios idle, only sensor 3
                    // remains and listeners receive a removal for sensor 5.
                    if (!isDiscovering) {
                        for (Iterator<Map.Entry<Integer, BSensorStatus>> it = ML.sensors.entrySet().iterator(); it
                                .hasNext();) {
                            Map.Entry<Integer, BSensorStatus> entry = it.next();
                            final BSensorStatus sensorStatus = entry.getValue();
                            if (!sensorStatus.isPaired()) {
                                L.i("processPacket purging unpaired", sensorStatus);
                                notifySensorStatusRemoved(sensorStatus);
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException during the loop.
                                it.remove();
                            }
                        }
                    }
                }

                // Posted after the lock is released; any removal callbacks for purged sensors were
                // posted before it.
                notifySensorManagerStatus(mgrStatusRsp);
                break;

            case Packet.PacketType.BPairSensorPacket: // pair / forget sensor
                BPairSensorPacket.Rsp pairRsp = (BPairSensorPacket.Rsp) packet;
                final int pairReqSensorId = pairRsp.getSensorId();
                final boolean isPair = pairRsp.isPair();
                final BPairResult result = pairRsp.getResult();
                // isPair decides whether listeners receive onPairSensorRsp or onForgetSensorRsp.
                notifyPairForgetRsp(pairReqSensorId, isPair, result);
                break;

            case Packet.PacketType.BStartDiscoveryPacket: // start discovery
                final DiscoveryResult discRsp = ((BStartDiscoveryPacket.Rsp) packet).getResult();
                notifyStartDiscoveryRsp(discRsp);
                break;

            case Packet.PacketType.BStopDiscoveryPacket: // stop discovery
                // Nothing is read from the stop reply; listeners are only told that it arrived.
                notifyStopDiscoveryRsp();
                break;
            default:
                break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    boolean sendSetAngiStatuses(Array<BAngiStatus> statuses) {
        L.i("sendSetAngiStatuses", statuses.size());

        // Example: with request id 4 and three encoded parts, the writes use packet ids 4000, 4001
        // and 4002.
        final int requestId = mRequestId.next();
        final Array<byte[]> packets = BAngiStatusListPacket.encodeReqParts(requestId, statuses, getMaxPacketSize());

        boolean success = true;
        final int numPackets = packets.size();
        for (int i = 0; i < numPackets; i++) {
            // &= still performs each write after a failure; the result is true only if all parts
            // were written, and it is true when there are no parts.
            success &= executeWriteCommand(packets.get(i), Packet.PacketType.BAngiStatusListPacket, (requestId * 1000) + i).success();
        }
        return success;
    }

    @Override
    public boolean sendForgetSensor(int sensorId) {
        L.i("sendForgetSensor", sensorId);
        // Pair and forget use the same request encoding and differ only in the boolean flag;
        // processPacket handles the reply.
        return executeWriteCommand(BPairSensorPacket.encodeReq(sensorId, false), Packet.PacketType.BPairSensorPacket).success();
    }

    @Override
    public boolean sendGetAllSensorStatus() {
        L.i("sendGetAllSensorStatus");
        // Replies arrive as sensor status parts, which processPacket groups by blob id and feeds
        // to the matching SensorStatusReceiver.
        return executeWriteCommand(BSensorStatusPacket.encodeReq(), Packet.PacketType.BSensorStatusPacket).success();
    }

    @Override
    public boolean sendGetSensorManagerStatus() {
        L.i("sendGetSensorManagerStatus");
        return executeWriteCommand(BSensorManagerStatusPacket.encodeReq(), Packet.PacketType.BSensorManagerStatusPacket).success();
    }

    @Override
    public boolean sendPairSensor(int sensorId) {
        L.i("sendPairSensor", sensorId);
        return executeWriteCommand(BPairSensorPacket.encodeReq(sensorId, true), Packet.PacketType.BPairSensorPacket).success();
    }

    @Override
    public boolean sendStartDiscovery() {
        L.i("sendStartDiscovery");
        return executeWriteCommand(BStartDiscoveryPacket.encodeReq(), Packet.PacketType.BStartDiscoveryPacket).success();
    }

    @Override
    public boolean sendStopDiscovery() {
        L.i("sendStopDiscovery");
        return executeWriteCommand(BStopDiscoveryPacket.encodeReq(), Packet.PacketType.BStopDiscoveryPacket).success();
    }

    // //////////////////////////////////////////////////////////////////
    // BSensorHelper extends ControlPointHelper
    // //////////////////////////////////////////////////////////////////

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        L.i("onDeviceConnected");
        super.onDeviceConnected();

        // Without the feature, neither the capability registration nor the initial status request
        // takes place.
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltSensor);
            // Requests the full sensor list so that ML.sensors is filled after connecting.
            sendGetAllSensorStatus();
        } else {
            L.e("onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }
    }

    @Override
    protected void onDeviceNotConnected() {
        L.i("onDeviceNotConnected");
        super.onDeviceNotConnected();

        // Listeners get a removal for every known sensor before the map is emptied. ML.status
        // keeps its contents, while partial receivers in ML.sensorReceivers are discarded.
        synchronized (ML) {
            for (BSensorStatus sensorState : ML.sensors.values()) {
                notifySensorStatusRemoved(sensorState);
            }
            ML.sensors.clear();
            ML.sensorReceivers.clear();
        }
    }

    // //////////////////////////////////////////////////////////////////
    // Implementation
    // //////////////////////////////////////////////////////////////////

    private class SensorStatusReceiver extends BlobReceiver {

        /**
         * An instance logger that shadows the outer L inside this receiver.
         */
        private final Logger L = new Logger(BSensorHelper.class.getSimpleName() + "-SensorStatusReceiver");

        /**
         * The key under which this receiver is stored in ML.sensorReceivers; done() uses it to
         * remove the receiver.
         */
        private final int blobId;

        public SensorStatusReceiver(int blobId) {
            this.blobId = blobId;
        }

        @Override
        protected String TAG() {
            return L.getTag();
        }

        @Override
        protected void onBlob(IBlob blob) {
            // A null result means the blob could not be decoded.
            BSensorStatusImplem sensorState = BSensorStatusPacket.decodeRsp(blob);

            if (sensorState != null) {
                final int sensorId = sensorState.getSensorId();

                synchronized (ML) {
                    // A sensor that is neither paired nor available is removed from the map and
                    // reported as removed, even if it was never stored.
                    if (sensorState.isPaired() || sensorState.isAvailable()) {
                        ML.sensors.put(sensorId, sensorState);
                        notifySensorStatus(sensorState);
                    } else {
                        ML.sensors.remove(sensorId);
                        notifySensorStatusRemoved(sensorState);
                    }
                }
            } else {
                L.e("onBlob decodeRsp FAILED");
            }

            // done() runs on every outcome, so a later blob with the same id starts a new
            // receiver.
            done();
        }

        @Override
        protected void onBlobDecodeFailed() {
            L.e("onBlobDecodeFailed");
            done();
        }

        @Override
        protected void onOutOfSequence(IBlobPacket packet, int nextPacketId) {
            L.e("onOutOfSequence");
            // An out-of-order part abandons the whole blob; any remaining parts with this id will
            // create a new receiver in processPacket.
            done();
        }

        void done() {
            synchronized (ML) {
                ML.sensorReceivers.remove(blobId);
            }
        }
    }

    private void notifyPairForgetRsp(final int sensorId, final boolean pair, final BPairResult result) {
        L.v("notifyPairForgetRsp", sensorId, pair);

        if (mListeners.isEmpty()) {
            return;
        }

        // Each notify method posts one task, and that task walks the listener set when it runs, so
        // a listener removed before then is not called.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    if (pair)
                        listener.onPairSensorRsp(sensorId, result);
                    else
                        listener.onForgetSensorRsp(sensorId, result);
                }
            }
        });
    }

    private void notifySensorManagerStatus(final BSensorManagerStatus status) {
        L.v("notifySensorManagerStatus", status);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSensorManagerStatus(status);
                }
            }
        });
    }

    private void notifySensorStatus(final BSensorStatus sensorStatus) {
        L.v("notifySensorStatus", sensorStatus);

        if (mListeners.isEmpty()) {
            return;
        }

        // Runs after onBlob has already stored the status, so a listener that calls
        // getSensorStatus here sees the stored entry unless a later update has replaced it.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSensorStatus(sensorStatus);
                }
            }
        });
    }

    private void notifySensorStatusRemoved(final BSensorStatus sensorStatus) {
        L.v("notifySensorStatusRemoved", sensorStatus);

        if (mListeners.isEmpty()) {
            return;
        }

        // Reached from the purge in processPacket, from onBlob and from onDeviceNotConnected, all
        // while ML is held; posting keeps listener code out of the locked section.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSensorStatusRemoved(sensorStatus);
                }
            }
        });
    }

    private void notifyStartDiscoveryRsp(final DiscoveryResult result) {
        L.v("notifyStartDiscoveryRsp", result);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onStartDiscoveryRsp(result);
                }
            }
        });
    }

    private void notifyStopDiscoveryRsp() {
        L.v("notifyStopDiscoveryRsp");

        if (mListeners.isEmpty()) {
            return;
        }

        // Listeners receive only the fact that a stop reply arrived; there is no result value to
        // pass on.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onStopDiscoveryRsp();
                }
            }
        });
    }
}
