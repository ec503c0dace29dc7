/*
 * Tracks and controls a fan device's configuration, mode and fan speed through a control-point
 * characteristic. Each public send method encodes a request packet, writes it with
 * executeWriteCommand and returns that result's success(). Replies and device events arrive later
 * in processPacket, which updates the cached values in ML under its lock and then hands them to
 * every registered listener. The cache starts all null and changes only when a response or event
 * packet arrives. On connect the helper registers its capability and requests the configuration,
 * which fills the cache that sendSetConfiguration depends on.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Headwind;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.hcp.HCPE_SettingsPacket;
import com.ralrevio.connector.packets.hcp.HCPR_GetConfigPacket;
import com.ralrevio.connector.packets.hcp.HCPR_GetFanSpeedPacket;
import com.ralrevio.connector.packets.hcp.HCPR_GetModePacket;
import com.ralrevio.connector.packets.hcp.HCPR_ResetConfigPacket;
import com.ralrevio.connector.packets.hcp.HCPR_SetConfigPacket;
import com.ralrevio.connector.packets.hcp.HCPR_SetFanSpeedPacket;
import com.ralrevio.connector.packets.hcp.HCPR_SetModePacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link Headwind} using HCP.
 */
public class Headwind_Helper extends ControlPointHelper implements Headwind {

    private final static String TAG = "Headwind_Helper";

    /**
     * Copy-on-write set, so each notify loop iterates a snapshot: listeners added or removed
     * inside a callback do not disturb the loop in progress. Adding an equal listener twice has no
     * effect.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * Holds the last values reported by the device. Every read and write happens inside
     * synchronized (ML), and each field stays null until a matching response or event has set it.
     */
    private class MustLock {
        Double fanSpeedPercent;
        Integer mode;
        Integer hrCeiling1;
        Integer hrCeiling2;
        Integer hrCeiling3;
        Integer hrCeiling4;
        Integer fanSpeedMin;
        Integer fanSpeedMax;
    }

    /**
     * Serves both as the state holder and as the monitor guarding it.
     */
    private final MustLock ML = new MustLock();

    /**
     * Binds this helper to the fan control point characteristic type in the base class.
     */
    public Headwind_Helper(Observer observer) {
        super(observer, BTLECharacteristic.Type.WAHOO_HEADWIND_CONTROL_POINT);
    }

    //
    // Headwind
    //

    @Override // Headwind
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Returns the last fan speed maximum from a successful get or set config response, or null if
     * none has arrived yet.
     */
    public Integer getFanSpeedMax() {
        synchronized (ML) {
            return ML.fanSpeedMax;
        }
    }

    public Integer getFanSpeedMin() {
        synchronized (ML) {
            return ML.fanSpeedMin;
        }
    }

    /**
     * Last fan speed percent from a get or set fan speed response or a settings event, or null
     * before any has arrived.
     */
    public Double getFanSpeedPercent() {
        synchronized (ML) {
            return ML.fanSpeedPercent;
        }
    }

    public Integer getHrCeiling1() {
        synchronized (ML) {
            return ML.hrCeiling1;
        }
    }

    public Integer getHrCeiling2() {
        synchronized (ML) {
            return ML.hrCeiling2;
        }
    }

    public Integer getHrCeiling3() {
        synchronized (ML) {
            return ML.hrCeiling3;
        }
    }

    public Integer getHrCeiling4() {
        synchronized (ML) {
            return ML.hrCeiling4;
        }
    }

    /**
     * Last mode from a get or set mode response or a settings event, or null before any has
     * arrived.
     */
    public Integer getMode() {
        synchronized (ML) {
            return ML.mode;
        }
    }

    @Override // Headwind
    public boolean sendGetConfiguration() {

        Log.d(TAG, "sendGetConfiguration");

        // The result only reports the write. The configuration itself comes back as an
        // HCPR_GetConfigPacket in processPacket, which refreshes the cache.
        final byte buffer = HCPR_GetConfigPacket.encode();

        // 277: get config response
        return executeWriteCommand(buffer, Packet.PacketType.HCPR_GetConfigPacket).success();
    }

    @Override // Headwind
    public boolean sendGetFanSpeedPercent() {

        Log.d(TAG, "sendGetFanSpeedPercent");

        final byte buffer = HCPR_GetFanSpeedPacket.encode();

        // 275: get fan speed response
        return executeWriteCommand(buffer, Packet.PacketType.HCPR_GetFanSpeedPacket).success();
    }

    @Override // Headwind
    public boolean sendGetMode() {

        Log.d(TAG, "sendGetMode");

        final byte buffer = HCPR_GetModePacket.encode();

        // 280: get mode response
        return executeWriteCommand(buffer, Packet.PacketType.HCPR_GetModePacket).success();
    }

    @Override // Headwind
    public boolean sendResetConfiguration() {

        Log.d(TAG, "sendSetMode");

        final byte buffer = HCPR_ResetConfigPacket.encode();

        // 279: reset config response
        return executeWriteCommand(buffer, Packet.PacketType.HCPR_ResetConfigPacket).success();
    }

    @Override // Headwind
    public boolean sendSetConfiguration(Integer hrCeiling1,
                                        Integer hrCeiling2,
                                        Integer hrCeiling3,
                                        Integer hrCeiling4,
                                        Integer fanSpeedMin,
                                        Integer fanSpeedMax) {

        Log.d(TAG, "sendSetConfiguration", "[" + hrCeiling1 + ", " + hrCeiling2 + ", " + hrCeiling3 + ", " + hrCeiling4 + ", " + fanSpeedMin + ", " + fanSpeedMax + "]");

        // Filling in unspecified arguments needs a known configuration, so the whole merge and
        // send runs under the lock.
        synchronized (ML) {
            // A null hrCeiling1 means no configuration has been received yet. The method requests
            // one and returns false, so the caller must retry after onConfiguration reports it.
            if (ML.hrCeiling1 == null) {
                sendGetConfiguration();
                return false;
            }

            // Unspecified values keep the current configuration
            hrCeiling1 = (hrCeiling1 == null) ? ML.hrCeiling1 : hrCeiling1;
            // Example: cached ceilings 120/150/160/170 and fan speed 10/90, called with (null,
            // 140, null, null, null, null), encodes (120, 140, 160, 170, 10, 90).
            hrCeiling2 = (hrCeiling2 == null) ? ML.hrCeiling2 : hrCeiling2;
            hrCeiling3 = (hrCeiling3 == null) ? ML.hrCeiling3 : hrCeiling3;
            hrCeiling4 = (hrCeiling4 == null) ? ML.hrCeiling4 : hrCeiling4;
            fanSpeedMin = (fanSpeedMin == null) ? ML.fanSpeedMin : fanSpeedMin;
            fanSpeedMax = (fanSpeedMax == null) ? ML.fanSpeedMax : fanSpeedMax;

            // The cache is not updated here. It changes only when the set config response arrives
            // in processPacket, and then to the values that response carries.
            final byte[] buffer = HCPR_SetConfigPacket.encode(hrCeiling1,
                                                              hrCeiling2,
                                                              hrCeiling3,
                                                              hrCeiling4,
                                                              fanSpeedMin,
                                                              fanSpeedMax);

            // 278: set config response
            return executeWriteCommand(buffer, Packet.PacketType.HCPR_SetConfigPacket).success();
        }
    }

    @Override // Headwind
    public boolean sendSetFanSpeedPercent(double fanSpeedPercent) {

        Log.d(TAG, "sendSetFanSpeedPercent", fanSpeedPercent);

        // The cached fan speed is left alone until a set fan speed response or a settings event
        // reports the new value.
        final byte[] buffer = HCPR_SetFanSpeedPacket.encode(fanSpeedPercent);

        // 276: set fan speed response
        return executeWriteCommand(buffer, Packet.PacketType.HCPR_SetFanSpeedPacket).success();
    }

    @Override // Headwind
    public boolean sendSetMode(int mode) {

        Log.d(TAG, "sendSetMode", mode);

        // As with fan speed, the cached mode changes only when the set mode response or a settings
        // event arrives.
        final byte[] buffer = HCPR_SetModePacket.encode(mode);

        // 281: set mode response
        return executeWriteCommand(buffer, Packet.PacketType.HCPR_SetModePacket).success();
    }

    @Override // Headwind
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    //
    // Internal
    //

    @Override // ControlPointHelper
    protected void clearListeners() {
        // Empties the listener set. The cached values in ML are kept.
        mListeners.clear();
    }

    @Override // ControlPointHelper
    protected void onDeviceConnected() {
        // Runs base connection handling first, then advertises the capability, then asks for the
        // configuration so that later sendSetConfiguration calls can merge against it.
        super.onDeviceConnected();

        registerCapability(Capability.CapabilityType.Headwind);

        sendGetConfiguration();
    }

    /**
     * Calls each listener synchronously on the calling thread. From processPacket that happens
     * while ML is held, so a listener on that thread can call the getters (the monitor is
     * reentrant), but other threads reading them wait until the callback returns.
     */
    public void notifyConfiguration(final int what,
                                    final Integer hrCeiling1,
                                    final Integer hrCeiling2,
                                    final Integer hrCeiling3,
                                    final Integer hrCeiling4,
                                    final Integer fanSpeedMin,
                                    final Integer fanSpeedMax) {

        Log.v(TAG, "notifyConfiguration", what, "[" + hrCeiling1 + ", " + hrCeiling2 + ", " + hrCeiling3 + ", " + hrCeiling4 + ", " + fanSpeedMin + ", " + fanSpeedMax + "]");

        for (Headwind.Listener listener : mListeners) {
            listener.onConfiguration(what, hrCeiling1, hrCeiling2, hrCeiling3, hrCeiling4, fanSpeedMin, fanSpeedMax);
        }
    }

    public void notifyFanSpeedPercent(final int what,
                                      final Double fanSpeedPercent) {

        Log.v(TAG, "notifyFanSpeedPercent", what, fanSpeedPercent);

        for (Headwind.Listener listener : mListeners) {
            listener.onFanSpeedPercent(what, fanSpeedPercent);
        }
    }

    public void notifyMode(final int what,
                           final Integer mode) {

        Log.v(TAG, "notifyMode", what, mode);

        for (Headwind.Listener listener : mListeners) {
            listener.onMode(what, mode);
        }
    }

    /**
     * Reports only whether the reset succeeded. No configuration values are passed and the cache
     * is not touched.
     */
    public void notifyResetConfiguration(final boolean ok) {

        Log.v(TAG, "notifyResetConfiguration");

        for (Headwind.Listener listener : mListeners) {
            listener.onConfigurationReset(ok);
        }
    }

    /**
     * Dispatches a response or event packet. The "what" codes passed to listeners are
     * 0 for a device event, 1/2 for a set response (ok/error) and 3/4 for a get response (ok/error).
     */
    @Override // ControlPointHelper
    public void processPacket(Packet packet) {
        // Each case casts the packet to the class matching its type. Types not listed fall to
        // default and are ignored.
        int packetType = packet.getPacketType();

        switch (packetType) {
            case Packet.PacketType.HCPR_GetConfigPacket: { // get config
                synchronized (ML) {
                    final HCPR_GetConfigPacket rsp = (HCPR_GetConfigPacket) packet;

                    // On failure the cache is left as it was. Listeners still get a callback with
                    // the failure code and the previous cached values, which are null if nothing
                    // was ever received.
                    boolean ok = rsp.success();

                    if (ok) {
                        ML.hrCeiling1 = rsp.getHrCeiling1();
                        ML.hrCeiling2 = rsp.getHrCeiling2();
                        ML.hrCeiling3 = rsp.getHrCeiling3();
                        ML.hrCeiling4 = rsp.getHrCeiling4();
                        ML.fanSpeedMin = rsp.getFanSpeedMin();
                        ML.fanSpeedMax = rsp.getFanSpeedMax();
                    }

                    // Notifying inside the lock means listeners see exactly the values now in the
                    // cache, with no concurrent update interleaved.
                    notifyConfiguration(ok ? Headwind.HeadwindEventType.GET_SUCCESS : Headwind.HeadwindEventType.GET_FAILED, ML.hrCeiling1, ML.hrCeiling2, ML.hrCeiling3, ML.hrCeiling4, ML.fanSpeedMin, ML.fanSpeedMax);
                }
                break;
            }
            case Packet.PacketType.HCPR_GetModePacket: { // get mode
                synchronized (ML) {
                    final HCPR_GetModePacket rsp = (HCPR_GetModePacket) packet;

                    boolean ok = rsp.success();

                    if (ok) {
                        ML.mode = rsp.getMode();
                    }

                    // Same pattern as configuration: the cached mode (possibly null) is sent with
                    // either code.
                    notifyMode(ok ? Headwind.HeadwindEventType.GET_SUCCESS : Headwind.HeadwindEventType.GET_FAILED, ML.mode);
                }
                break;
            }
            case Packet.PacketType.HCPR_GetFanSpeedPacket: { // get fan speed
                synchronized (ML) {
                    final HCPR_GetFanSpeedPacket rsp = (HCPR_GetFanSpeedPacket) packet;

                    boolean ok = rsp.success();

                    if (ok) {
                        ML.fanSpeedPercent = rsp.getFanSpeedPercent();
                    }

                    // On a failed get, listeners receive the previous cached fan speed, which may
                    // be null.
                    notifyFanSpeedPercent(ok ? Headwind.HeadwindEventType.GET_SUCCESS : Headwind.HeadwindEventType.GET_FAILED, ML.fanSpeedPercent);
                }
                break;
            }
            case Packet.PacketType.HCPR_SetConfigPacket: { // set config
                synchronized (ML) {
                    final HCPR_SetConfigPacket rsp = (HCPR_SetConfigPacket) packet;

                    boolean ok = rsp.success();

                    if (ok) {
                        // Takes the values carried in the response rather than those requested, so
                        // the cache follows what the response reports.
                        ML.hrCeiling1 = rsp.getHrCeiling1();
                        ML.hrCeiling2 = rsp.getHrCeiling2();
                        ML.hrCeiling3 = rsp.getHrCeiling3();
                        ML.hrCeiling4 = rsp.getHrCeiling4();
                        ML.fanSpeedMin = rsp.getFanSpeedMin();
                        ML.fanSpeedMax = rsp.getFanSpeedMax();
                    }

                    notifyConfiguration(ok ? Headwind.HeadwindEventType.SET_SUCCESS : Headwind.HeadwindEventType.SET_FAILED, ML.hrCeiling1, ML.hrCeiling2, ML.hrCeiling3, ML.hrCeiling4, ML.fanSpeedMin, ML.fanSpeedMax);
                }
                break;
            }
            case Packet.PacketType.HCPR_SetModePacket: { // set mode
                synchronized (ML) {
                    final HCPR_SetModePacket rsp = (HCPR_SetModePacket) packet;

                    boolean ok = rsp.success();

                    if (ok) {
                        // The cached mode becomes the one carried in the set response.
                        ML.mode = rsp.getMode();
                    }

                    notifyMode(ok ? Headwind.HeadwindEventType.SET_SUCCESS : Headwind.HeadwindEventType.SET_FAILED, ML.mode);
                }
                break;
            }
            case Packet.PacketType.HCPR_SetFanSpeedPacket: { // set fan speed
                synchronized (ML) {
                    final HCPR_SetFanSpeedPacket rsp = (HCPR_SetFanSpeedPacket) packet;

                    boolean ok = rsp.success();

                    if (ok) {
                        // The cached fan speed becomes the one carried in the set response.
                        ML.fanSpeedPercent = rsp.getFanSpeedPercent();
                    }

                    notifyFanSpeedPercent(ok ? Headwind.HeadwindEventType.SET_SUCCESS : Headwind.HeadwindEventType.SET_FAILED, ML.fanSpeedPercent);
                }
                break;
            }
            case Packet.PacketType.HCPR_ResetConfigPacket: { // reset config
                // Handled without the lock because no cached value is read or written. The cache
                // keeps its pre-reset values until another get config response replaces them.
                final HCPR_ResetConfigPacket rsp = (HCPR_ResetConfigPacket) packet;

                boolean ok = rsp.success();

                notifyResetConfiguration(ok);
                break;
            }
            // An unsolicited event with no success flag. It always overwrites both the fan speed
            // and the mode, then notifies fan speed first and mode second, both with the EVENT
            // code.
            case Packet.PacketType.HCPE_SettingsPacket: { // settings event
                synchronized (ML) {
                    final HCPE_SettingsPacket settingsEvent = (HCPE_SettingsPacket) packet;

                    ML.fanSpeedPercent = settingsEvent.getFanSpeedPercent();
                    ML.mode = settingsEvent.getMode();

                    notifyFanSpeedPercent(Headwind.HeadwindEventType.EVENT, ML.fanSpeedPercent);
                    notifyMode(Headwind.HeadwindEventType.EVENT, ML.mode);
                }
                break;
            }
            // Packet types this helper does not handle are dropped silently.
            default:
                break;
        }
    }
}
