/*
 * Keeps a cache of an advanced trainer's tilt, target tilt, tilt limits, tilt mode, hub height,
 * wheel base and zero tilt offset, and passes each update on to registered listeners. The send
 * methods only encode a request and queue it for writing. The device's reply later reaches
 * processPacket, which updates the cache under the mustLock monitor and then calls listeners with
 * a result code and the value. Device events and get or set responses also drive a shared
 * availability flag, which listeners hear about only when it is first decided or when it flips. On
 * connection the helper registers its capability and queues reads of most values, so the cache
 * fills without any caller asking.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.KickrAdvanced;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.atcp.ATCPE_HubHeightChangedPacket;
import com.ralrevio.connector.packets.atcp.ATCPE_TargetTiltChangedPacket;
import com.ralrevio.connector.packets.atcp.ATCPE_TiltChangedPacket;
import com.ralrevio.connector.packets.atcp.ATCPE_TiltLimitsAvailablePacket;
import com.ralrevio.connector.packets.atcp.ATCPE_TiltLimitsChangedPacket;
import com.ralrevio.connector.packets.atcp.ATCPE_TiltModeChangedPacket;
import com.ralrevio.connector.packets.atcp.ATCPE_WheelBaseChangedPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_GetHubHeightPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_GetTargetTiltPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_GetTiltLimitsPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_GetTiltModePacket;
import com.ralrevio.connector.packets.atcp.ATCPR_GetTiltPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_GetWheelBasePacket;
import com.ralrevio.connector.packets.atcp.ATCPR_GetZeroTiltOffsetPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_Packet;
import com.ralrevio.connector.packets.atcp.ATCPR_SetHubHeightPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_SetTargetTiltPacket;
import com.ralrevio.connector.packets.atcp.ATCPR_SetWheelBasePacket;
import com.ralrevio.connector.packets.atcp.ATCPR_SetZeroTiltOffsetPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Acts both as the control point helper that receives packets and as the KickrAdvanced facade that
 * callers query and command. Every piece of mutable state lives in mustLock or in the listener
 * set.
 */
public class KickrAdvanced_Helper extends ControlPointHelper implements KickrAdvanced {
    private static final String TAG = "KickrAdvanced_Helper";

    /**
     * One object holds every cached value and also serves as the monitor, and each read or write
     * of its fields is inside synchronized (mustLock). The fields are boxed so that null can mean
     * the value has not been reported yet, or that it was cleared after an unknown tilt mode.
     */
    private class MustLock {
        KickrAdvanced.TiltMode tiltMode;
        Double tiltLimitMin;
        Double tiltLimitMax;
        Integer wheelBaseMm;
        Integer hubHeightMm;
        Double targetTilt;
        Double tilt;
        Float zeroTiltOffsetDeg;

        /**
         * Null until the first packet that decides availability. Each availability check treats
         * null as a change, so the first decision is always announced to listeners.
         */
        Boolean deviceAvailable;
    }
    private final MustLock mustLock = new MustLock();

    /**
     * A copy-on-write set, so each notify loop iterates over a snapshot. A listener added or
     * removed during a callback does not affect the loop in progress, and adding the same listener
     * twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<KickrAdvanced.Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * The base helper is given the advanced trainer control point type as its characteristic type.
     */
    public KickrAdvanced_Helper(Observer observer, BTLECharacteristic.Type characteristicType) {
        super(observer, BTLECharacteristic.Type.WAHOO_ADVANCED_TRAINER_CONTROL_POINT);
    }

    @Override
    public void addListener(Listener listener) {
        // Taking mustLock here makes registration wait while any notification that runs under the
        // lock is still in progress.
        synchronized (mustLock) {
            mListeners.add(listener);
        }
    }

    /**
     * Each getter returns the last cached value without sending anything, or null if the value has
     * not been reported or was cleared. Call the matching send method to refresh a value; the new
     * value arrives later through processPacket.
     */
    @Override
    public Double getTilt() {
        synchronized (mustLock) {
            return mustLock.tilt;
        }
    }

    @Override
    public Boolean getDeviceAvailability() {
        synchronized (mustLock) {
            return mustLock.deviceAvailable;
        }
    }

    @Override
    public Integer getHubHeight() {
        synchronized (mustLock) {
            return mustLock.hubHeightMm;
        }
    }

    @Override
    public Double getTargetTilt() {
        synchronized (mustLock) {
            return mustLock.targetTilt;
        }
    }

    @Override
    public Double getTiltLimitMaximum() {
        synchronized (mustLock) {
            return mustLock.tiltLimitMax;
        }
    }

    @Override
    public Double getTiltLimitMinimum() {
        synchronized (mustLock) {
            return mustLock.tiltLimitMin;
        }
    }

    @Override
    public TiltMode getTiltMode() {
        synchronized (mustLock) {
            return mustLock.tiltMode;
        }
    }

    @Override
    public Integer getWheelBase() {
        synchronized (mustLock) {
            return mustLock.wheelBaseMm;
        }
    }

    @Override
    public Float getZeroTiltOffset() {
        synchronized (mustLock) {
            return mustLock.zeroTiltOffsetDeg;
        }
    }

    // Listener result codes: 0 for device events, 1/2 for set success/failure, 3/4 for get success/failure
    @Override
    public void processPacket(Packet packet) {
        int packetType = packet.getPacketType();
        // This switch updates the cache and calls the listener for that value. Availability is
        // handled by the second switch afterwards, so for a response, listeners hear about the
        // value before any availability change.
        switch (packetType) {
            case Packet.PacketType.ATCPE_HubHeightChangedPacket : {
                ATCPE_HubHeightChangedPacket ipkt = (ATCPE_HubHeightChangedPacket) packet;
                int hubHeight = ipkt.getHubHeight();
                synchronized (mustLock) {
                    // Events overwrite the cache unconditionally and are reported with the EVENT
                    // code.
                    mustLock.hubHeightMm = hubHeight;
                }
                // This call runs after the lock is released, so event listeners here do not run
                // under the lock. Most response cases below call listeners while still holding it.
                notifyHubHeight(KickrAdvanced.KickrAdvancedEventType.EVENT, hubHeight);
                break;
            }
            case Packet.PacketType.ATCPE_WheelBaseChangedPacket : {
                ATCPE_WheelBaseChangedPacket ipkt = (ATCPE_WheelBaseChangedPacket) packet;
                int wheelBase = ipkt.getWheelBase();
                synchronized (mustLock) {
                    mustLock.wheelBaseMm = wheelBase;
                }
                notifyWheelBase(KickrAdvanced.KickrAdvancedEventType.EVENT, wheelBase);
                break;
            }
            case Packet.PacketType.ATCPE_TiltChangedPacket : {
                ATCPE_TiltChangedPacket ipkt = (ATCPE_TiltChangedPacket) packet;
                double tilt = ipkt.getTilt();
                synchronized (mustLock) {
                    mustLock.tilt = tilt;
                }
                notifyTilt(KickrAdvanced.KickrAdvancedEventType.EVENT, tilt);
                break;
            }
            case Packet.PacketType.ATCPE_TargetTiltChangedPacket : {
                ATCPE_TargetTiltChangedPacket ipkt = (ATCPE_TargetTiltChangedPacket) packet;
                double targetTilt = ipkt.getTargetTilt();
                synchronized (mustLock) {
                    mustLock.targetTilt = targetTilt;
                }
                notifyTargetTilt(KickrAdvanced.KickrAdvancedEventType.EVENT, targetTilt);
                break;
            }
            case Packet.PacketType.ATCPE_TiltLimitsChangedPacket : {
                ATCPE_TiltLimitsChangedPacket ipkt = (ATCPE_TiltLimitsChangedPacket) packet;
                synchronized (mustLock) {
                    double tiltLimitMin = ipkt.getMinimumTilt();
                    double tiltLimitMax = ipkt.getMaximumTilt();

                    // When both limits are zero, the cache keeps the previous limits and no
                    // listener is called. Example: min 0 and max 0 only logs, while min -10 and
                    // max 0 is stored, because only one of the two is zero.
                    if (tiltLimitMin == 0 && tiltLimitMax == 0) {
                        Log.i(TAG, "processPacket ATCPE_TiltLimitsChangedPacket both min and max are 0");
                        // This break leaves the whole switch and releases the lock. The
                        // availability switch below still runs and marks the device available.
                        break;
                    }

                    mustLock.tiltLimitMin = tiltLimitMin;
                    mustLock.tiltLimitMax = tiltLimitMax;
                    notifyTiltLimits(KickrAdvanced.KickrAdvancedEventType.EVENT, mustLock.tiltLimitMin, mustLock.tiltLimitMax);
                }
                break;
            }
            case Packet.PacketType.ATCPE_TiltLimitsAvailablePacket : {
                ATCPE_TiltLimitsAvailablePacket ipkt = (ATCPE_TiltLimitsAvailablePacket) packet;
                synchronized (mustLock) {
                    double tiltLimitMin = ipkt.getMinimumTilt();
                    double tiltLimitMax = ipkt.getMaximumTilt();

                    // Same rule as for the changed-limits event: a pair of zeros is logged and
                    // ignored, and any other pair replaces both cached limits.
                    if (tiltLimitMin == 0 && tiltLimitMax == 0) {
                        Log.i(TAG, "processPacket ATCPE_TiltLimitsAvailablePacket both min and max are 0");
                        break;
                    }

                    mustLock.tiltLimitMin = tiltLimitMin;
                    mustLock.tiltLimitMax = tiltLimitMax;
                    notifyTiltLimits(KickrAdvanced.KickrAdvancedEventType.EVENT, mustLock.tiltLimitMin, mustLock.tiltLimitMax);
                }
                break;
            }
            case Packet.PacketType.ATCPE_TiltModeChangedPacket : {
                ATCPE_TiltModeChangedPacket ipkt = (ATCPE_TiltModeChangedPacket) packet;
                TiltMode tiltMode = ipkt.getTiltMode();
                synchronized (mustLock) {
                    // The mode is read from the packet a second time here. The local copy taken
                    // above is what listeners receive once the lock is released.
                    mustLock.tiltMode = ipkt.getTiltMode();

                    boolean tmpDeviceAvailability = true;
                    // An unknown mode clears tilt, target tilt and both limits to null, so the
                    // getters stop returning old values, and it marks the device unavailable.
                    if (mustLock.tiltMode == TiltMode.UNKNOWN) {
                        mustLock.targetTilt = null;
                        mustLock.tilt = null;
                        mustLock.tiltLimitMax = null;
                        mustLock.tiltLimitMin = null;
                        tmpDeviceAvailability = false;
                    }

                    // The null check comes first, which keeps the unboxing comparison from
                    // failing. Example: with cached true and mode UNKNOWN, availability becomes
                    // false, and listeners get onDeviceAvailability(false) before onTiltMode.
                    if (mustLock.deviceAvailable == null || mustLock.deviceAvailable != tmpDeviceAvailability) {
                        // device availability changed
                        notifyDeviceAvailability(tmpDeviceAvailability);
                        // The flag is stored after listeners are told. A getDeviceAvailability
                        // call made from inside that callback on the same thread therefore still
                        // returns the old value.
                        mustLock.deviceAvailable = tmpDeviceAvailability;
                    }
                }
                notifyTiltMode(KickrAdvanced.KickrAdvancedEventType.EVENT, tiltMode);
                break;
            }

            case Packet.PacketType.ATCPR_SetHubHeightPacket : {
                synchronized (mustLock) {
                    ATCPR_SetHubHeightPacket rpkt = (ATCPR_SetHubHeightPacket) packet;

                    boolean success = rpkt.success();

                    if (success) {
                        // On failure the cache is left alone, and listeners receive SET_FAILED
                        // with the last known height, which may be null.
                        mustLock.hubHeightMm = rpkt.getHubHeight();
                    }
                    notifyHubHeight(success ? KickrAdvanced.KickrAdvancedEventType.SET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.SET_FAILED, mustLock.hubHeightMm);
                }
                break;
            }

            case Packet.PacketType.ATCPR_SetWheelBasePacket : {
                synchronized (mustLock) {
                    ATCPR_SetWheelBasePacket rpkt = (ATCPR_SetWheelBasePacket) packet;

                    boolean success = rpkt.success();

                    if (success) {
                        // As with hub height, a failed set reports the previous wheel base
                        // unchanged.
                        mustLock.wheelBaseMm = rpkt.getWheelBaseMm();
                    }
                    notifyWheelBase(success ? KickrAdvanced.KickrAdvancedEventType.SET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.SET_FAILED, mustLock.wheelBaseMm);
                }
                break;
            }

            case Packet.PacketType.ATCPR_GetTiltModePacket : {
                synchronized (mustLock) {
                    ATCPR_GetTiltModePacket rpkt = (ATCPR_GetTiltModePacket) packet;

                    boolean success = rpkt.success();

                    if (success) {
                        mustLock.tiltMode = rpkt.getTiltMode();

                        boolean tmpDeviceAvailability = true;
                        // In this response, an unknown mode clears only the target tilt; tilt and
                        // limits keep their cached values.
                        if (mustLock.tiltMode == TiltMode.UNKNOWN) {
                            mustLock.targetTilt = null;
                            tmpDeviceAvailability = false;
                        }

                        if (mustLock.deviceAvailable == null || mustLock.deviceAvailable != tmpDeviceAvailability) {
                            // device availability changed
                            notifyDeviceAvailability(tmpDeviceAvailability);
                            mustLock.deviceAvailable = tmpDeviceAvailability;
                        }

                    } else {
                        // A failed tilt mode read can still decide availability, through its raw
                        // response code.
                        int rspCode = rpkt.getRspCode();

                        // 5: device not available
                        if (rspCode == 5) {

                            // Only a move from undecided or true to false is announced. Failed
                            // codes other than 5 leave availability as it was.
                            if (mustLock.deviceAvailable == null || mustLock.deviceAvailable) {
                                // device availability changed
                                notifyDeviceAvailability(false);
                                mustLock.deviceAvailable = false;
                            }
                        }
                    }

                    // On failure the listener gets GET_FAILED with the previously cached mode,
                    // which may be null.
                    notifyTiltMode(success ? KickrAdvanced.KickrAdvancedEventType.GET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.GET_FAILED, mustLock.tiltMode);
                }
                break;
            }

            case Packet.PacketType.ATCPR_GetHubHeightPacket : {
                synchronized (mustLock) {
                    ATCPR_GetHubHeightPacket rpkt = (ATCPR_GetHubHeightPacket) packet;

                    boolean success = rpkt.success();

                    if (success) {
                        mustLock.hubHeightMm = rpkt.getHubHeight();
                    }
                    notifyHubHeight(success ? KickrAdvanced.KickrAdvancedEventType.GET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.GET_FAILED, mustLock.hubHeightMm);
                }
                break;
            }

            case Packet.PacketType.ATCPR_GetWheelBasePacket : {
                synchronized (mustLock) {
                    ATCPR_GetWheelBasePacket rpkt = (ATCPR_GetWheelBasePacket) packet;

                    boolean success = rpkt.success();

                    if (success) {
                        mustLock.wheelBaseMm = rpkt.getWheelBase();
                    }
                    notifyWheelBase(success ? KickrAdvanced.KickrAdvancedEventType.GET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.GET_FAILED, mustLock.wheelBaseMm);
                }
                break;
            }

            case Packet.PacketType.ATCPR_GetTiltLimitsPacket : {
                ATCPR_GetTiltLimitsPacket rpkt = (ATCPR_GetTiltLimitsPacket) packet;

                synchronized (mustLock) {
                    boolean success = rpkt.success();

                    // Unlike the other responses, listeners get the limits straight from the
                    // packet rather than from the cache. This holds even on failure, and even when
                    // both limits are zero and nothing was stored.
                    double tiltLimitMin = rpkt.getMinimumTilt();
                    double tiltLimitMax = rpkt.getMaximumTilt();

                    if (success) {
                        if (tiltLimitMin == 0 && tiltLimitMax == 0) {
                            Log.i(TAG, "processPacket ATCPR_GetTiltLimitsPacket both min and max are 0");
                        } else {
                            mustLock.tiltLimitMin = tiltLimitMin;
                            mustLock.tiltLimitMax = tiltLimitMax;
                        }
                    }
                    notifyTiltLimits(success ? KickrAdvanced.KickrAdvancedEventType.GET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.GET_FAILED, tiltLimitMin, tiltLimitMax);
                }

                break;
            }

            case Packet.PacketType.ATCPR_SetTargetTiltPacket : {
                ATCPR_SetTargetTiltPacket rpkt = (ATCPR_SetTargetTiltPacket) packet;

                synchronized (mustLock) {
                    boolean success = rpkt.success();

                    if (success) {
                        // A successful set stores the target tilt carried in the response packet,
                        // not the value the caller passed to sendSetTargetTilt.
                        mustLock.targetTilt = rpkt.getTargetTilt();
                    }
                    notifyTargetTilt(success ? KickrAdvanced.KickrAdvancedEventType.SET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.SET_FAILED, mustLock.targetTilt);
                }

                break;
            }

            case Packet.PacketType.ATCPR_GetTiltPacket : {
                ATCPR_GetTiltPacket rpkt = (ATCPR_GetTiltPacket) packet;

                synchronized (mustLock) {
                    boolean success = rpkt.success();

                    if (success) {
                        mustLock.tilt = rpkt.getTilt();
                    }
                    notifyTilt(success ? KickrAdvanced.KickrAdvancedEventType.GET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.GET_FAILED, mustLock.tilt);
                }

                break;
            }

            case Packet.PacketType.ATCPR_GetTargetTiltPacket : {
                ATCPR_GetTargetTiltPacket rpkt = (ATCPR_GetTargetTiltPacket) packet;

                synchronized (mustLock) {
                    boolean success = rpkt.success();

                    if (success) {
                        mustLock.targetTilt = rpkt.getTargetTilt();
                    }
                    notifyTargetTilt(success ? KickrAdvanced.KickrAdvancedEventType.GET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.GET_FAILED, mustLock.targetTilt);
                }

                break;
            }

            case Packet.PacketType.ATCPR_GetZeroTiltOffsetPacket : {
                synchronized (mustLock) {
                    ATCPR_GetZeroTiltOffsetPacket rpkt = (ATCPR_GetZeroTiltOffsetPacket) packet;

                    boolean success = rpkt.success();

                    if (success) {
                        // Only the get and set responses fill zeroTiltOffsetDeg. No event updates
                        // it and onDeviceConnected does not request it, so it stays null until a
                        // caller asks for it.
                        mustLock.zeroTiltOffsetDeg = rpkt.getZeroTiltOffsetDeg();
                    }
                    notifyZeroTiltOffset(success ? KickrAdvanced.KickrAdvancedEventType.GET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.GET_FAILED, mustLock.zeroTiltOffsetDeg);
                }
                break;
            }

            case Packet.PacketType.ATCPR_SetZeroTiltOffsetPacket : {
                synchronized (mustLock) {
                    ATCPR_SetZeroTiltOffsetPacket rpkt = (ATCPR_SetZeroTiltOffsetPacket) packet;

                    boolean success = rpkt.success();

                    if (success) {
                        mustLock.zeroTiltOffsetDeg = rpkt.getZeroTiltOffsetDeg();
                    }
                    notifyZeroTiltOffset(success ? KickrAdvanced.KickrAdvancedEventType.SET_SUCCESS : KickrAdvanced.KickrAdvancedEventType.SET_FAILED, mustLock.zeroTiltOffsetDeg);
                }
                break;
            }

            // Packet types with no case here pass through both switches without effect.
            default :
        }

        // Availability for the tilt get/set responses comes from the raw response code: 1 means
        // available, 5 means unavailable, and any other code changes nothing. These reads and
        // writes of deviceAvailable run under the lock.
        switch (packet.getPacketType()) {
            // These four tilt responses decide availability from the raw code, whether or not the
            // first switch treated them as a success.
            case Packet.PacketType.ATCPR_GetTiltPacket :
            case Packet.PacketType.ATCPR_GetTargetTiltPacket :
            case Packet.PacketType.ATCPR_SetTargetTiltPacket :
            case Packet.PacketType.ATCPR_GetTiltLimitsPacket :
                // Cast to the shared response type only to read the raw response code.
                ATCPR_Packet atcpPkt = (ATCPR_Packet) packet;
                int rspCode = atcpPkt.getRspCode();

                // 1: success, 5: device not available
                synchronized (mustLock) {
                    if (rspCode == 1 || rspCode == 5) {
                        boolean tmpDeviceAvailability = rspCode == 1;

                        // Example: with cached null and code 5, listeners are told false and false
                        // is stored. With cached false and code 5, nothing is announced.
                        if (mustLock.deviceAvailable == null) {
                            // device availability changed
                            notifyDeviceAvailability(tmpDeviceAvailability);
                            mustLock.deviceAvailable = tmpDeviceAvailability;
                        } else {
                            if (mustLock.deviceAvailable != tmpDeviceAvailability) {
                                // device availability changed
                                notifyDeviceAvailability(tmpDeviceAvailability);
                                mustLock.deviceAvailable = tmpDeviceAvailability;
                            }
                        }
                    }
                }
                break;

            // Receiving any of these tilt events marks the device available if it was undecided or
            // false. These events never mark it unavailable; only an unknown mode or code 5 does
            // that.
            case Packet.PacketType.ATCPE_TiltChangedPacket :
            case Packet.PacketType.ATCPE_TargetTiltChangedPacket :
            case Packet.PacketType.ATCPE_TiltLimitsChangedPacket :
            case Packet.PacketType.ATCPE_TiltLimitsAvailablePacket :
                synchronized (mustLock) {
                    if (mustLock.deviceAvailable == null || !mustLock.deviceAvailable) {
                        // device availability changed
                        notifyDeviceAvailability(true);
                        mustLock.deviceAvailable = true;
                    }
                }
                break;

            // Hub height, wheel base and zero offset responses, along with events not listed
            // above, make no availability change here. The tilt mode cases already set
            // availability in the first switch.
            case Packet.PacketType.ATCPR_SetHubHeightPacket :
            case Packet.PacketType.ATCPR_SetWheelBasePacket :
            case Packet.PacketType.ATCPR_GetTiltModePacket :
            case Packet.PacketType.ATCPR_GetHubHeightPacket :
            case Packet.PacketType.ATCPR_GetWheelBasePacket :
            case Packet.PacketType.ATCPR_GetZeroTiltOffsetPacket :
            case Packet.PacketType.ATCPR_SetZeroTiltOffsetPacket :
            default :
                break;
        }

    }

    @Override
    public void removeListener(Listener listener) {
        // Like addListener, removal waits for any notification that holds the lock.
        synchronized (mustLock) {
            mListeners.remove(listener);
        }
    }

    @Override
    public boolean sendGetTilt() {
        // Each send method follows the same steps: log, encode, queue the write with the expected
        // response type, and return whether queueing succeeded.
        Log.d(TAG, "sendGetTilt");

        // Get requests encode to a single byte that carries no argument. The set requests below
        // encode to a byte array built from their argument.
        byte command = ATCPR_GetTiltPacket.encode();
        // The second argument is the packet type of the expected response, which must match the
        // case that handles it in processPacket. The returned boolean tells whether the write was
        // queued; the response updates the cache and listeners through processPacket.
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_GetTiltPacket);
        return rpkt.success();
    }

    @Override
    public boolean sendGetHubHeight() {
        Log.d(TAG, "sendGetHubHeight");

        byte command = ATCPR_GetHubHeightPacket.encode();
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_GetHubHeightPacket);
        return rpkt.success();
    }

    @Override
    public boolean sendGetTargetTilt() {
        Log.d(TAG, "sendGetTargetTilt");

        byte command = ATCPR_GetTargetTiltPacket.encode();
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_GetTargetTiltPacket);
        return rpkt.success();
    }

    @Override
    public boolean sendGetTiltLimits() {
        Log.d(TAG, "sendGetTiltLimits");

        byte command = ATCPR_GetTiltLimitsPacket.encode();
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_GetTiltLimitsPacket);
        return rpkt.success();
    }

    @Override
    public boolean sendGetTiltMode() {
        Log.d(TAG, "sendGetTiltMode");

        byte command = ATCPR_GetTiltModePacket.encode();
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_GetTiltModePacket);
        return rpkt.success();
    }

    @Override
    public boolean sendGetWheelBase() {
        Log.d(TAG, "sendGetWheelBase");

        byte command = ATCPR_GetWheelBasePacket.encode();
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_GetWheelBasePacket);
        return rpkt.success();
    }

    @Override
    public boolean sendGetZeroTiltOffset() {
        Log.d(TAG, "sendGetZeroTiltOffset");

        byte command = ATCPR_GetZeroTiltOffsetPacket.encode();
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_GetZeroTiltOffsetPacket);
        return rpkt.success();
    }

    @Override
    public boolean sendSetHubHeight(int hubHeightMm) {
        // Nothing is cached when a set is sent. The cache changes only when the device's set
        // response reports success.
        Log.d(TAG, "sendSetHubHeight", hubHeightMm);

        byte[] command = ATCPR_SetHubHeightPacket.encode(hubHeightMm);
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_SetHubHeightPacket);
        return rpkt.success();
    }

    @Override
    public boolean sendSetTargetTilt(double newTargetTilt) {
        // The requested tilt is passed to the encoder as given. Whether the device accepted it
        // shows up as SET_SUCCESS or SET_FAILED in onTargetTilt.
        Log.d(TAG, "sendSetTargetTilt", newTargetTilt);

        byte[] command = ATCPR_SetTargetTiltPacket.encode(newTargetTilt);
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_SetTargetTiltPacket);
        return rpkt.success();
    }

    @Override
    public boolean sendSetWheelBase(int wheelBaseMm) {
        Log.d(TAG, "sendSetWheelBase", wheelBaseMm);

        byte[] command = ATCPR_SetWheelBasePacket.encode(wheelBaseMm);
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_SetWheelBasePacket);
        return rpkt.success();
    }

    @Override
    public boolean sendSetZeroTiltOffset(float zeroTiltOffsetDeg) {
        // A successful response stores the offset from the response packet, and listeners are told
        // through onZeroTiltOffset.
        Log.d(TAG, "sendSetZeroTiltOffset", zeroTiltOffsetDeg);

        byte[] command = ATCPR_SetZeroTiltOffsetPacket.encode(zeroTiltOffsetDeg);
        BTLEQueueResult rpkt = executeWriteCommand(command, Packet.PacketType.ATCPR_SetZeroTiltOffsetPacket);
        return rpkt.success();
    }

    //
    //  CONNECTION MONITOR
    //

    @Override
    protected void clearListeners() {
        // Only listeners are dropped. Cached values and deviceAvailable stay, so a listener added
        // later is not told the availability again unless it changes.
        synchronized (mustLock) {
            mListeners.clear();
        }
    }

    @Override
    protected void onDeviceConnected() {
        // The base class handles the connection first, then the capability is registered and six
        // reads are queued. Their boolean results are ignored, so a read that fails to queue is
        // not retried here, and the zero tilt offset is not requested.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.KickrAdvanced);

        // Request the current values
        sendGetTiltMode();
        sendGetHubHeight();
        sendGetTargetTilt();
        sendGetTilt();
        sendGetWheelBase();
        sendGetTiltLimits();
    }

    /**
     * Callers invoke this under mustLock, and only when availability is first decided or flips.
     */
    private void notifyDeviceAvailability(boolean deviceAvailable) {
        Log.v(TAG, "notifyDeviceAvailability", deviceAvailable);
        for (Listener listener : mListeners) {
            listener.onDeviceAvailability(deviceAvailable);
        }
    }

    /**
     * Each notify helper has the same shape: it logs at verbose level, then calls every listener
     * in the set's snapshot with the result code and a value that may be null.
     */
    private void notifyHubHeight(int rspCode, Integer hubHeightMm) {
        Log.v(TAG, "notifyHubHeight", rspCode, hubHeightMm);
        for (Listener listener : mListeners) {
            listener.onHubHeight(rspCode, hubHeightMm);
        }
    }

    private void notifyTargetTilt(int rspCode, Double targetTiltDeg) {
        Log.v(TAG, "notifyTargetTilt", rspCode, targetTiltDeg);
        for (Listener listener : mListeners) {
            listener.onTargetTilt(rspCode, targetTiltDeg);
        }
    }

    private void notifyTilt(int rspCode, Double tiltDeg) {
        Log.v(TAG, "notifyTilt", rspCode, tiltDeg);
        for (Listener listener : mListeners) {
            listener.onTilt(rspCode, tiltDeg);
        }
    }
    
    private void notifyTiltMode(int rspCode, TiltMode tiltMode) {
        Log.v(TAG, "notifyTiltMode", rspCode, tiltMode);
        for (Listener listener : mListeners) {
            listener.onTiltMode(rspCode, tiltMode);
        }
    }

    private void notifyTiltLimits(int rspCode, Double tiltLimitDegMin, Double tiltLimitDegMax) {
        Log.v(TAG, "notifyTiltLimits", rspCode, tiltLimitDegMin, tiltLimitDegMax);
        for (Listener listener : mListeners) {
            listener.onTiltLimits(rspCode, tiltLimitDegMax, tiltLimitDegMin);
        }
    }

    private void notifyWheelBase(int rspCode, Integer wheelBaseMm) {
        Log.v(TAG, "notifyWheelBase", rspCode, wheelBaseMm);
        for (Listener listener : mListeners) {
            listener.onWheelBase(rspCode, wheelBaseMm);
        }
    }

    private void notifyZeroTiltOffset(int rspCode, Float zeroTiltOffsetDeg) {
        Log.v(TAG, "notifyZeroTiltOffset", rspCode, zeroTiltOffsetDeg);
        for (Listener listener : mListeners) {
            listener.onZeroTiltOffset(rspCode, zeroTiltOffsetDeg);
        }
    }

    /**
     * Returns a fixed string with no cached state in it, so logging the helper never takes the
     * lock.
     */
    @Override
    public String toString() {
        return "KickrAdvanced_Helper []";
    }
}
