/*
 * Runs a connection confirmation handshake over a control point characteristic as a chain of
 * request and response writes. requestConfirmation takes exclusive mode, stores the role, device
 * name, app UUID and app name, enters WAITING_SETUP, starts a watchdog and sends the init request.
 * Each successful response in processPacket sends the next request, in this order: init, app UUID,
 * device name, app name, confirm. The confirm response leads to WAITING_USER_CONFIRMATION, and a
 * later confirmation packet from the device ends in ACCEPTED or REJECTED. Every state lives in
 * stateLock, terminal states release exclusive mode, and listeners hear of each change through
 * mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.ConfirmConnection;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.wccp.WCCPR_ConnectionAppNamePacket;
import com.ralrevio.connector.packets.wccp.WCCPR_ConnectionAppUuidPacket;
import com.ralrevio.connector.packets.wccp.WCCPR_ConnectionConfirmPacket;
import com.ralrevio.connector.packets.wccp.WCCPR_ConnectionDeviceNamePacket;
import com.ralrevio.connector.packets.wccp.WCCPR_ConnectionInitPacket;
import com.ralrevio.connector.packets.wccp.WCCP_ConnectionConfirmPacket;
import com.ralrevio.connector.packets.wccp.WCCP_PingPacket;
import com.ralrevio.connector.packets.wccp.WCCP_ShutdownPacket;
import com.ralrevio.connector.util.Features;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Used to initiate a Wahoo Connection Confirmation Procedure and get the result.
 */
public class WCCP_Helper extends ControlPointHelper implements ConfirmConnection {

    private static final Logger logger = new Logger("WCCP_Helper");

    /**
     * The same id must be passed to requestExclusiveMode and releaseExclusiveMode so the release
     * matches the request.
     */
    private static final String EXCLUSIVE_MODE_ID = WCCP_Helper.class.getSimpleName();

    private static final int WATCHDOG_POLL_PERIOD_MS = 1000;

    /**
     * Timeout for each step, not for the whole procedure: every accepted response resets the
     * watchdog count. The procedure fails only once getPollCountMs exceeds 30000 with no reset, so
     * exactly 30000 does not yet fail.
     */
    private static final int MESSAGE_TIMEOUT_MS = 30000;

    /**
     * Procedure state shared by packet handling, the watchdog, requests and listeners' getters.
     * connectionId is -1 until a successful init response sets it. role, deviceName, appUuid and
     * appName stay set after the procedure ends, and requestReconfirmation reuses them.
     */
    private static class MustLock {
        State state = State.READY;

        Role role;

        int connectionId = -1;

        String deviceName;

        UUID appUuid;

        String appName;

        Error error;

        boolean running() {
            return state.isBusy();
        }
    }

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    private final MustLock stateLock = new MustLock();

    /**
     * Polls every 1000 ms while holding stateLock. If the procedure is still busy and the step has
     * timed out, it fails with TIMEOUT. If the procedure is no longer busy, the watchdog stops
     * itself.
     */
    private final RunPoller mWatchDog = RunPoller.main(WATCHDOG_POLL_PERIOD_MS,
                    WCCP_Helper.class.getSimpleName(), new Runnable() {
                        @Override
                        public void run() {
                            synchronized (stateLock) {
                                if (stateLock.running()) {
                                    long watchDogPollCount = mWatchDog.getPollCountMs();
                                    if (watchDogPollCount > MESSAGE_TIMEOUT_MS) {
                                        logger.e("onPoll TIMEOUT");
                                        doStateChange(State.FAILED, Error.TIMEOUT);
                                    }
                                } else {
                                    logger.e("onPoll unexpected poll while not running");
                                    mWatchDog.stop();
                                }
                            }
                        }
                    });

    public WCCP_Helper(ControlPointHelper.Observer observer, BTLECharacteristic.Type wahooConnectionControlPoint) {
        super(observer, wahooConnectionControlPoint);

        if (!wahooConnectionControlPoint.equals(BTLECharacteristic.Type.WAHOO_CONNECTION_CONTROL_POINT)) {
            Log.assert_("Unexpected characteristic type " + wahooConnectionControlPoint);
        }
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public String getAppName() {
        synchronized (stateLock) {
            return stateLock.appName;
        }
    }

    @Override
    public UUID getAppUuid() {
        synchronized (stateLock) {
            return stateLock.appUuid;
        }
    }

    @Override
    public String getDeviceName() {
        synchronized (stateLock) {
            return stateLock.deviceName;
        }
    }

    @Override
    public Error getLastError() {
        synchronized (stateLock) {
            return stateLock.error;
        }
    }

    @Override
    public Role getRole() {
        synchronized (stateLock) {
            return stateLock.role;
        }
    }

    @Override
    public State getState() {
        synchronized (stateLock) {
            return stateLock.state;
        }
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        // The confirmation capability is registered as soon as the device connects, before any
        // handshake packet arrives.
        registerCapability(Capability.CapabilityType.ConfirmConnection);
    }

    @Override
    public void processPacket(Packet packet) {
        // The whole dispatch runs under stateLock. doStateChange takes the same lock again, which
        // Java's reentrant intrinsic locks allow. Response packets that arrive while not running
        // are only logged.
        synchronized (stateLock) {
            final int packetType = packet.getPacketType();
            switch (packetType) {
                case Packet.PacketType.WCCPR_ConnectionInitPacket: { // connection init response
                    if (stateLock.running()) {
                        final WCCPR_ConnectionInitPacket p = (WCCPR_ConnectionInitPacket) packet;
                        if (p.getRspCode().success()) {
                            // The id returned here is checked against every later response and
                            // against the device's final confirmation.
                            stateLock.connectionId = p.getConnectionId();
                            logger.i("processPacket saving connectionId", stateLock.connectionId);
                            sendSetConnectionAppUuid(stateLock.connectionId, stateLock.appUuid);
                            mWatchDog.resetPollCount();
                        } else {
                            logger.e("processPacket", packetType, "FAILED", p.getRspCode());
                            doStateChange(State.FAILED, Error.DEVICE_ERROR);
                        }
                    } else {
                        logger.e("processPacket", packetType, "UNEXPECTED");
                    }
                    break;
                }
                case Packet.PacketType.WCCPR_ConnectionAppNamePacket: { // app name response
                    if (stateLock.running()) {
                        final WCCPR_ConnectionAppNamePacket p = (WCCPR_ConnectionAppNamePacket) packet;
                        // The app name response is checked only for the connection id, not for a
                        // response code.
                        if (p.getConnectionId() == stateLock.connectionId) {
                            sendConnectionConfirm(stateLock.connectionId);
                            mWatchDog.resetPollCount();
                        } else {
                            logger.e("processPacket", packetType, "MISMATCH",
                                            stateLock.connectionId, p.getConnectionId());
                            doStateChange(State.FAILED, Error.CONNECTION_ID_MISMATCH);
                        }
                    } else {
                        logger.e("processPacket", packetType, "UNEXPECTED");
                    }
                    break;
                }
                case Packet.PacketType.WCCPR_ConnectionAppUuidPacket: { // app UUID response
                    if (stateLock.running()) {
                        final WCCPR_ConnectionAppUuidPacket p = (WCCPR_ConnectionAppUuidPacket) packet;
                        if (p.getRspCode().success()) {
                            if (p.getConnectionId() == stateLock.connectionId) {
                                sendSetConnectionDeviceName(stateLock.connectionId,
                                                stateLock.deviceName);
                                mWatchDog.resetPollCount();
                            } else {
                                logger.e("processPacket", packetType, "MISMATCH",
                                                stateLock.connectionId, p.getConnectionId());
                                doStateChange(State.FAILED, Error.CONNECTION_ID_MISMATCH);
                            }
                        } else {
                            logger.e("processPacket", packetType, "FAILED", p.getRspCode());
                            doStateChange(State.FAILED, Error.DEVICE_ERROR);
                        }
                    } else {
                        logger.e("processPacket", packetType, "UNEXPECTED");
                    }
                    break;
                }
                case Packet.PacketType.WCCPR_ConnectionConfirmPacket: { // connection confirm response
                    if (stateLock.running()) {
                        final WCCPR_ConnectionConfirmPacket p = (WCCPR_ConnectionConfirmPacket) packet;
                        if (p.getRspCode().success()) {
                            if (p.getConnectionId() == stateLock.connectionId) {
                                logger.i("processPacket", packetType, "waiting for user confirmation");
                                // Stopping the watchdog keeps the wait for the user's answer free
                                // of the 30 s message timeout.
                                mWatchDog.stop();
                                doStateChange(State.WAITING_USER_CONFIRMATION, null);
                            } else {
                                logger.e("processPacket", packetType, "MISMATCH",
                                                stateLock.connectionId, p.getConnectionId());
                                doStateChange(State.FAILED, Error.CONNECTION_ID_MISMATCH);
                            }
                        } else {
                            doStateChange(State.FAILED, Error.DEVICE_ERROR);
                        }
                    } else {
                        logger.e("processPacket", packetType, "UNEXPECTED");
                    }
                    break;
                }
                case Packet.PacketType.WCCPR_ConnectionDeviceNamePacket: { // device name response
                    if (stateLock.running()) {
                        final WCCPR_ConnectionDeviceNamePacket p = (WCCPR_ConnectionDeviceNamePacket) packet;
                        if (p.getConnectionId() == stateLock.connectionId) {
                            sendSetConnectionAppName(stateLock.connectionId, stateLock.appName);
                            mWatchDog.resetPollCount();
                        } else {
                            logger.e("processPacket", packetType, "MISMATCH",
                                            stateLock.connectionId, p.getConnectionId());
                            doStateChange(State.FAILED, Error.CONNECTION_ID_MISMATCH);
                        }
                    } else {
                        logger.e("processPacket", packetType, "UNEXPECTED");
                    }
                    break;
                }
                // Pings are answered in every state, including when no procedure is running.
                case Packet.PacketType.WCCP_PingPacket: { // ping
                    // Always respond to this packet
                    executeWriteCommand(WCCP_PingPacket.encodePingRsp(), Packet.PacketType.WCCP_PingPacket);
                    break;
                }
                // This packet is not gated on running(), so any confirmation carrying the stored
                // connection id is acted on. APP_CONNECTED leaves the state as it is, and every
                // result other than SUCCESS or APP_CONNECTED counts as REJECTED.
                case Packet.PacketType.WCCP_ConnectionConfirmPacket: { // connection confirmation from the device
                    final WCCP_ConnectionConfirmPacket p = (WCCP_ConnectionConfirmPacket) packet;
                    if (p.getConnectionId() == stateLock.connectionId) {
                        final WCCP_ConnectionConfirmPacket.Result result = p.getResult();
                        logger.i("processPacket", packetType, result);
                        if (result == WCCP_ConnectionConfirmPacket.Result.SUCCESS) {
                            doStateChange(State.ACCEPTED, null);
                        } else if (result == WCCP_ConnectionConfirmPacket.Result.APP_CONNECTED) {
                            // No state change
                        } else {
                            doStateChange(State.REJECTED, null);
                        }
                    } else {
                        logger.e("processPacket", packetType, "MISMATCH", stateLock.connectionId,
                                        p.getConnectionId());
                        doStateChange(State.FAILED, Error.CONNECTION_ID_MISMATCH);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean requestConfirmation(Role role, String deviceName, UUID appUuid, String appName) {
        logger.d("requestConfirmation", role, deviceName, appUuid, appName);

        // Feature 0 is ADMIN_CONFIRMED_CONNECTION
        if (role == Role.ADMIN && !Features.isEnabled(0)) {
            Log.assert_("ADMIN connection require the ADMIN_CONFIRMED_CONNECTION feature to be enabled");
            return false;
        }

        logger.i("requestConfirmation requesting exclusive mode...");
        if (requestExclusiveMode(EXCLUSIVE_MODE_ID, BTLECharacteristic.Type.WAHOO_CONNECTION_CONTROL_POINT)) {

            synchronized (stateLock) {
                if (stateLock.running()) {
                    logger.e("requestConfirmation procedure already running");
                    return false;
                }

                // Stored under the lock because the response handlers read these values to build
                // each later request; the previous error is cleared for the new run.
                stateLock.role = role;
                stateLock.deviceName = deviceName;
                stateLock.appUuid = appUuid;
                stateLock.appName = appName;
                stateLock.error = null;
            }

            // The state becomes WAITING_SETUP before the watchdog starts, because each poll that
            // finds the procedure not running stops the watchdog.
            doStateChange(State.WAITING_SETUP, null);

            mWatchDog.start();

            executeWriteCommand(WCCPR_ConnectionInitPacket.encodeRequest(role),
                            Packet.PacketType.WCCPR_ConnectionInitPacket);

            return true;
        } else {
            logger.e("requestConfirmation failed to obtain exclusive mode");
            return false;
        }
    }

    @Override
    public boolean requestReconfirmation() {
        logger.d("requestReconfirmation");

        synchronized (stateLock) {
            // Repeats the last request with its stored parameters, and all four must be non-null.
            // The nested requestConfirmation call runs while stateLock is held.
            if (stateLock.role != null && stateLock.deviceName != null && stateLock.appUuid != null
                            && stateLock.appName != null) {
                return requestConfirmation(stateLock.role, stateLock.deviceName, stateLock.appUuid,
                                stateLock.appName);
            } else {
                logger.e("requestReconfirmation insufficient data", stateLock.role,
                                stateLock.deviceName, stateLock.appUuid, stateLock.appName);
                return false;
            }
        }
    }

    /**
     * Sent regardless of procedure state; the result reflects only whether the write command
     * succeeded.
     */
    public boolean sendShutdown() {
        logger.d("sendShutdown");
        return executeWriteCommand(WCCP_ShutdownPacket.encodeRequest(),
                        Packet.PacketType.WCCP_ShutdownPacket).success();
    }

    /**
     * Sets error and state together under the lock. ACCEPTED, FAILED and REJECTED are final: each
     * stops the watchdog and releases exclusive mode. The callback captures the final state and
     * error, so listeners see the values of this call even if the state changes again before the
     * handler runs.
     */
    private void doStateChange(final State state, final Error error) {
        logger.i("doStateChange", state, error);
        synchronized (stateLock) {
            stateLock.error = error;
            stateLock.state = state;

            switch (state) {
                case READY:
                case WAITING_SETUP:
                case WAITING_USER_CONFIRMATION:
                    break;
                case ACCEPTED:
                case FAILED:
                case REJECTED:
                    mWatchDog.stop();
                    logger.i("doStateChange releasing exclusive mode...");
                    releaseExclusiveMode(EXCLUSIVE_MODE_ID);
                    break;
                default:
                    Log.assert_("Unexpected enum constant " + state);
                    break;
            }
        }

        // Posting is skipped when there are no listeners. The loop runs later on the handler and
        // reaches the listeners present at that time, and for ACCEPTED each listener gets
        // onUserAccept right after its state-change callback.
        if (!mListeners.isEmpty()) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : mListeners) {
                        listener.onConfirmationProcedureStateChange(state, error);
                        if (state == State.ACCEPTED)
                            listener.onUserAccept();
                    }
                }
            });
        }
    }

    /**
     * Each send helper returns true whatever the write outcome. Progress depends only on the
     * matching response packet or the watchdog timeout.
     */
    private boolean sendConnectionConfirm(int connectionId) {
        logger.d("sendConnectionConfirm");
        executeWriteCommand(WCCPR_ConnectionConfirmPacket.encodeRequest(connectionId),
                        Packet.PacketType.WCCPR_ConnectionConfirmPacket);
        return true;
    }

    private boolean sendSetConnectionAppName(int connectionId, String appName) {
        logger.d("sendSetConnectionAppName", appName);
        executeWriteCommand(WCCPR_ConnectionAppNamePacket.encodeRequest(connectionId, appName),
                        Packet.PacketType.WCCPR_ConnectionAppNamePacket);
        return true;
    }

    private boolean sendSetConnectionAppUuid(int connectionId, UUID appUuid) {
        logger.d("sendSetConnectionAppUuid", appUuid);
        executeWriteCommand(WCCPR_ConnectionAppUuidPacket.encodeRequest(connectionId, appUuid),
                        Packet.PacketType.WCCPR_ConnectionAppUuidPacket);
        return true;
    }

    private boolean sendSetConnectionDeviceName(int connectionId, String deviceName) {
        logger.d("sendSetConnectionDeviceName", deviceName);
        executeWriteCommand(
                        WCCPR_ConnectionDeviceNamePacket.encodeRequest(connectionId, deviceName),
                        Packet.PacketType.WCCPR_ConnectionDeviceNamePacket);
        return true;
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceNotConnected() {
        super.onDeviceNotConnected();
        // The state is reset directly rather than through doStateChange, so listeners get no
        // callback. role, names, UUID and connectionId are kept, which lets requestReconfirmation
        // run again after reconnecting.
        synchronized (stateLock) {
            logger.i("onDeviceNotConnected resetting confirmed state due to connection loss");
            stateLock.state = State.READY;
        }
    }
}
