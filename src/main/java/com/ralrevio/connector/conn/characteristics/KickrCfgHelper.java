/*
 * Caches trainer configuration read over a control point (device info, per-feature enabled flags
 * and the brake strength factor) and exposes it through KickrCfg. Most send methods encode a
 * CPMCPWR request and write it with executeWriteCommand to the characteristic type given to the
 * constructor. sendAssignDeviceInfo and sendRebootRequest write to the firmware control point
 * instead. processPacket stores reply values into MustLock while holding ML, and only the feature
 * read and set replies reach listeners. On connect, the KickrCfg capability is registered only
 * when a feature flag is on and the observer's product type passes isKickr(true). No values are
 * requested automatically.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.KickrCfg;
import com.ralrevio.connector.capabilities.KickrDeviceInfo;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadDeviceInfoPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadTrainerFeatureEnabledPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetTrainerFeatureEnabledPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_SelfTestCommandPacket;
import com.ralrevio.connector.util.Features;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class KickrCfgHelper extends ControlPointHelper implements KickrCfg {

    private static final Logger L = new Logger("KickrCfgHelper");

    /**
     * Sent as the argument of every device-info read request.
     */
    private static final int WCPMCP_CALIBRATION_PASSCODE = 64748;

    /**
     * Every access to these fields happens inside synchronized (ML). The feature map has no entry
     * for a feature that was never reported, and lastBrakeFactorReceived stays 0.0 until a
     * successful read.
     */
    private class MustLock {
        KickrDeviceInfo mKickrDeviceInfo;
        final Map<KickrFeature, Boolean> kickrFeatures = new HashMap<>();
        double lastBrakeFactorReceived = 0.0;
    }

    private final MustLock ML = new MustLock();

    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop is
     * iterating.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    public KickrCfgHelper(Observer helperObserver, BTLECharacteristic.Type cpType) {
        super(helperObserver, cpType);
    }

    /* *********************************************************************************************
     *
     * KickrCfg IMPLEMENTATION
     *
     * ********************************************************************************************/

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendGetBrakeStrengthFactor() {
        L.i("sendGetBrakeStrengthFactor");

        byte req = CPMCPWR_ReadBrakeStrengthFactorPacket.encodeRequest();
        // The boolean comes from the result of executeWriteCommand. The factor itself is stored
        // only when the reply reaches processPacket, so getBrakeStrengthFactor can still return an
        // old value right after this returns true.
        return executeWriteCommand(req, Packet.PacketType.CPMCPWR_ReadBrakeStrengthFactorPacket).success();
    }

    @Override
    public boolean sendSetBrakeStrengthFactor(double factor) {
        L.i("sendSetBrakeStrengthFactor");

        byte[] req = CPMCPWR_SetBrakeStrengthFactorPacket.encodeReq(factor);
        // A set does not change lastBrakeFactorReceived, because processPacket has no case for
        // this reply. Only a later sendGetBrakeStrengthFactor refreshes the cached value.
        return executeWriteCommand(req, Packet.PacketType.CPMCPWR_SetBrakeStrengthFactorPacket).success();
    }

    @Override
    public void sendGetDeviceInfo() {
        L.i("sendGetDeviceInfo");

        // The write result is discarded. getDeviceInfo changes only when a successful reply
        // arrives.
        byte[] req = CPMCPWR_ReadDeviceInfoPacket.encodeRequest(WCPMCP_CALIBRATION_PASSCODE);
        executeWriteCommand(req, Packet.PacketType.CPMCPWR_ReadDeviceInfoPacket);
    }

    @Override
    public boolean sendGetKickrFeatureEnabled(KickrFeature feature) {
        L.i("sendReadTrainerFeatureEnabled");

        byte[] req = CPMCPWR_ReadTrainerFeatureEnabledPacket.encodeRequest(feature);
        return executeWriteCommand(req, Packet.PacketType.CPMCPWR_ReadTrainerFeatureEnabledPacket).success();
    }

    @Override
    public boolean sendSetKickrFeatureEnabled(KickrFeature feature, boolean enabled) {
        L.i("sendSetTrainerFeatureEnabled");

        byte[] req = CPMCPWR_SetTrainerFeatureEnabledPacket.encodeRequest(feature, enabled);
        return executeWriteCommand(req, Packet.PacketType.CPMCPWR_SetTrainerFeatureEnabledPacket).success();
    }

    @Override
    public boolean sendAssignDeviceInfo(long inVal, long diVal) {
        L.i("sendAssignDeviceInfo", diVal, inVal);

        // The request goes to the firmware control point rather than the constructor's
        // characteristic type. Its reply is only logged in processPacket.
        byte[] req = FCPR_SelfTestCommandPacket.encodeRequest(inVal, diVal);
        return executeWriteCommand(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, req, Packet.PacketType.FCPR_SelfTestCommandPacket).success();
    }

    @Override
    public boolean sendRebootRequest() {
        L.i("sendRebootRequest");

        // The single command byte goes to the firmware control point. processPacket has no case
        // for a reboot reply, so the return value is the only result the caller gets.
        return executeWriteCommand(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, (byte) 8, Packet.PacketType.FCP_RebootPacket).success();
    }

    @Override
    public KickrDeviceInfo getDeviceInfo() {
        synchronized (ML) {
            return ML.mKickrDeviceInfo;
        }
    }

    @Override
    public double getBrakeStrengthFactor() {
        synchronized (ML) {
            return ML.lastBrakeFactorReceived;
        }
    }

    @Override
    public Boolean isKickrFeatureEnabled(KickrFeature feature) {
        synchronized (ML) {
            // Returns a boxed Boolean that is null for a feature never reported. A caller that
            // unboxes it without a check gets a NullPointerException.
            return ML.kickrFeatures.get(feature);
        }
    }

    /* *********************************************************************************************
     *
     * PACKET HANDLING
     *
     * ********************************************************************************************/

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            case Packet.PacketType.CPMCPWR_ReadBrakeStrengthFactorPacket: {
                CPMCPWR_ReadBrakeStrengthFactorPacket rbspPacket = (CPMCPWR_ReadBrakeStrengthFactorPacket) packet;
                synchronized (ML) {
                    // A failed read keeps the previous factor. No listener is told about brake
                    // factor replies.
                    if (rbspPacket.success()) {
                        ML.lastBrakeFactorReceived = rbspPacket.getReportedBrakeStrengthFactor();
                    }
                }
                break;
            }
            case Packet.PacketType.CPMCPWR_ReadTrainerFeatureEnabledPacket: {
                CPMCPWR_ReadTrainerFeatureEnabledPacket rtfePacket = (CPMCPWR_ReadTrainerFeatureEnabledPacket) packet;
                KickrFeature feature = rtfePacket.getKickrFeature();
                boolean enabled = rtfePacket.isEnabled();
                // The reported flag is cached whether or not success() is true, and the success
                // value goes only to listeners. Listeners are called while ML is held, and a
                // listener calling isKickrFeatureEnabled re-enters the same monitor on the same
                // thread, which Java allows.
                synchronized (ML) {
                    ML.kickrFeatures.put(feature, enabled);
                    notifyGetKickrFeatureRsp(rtfePacket.success(), feature, enabled);
                }
                break;
            }
            // The cache records the state this reply reports, not the value that was requested.
            case Packet.PacketType.CPMCPWR_SetTrainerFeatureEnabledPacket: {
                CPMCPWR_SetTrainerFeatureEnabledPacket stfePacket = (CPMCPWR_SetTrainerFeatureEnabledPacket) packet;
                KickrFeature feature = stfePacket.getKickrFeature();
                boolean enabled = stfePacket.isEnabled();
                synchronized (ML) {
                    ML.kickrFeatures.put(feature, enabled);
                    notifySetKickrFeatureRsp(stfePacket.success(), feature, enabled);
                }
                break;
            }
            // The self-test result is only logged. Nothing is cached and no listener is called.
            case Packet.PacketType.FCPR_SelfTestCommandPacket:
                FCPR_SelfTestCommandPacket st = (FCPR_SelfTestCommandPacket) packet;
                boolean assignSuccessful = st.successfull();
                L.i("processPacket: FCPR_SelfTestCommandPacket: " + (assignSuccessful ? "success" : "failure"));
                break;
            case Packet.PacketType.CPMCPWR_ReadDeviceInfoPacket:
                CPMCPWR_ReadDeviceInfoPacket deviceInfoPacket = (CPMCPWR_ReadDeviceInfoPacket) packet;
                // The packet object itself is stored as the KickrDeviceInfo, and only when
                // success() is true.
                if (deviceInfoPacket.success()) {
                    synchronized (ML) {
                        ML.mKickrDeviceInfo = deviceInfoPacket;
                    }
                }
                break;
        }
    }

    /* *********************************************************************************************
     *
     * ControlPointHelper IMPLEMENTATION
     *
     * ********************************************************************************************/

    @Override
    protected void clearListeners() {
        // Only the listener set is cleared. Cached values in ML stay as they were.
        L.i("clearListeners");
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        // If the flag is off or the product type fails isKickr(true), the capability is not
        // registered and only a log line is written.
        if (Features.isEnabled(20)) {
            ProductType productType = getObserver().getProductType();
            if (productType.isKickr(true)) {
                registerCapability(Capability.CapabilityType.KickrCfg);
            } else {
                L.w("onDeviceConnected", productType, "not a kickr");
            }
        } else {
            L.i("onDeviceConnected feature not enabled");
        }
    }

    /* *********************************************************************************************
     *
     * NOTIFY LISTENERS
     *
     * ********************************************************************************************/

    private void notifyGetKickrFeatureRsp(final boolean success, final KickrFeature feature, final boolean enabled) {
        // Unlike the bike helper, listeners run directly on the thread calling processPacket,
        // while it still holds ML.
        L.i("notifyGetKickrFeatureRsp", feature, enabled);
        for (Listener listener : mListeners) {
            listener.onGetKickrFeatureRsp(success, feature, enabled);
        }
    }

    private void notifySetKickrFeatureRsp(final boolean success, final KickrFeature feature, final boolean enabled) {
        L.i("notifySetKickrFeatureRsp", feature, enabled);
        for (Listener listener : mListeners) {
            listener.onSetKickrFeatureRsp(success, feature, enabled);
        }
    }

}
