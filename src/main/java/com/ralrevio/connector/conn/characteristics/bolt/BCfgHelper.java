/*
 * Exchanges configuration with a connected device over a single control-point characteristic. The
 * send methods encode requests with packet codecs and write them through executeWriteCommand.
 * processPacket decodes each incoming packet by its type, caches selected values and passes them
 * on to listeners. All cached state lives in the one MustLock object, and every access to it
 * happens inside synchronized (ML): config values, map tile pack statuses, sync state, partition
 * info, map pack version, plan ID and in-progress blob receivers. Large payloads arrive as
 * numbered blob parts, which receivers reassemble before notifying. Listener callbacks are posted
 * to mCallbackHandler, so listener code runs outside the code that changed the state.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.Convert;
import com.ralrevio.common.util.RequestIdUint8;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResult;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;
import com.ralrevio.connector.packets.bolt.cfg.BBoltCfgPacket;
import com.ralrevio.connector.packets.bolt.cfg.BCompCfgPacket;
import com.ralrevio.connector.packets.bolt.cfg.BDisplayCfgCodec;
import com.ralrevio.connector.packets.bolt.cfg.BDisplayCfgResetPacket;
import com.ralrevio.connector.packets.bolt.cfg.BGetAppCfgPacketV2;
import com.ralrevio.connector.packets.bolt.cfg.BGetPlanIdReq;
import com.ralrevio.connector.packets.bolt.cfg.BGetPoisPacketV2;
import com.ralrevio.connector.packets.bolt.cfg.BGetRouteInfoReq;
import com.ralrevio.connector.packets.bolt.cfg.BGetRoutesPacketV2;
import com.ralrevio.connector.packets.bolt.cfg.BGetSensorCfgPacketV2;
import com.ralrevio.connector.packets.bolt.cfg.BMapActionCfgPacket;
import com.ralrevio.connector.packets.bolt.cfg.BMapStatusCfgPacket;
import com.ralrevio.connector.packets.bolt.cfg.BPartitionInfoCfgPacket;
import com.ralrevio.connector.packets.bolt.cfg.BPlanIdCodec;
import com.ralrevio.connector.packets.bolt.cfg.BRouteInfoCodec;
import com.ralrevio.connector.packets.bolt.cfg.BSensorCfgPacket;
import com.ralrevio.connector.packets.bolt.cfg.BUpgradeActionPacket;
import com.ralrevio.connector.packets.bolt.cfg.CruxBoltPrefsCodec;
import com.ralrevio.connector.util.Features;
import com.ralrevio.crux.codecs.bolt.CruxBoltUpgradeAction;
import com.ralrevio.crux.plan.CruxPlanId;
import com.ralrevio.crux.plan.CruxPlanManager;
import com.ralrevio.crux.product_specific.bolt.CruxBoltFeature;
import com.ralrevio.crux.product_specific.bolt.CruxBoltPrefs;
import com.ralrevio.crux.product_specific.bolt.CruxBoltType;
import com.ralrevio.crux.route.CruxRouteResultType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class BCfgHelper extends ControlPointHelper implements BoltCfg {

    /** The tag to for this logger. */
    private static final String TAG = "BCfgHelper";

    /**
     * Static logger used by instance code and by the static version parser; each inner receiver
     * declares its own L, which shadows this one inside that receiver's body.
     */
    private static final Logger L = new Logger(TAG);

    /**
     * Observer the helper is built with; getObserver casts back to this type, and
     * checkRegisterAngiHelper uses getCharacteristicHelper to reach a sibling helper by class.
     */
    public interface Observer extends ControlPointHelper.Observer {
        public CharacteristicHelper getCharacteristicHelper(Class<? extends CharacteristicHelper> clazz);
    }

    /** Access MUST be protected with this **/
    private static class MustLock {
        /**
         * Every field in this holder is read and written only while synchronized on the single ML
         * instance. This map keeps the last non-null value the device sent for each key, so a
         * later packet for the same key replaces the earlier value and keys never reported read as
         * null.
         */
        final Map<BBoltCfg, Object> boltValues = new HashMap<BBoltCfg, Object>();
        final Map<BCompCfg, Object> compValues = new HashMap<BCompCfg, Object>();

        /**
         * Display config transfers in progress, keyed by blob ID; an entry is created when a
         * sequence-0 part arrives and is removed by the receiver's done().
         */
        final SparseArray<DisplayCfgReceiver> displayReceivers = new SparseArray<DisplayCfgReceiver>();
        /**
         * Preference transfers in progress, keyed the same way; entries are removed in
         * CruxBoltPrefsReceiverV2.onComplete.
         */
        final SparseArray<CruxBoltPrefsReceiverV2> cfgSetReceivers = new SparseArray<CruxBoltPrefsReceiverV2>();

        /**
         * Holds both statuses reported by the device and placeholder statuses written locally as
         * soon as a download or delete request is sent successfully.
         */
        final LongSparseArray<BMapTilePackStatus> tilePackStatuses = new LongSparseArray<BMapTilePackStatus>(); // packId => status

        /**
         * Starts at 0 and returns to 0 after a disconnect or a failed start; it becomes 1 after a
         * start is sent or action 0 is acknowledged, and 2 after action 1 is reported.
         */
        int tilePackSyncState = 0;

        /**
         * Latest partition info packet for each partition type, read by the free and total space
         * getters.
         */
        final SparseArray<BPartitionInfoCfgPacket> partitionInfos = new SparseArray<BPartitionInfoCfgPacket>();

        /**
         * Stays null until a version reply with an Integer result arrives.
         */
        Integer mapPackVersion;

        /**
         * Written by the plan ID receiver; null both before any plan blob arrives and after the
         * device reports the plan as removed.
         */
        CruxPlanId planId;
    }

    /**
     * Counter handed out through getNextRequestId so that callers can tag the blob requests they
     * send.
     */
    private final RequestIdUint8 mRequestId = new RequestIdUint8();

    private final MustLock ML = new MustLock();

    /**
     * Copy-on-write set lets posted runnables iterate while listeners are added or removed on
     * other threads; adding the same listener twice keeps only one entry.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    public BCfgHelper(Observer observer) {
        super(observer, BTLECharacteristic.Type.BOLT_CFG);
    }

    @Override
    public void addListener(BoltCfg.Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public Set<Long> getActiveMapTilePackIds() {
        // The result is built inside the lock into a new set, so the caller gets a snapshot it can
        // use without locking. It is empty when no known pack is active.
        final Set<Long> activeMapPacks = new HashSet<Long>();
        synchronized (ML) {
            final int size = ML.tilePackStatuses.size();
            for (int i = 0; i < size; ++i) {
                final long tilePackId = ML.tilePackStatuses.keyAt(i);
                final BMapTilePackStatus status = ML.tilePackStatuses.get(tilePackId);
                // Only packs whose stored status reports active are included; placeholder statuses
                // from sends are tested the same way.
                if (status != null && status.isActive()) {
                    activeMapPacks.add(tilePackId);
                }
            }
            return activeMapPacks;
        }
    }

    @Override
    public Object getBoltCfg(BoltCfg.BBoltCfg cfg) {
        synchronized (ML) {
            return ML.boltValues.get(cfg);
        }
    }

    @Override
    public Object getCompCfg(BoltCfg.BCompCfg cfg) {
        synchronized (ML) {
            return ML.compValues.get(cfg);
        }
    }

    @Override
    public Long getFreeSpaceBytes(int partitionType) {
        synchronized (ML) {
            // An unreported partition type yields null rather than zero, so callers can tell a
            // missing report from an empty partition.
            final BPartitionInfoCfgPacket partitionInfo = ML.partitionInfos.get(partitionType);
            return partitionInfo != null ? partitionInfo.getFreeSpaceBytes() : null;
        }
    }

    @Override
    public Integer getMapPackVersion() {
        synchronized (ML) {
            return ML.mapPackVersion;
        }
    }

    @Override
    public BMapTilePackStatus getMapTilePackStatus(long tilePackId) {
        synchronized (ML) {
            return ML.tilePackStatuses.get(tilePackId);
        }
    }

    @Override
    public int getMapTilePackSyncState() {
        synchronized (ML) {
            return ML.tilePackSyncState;
        }
    }

    @Override
    public int getNextRequestId() {
        // Each call returns the next ID from the shared RequestIdUint8 counter.
        return mRequestId.next();
    }

    @Override
    public Long getTotalSpaceBytes(int partitionType) {
        synchronized (ML) {
            final BPartitionInfoCfgPacket partitionInfo = ML.partitionInfos.get(partitionType);
            return partitionInfo != null ? partitionInfo.getTotalSpaceBytes() : null;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // The dispatch is by packet type; types not listed fall to the default case and are
        // ignored.
        final int packetType = packet.getPacketType();

        switch (packetType) {
        case Packet.PacketType.BBoltCfgPacketV1: {
            BBoltCfgPacket cfgPacket = (BBoltCfgPacket) packet;
            BoltCfg.BBoltCfg cfg = cfgPacket.getCfgType();
            Object value = cfgPacket.getValue();
            // A null value is only logged: it is neither cached nor notified, so listeners never
            // receive null for a config key.
            if (value != null) {
                synchronized (ML) {
                    // checkRegisterAngiHelper takes the ML lock again while this block holds it;
                    // Java monitors are reentrant, so the nested lock goes through.
                    ML.boltValues.put(cfg, value);
                    if (cfg == BoltCfg.BBoltCfg.BOLTAPP_VERSION) {
                        checkRegisterAngiHelper((String) value);
                    }
                }
                // Notification happens after the lock is released and only posts a runnable.
                notifyBoltCfg(cfg, value);
            } else {
                L.e("processPacket unexpected null value", cfg);
            }
            break;
        }
        case Packet.PacketType.BCompCfgPacketV1: {
            BCompCfgPacket cfgPacket = (BCompCfgPacket) packet;
            BoltCfg.BCompCfg cfg = cfgPacket.getCfgType();
            Object value = cfgPacket.getValue();
            if (value != null) {
                synchronized (ML) {
                    ML.compValues.put(cfg, value);
                }
                // Unlike the other config types, this one also forwards the update time carried by
                // the packet.
                notifyCompCfg(cfg, value, cfgPacket.getUpdateTime());
            } else {
                L.e("processPacket unexpected null value", cfg);
            }
            break;
        }
        case Packet.PacketType.BSensorCfgPacket: {
            BSensorCfgPacket cfgPacket = (BSensorCfgPacket) packet;
            BoltCfg.BSensorCfg cfg = cfgPacket.getCfgType();
            int profileId = cfgPacket.getSensorId();
            Object value = cfgPacket.getValue();
            if (value != null) {
                // Sensor values are not cached; listeners receive them together with the sensor
                // ID.
                notifySensorCfg(profileId, cfg, value);
            } else {
                L.e("processPacket unexpected null value", cfg);
            }
            break;
        }

        case Packet.PacketType.CruxBoltPrefsPacket: {
            // Blob parts are reassembled per blob ID here; response packets are handled by the
            // separate instanceof check below.
            if (packet instanceof CruxBoltPrefsCodec.BlobPart) {
                final CruxBoltPrefsCodec.BlobPart packetPart = (CruxBoltPrefsCodec.BlobPart) packet;

                synchronized (ML) {

                    final Integer blobId = packetPart.getBlobId(); // i.e. requestId
                    // A part without a blob ID cannot be routed. The return leaves processPacket
                    // entirely, not just this case.
                    if (blobId == null) {
                        L.e("processPacket", packetType, "missing blob ID");
                        return;
                    }

                    CruxBoltPrefsReceiverV2 cfgSetReceiver = ML.cfgSetReceivers.get(blobId);

                    // Every later part of a blob goes to the receiver already open for that blob
                    // ID.
                    if (cfgSetReceiver != null) {
                        cfgSetReceiver.addPacket(packetPart);
                    } else {
                        final int sequence = packetPart.getSequence();

                        // A transfer can open only on sequence 0. For example, if the first part
                        // seen for blob 7 has sequence 2, it is logged and dropped, and the
                        // following parts of blob 7 are dropped as well, because no receiver ever
                        // exists for that blob.
                        if (sequence == 0) {
                            cfgSetReceiver = new CruxBoltPrefsReceiverV2(blobId);
                            ML.cfgSetReceivers.put(blobId, cfgSetReceiver);
                            cfgSetReceiver.addPacket(packetPart);
                        } else {
                            L.e("processPacket", packetType, "new blob transfers must start with seq 0", sequence);
                        }
                    }
                }
            }

            if (packet instanceof CruxBoltPrefsCodec.BlobRsp) {
                final CruxBoltPrefsCodec.BlobRsp rsp = (CruxBoltPrefsCodec.BlobRsp) packet;
                final int blobResultCode = rsp.getBlobResultCode();
                // Only result codes 0, 2 and 3 reach listeners, with the raw code passed through;
                // any other code is silently dropped.
                switch (blobResultCode) {
                case 0:
                case 2:
                case 3:
                    notifyCruxBoltPrefsRsp(rsp.getRequestId(), blobResultCode);
                    break;

                default:
                    // other result codes are ignored
                    break;
                }
            }
            break;
        }
        case Packet.PacketType.BSendRouteInfoReqPart: {
            final BRouteInfoCodec.ReqPart packetPart = (BRouteInfoCodec.ReqPart) packet;
            // All route info parts go to one shared receiver, whatever their request ID, unlike
            // the per-blob maps used for display and preference blobs.
            mRouteInfoReceiver.addPacket(packetPart);
            break;
        }
        case Packet.PacketType.BSendRouteInfoRsp: {
            final BRouteInfoCodec.Rsp rsp = (BRouteInfoCodec.Rsp) packet;
            final int blobResultCode = rsp.getBlobResultCode();
            switch (blobResultCode) {
            // Code 0 forwards the route result type carried in the packet. Codes 2 and 3 carry
            // none, so the fixed result 7 is reported instead: a reply with blob code 3 for
            // request 12 notifies onSetRouteInfoRsp(12, 7).
            case 0: {
                final int resultCode = rsp.getCruxRouteResultType();
                notifySetRouteInfoRsp(rsp.getRequestId(), resultCode);
                break;
            }

            case 2:
            case 3:
                notifySetRouteInfoRsp(rsp.getRequestId(), 7);
                break;

            default:
                // other result codes are ignored
                break;
            }
            break;
        }
        case Packet.PacketType.BSendPlanIdReqPart: {
            final BPlanIdCodec.ReqPart packetPart = (BPlanIdCodec.ReqPart) packet;
            // Plan ID parts likewise share one receiver for all requests.
            mPlanIdReceiver.addPacket(packetPart);
            break;
        }
        case Packet.PacketType.BSendPlanIdRsp: {
            final BPlanIdCodec.Rsp rsp = (BPlanIdCodec.Rsp) packet;
            final int blobResultCode = rsp.getBlobResultCode();
            switch (blobResultCode) {
            case 0: {
                final CruxPlanManager.CruxPlanManagerSelectPlanResult result = rsp.getResult();
                // A success reply that lacks a result is reported as FAILED, so the requester
                // still gets an answer.
                if (result != null) {
                    notifySetPlanIdRsp(rsp.getRequestId(), result);
                } else {
                    L.e("processPacket", packetType, "unexpected missing result");
                    notifySetPlanIdRsp(rsp.getRequestId(), CruxPlanManager.CruxPlanManagerSelectPlanResult.FAILED);
                }
                break;
            }

            case 2:
            case 3:
                // Codes 2 and 3 are both reported as FAILED, and other codes produce no
                // notification.
                notifySetPlanIdRsp(rsp.getRequestId(), CruxPlanManager.CruxPlanManagerSelectPlanResult.FAILED);
                break;

            default:
                // other result codes are ignored
                break;
            }
            break;
        }
        case Packet.PacketType.BDisplayCfgPacket: {
            // Same two-check pattern as the preference packets, with receivers stored in
            // displayReceivers.
            if (packet instanceof BDisplayCfgCodec.SendPacketReq) {
                final BDisplayCfgCodec.SendPacketReq packetPart = (BDisplayCfgCodec.SendPacketReq) packet;

                synchronized (ML) {

                    final Integer blobId = packetPart.getBlobId(); // i.e. requestId
                    if (blobId == null) {
                        L.e("processPacket", packetType, "missing blob ID");
                        return;
                    }

                    DisplayCfgReceiver displayReceiver = ML.displayReceivers.get(blobId);

                    if (displayReceiver != null) {
                        displayReceiver.addPacket(packetPart);
                    } else {
                        final int sequence = packetPart.getSequence();

                        if (sequence == 0) {
                            displayReceiver = new DisplayCfgReceiver(blobId);
                            ML.displayReceivers.put(blobId, displayReceiver);
                            displayReceiver.addPacket(packetPart);
                        } else {
                            L.e("processPacket", packetType, "new blob transfers must start with seq 0", sequence);
                        }
                    }
                }
            }

            if (packet instanceof BDisplayCfgCodec.SendPacketRsp) {
                final BDisplayCfgCodec.SendPacketRsp rsp = (BDisplayCfgCodec.SendPacketRsp) packet;
                final int blobResultCode = rsp.getBlobResultCode();
                switch (blobResultCode) {
                case 0:
                case 2:
                case 3:
                    notifySetDisplayCfgRsp(rsp.getRequestId(), blobResultCode);
                    break;

                default:
                    // other result codes are ignored
                    break;
                }
            }
            break;
        }
        case Packet.PacketType.BDisplayCfgResetPacket: {
            // The reset reply's blob code is passed straight to listeners with no filtering.
            notifyDisplayCfgReset(((BDisplayCfgResetPacket) packet).getBlobResultCode());
            break;
        }
        case Packet.PacketType.BUpgradeActionPacket: {
            BUpgradeActionPacket.Rsp rsp = (BUpgradeActionPacket.Rsp) packet;
            notifyUpgradeActionRsp(rsp.getUpgradeAction(), rsp.isSuccess());
            break;
        }
        case Packet.PacketType.BPartitionInfoCfgPacket: {
            // This replaces any earlier info for the same partition type.
            final BPartitionInfoCfgPacket partitionInfo = (BPartitionInfoCfgPacket) packet;
            final int partitionType = partitionInfo.getPartitionType();
            synchronized (ML) {
                ML.partitionInfos.put(partitionType, partitionInfo);
            }
            notifyPartitionInfoRsp(partitionType, partitionInfo.getFreeSpaceBytes(),
                    partitionInfo.getTotalSpaceBytes());
            break;
        }
        case Packet.PacketType.BMapActionCfgPacket: {
            final BMapActionCfgPacket.Rsp rsp = (BMapActionCfgPacket.Rsp) packet;
            final int mapAction = rsp.getMapAction();
            final Object result = rsp.result();
            // map action codes are those sent by sendMapAction
            switch (mapAction) {
            // A reply to action 0 sets sync state 1 and a reply to action 1 sets state 2. notify
            // is called while the lock is held but only posts, so listeners receive the value
            // captured here and no listener code runs under the lock.
            case 0:
                synchronized (ML) {
                    ML.tilePackSyncState = 1;
                    notifyMapSyncStateChanged(ML.tilePackSyncState);
                }
                break;
            case 1:
                synchronized (ML) {
                    ML.tilePackSyncState = 2;
                    notifyMapSyncStateChanged(ML.tilePackSyncState);
                }
                break;
            case 5:
                // A version reply whose result is not an Integer is logged and leaves the cached
                // version unchanged.
                if (result instanceof Integer) {
                    synchronized (ML) {
                        ML.mapPackVersion = (Integer) result;
                        notifyMapPackVersion(ML.mapPackVersion);
                    }
                } else {
                    L.e("processPacket bad data in MAP_PACK_VERSION");
                }
                break;
            // Any other action, including the download and delete actions, changes no state here.
            default:
                break;
            }
            break;
        }
        case Packet.PacketType.BMapStatusCfgPacket: {
            // The previous status is read and replaced in one locked step, so the prev/new pair
            // sent to listeners belongs together; prev is null for a pack never seen before.
            final BMapTilePackStatus newStatus = ((BMapStatusCfgPacket) packet).getStatus();
            final BMapTilePackStatus prevStatus;
            synchronized (ML) {
                final long tilePackId = newStatus.getTilePackId();
                prevStatus = ML.tilePackStatuses.get(tilePackId);
                ML.tilePackStatuses.put(tilePackId, newStatus);
            }
            notifyMapTilePackStatusRsp(prevStatus, newStatus);
            break;
        }

        default:
            break;
        }
    }

    @Override
    public void removeListener(BoltCfg.Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendDeleteMapTilePack(long tilePackId) {
        // The status is recorded only after the write reports success. This placeholder, with code
        // 101, zeros and null, stays until the device reports the pack; that report then reaches
        // listeners with the placeholder as prevStatus.
        if (sendMapAction(3, tilePackId)) {
            synchronized (ML) {
                final BMapTilePackStatus newStatus = new BMapTilePackStatus(tilePackId, 101, 0,
                        (byte) 0, null);
                ML.tilePackStatuses.put(tilePackId, newStatus);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean sendDisplayCfgReset() {
        L.i("sendResetDisplayCfg");
        // The reset request encodes to a single byte rather than an array.
        final byte data = BDisplayCfgResetPacket.encodeReq();
        return executeWriteCommand(data, Packet.PacketType.BDisplayCfgResetPacket).success();
    }

    @Override
    public boolean sendDownloadMapTilePack(long tilePackId) {
        // Same scheme as the delete request, with placeholder code 100.
        if (sendMapAction(2, tilePackId)) {
            synchronized (ML) {
                final BMapTilePackStatus newStatus = new BMapTilePackStatus(tilePackId, 100, 0,
                        (byte) 0, null);
                ML.tilePackStatuses.put(tilePackId, newStatus);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean sendGetAppCfg_V2(int blockId) {
        L.i("sendGetAppCfg_V2", blockId);
        final byte[] data = BGetAppCfgPacketV2.encodeReq(blockId);
        return executeWriteCommand(data, Packet.PacketType.BGetAppCfgPacketV2).success();
    }

    @Override
    public boolean sendGetBoltCfg_V1(BBoltCfg cfg) {
        L.i("sendGetBoltCfg_V1", cfg);
        final byte[] data = BBoltCfgPacket.encodeReqRsp(cfg, null);
        // Get requests tag the write with the positive config code and set requests with its
        // negation, so a get and a set of the same key stay apart: code 9 gives 9 for the get and
        // -9 for the set.
        return executeWriteCommand(data, Packet.PacketType.BBoltCfgPacketV1, cfg.getCode()).success();
    }

    @Override
    public boolean sendGetCompCfg_V1(BCompCfg cfg) {
        L.i("sendGetCompCfg_V1", cfg);
        final byte[] data = BCompCfgPacket.encodeReqRspV1(cfg, null, null);
        return executeWriteCommand(data, Packet.PacketType.BCompCfgPacketV1, cfg.getCode()).success();
    }

    @Override
    public boolean sendGetDisplayCfg_V1(int requestId) {
        L.i("sendGetDisplayCfg_V1", requestId);
        final byte[] data = BDisplayCfgCodec.encodeGetCfgReq(requestId);
        return executeWriteCommand(data, Packet.PacketType.BDisplayCfgPacket).success();
    }

    @Override
    public boolean sendGetMapPackVersion() {
        final long arg = 0L; // not used
        return sendMapAction(5, arg);
    }

    @Override
    public boolean sendGetPartitionInfo(int partitionType) {
        // BPartitionType.toString is used only to format the log line.
        L.i("sendGetPartitionInfo", BPartitionType.toString(partitionType));
        final byte[] data = BPartitionInfoCfgPacket.encodeReq(partitionType);
        return executeWriteCommand(data, Packet.PacketType.BPartitionInfoCfgPacket).success();
    }

    @Override
    public boolean sendGetPlanId(int requestId) {
        L.i("sendGetPlanId", requestId);
        final byte[] data = BGetPlanIdReq.encodeReq(requestId);
        return executeWriteCommand(data, Packet.PacketType.BGetPlanIdReq).success();
    }

    @Override
    public boolean sendGetPois_V2(int poiType, long packId) {
        L.i("sendGetPois_V2", poiType, packId);
        final byte[] data = BGetPoisPacketV2.encodeReq(poiType, packId);
        return executeWriteCommand(data, Packet.PacketType.BGetPoisPacketV2).success();
    }

    @Override
    public boolean sendGetRouteInfo(int requestId) {
        L.i("sendGetRouteInfo", requestId);
        final byte[] data = BGetRouteInfoReq.encodeReq(requestId);
        return executeWriteCommand(data, Packet.PacketType.BGetRouteInfoReq).success();
    }

    @Override
    public boolean sendGetRoutes_V2(int routeType, long packId) {
        L.i("sendGetRoutes_V2", routeType, packId);
        final byte[] data = BGetRoutesPacketV2.encodeReq(routeType, packId);
        return executeWriteCommand(data, Packet.PacketType.BGetRoutesPacketV2).success();
    }

    @Override
    public boolean sendGetSensorCfg_V1(BSensorCfg cfg, int sensorId) {
        // The log line shows only the config key; the sensor ID appears in the write tag.
        L.i("sendGetSensorCfg_V1", cfg);
        final byte[] data = BSensorCfgPacket.encodeReqRspV1(cfg, sensorId, null);
        // The tag combines sensor and key: sensor 3 with config code 12 gives 3012, and the set
        // variant negates it to -3012. Tags stay distinct while config codes are below 1000.
        return executeWriteCommand(data, Packet.PacketType.BSensorCfgPacket, sensorId * 1000 + cfg.getCode()).success();
    }

    @Override
    public boolean sendGetSensorCfg_V2(int blockId, int sensorId) {
        // The log line shows the block ID only.
        L.i("sendGetSensorCfg_V2", blockId);
        final byte[] data = BGetSensorCfgPacketV2.encodeReq(blockId, sensorId);
        return executeWriteCommand(data, Packet.PacketType.BGetSensorCfgPacketV2).success();
    }

    @Override
    public boolean sendSetBoltCfg_V1(BBoltCfg cfg, Object value) {
        L.i("sendSetBoltCfg_V1", cfg, value);
        final byte[] data = BBoltCfgPacket.encodeReqRsp(cfg, value);
        return executeWriteCommand(data, Packet.PacketType.BBoltCfgPacketV1, -1 * cfg.getCode()).success();
    }

    @Override
    public boolean sendSetCompCfg_V1(BCompCfg cfg, Object value, TimeInstant syncTime) {
        L.i("sendSetCompCfg_V1", cfg, value, syncTime);
        final byte[] data = BCompCfgPacket.encodeReqRspV1(cfg, value, syncTime);
        return executeWriteCommand(data, Packet.PacketType.BCompCfgPacketV1, -1 * cfg.getCode()).success();
    }

    @Override
    public boolean sendSetCruxBoltPrefs_V2(int requestId, CruxBoltPrefs cruxBoltPrefs) {
        L.i("sendSetCruxBoltPrefs_V2", requestId);

        // The prefs are split into parts sized by getMaxPacketSize; null means encoding failed,
        // and then nothing is written.
        final Array<byte[]> packets = CruxBoltPrefsCodec.encodeCruxBoltPrefsParts(requestId, cruxBoltPrefs, getMaxPacketSize());
        if (packets == null) {
            L.e("sendSetCruxBoltPrefs_V2 encodeCruxBoltPrefsParts FAILED");
            return false;
        }
        int bytes = 0;
        boolean result = true;
        for (int i = 0, limit = packets.size(); i < limit; ++i) {
            final byte[] packet = packets.get(i);
            bytes += packet.length;
            // Each part is tagged requestId*100+i, so request 5 sent in three parts uses 500, 501
            // and 502; tags stay distinct between requests while a request has fewer than 100
            // parts.
            final boolean packetResult = executeWriteCommand(packet, Packet.PacketType.CruxBoltPrefsPacket, requestId * 100 + i).success();
            // The non-short-circuit & keeps sending the remaining parts after a failed write; the
            // method returns true only when every write succeeded.
            result = result & packetResult;
        }
        // The byte total is the sum of the encoded part lengths, used only for this log line.
        L.v("sendSetCruxBoltPrefs_V2", bytes, "bytes over", packets.size(), "packets");
        return result;
    }

    @Override
    public boolean sendSetDisplayCfg_V1(int requestId, byte[] displayCfg) {
        L.i("sendSetDisplayCfg_V1", requestId);

        // Same splitting, per-part tagging and all-writes-must-succeed rule as
        // sendSetCruxBoltPrefs_V2.
        final Array<byte[]> packets = BDisplayCfgCodec.encodeSendCfgReqPackets(requestId, displayCfg, getMaxPacketSize());
        boolean result = true;
        for (int i = 0, limit = packets.size(); i < limit; ++i) {
            final byte[] packet = packets.get(i);
            final boolean packetResult = executeWriteCommand(packet, Packet.PacketType.BDisplayCfgPacket, requestId * 100 + i).success();
            result = result & packetResult;
        }
        return result;
    }

    @Override
    public boolean sendSetPlanId(int requestId, CruxPlanId planId) {
        L.i("sendSetPlanId", requestId, planId);

        // Plan ID parts follow the same scheme, written as BSendPlanIdReqPart packets.
        final Array<byte[]> packets = BPlanIdCodec.encodeReqParts(requestId, planId, getMaxPacketSize());
        boolean result = true;
        for (int i = 0, limit = packets.size(); i < limit; ++i) {
            final byte[] packet = packets.get(i);
            final boolean packetResult = executeWriteCommand(packet, Packet.PacketType.BSendPlanIdReqPart, requestId * 100 + i).success();
            result = result & packetResult;
        }
        return result;
    }

    @Override
    public boolean sendSetRouteInfo(int requestId, byte[] routeInfo) {
        L.i("sendSetRouteInfo", requestId, routeInfo);

        // Route info parts follow the same scheme, written as BSendRouteInfoReqPart packets.
        final Array<byte[]> packets = BRouteInfoCodec.encodeReqParts(requestId, routeInfo, getMaxPacketSize());
        boolean result = true;
        for (int i = 0, limit = packets.size(); i < limit; ++i) {
            final byte[] packet = packets.get(i);
            final boolean packetResult = executeWriteCommand(packet, Packet.PacketType.BSendRouteInfoReqPart, requestId * 100 + i).success();
            result = result & packetResult;
        }
        return result;
    }

    @Override
    public boolean sendSetSensorCfg_V1(int profileId, BSensorCfg cfg, Object value) {
        L.i("sendSetSensorCfg_V1", cfg, value);
        final byte[] data = BSensorCfgPacket.encodeReqRspV1(cfg, profileId, value);
        // The set tag is the negated sensor/key tag used by sendGetSensorCfg_V1.
        return executeWriteCommand(data, Packet.PacketType.BSensorCfgPacket, -1 * (profileId * 1000 + cfg.getCode())).success();
    }

    @Override
    public boolean sendStartMapTilePackSync() {
        final long arg = 0L; // not used
        // The sync state follows the send outcome at once: 1 after a successful write, 0
        // otherwise, and listeners are told in both cases. A later action 0 reply from the device
        // sets 1 again.
        final boolean success = sendMapAction(0, arg);
        synchronized (ML) {
            ML.tilePackSyncState = success ? 1 : 0;
            notifyMapSyncStateChanged(ML.tilePackSyncState);
            return success;
        }
    }

    @Override
    public boolean sendUpgradeAction(int upgradeAction) {
        // CruxBoltUpgradeAction.toString is used only for the log line.
        L.i("sendUpgradeAction", CruxBoltUpgradeAction.toString(upgradeAction));

        final byte[] data = BUpgradeActionPacket.encodeReq(upgradeAction);
        return executeWriteCommand(data, Packet.PacketType.BUpgradeActionPacket).success();
    }

    @Override
    protected void clearListeners() {
        // Posted runnables read mListeners when they run, so notifications still queued after this
        // call reach no one.
        mListeners.clear();
    }

    @Override
    protected Observer getObserver() {
        // The constructor passes its BCfgHelper.Observer to the parent, so this cast returns that
        // same object.
        return (Observer) super.getObserver();
    }

    @Override
    protected void onDeviceConnected() {
        // The parent's connection handling runs before this helper registers anything.
        super.onDeviceConnected();

        // Feature 16 decides whether the config capability is registered for this connection.
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltCfg);
        } else {
            L.v("onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }

        // When feature 24 is on, the app version is requested; processPacket handles the reply and
        // calls checkRegisterAngiHelper with it.
        if (Features.isEnabled(24)) {
            // determine if BoltAngi capability should be registered
            sendGetBoltCfg_V1(BBoltCfg.BOLTAPP_VERSION); // populates ML.boltValues
        } else {
            Log.v(TAG, "onDeviceConnected Feature BOLT_SPECIALIZED_ANGI not enabled");
        }
    }

    @Override
    protected void onDeviceNotConnected() {
        super.onDeviceNotConnected();

        synchronized (ML) {
            // After a disconnect the sync state drops to 0 and listeners are told, so no sync
            // appears to be running across a reconnect.
            ML.tilePackSyncState = 0;
            notifyMapSyncStateChanged(ML.tilePackSyncState);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // DisplayCfgReceiver
    //////////////////////////////////////////////////////////////////////////////////////

    private class DisplayCfgReceiver extends BlobReceiver {

        /**
         * Reassembles one display config transfer and logs under its own tag.
         */
        private final Logger L = new Logger("BCfgHelper-DisplayCfgReceiver");

        /**
         * Blob ID under which this receiver is stored in displayReceivers; it is also passed to
         * listeners as the request ID.
         */
        final int requestId;

        public DisplayCfgReceiver(int requestId) {
            this.requestId = requestId;
        }

        @Override
        protected String TAG() {
            return L.getTag();
        }

        @Override
        protected void onBlob(IBlob blob) {
            // The reassembled payload is passed to listeners as raw bytes, without decoding.
            final byte[] displayCfg = blob.getData();
            notifyDisplayCfg(requestId, displayCfg);
            // Success, decode failure and out-of-sequence all end in done(), so a transfer that
            // ends frees its slot and a new one with the same ID can start again at sequence 0.
            done();
        }

        @Override
        protected void onBlobDecodeFailed() {
            L.e("onBlobDecodeFailed", requestId);
            done();
        }

        @Override
        protected void onOutOfSequence(IBlobPacket packet, int expectedSequence) {
            L.e("onOutOfSequence", requestId);
            done();
        }

        void done() {
            // If addPacket reaches this from inside processPacket's locked block, the thread
            // already holds ML and the reentrant monitor lets it proceed.
            synchronized (ML) {
                ML.displayReceivers.remove(requestId);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // CruxBoltPrefsReceiverV2
    //////////////////////////////////////////////////////////////////////////////////////

    private class CruxBoltPrefsReceiverV2 extends StdBlobReceiver {

        /**
         * Reassembles one preference blob, decodes it and reports it.
         */
        private final Logger L = new Logger("BCfgHelper-CruxBoltPrefsReceiverV2");

        final int requestId;

        public CruxBoltPrefsReceiverV2(int requestId) {
            this.requestId = requestId;
        }

        @Override
        protected String TAG() {
            return L.getTag();
        }

        @Override
        protected StdBlobResult onBlob(int requestId, int blobId, IBlob blob) {
            final byte[] data = blob.getData();
            final CruxBoltPrefs cruxBoltPrefs = new CruxBoltPrefs();
            final boolean success = cruxBoltPrefs.decode(data);
            if (!success) {
                L.e("onBlob decode FAILED");
                return StdBlobResult.DECODING_ERROR;
            }
            notifyCruxBoltPrefs(requestId, cruxBoltPrefs);
            return StdBlobResult.SUCCESS;
        }

        @Override
        protected void onComplete(int requestId, int blobId, StdBlobResult result) {
            // The parent's completion handling runs first; then the entry keyed by this method's
            // requestId argument is removed from cfgSetReceivers.
            super.onComplete(requestId, blobId, result);
            synchronized (ML) {
                ML.cfgSetReceivers.remove(requestId);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // mRouteInfoReceiver
    //////////////////////////////////////////////////////////////////////////////////////

    private final StdBlobReceiver mRouteInfoReceiver = new StdBlobReceiver() {

        // A single receiver serves every route info request.
        private final Logger L = new Logger("BCfgHelper-RouteInfoReceiver");

        @Override
        protected String TAG() {
            return L.getTag();
        }

        @Override
        protected StdBlobResult onBlob(int requestId, int blobId, IBlob blob) {
            // The payload is forwarded without decoding, and the result is always SUCCESS.
            final byte[] data = blob.getData();
            notifyRouteInfo(requestId, data);
            return StdBlobResult.SUCCESS;
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////
    // mPlanIdReceiver
    //////////////////////////////////////////////////////////////////////////////////////

    private final StdBlobReceiver mPlanIdReceiver = new StdBlobReceiver() {

        // A single receiver serves every plan ID request and keeps the cached plan ID current.
        private final Logger L = new Logger("BCfgHelper-PlanIdReceiver");

        @Override
        protected String TAG() {
            return L.getTag();
        }

        @Override
        protected StdBlobResult onBlob(int requestId, int blobId, IBlob blob) {
            final byte[] data = blob.getData();

            final CruxPlanId planId;

            // A payload of exactly one zero byte means no plan and yields null; any other payload,
            // including an empty one, goes to CruxPlanId.decode.
            if (data.length == 1 && data[0] == 0) { // Plan ID is removed
                planId = null;
            } else { // Plan ID exists
                planId = CruxPlanId.decode(new Decoder(data));
                // When decoding fails, the cached plan ID and the listeners are left untouched.
                if (planId == null) {
                    L.e("onBlob CruxPlanId.decode FAILED");
                    return StdBlobResult.DECODING_ERROR;
                }
            }

            synchronized (ML) {
                // The plan ID is cached before listeners are notified, so the cache already holds
                // the new value when their runnable runs.
                ML.planId = planId;
            }

            notifyPlanId(requestId, planId);
            return StdBlobResult.SUCCESS;
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////
    // notify()
    //////////////////////////////////////////////////////////////////////////////////////

    private void notifyBoltCfg(final BBoltCfg type, final Object value) {
        // Every event is logged even with no listeners; the early return then skips posting a
        // runnable that would do nothing. The notify methods below follow the same pattern.
        L.v("notifyBoltCfg", type, value);
        if (mListeners.isEmpty()) return;
        // The runnable captures the final arguments, so listeners see the values as they were when
        // the packet was handled, even if the cache changes before it runs.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onBoltCfg_V1(type, value);
                }
            }
        });
    }

    /**
     * The update time is passed through to listeners unchanged.
     */
    private void notifyCompCfg(final BCompCfg type, final Object value, final TimeInstant instant) {
        L.v("notifyCompCfg", type, value);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCompCfg_V1(type, value, instant);
                }
            }
        });
    }

    private void notifyCruxBoltPrefs(final int requestId, final CruxBoltPrefs cruxBoltPrefs) {
        // Only the request ID is logged; the decoded prefs go to listeners.
        L.v("notifyCruxBoltPrefs", requestId);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCruxBoltPrefs_V2(requestId, cruxBoltPrefs);
                }
            }
        });
    }

    private void notifyCruxBoltPrefsRsp(final int requestId, final int blobResultCode) {
        // StdBlobResultCode.toString formats the code for the log; listeners get the raw integer.
        L.v("notifyCruxBoltPrefsRsp", requestId, StdBlobResultCode.toString(blobResultCode));
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCruxBoltPrefsRsp_V2(requestId, blobResultCode);
                }
            }
        });
    }

    private void notifyDisplayCfg(final int requestId, final byte[] displayCfg) {
        // Only the payload length is logged, not its contents.
        L.v("notifyDisplayCfg", requestId, displayCfg.length);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCruxDisplayCfg_V1(requestId, displayCfg);
                }
            }
        });
    }

    private void notifyDisplayCfgReset(final int blobResultCode) {
        // The reset result code is passed to listeners unchanged.
        L.v("notifyDisplayCfgReset", StdBlobResultCode.toString(blobResultCode));
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onDisplayCfgResetRsp(blobResultCode);
                }
            }
        });
    }

    /**
     * The int parameter unboxes the cached Integer; the caller reaches here only after checking
     * that the result is an Integer.
     */
    private void notifyMapPackVersion(final int mapPackVersion) {
        L.v("notifyMapPackVersion", mapPackVersion);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onMapPackVersion(mapPackVersion);
                }
            }
        });
    }

    /**
     * This is called from inside synchronized (ML) blocks. Because it only posts, no listener code
     * runs while the lock is held.
     */
    private void notifyMapSyncStateChanged(final int bMapSyncState) {
        L.v("notifyMapSyncStateChanged", BoltCfg.BMapTilePackSyncState.toString(bMapSyncState));
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onMapTileSyncStateChanged(bMapSyncState);
                }
            }
        });
    }

    /**
     * prevStatus is null for a pack with no earlier status, or the local placeholder after a send.
     */
    private void notifyMapTilePackStatusRsp(final BMapTilePackStatus prevStatus, final BMapTilePackStatus newStatus) {
        L.v("notifyMapTilePackStatusRsp", newStatus);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onMapTilePackStatus(prevStatus, newStatus);
                }
            }
        });
    }

    /**
     * Listeners receive the free and total byte counts taken from the packet just cached.
     */
    private void notifyPartitionInfoRsp(final int partitionType, final long freeSpaceBytes, final long totalSpaceBytes) {
        L.v("notifyPartitionInfoRsp", BPartitionType.toString(partitionType), freeSpaceBytes, totalSpaceBytes);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPartitionInfoRsp(partitionType, freeSpaceBytes, totalSpaceBytes);
                }
            }
        });
    }

    private void notifyPlanId(final int requestId, final CruxPlanId planId) {
        // planId may be null, meaning the device reported no plan.
        L.v("notifyPlanId", requestId, planId);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPlanId(requestId, planId);
                }
            }
        });
    }

    private void notifyRouteInfo(final int requestId, final byte[] routeInfo) {
        L.v("notifyRouteInfo", requestId, routeInfo.length);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onRouteInfo(requestId, routeInfo);
                }
            }
        });
    }

    /**
     * The listener call takes the config type before the sensor ID, the reverse of this method's
     * parameter order.
     */
    private void notifySensorCfg(final int profileId, final BSensorCfg type, final Object value) {
        L.v("notifySensorCfg", type, value);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSensorCfg_V1(type, profileId, value);
                }
            }
        });
    }

    private void notifySetDisplayCfgRsp(final int requestId, final int blobResultCode) {
        // Listeners receive the raw blob result code, which is 0, 2 or 3 given the filter in
        // processPacket.
        L.v("notifySetDisplayCfgRsp", requestId, StdBlobResultCode.toString(blobResultCode));
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetDisplayCfgRsp_V1(requestId, blobResultCode);
                }
            }
        });
    }

    private void notifySetPlanIdRsp(final int requestId, final CruxPlanManager.CruxPlanManagerSelectPlanResult result) {
        // result is FAILED whenever the device reply had no result or carried blob code 2 or 3.
        L.v("notifySetPlanIdRsp", requestId, result);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetPlanIdRsp(requestId, result);
                }
            }
        });
    }

    private void notifySetRouteInfoRsp(final int requestId, final int resultCode) {
        // resultCode is either the route result type from the device or the fixed 7 set for blob
        // codes 2 and 3.
        L.v("notifySetRouteInfoRsp", requestId, CruxRouteResultType.toString(resultCode));
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetRouteInfoRsp(requestId, resultCode);
                }
            }
        });
    }

    private void notifyUpgradeActionRsp(final int upgradeAction, final boolean success) {
        // The upgrade action and its success flag are forwarded as received.
        L.v("notifyUpgradeActionRsp", upgradeAction, success);
        if (mListeners.isEmpty()) return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onUpgradeActionRsp(upgradeAction, success);
                }
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // private helper methods
    //////////////////////////////////////////////////////////////////////////////////////

    private final AtomicInteger mMapActionRequestId = new AtomicInteger(0);

    /**
     * Encodes the action code and its argument, then tags the write with a fresh number from
     * mMapActionRequestId, starting at 1, so repeated identical actions get different tags.
     */
    private boolean sendMapAction(int mapAction, long arg) {
        L.i("sendMapAction", mapAction, arg);
        final byte[] data = BMapActionCfgPacket.encodeReq(mapAction, arg);
        return executeWriteCommand(data, Packet.PacketType.BMapActionCfgPacket, mMapActionRequestId.incrementAndGet()).success();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // checkRegisterAngiHelper
    //////////////////////////////////////////////////////////////////////////////////////

    private void checkRegisterAngiHelper(String strVersion) {
        // Returns at once when feature 24 is off, even if a version reply arrives.
        if (!Features.isEnabled(24)) {
            return;
        }

        // A product type with no matching bolt type ends the check without logging.
        final Integer boltType = CruxBoltType.fromProductType(getObserver().getProductType());
        if (boltType == null) {
            return;
        }

        // The whole check runs under ML. processPacket already holds the lock when it calls here,
        // so the nested lock is reentrant.
        synchronized (ML) {

            // An unparseable version string becomes 0 and is checked as version 0.
            final int version = parseBoltAppVersionCode(strVersion, 0);

            // Feature 32 is checked against this bolt type and version; unsupported combinations
            // are logged and skipped.
            if (!CruxBoltFeature.isSupported(32, boltType, version)) {
                Log.v(TAG, "checkRegisterAngiHelper ELEMNT doesn't support ANGI", strVersion);
                return;
            }

            // The sibling helper is fetched through the observer; if it is missing, that is logged
            // as an error and nothing is registered.
            final BAngiHelper angiSvs = (BAngiHelper) getObserver().getCharacteristicHelper(BAngiHelper.class);
            if (angiSvs == null) {
                Log.e(TAG, "checkRegisterAngiHelper no BAngiHelper");
                return;
            }

            Log.v(TAG, "checkRegisterAngiHelper registering BoltAngi capability");
            // The other helper registers its capability while this thread still holds ML.
            angiSvs.registerCapability();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // parseBoltAppVersionCode
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * Bolt specific parsing - expect something like "M-114"
     */
    public static int parseBoltAppVersionCode(String strVersion, int defValue) {
        // Splits on '-': "M-114" gives two parts and returns 114, while "M-x1" gives two parts,
        // fails to parse and returns defValue. Strings with no dash, or with more than one, fall
        // through to Convert.versionStrToInt. A null strVersion throws NullPointerException here.
        final String[] parts = strVersion.split("-");
        if (parts.length == 2) {
            try {
                return Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                L.e("parseBoltAppVersionCode unrecognized version", strVersion);
                return defValue;
            }
        }

        // Any other format is handed to Convert; null from it means the string is unrecognized,
        // which is logged before defValue is returned.
        final Integer version = Convert.versionStrToInt(strVersion);
        if (version != null) return version;

        L.e("parseBoltAppVersionCode unrecognized version", strVersion);
        return defValue;
    }
}
