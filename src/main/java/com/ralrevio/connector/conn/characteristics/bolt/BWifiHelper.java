/*
 * Tracks a device's WiFi state through a BLE control-point characteristic and exposes it through
 * the BoltWifi interface. Requests are encoded by the packet classes and written with
 * executeWriteCommand. The device's answers come back through processPacket, which updates state
 * kept under mustLock and then posts listener callbacks to mCallbackHandler. Each scan entry is
 * built from a separate data packet and name packet sharing one id, and is reported only once both
 * have arrived. Hidden-network requests store their SSID by request id so the later response can
 * be matched back to it.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import android.util.SparseArray;

import com.ralrevio.common.intents.WifiIntentListener;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;
import com.ralrevio.connector.packets.bolt.wifi.BAllowWifiPacket;
import com.ralrevio.connector.packets.bolt.wifi.BConnectHiddenWifiCodec;
import com.ralrevio.connector.packets.bolt.wifi.BConnectWifiCodec;
import com.ralrevio.connector.packets.bolt.wifi.BForgetWifiPacket;
import com.ralrevio.connector.packets.bolt.wifi.BStartWifiScanPacket;
import com.ralrevio.connector.packets.bolt.wifi.BStopWifiScanPacket;
import com.ralrevio.connector.packets.bolt.wifi.BWifiNetworkDataPacket;
import com.ralrevio.connector.packets.bolt.wifi.BWifiNetworkNamePacket;
import com.ralrevio.connector.packets.bolt.wifi.BWifiStatusPacket;
import com.ralrevio.connector.util.Features;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Elemnt CpHelper to manage ELEMNT WiFi operation
 */
public class BWifiHelper extends ControlPointHelper implements BoltWifi {
    private static final Logger logger = new Logger("BWifiHelper");

    // =============================================================================================

    public BWifiHelper(ControlPointHelper.Observer listener) {
        // Binds this helper to the BOLT_WIFI characteristic; the observer is handed to the base
        // class unchanged.
        super(listener, BTLECharacteristic.Type.BOLT_WIFI);
    }

    // =============================================================================================

    private final MustLock mustLock = new MustLock();

    /**
     * Holds all mutable WiFi state; every read or write of these fields happens inside
     * synchronized (mustLock), including the notify calls made while updating them.
     */
    private static class MustLock {

        /**
         * Scan entries keyed by the device's network id; an entry is created by whichever of its
         * data or name packet arrives first.
         */
        final Map<Integer, WifiNetworkImplem> wifiNetworks = new HashMap<>();

        /**
         * One instance, mutated in place for the whole helper's life; listeners and getWifiStatus
         * receive this same object rather than a snapshot, so its fields can change after they get
         * it.
         */
        final WifiStatusImplem wifiStatus = new WifiStatusImplem();

        /**
         * Filled only by sendConnectHiddenWifi after every part was queued successfully, and read
         * when the matching hidden-connect response arrives.
         */
        final SparseArray<String> connectHiddenWifiReqs = new SparseArray<>(); // reqid, ssid
    }

    /**
     * A scan entry that is complete only when both dataPacket and namePacket are set;
     * getWifiNetworks and the update notifications skip half-filled entries.
     */
    private static class WifiNetworkImplem implements BWifiNetwork {

        final int id;

        public WifiNetworkImplem(int id) {
            this.id = id;
        }

        /**
         * Latest data packet for this id; a newer one replaces it, so the getters below always
         * reflect the last packet received.
         */
        BWifiNetworkDataPacket.Rsp dataPacket;

        BWifiNetworkNamePacket.Rsp namePacket;

        @Override
        public int getId() {
            return id;
        }

        @Override
        public boolean isConnected() {
            // Like the other getters here, this falls back to a fixed default (false, OPEN, 0, or
            // an empty value) until a data packet has been stored.
            if (dataPacket != null) {
                return dataPacket.isConnected();
            }
            return false;
        }

        @Override
        public boolean isAvailable() {
            if (dataPacket != null) {
                return dataPacket.isAvailable();
            }
            return false;
        }

        @Override
        public BSecurityType getSecurityType() {
            if (dataPacket != null) {
                return dataPacket.getSecurityType();
            }
            return BSecurityType.OPEN;
        }

        @Override
        public byte[] getBssid() {
            if (dataPacket != null) {
                return dataPacket.getBssid();
            }
            // Allocates a fresh six-byte zeroed array on each call while no data packet is
            // present.
            return new byte[6];
        }

        @Override
        public int getSignalLevel() {
            if (dataPacket != null) {
                return dataPacket.getLevel();
            }
            return 0;
        }

        @Override
        public String getSsid() {
            if (namePacket != null) {
                return namePacket.getSsid();
            }
            // Empty string rather than null until the name packet for this id arrives.
            return "";
        }

        @Override
        public boolean isSaved() {
            if (dataPacket != null) {
                return dataPacket.isSaved();
            }
            return false;
        }

        @Override
        public boolean hasAuthError() {
            if (dataPacket != null) {
                return dataPacket.hasAuthError();
            }
            return false;
        }

        @Override
        public String toString() {
            return "WifiNetworkImplem [id=" + id + ", dataPacket=" + dataPacket + ", namePacket=" + namePacket + "]";
        }
    }

    /**
     * Status assembled from two sources: the status packet itself and the SSID carried by the name
     * packet with id 0xFF.
     */
    private static class WifiStatusImplem implements BWifiStatus {

        BWifiStatusPacket.Rsp status;

        /**
         * Cleared to null whenever a status packet reports a state that is not connected, and on
         * disconnect.
         */
        String ssid;

        @Override
        public String getSsid() {
            return ssid;
        }

        @Override
        public boolean isAllowed() {
            if (status != null) {
                return status.isAllowed();
            }
            return false;
        }

        @Override
        public int getState() {
            if (status != null) {
                return status.getState();
            }
            // Returns 1 before any status packet has been received.
            return 1;
        }

        @Override
        public int getConnectionState() {
            if (status != null) {
                return status.getConnectionState();
            }
            return 0;
        }

        @Override
        public boolean isScanning() {
            if (status != null) {
                return status.isScanning();
            }
            return false;
        }

        @Override
        public int getSignalLevel() {
            if (status != null) {
                return status.signalLevel();
            }
            return 0;
        }

        /**
         * True once a status packet has been stored; getWifiStatus returns null and name-only SSID
         * updates are not notified until then.
         */
        boolean isReady() {
            return (status != null);
        }

        @Override
        public String toString() {
            return "WifiStatusImplem [ssid=" + ssid + " " + status + "]";
        }
    }

    // =============================================================================================
    // Notifications

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(Listener listener) {
        // Backed by a CopyOnWriteArraySet, so adding the same listener twice has no effect and
        // posted runnables can iterate while listeners are added or removed.
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        logger.i("onDeviceConnected");
        super.onDeviceConnected();
        // Registers the BoltWifi capability only when feature 16 is enabled; otherwise it logs an
        // error and continues.
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltWifi);
        } else {
            logger.e("onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }

        // The status request is sent on every connect, whether or not the capability was
        // registered, so wifiStatus becomes ready once the device answers.
        sendGetWifiStatus();
    }

    @Override
    protected void onDeviceNotConnected() {
        super.onDeviceNotConnected();
        synchronized (mustLock) {
            // After this, getWifiStatus returns null until a new status packet arrives; the scan
            // list in wifiNetworks is left as it was.
            mustLock.wifiStatus.status = null; // clear wifi status
            mustLock.wifiStatus.ssid = null;
        }
    }

    // =============================================================================================
    // Observer

    @Override
    public void processPacket(Packet pkt) {
        // Dispatches on packet type; packet types not listed in the switch are ignored.
        final int pktType = pkt.getPacketType();

        switch (pktType) {
            case Packet.PacketType.BAllowWifiPacket:
                BAllowWifiPacket aPkt = (BAllowWifiPacket) pkt;
                boolean allowed = aPkt.isAllowed();
                notifyAllowedRsp(allowed);
                break;

            case Packet.PacketType.BWifiStatusPacket:
                BWifiStatusPacket.Rsp rsp = (BWifiStatusPacket.Rsp) pkt;

                synchronized (mustLock) {
                    mustLock.wifiStatus.status = rsp;

                    // Drops the stored SSID when the reported connection state is not connected,
                    // so a stale name is not shown for a dropped link.
                    if (!WifiIntentListener.WifiConnectionState.connected(rsp.getConnectionState())) {
                        mustLock.wifiStatus.ssid = null;
                    }

                    // A status saying the device is not scanning discards every collected scan
                    // entry, so getWifiNetworks is empty afterwards until a new scan reports
                    // networks.
                    if (!rsp.isScanning()) {
                        mustLock.wifiNetworks.clear();
                    }

                    // Notified on every status packet, even when nothing changed.
                    notifyWifiStatus(mustLock.wifiStatus);
                }
                break;

            case Packet.PacketType.BStartWifiScanPacket:
                BStartWifiScanPacket.Rsp sRsp = (BStartWifiScanPacket.Rsp) pkt;
                notifyStartWifiScanRsp(sRsp.getResult());
                break;

            case Packet.PacketType.BStopWifiScanPacket:
                BStopWifiScanPacket.Rsp stpRsp = (BStopWifiScanPacket.Rsp) pkt;

                synchronized (mustLock) {
                    // A stop-scan response also empties the scan list before listeners hear about
                    // it.
                    mustLock.wifiNetworks.clear();
                }

                notifyStopWifiScanRsp(stpRsp.getResult());
                break;

            case Packet.PacketType.BWifiNetworkDataPacket:
                BWifiNetworkDataPacket.Rsp wifiData = (BWifiNetworkDataPacket.Rsp) pkt;

                synchronized (mustLock) {
                    int id = wifiData.getId();
                    WifiNetworkImplem wifiNetwork = mustLock.wifiNetworks.get(id);
                    if (wifiNetwork == null) {
                        wifiNetwork = new WifiNetworkImplem(id);
                        mustLock.wifiNetworks.put(id, wifiNetwork);
                    }

                    // Replaces any earlier data for this id; listeners are told only if the name
                    // half is already present, so the first notification comes from whichever half
                    // arrives second.
                    wifiNetwork.dataPacket = wifiData;

                    if (wifiNetwork.namePacket != null) {
                        notifyUpdateWifiNetwork(wifiNetwork);
                    }
                }
                break;

            case Packet.PacketType.BWifiNetworkNamePacket:
                BWifiNetworkNamePacket.Rsp namePkt = (BWifiNetworkNamePacket.Rsp) pkt;

                synchronized (mustLock) {
                    int id = namePkt.getId();
                    // Id 0xFF is the name for the status record rather than a scan entry; it
                    // updates wifiStatus.ssid and notifies only if a status packet is already
                    // stored.
                    if (id == 0xFF) {
                        mustLock.wifiStatus.ssid = namePkt.getSsid();
                        if (mustLock.wifiStatus.isReady()) {
                            notifyWifiStatus(mustLock.wifiStatus);
                        }
                    } else {
                        WifiNetworkImplem wifiNetwork = mustLock.wifiNetworks.get(id);

                        if (wifiNetwork == null) {
                            wifiNetwork = new WifiNetworkImplem(id);
                            mustLock.wifiNetworks.put(id, wifiNetwork);
                        }

                        wifiNetwork.namePacket = namePkt;

                        // Mirror of the data-packet case: the entry is reported once both halves
                        // exist, and again on each later name or data packet for the same id.
                        if (wifiNetwork.dataPacket != null) {
                            notifyUpdateWifiNetwork(wifiNetwork);
                        }
                    }
                }
                break;

            case Packet.PacketType.BConnectWifiPacket:
                BConnectWifiCodec.Rsp cRsp = (BConnectWifiCodec.Rsp) pkt;
                int cId = cRsp.getWifiNetworkId();
                synchronized (mustLock) {
                    WifiNetworkImplem wifiNetwork = mustLock.wifiNetworks.get(cId);
                    // The response carries only an id, so it is matched against the current scan
                    // list; if that list was cleared by a status or stop-scan packet, the response
                    // is only logged and no listener hears it.
                    if (wifiNetwork != null) {
                        notifyConnectRsp(wifiNetwork, cRsp.getResult());
                    } else {
                        logger.e("processPacket BConnectWifiPacket nw not found", cId);
                    }
                }
                break;

            case Packet.PacketType.BConnectHiddenWifiRsp: {
                BConnectHiddenWifiCodec.Rsp chwa = (BConnectHiddenWifiCodec.Rsp) pkt;
                StdBlobRsp stdBlobRsp = chwa.getStdBlobRsp();
                // Only a blob result code counted as complete is processed; other codes are
                // dropped without logging or notification.
                if (StdBlobResultCode.complete(stdBlobRsp.getBlobResultCode())) {
                    synchronized (mustLock) {
                        int reqId = stdBlobRsp.getRequestId();

                        String ssid = mustLock.connectHiddenWifiReqs.get(reqId);

                        BConnectResult connectResult = chwa.getConnectResult();
                        // Both the SSID recorded when the request was sent and a decoded connect
                        // result are required; a response for an unknown request id only produces
                        // an error log.
                        if ((ssid != null) && (connectResult != null)) {
                            notifyConnectHiddenWifiRsp(reqId, ssid, connectResult);
                        } else {
                            logger.e("processPacket", pktType, "bad ssid/connectResult", ssid, connectResult);
                        }
                    }
                }
                break;
            }

            case Packet.PacketType.BForgetWifiPacket:
                BForgetWifiPacket.Rsp fRsp = (BForgetWifiPacket.Rsp) pkt;
                int fId = fRsp.getWifiNetworkId();

                synchronized (mustLock) {
                    WifiNetworkImplem wifiNetwork = mustLock.wifiNetworks.get(fId);
                    // Same lookup as the connect case: a forget response for an id missing from
                    // the scan list is logged and not delivered.
                    if (wifiNetwork != null) {
                        notifyForgetRsp(wifiNetwork, fRsp.getResult());
                    } else {
                        logger.e("processPacket BForgetWifiPacket nw not found", fId);
                    }
                }
                break;
        }
    }

    // =============================================================================================

    private void notifyAllowedRsp(final boolean allowed) {
        logger.v("notifyAllowedRsp", allowed);

        // Skips posting to the handler when nobody is registered; the same guard opens every
        // notify method below.
        if (mListeners.isEmpty()) {
            return; // no listeners
        }

        // Callbacks run on mCallbackHandler's thread, not the thread that processed the packet;
        // the set is iterated when the runnable runs, so it reaches whoever is registered at that
        // moment.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onAllowWifiRsp(allowed);
                }
            }
        });
    }

    private void notifyWifiStatus(final BWifiStatus status) {
        logger.v("notifyWifiStatus", status);

        if (mListeners.isEmpty()) {
            return; // no listeners
        }

        // Posts the shared WifiStatusImplem itself, so a listener reads whatever values it holds
        // when the runnable executes, which may come from a later packet.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onWifiStatus(status);
                }
            }
        });
    }

    private void notifyStartWifiScanRsp(final BStartScanResult result) {
        logger.v("notifyStartWifiScanRsp", result);

        if (mListeners.isEmpty()) {
            return; // no listeners
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onStartWifiScanRsp(result);
                }
            }
        });
    }

    private void notifyStopWifiScanRsp(final BStopScanResult result) {
        logger.v("notifyStopWifiScanRsp", result);

        if (mListeners.isEmpty()) {
            return; // no listeners
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onStopWifiScanRsp(result);
                }
            }
        });
    }

    private void notifyUpdateWifiNetwork(final BWifiNetwork wifiNetwork) {
        logger.v("notifyUpdateWifiNetwork", wifiNetwork);

        if (mListeners.isEmpty()) {
            return; // no listeners
        }

        // Delivered as a scan result; one network can be reported many times as its data or name
        // packets repeat.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onWifiScanResult(wifiNetwork);
                }
            }
        });
    }

    private void notifyConnectRsp(final BWifiNetwork nw, final BConnectResult result) {
        logger.v("notifyConnectRsp", result);

        if (mListeners.isEmpty()) {
            return; // no listeners
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onConnectWifiRsp(nw, result);
                }
            }
        });
    }

    private void notifyForgetRsp(final BWifiNetwork nw, final BForgetResult result) {
        logger.v("notifyForgetRsp", result);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onForgetWifiRsp(nw, result);
                }
            }
        });
    }

    /**
     * The SSID passed on is the one stored at request time, looked up by reqId in processPacket.
     */
    private void notifyConnectHiddenWifiRsp(final int reqId, final String ssid, final BConnectResult connectResult) {
        logger.v("notifyConnectHiddenWifiRsp", reqId, connectResult);

        if (mListeners.isEmpty()) {
            return; // no listeners
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BoltWifi.Listener listener : mListeners) {
                    listener.onConnectHiddenWifiRsp(reqId, ssid, connectResult);
                }
            }
        });
    }

    // =============================================================================================
    // BoltWifi
    // =============================================================================================

    @Override
    public boolean sendAllowWifi(boolean allowed) {
        logger.i("sendAllowWifi", allowed);
        byte[] value = BAllowWifiPacket.encodeReqRsp(allowed);
        // The boolean reflects only the queue result from executeWriteCommand; the device's own
        // answer comes later through processPacket and notifyAllowedRsp.
        return executeWriteCommand(value, Packet.PacketType.BAllowWifiPacket).success();
    }

    @Override
    public boolean sendGetWifiStatus() {
        logger.i("sendGetWifiStatus");
        // The status request encodes to a single byte, so the single-byte form of
        // executeWriteCommand is used.
        byte value = BWifiStatusPacket.encodeReq();
        return executeWriteCommand(value, Packet.PacketType.BWifiStatusPacket).success();
    }

    @Override
    public boolean sendStartWifiScan() {
        logger.i("sendStartWifiScan");
        byte[] value = BStartWifiScanPacket.encodeReq();
        return executeWriteCommand(value, Packet.PacketType.BStartWifiScanPacket).success();
    }

    @Override
    public boolean sendStopWifiScan() {
        logger.i("sendStopWifiScan");
        byte[] value = BStopWifiScanPacket.encodeReq();
        return executeWriteCommand(value, Packet.PacketType.BStopWifiScanPacket).success();
    }

    @Override
    public boolean sendConnectWifi(BWifiNetwork nw, String password) {
        logger.i("sendConnectWifi", nw);
        boolean success = true;

        final int nwId = nw.getId();
        // The codec splits the id and password into as many parts as getMaxPacketSize requires, so
        // long passwords produce several writes.
        final Array<byte[]> parts = BConnectWifiCodec.encodeReqParts(nwId, password, getMaxPacketSize());
        // Each part gets its own tag of nwId*100 plus its index; for example, network 3 split into
        // three parts uses 300, 301 and 302.
        for (int pNum = 0, pLen = parts.size(); pNum < pLen; pNum++) {
            BTLEQueueResult result = executeWriteCommand(
                    parts.get(pNum),
                    Packet.PacketType.BConnectWifiPacket,
                    (nwId * 100) + pNum
            );
            // Every part is still written after a failure; the result is true only if all of them
            // succeeded.
            success &= result.success();
        }

        return success;
    }

    @Override
    public boolean sendConnectHiddenWifi(int reqId, String ssid, String password) {
        logger.i("sendConnectHiddenWifi", ssid);
        boolean success = true;

        // Same part splitting and tagging as sendConnectWifi, keyed by the caller's reqId instead
        // of a network id; for example, reqId 7 with two parts uses 700 and 701.
        final Array<byte[]> parts = BConnectHiddenWifiCodec.encodeReqParts(reqId, ssid, password, getMaxPacketSize());
        for (int pNum = 0, pLen = parts.size(); pNum < pLen; pNum++) {
            BTLEQueueResult result = executeWriteCommand(
                    parts.get(pNum),
                    Packet.PacketType.BConnectHiddenWifiReqPart,
                    (reqId * 100) + pNum
            );
            success &= result.success();
        }

        // The SSID is remembered only when every part was queued; otherwise a later response for
        // this reqId cannot be matched and is only logged.
        if (success) {
            synchronized (mustLock) {
                mustLock.connectHiddenWifiReqs.put(reqId, ssid);
            }
        }

        return success;
    }

    @Override
    public boolean sendForgetWifi(BWifiNetwork nw) {
        logger.i("sendForgetWifi", nw);
        // A single write carrying just the network id; the outcome arrives as a BForgetWifiPacket
        // response.
        byte[] value = BForgetWifiPacket.encodeReq(nw.getId());
        return executeWriteCommand(value, Packet.PacketType.BForgetWifiPacket).success();
    }

    @Override
    public Map<Integer /* ID */, BWifiNetwork> getWifiNetworks() {
        synchronized (mustLock) {
            // Returns a new map on each call, but its values are the live entries, which later
            // packets keep updating.
            Map<Integer, BWifiNetwork> wifiNetworks = new HashMap<>();
            for (WifiNetworkImplem wifiNetwork : mustLock.wifiNetworks.values()) {
                // Half-filled entries, with only the data or only the name received, are left out.
                if ((wifiNetwork.dataPacket != null) && (wifiNetwork.namePacket != null)) {
                    wifiNetworks.put(wifiNetwork.id, wifiNetwork);
                }
            }
            return wifiNetworks;
        }
    }

    @Override
    public BWifiStatus getWifiStatus() {
        synchronized (mustLock) {
            // Returns null until the first status packet and again after onDeviceNotConnected;
            // otherwise it returns the shared, mutable status object.
            if (mustLock.wifiStatus.isReady()) {
                return mustLock.wifiStatus;
            } else {
                return null;
            }
        }
    }
}
